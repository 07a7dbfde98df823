/*
 * Plugs the Positive Volume Index calculation into the strategy-based indicator base. It adds no
 * period or other property of its own.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.PositiveVolumeIndexIndicatorStrategy;

/** 
 The implementation of the Positive Volume Index indicator.
*/
public class PositiveVolumeIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new PositiveVolumeIndexIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return PositiveVolumeIndexIndicatorImplementation.class;
	}
}
