/*
 * Feeds the percentage price oscillator strategy to the strategy-based indicator base and exposes
 * short and long periods as dependency properties, defaulting to 10 and 30. The two override
 * methods report the current property values back to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.PercentagePriceOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class PercentagePriceOscillatorIndicatorImplementation
	extends StrategyBasedIndicatorImplementation
{
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new strategy object is built on every call; none is cached here.
		return new PercentagePriceOscillatorIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return PercentagePriceOscillatorIndicatorImplementation.class;
	}

	
		public int setShortPeriod(int value) {
		setValue(shortPeriodProperty, value);
		return value;
	}

	public int getShortPeriod() {
		// The cast unboxes the stored property value, so the property must hold an Integer.
		return (Integer)getValue(shortPeriodProperty);
	}

	public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, PercentagePriceOscillatorIndicatorImplementation.class);

	@Override
	protected int shortPeriodOverride()
	{
		return getShortPeriod();
	}

	
	public int setLongPeriod(int value) {
		setValue(longPeriodProperty, value);
		return value;
	}

	public int getLongPeriod() {
		return (Integer)getValue(longPeriodProperty);
	}

	public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, PercentagePriceOscillatorIndicatorImplementation.class);

	@Override
	protected int longPeriodOverride()
	{
		return getLongPeriod();
	}

}
