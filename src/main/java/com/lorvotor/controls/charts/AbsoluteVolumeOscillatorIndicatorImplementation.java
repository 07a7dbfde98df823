package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.AbsoluteVolumeOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/**
 * Supplies the absolute volume oscillator strategy and its two periods as dependency properties.
 */
public   class AbsoluteVolumeOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{

	@Override 
	protected  IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new strategy instance is returned on every call.
		return new  AbsoluteVolumeOscillatorIndicatorStrategy();
	}

@Override
protected Class<?> getStyleKeyType() {
    return AbsoluteVolumeOscillatorIndicatorImplementation.class;
}

	/** 
	 * Gets or sets the ShortPeriod of a AbsoluteVolumeOscillatorIndicator
	 * @param the value to set
	 * @return the value of ShortPeriod
	 */


 	public int setShortPeriod(int value)
	{
		setValue(AbsoluteVolumeOscillatorIndicatorImplementation.shortPeriodProperty, value);
                return value;
	}

 	public int getShortPeriod()
	{
		// The unboxing cast relies on the property always holding an Integer, which its integer
		// default ensures.
		return  (Integer) (getValue(AbsoluteVolumeOscillatorIndicatorImplementation.shortPeriodProperty));
	}

	/** 
	 * Identifies the <b>ShortPeriod</b> dependency property of an <b>AbsoluteVolumeOscillatorIndicator</b>.
	 * @see #setShortPeriod
	 * @see #getShortPeriod
	 */
	public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, AbsoluteVolumeOscillatorIndicatorImplementation.class);

	@Override 
	protected int shortPeriodOverride()
	{
		return this.getShortPeriod();
	}

	/** 
	 * Gets or sets the LongPeriod of a AbsoluteVolumeOscillatorIndicator
	 * @param the value to set
	 * @return the value of LongPeriod
	 */


 	public int setLongPeriod(int value)
	{
		setValue(AbsoluteVolumeOscillatorIndicatorImplementation.longPeriodProperty, value);
                return value;
	}

 	public int getLongPeriod()
	{
		return  (Integer) (getValue(AbsoluteVolumeOscillatorIndicatorImplementation.longPeriodProperty));
	}

	/** 
	 * Identifies the <b>LongPeriod</b> dependency property of an <b>AbsoluteVolumeOscillatorIndicator</b>.
	 * @see #setLongPeriod
	 * @see #getLongPeriod
	 */
	public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, AbsoluteVolumeOscillatorIndicatorImplementation.class);

	@Override 
	protected int longPeriodOverride()
	{
		return this.getLongPeriod();
	}
}
