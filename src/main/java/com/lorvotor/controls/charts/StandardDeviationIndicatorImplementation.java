/*
 * Plugs the Standard Deviation calculation into the strategy-based indicator base and adds a
 * period. The period is stored in a dependency property, and periodOverride hands it back to the
 * base.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.StandardDeviationIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Standard Deviation indicator.
*/
public class StandardDeviationIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new StandardDeviationIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return StandardDeviationIndicatorImplementation.class;
	}

	public int setPeriod(int value) {
		this.setValue(StandardDeviationIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		// The property store holds the value boxed, so it is cast to Integer and unboxed here.
		return ((Integer)this.getValue(StandardDeviationIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * Default period is 20 data points.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(20, StandardDeviationIndicatorImplementation.class);
	/**
	 * Returns the property value, so the period given to the base is whatever setPeriod last
	 * stored, or 20 if it was never set.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
