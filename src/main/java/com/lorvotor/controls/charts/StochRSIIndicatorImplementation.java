/*
 * Plugs the StochRSI calculation into the strategy-based indicator base and adds a period. The
 * period is stored in a dependency property, and periodOverride hands it back to the base.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.StochRSIIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the StochRSI indicator.
*/
public class StochRSIIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * A new strategy object is made on every call, so no two callers share one instance.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new StochRSIIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return StochRSIIndicatorImplementation.class;
	}

	public int setPeriod(int value) {
		this.setValue(StochRSIIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		return ((Integer)this.getValue(StochRSIIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * The default period is 14 data points. The property is made by the base's period factory for
	 * this class.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(14, StochRSIIndicatorImplementation.class);
	/**
	 * Returns the property value, so the period given to the base is whatever setPeriod last
	 * stored, or 14.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
