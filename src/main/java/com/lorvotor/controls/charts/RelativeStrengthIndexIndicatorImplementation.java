/*
 * Configures the RSI indicator on the strategy-based indicator base: it shows as an area, hands
 * the base a calculation strategy on request, and keeps the period in a dependency property that
 * defaults to 14 and is reported back to the base through periodOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.RelativeStrengthIndexIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Relative Strength Index (RSI) indicator.
*/
public class RelativeStrengthIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/** 
	 Constructor. Initializes an instance of the {@link RelativeStrengthIndexIndicatorImplementation} class.
	*/
	public RelativeStrengthIndexIndicatorImplementation() {
		setDisplayType(IndicatorDisplayType.AREA);
	}

	/**
	 * A new strategy object is built on every call; none is cached here.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new RelativeStrengthIndexIndicatorStrategy();
	}

	protected Class getStyleKeyType() {
		return RelativeStrengthIndexIndicatorImplementation.class;
	}

	public int setPeriod(int value) {
		this.setValue(RelativeStrengthIndexIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		// The stored value is unboxed from Integer, so the period property must hold an Integer.
		return ((Integer)this.getValue(RelativeStrengthIndexIndicatorImplementation.periodProperty)).intValue();
	}
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(14, RelativeStrengthIndexIndicatorImplementation.class);
	/**
	 * Routes the base class's period lookup to the dependency property, so setPeriod changes what
	 * the calculation uses.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
