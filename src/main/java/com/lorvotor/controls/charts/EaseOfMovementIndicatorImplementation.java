/*
 * Plugs the Ease of Movement strategy into the strategy-based indicator base; it has no period,
 * and styles are looked up under this class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.EaseOfMovementIndicatorStrategy;

/** 
 The implementation of the Ease of Movement indicator.
*/
public class EaseOfMovementIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new EaseOfMovementIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return EaseOfMovementIndicatorImplementation.class;
	}
}
