/*
 * Backs the fast stochastic oscillator indicator. The constructor sets a blue exponential-average
 * trend line over 3 points. The strategy object returned by getCalculationStrategy does the
 * calculation. The period is kept in a dependency property created with 14, and periodOverride
 * reports it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.FastStochasticOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

public class FastStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	public FastStochasticOscillatorIndicatorImplementation()
	{
		Brush brush = new Brush();
		brush.setFill("Blue");
		this.setTrendLineBrush(brush);
		this.setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
		this.setTrendLinePeriod(3);
	}
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new FastStochasticOscillatorIndicatorStrategy();
	}
	@Override
	protected Class<?> getStyleKeyType()
	{
		return FastStochasticOscillatorIndicatorImplementation.class;
	}
	/**
	 * Returns the argument it was given, not a value read back from the property.
	 */
	public int setPeriod(int value)
	{
		this.setValue(FastStochasticOscillatorIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod()
	{
		return (Integer)this.getValue(FastStochasticOscillatorIndicatorImplementation.periodProperty);
	}
	/**
	 * Built by createPeriodProperty with 14 and this class. getPeriod casts whatever the property
	 * holds to Integer, so the property must hold an integer.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(14, FastStochasticOscillatorIndicatorImplementation.class);
	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}
}
