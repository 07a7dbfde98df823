/*
 * Plugs the Accumulation/Distribution strategy into the strategy-based indicator base; unlike the
 * period-based indicators it adds no settings.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.AccumulationDistributionIndicatorStrategy;

/** 
 The implementation of the Accumulation/Distribution indicator.
*/
public class AccumulationDistributionIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is built on each call, so none is kept on this instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new AccumulationDistributionIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return AccumulationDistributionIndicatorImplementation.class;
	}
}
