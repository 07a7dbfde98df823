/*
 * Plugs the Mass Index calculation into the strategy-based indicator base. It adds no period or
 * other property of its own.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.MassIndexIndicatorStrategy;

/** 
 The implementation of the Mass Index indicator.
*/
public class MassIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new MassIndexIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return MassIndexIndicatorImplementation.class;
	}
}
