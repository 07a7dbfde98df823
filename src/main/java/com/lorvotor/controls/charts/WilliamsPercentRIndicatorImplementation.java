/*
 * Binds the Williams %R calculation to the strategy based indicator and adds a period dependency
 * property, defaulting to 14, which periodOverride passes on to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.WilliamsPercentRIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Williams %R indicator.
*/
public class WilliamsPercentRIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new WilliamsPercentRIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return WilliamsPercentRIndicatorImplementation.class;
	}

	/**
	 * The value is boxed into the dependency property; the getter casts what is stored back to
	 * Integer and unboxes it.
	 */
	public int setPeriod(int value) {
		this.setValue(WilliamsPercentRIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		return ((Integer)this.getValue(WilliamsPercentRIndicatorImplementation.periodProperty)).intValue();
	}
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(14, WilliamsPercentRIndicatorImplementation.class);
	protected int periodOverride() {
		return getPeriod();
	}
}
