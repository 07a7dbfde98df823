/*
 * Plugs the Detrended Price Oscillator strategy into the strategy-based indicator base and adds a
 * period setting held in a dependency property. The base class gets the period back through
 * periodOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.DetrendedPriceOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Detrended Price Oscillator indicator.
*/
public class DetrendedPriceOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new DetrendedPriceOscillatorIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return DetrendedPriceOscillatorIndicatorImplementation.class;
	}

	/**
	 * Stores the period through setValue and returns the argument itself, not a value read back.
	 */
	public int setPeriod(int value) {
		this.setValue(DetrendedPriceOscillatorIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		// Unboxes the stored Integer, so the property has to hold an Integer value.
		return ((Integer)this.getValue(DetrendedPriceOscillatorIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * Default period is 20 data points.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(20, DetrendedPriceOscillatorIndicatorImplementation.class);
	/**
	 * Reads the property on every call, so a changed period takes effect the next time it is
	 * asked.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
