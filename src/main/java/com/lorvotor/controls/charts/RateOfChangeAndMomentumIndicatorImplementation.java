/*
 * Plugs the Rate of Change and Momentum calculation into the strategy-based indicator base and
 * adds a period. The period is stored in a dependency property, and periodOverride hands it back
 * to the base.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.RateOfChangeAndMomentumIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Rate of Change and Momentum indicator.
*/
public class RateOfChangeAndMomentumIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new RateOfChangeAndMomentumIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return RateOfChangeAndMomentumIndicatorImplementation.class;
	}

	public int setPeriod(int value) {
		this.setValue(RateOfChangeAndMomentumIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		// The property store holds the value boxed, so it is cast to Integer and unboxed here.
		return ((Integer)this.getValue(RateOfChangeAndMomentumIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * Default period is 10 data points.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(10, RateOfChangeAndMomentumIndicatorImplementation.class);
	/**
	 * Returns the property value, so the period given to the base is whatever setPeriod last
	 * stored, or 10 if it was never set.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
