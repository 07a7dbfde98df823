/*
 * Binds the typical price calculation to the strategy based indicator, using this class as its
 * style key.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.TypicalPriceIndicatorStrategy;

/** 
 The implementation of the Typical Price indicator.
*/
public class TypicalPriceIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * Returns a new strategy instance on every call.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new TypicalPriceIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return TypicalPriceIndicatorImplementation.class;
	}
}
