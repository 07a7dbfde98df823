/*
 * Configures a strategy-based indicator: the calculation is handed to a new
 * BollingerBandWidthIndicatorStrategy, and Period and Multiplier are stored as dependency
 * properties whose current values the base class reads through periodOverride and
 * multiplierOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.BollingerBandWidthIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class BollingerBandWidthIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A fresh strategy object is created on each call rather than cached.
		return new BollingerBandWidthIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return BollingerBandWidthIndicatorImplementation.class;
	}

	/**
	 * Returns the argument as given, not the stored value read back.
	 */
	public int setPeriod(int value)
	{
		setValue(periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)getValue(periodProperty);
	}

	public static DependencyProperty periodProperty = createPeriodProperty(20, BollingerBandWidthIndicatorImplementation.class);

	public static final String MultiplierPropertyName = "Multiplier";

	@Override
	protected int periodOverride()
	{
		return getPeriod();
	}

	public double setMultiplier(double value)
	{
		setValue(multiplierProperty, value);
		return value;
	}

	public double getMultiplier()
	{
		return (Double)getValue(multiplierProperty);
	}

	public static DependencyProperty multiplierProperty = createMultiplierProperty(2.0, BollingerBandWidthIndicatorImplementation.class);

	@Override
	protected double multiplierOverride()
	{
		return getMultiplier();
	}
}
