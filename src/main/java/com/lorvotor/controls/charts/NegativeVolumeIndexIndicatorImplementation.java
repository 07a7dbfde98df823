/*
 * Plugs the Negative Volume Index calculation into the strategy-based indicator base. It adds no
 * period or other property of its own.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.NegativeVolumeIndexIndicatorStrategy;

/** 
 The implementation of the Negative Volume Index indicator.
*/
public class NegativeVolumeIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new NegativeVolumeIndexIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return NegativeVolumeIndexIndicatorImplementation.class;
	}
}
