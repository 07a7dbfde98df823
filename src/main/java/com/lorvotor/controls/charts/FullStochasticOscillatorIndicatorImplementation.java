/*
 * Configures a full stochastic oscillator chart indicator. It supplies a new
 * FullStochasticOscillatorIndicatorStrategy as the calculation and exposes three period dependency
 * properties, created with 14 for the period and 3 for the smoothing and trigger periods. The base
 * class reads these through its period hooks: the period feeds periodOverride, the smoothing
 * period feeds shortPeriodOverride, and the trigger period feeds both longPeriodOverride and
 * trendPeriodOverride. The constructor also presets a blue exponential-average trend line.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.FullStochasticOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

public  class FullStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	public FullStochasticOscillatorIndicatorImplementation()
	{
		// The anonymous object's invoke builds the brush and returns it in one expression, so it
		// can be passed straight to setTrendLineBrush.
		this.setTrendLineBrush(new Object()
		{
			public Brush invoke()
			{
				Brush brush = new Brush();
				brush.setFill("Blue");
				return brush;
			}
		}.invoke());
		this.setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
		this.setTrendLinePeriod(3);
	}



    /**
    The calculation strategy used by the technical indicator.
    */
	@Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // A new strategy instance is returned on each call, so this object holds no strategy
        // between calls.
        return (IndicatorCalculationStrategy) new FullStochasticOscillatorIndicatorStrategy();
    }
	
	@Override
	protected Class<?> getStyleKeyType()
	{
		// Style lookups key on this exact class.
		return FullStochasticOscillatorIndicatorImplementation.class;
	}
	
	/**
	 * Gets or sets the period.
	*/
	public int setPeriod(int value)
	{
		// The value is stored in the dependency property rather than a field. The setter returns
		// its argument, so an assignment can be used as an expression.
		this.setValue(FullStochasticOscillatorIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod()
	{
		return (Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.periodProperty);
	}
	
	/**
	 * Static, so every instance shares one property descriptor, which is created with 14.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(14, FullStochasticOscillatorIndicatorImplementation.class);
	
	
	/**
 	 *  Gets the period for the indicator.
	*/
	@Override
	protected int periodOverride()
	{
		return this.getPeriod();
	}
	
	/**
	 * Gets or sets the smoothing period.
	*/
	public final static String SmoothingPeriodPropertyName = "SmoothingPeriod";
	public int setSmoothingPeriod(int value)
	{
		this.setValue(FullStochasticOscillatorIndicatorImplementation.smoothingPeriodProperty, value);
		return value;
	}
	public int getSmoothingPeriod()
	{
		return (Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.smoothingPeriodProperty);
	}
	
	public static DependencyProperty smoothingPeriodProperty = StrategyBasedIndicatorImplementation.createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, SmoothingPeriodPropertyName);
	
	
	/**
	 * Gets the short period for the indicator.
	*/
	@Override
	protected int shortPeriodOverride()
	{
		// The smoothing period is what the base class receives as the short period.
		return this.getSmoothingPeriod();
	}

	/**
	 * Gets or sets the trigger period.
	*/
	public final static String TriggerPeriodPropertyName = "TriggerPeriod";
	public int setTriggerPeriod(int value)
	{
		this.setValue(FullStochasticOscillatorIndicatorImplementation.triggerPeriodProperty, value);
		return value;
	}
	public int getTriggerPeriod()
	{
		return (Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.triggerPeriodProperty);
	}
	
	public static DependencyProperty triggerPeriodProperty = StrategyBasedIndicatorImplementation.createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, TriggerPeriodPropertyName);
	
	
	/**
	 * Gets the long period for the indicator.
	*/
	@Override 
	protected int longPeriodOverride()
	{
		// The trigger period is reported both as the long period here and as the trend line period
		// below, so changing it moves both.
		return this.getTriggerPeriod();
	}
	
	/**
 	 *  Gets the period for the trend line.
	*/
	@Override
	protected int trendPeriodOverride()
	{
		return this.getTriggerPeriod();
	}
}
