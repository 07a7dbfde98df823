/*
 * Configures the full stochastic oscillator indicator on the strategy-based indicator base. It
 * exposes Period (default 14), SmoothingPeriod (default 3) and TriggerPeriod (default 3) as
 * dependency properties. These map to the base class's period hook, short period hook, and both
 * the long and trend period hooks. The constructor sets a blue exponential-average trend line with
 * a period of 3.
 */
package com.lorvotor.controls;

/**
 * Strategy based implementation for the Full Stochastic Oscillator financial indicator.
 */
class FullStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * Creates an instance of FullStochasticOscillatorIndicatorImplementation.
	 */
	public FullStochasticOscillatorIndicatorImplementation()
	{
		this.setTrendLineBrush((new Object()
				{
					public Brush invoke() 
		            {
						Brush result = new Brush();
						result.setFill("Blue");
						return result;
					}
				}).invoke());
		this.setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
		this.setTrendLinePeriod(3);
	}

	/**
	 * Gets Calculation Strategy
	 * Gets the calculation strategy.
	 */
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new strategy instance is returned on each call.
		return new FullStochasticOscillatorIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType()
	{
		return FullStochasticOscillatorIndicatorImplementation.class;
	}

	/**
	 * Gets Period
	 * Gets the period of the indicator.
	 */
	public final int setPeriod(int value)
	{
		this.setValue(FullStochasticOscillatorIndicatorImplementation.periodProperty, Integer.valueOf(value));
		return value;
	}
	public final int getPeriod()
	{
		// Unboxes the stored Integer; the default of 14 comes from the createPeriodProperty
		// registration below.
		return ((Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.periodProperty)).intValue();
	}
	public static DependencyProperty periodProperty = createPeriodProperty(14, FullStochasticOscillatorIndicatorImplementation.class);

	protected int periodOverride()
	{
		return this.getPeriod();
	}

	/**
	 * Gets Smoothing Period
	 * Gets the smoothing period.
	 */
	public final int setSmoothingPeriod(int value)
	{
		this.setValue(FullStochasticOscillatorIndicatorImplementation.smoothingPeriodProperty, Integer.valueOf(value));
		return value;
	}
	public final int getSmoothingPeriod()
	{
		return ((Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.smoothingPeriodProperty)).intValue();
	}
	/**
	 * Registered under the same string as SmoothingPeriodPropertyName, so the two must stay
	 * identical.
	 */
	public static DependencyProperty smoothingPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, "SmoothingPeriod");

	/**
	 * Name of the smoothing period property.
	 */
	public static final String SmoothingPeriodPropertyName = "SmoothingPeriod";

	protected int shortPeriodOverride()
	{
		return this.getSmoothingPeriod();
	}

	/**
	 * Gets Trigger Period
	 * Gets the trigger period.
	 */
	public final int setTriggerPeriod(int value)
	{
		this.setValue(FullStochasticOscillatorIndicatorImplementation.triggerPeriodProperty, Integer.valueOf(value));
		return value;
	}
	public final int getTriggerPeriod()
	{
		return ((Integer)this.getValue(FullStochasticOscillatorIndicatorImplementation.triggerPeriodProperty)).intValue();
	}
	/**
	 * Registered under the same string as TriggerPeriodPropertyName, so the two must stay
	 * identical.
	 */
	public static DependencyProperty triggerPeriodProperty = createPeriodPropertyHelper(3, FullStochasticOscillatorIndicatorImplementation.class, "TriggerPeriod");

	/**
	 * Name of the trigger period property.
	 */
	public static final String TriggerPeriodPropertyName = "TriggerPeriod";

	protected int longPeriodOverride()
	{
		// TriggerPeriod feeds both this long period and the trend period, so changing it moves
		// both.
		return this.getTriggerPeriod();
	}

	protected int trendPeriodOverride()
	{
		return this.getTriggerPeriod();
	}
}
