/*
 * Plugs the On Balance Volume calculation into the strategy-based indicator base. It adds no
 * period or other property of its own.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.OnBalanceVolumeIndicatorStrategy;

/** 
 The implementation of the On Balance Volume indicator.
*/
public class OnBalanceVolumeIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new OnBalanceVolumeIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return OnBalanceVolumeIndicatorImplementation.class;
	}
}
