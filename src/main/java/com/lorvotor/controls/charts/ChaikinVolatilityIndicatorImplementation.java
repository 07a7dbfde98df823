/*
 * Plugs the Chaikin Volatility strategy into the strategy-based indicator base and adds a period
 * setting kept in a dependency property. periodOverride hands that setting back to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.ChaikinVolatilityIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Chaikin Volatility indicator.
*/
public class ChaikinVolatilityIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new ChaikinVolatilityIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return ChaikinVolatilityIndicatorImplementation.class;
	}

	/**
	 * Stores the value through setValue and returns the argument as given, not a value read back
	 * from the property.
	 */
	public int setPeriod(int value) {
		this.setValue(ChaikinVolatilityIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		return ((Integer)this.getValue(ChaikinVolatilityIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * Default period is 10 data points.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(10, ChaikinVolatilityIndicatorImplementation.class);
	/**
	 * Reads the property on every call, so a period changed after construction is picked up the
	 * next time this is asked.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
