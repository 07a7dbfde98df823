/*
 * Binds the ultimate oscillator calculation to the strategy based indicator, using this class as
 * its style key.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.UltimateOscillatorIndicatorStrategy;

/** 
 The implementation of the Ultimate Oscillator indicator.
*/
public class UltimateOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * Builds a fresh strategy on every call, so no strategy state is kept here between calls.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new UltimateOscillatorIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return UltimateOscillatorIndicatorImplementation.class;
	}
}
