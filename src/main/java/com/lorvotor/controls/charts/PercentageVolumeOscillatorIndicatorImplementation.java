/*
 * Exposes the oscillator's short and long averaging periods as dependency properties and supplies
 * the strategy object that does the calculation. Each getter reads its property through getValue
 * and unboxes it, and each setter writes through setValue and returns the value it was given. The
 * defaults are 10 for the short period and 30 for the long period, fixed when the static
 * properties are created. The override methods return the current getter values, so they report
 * whatever was last set.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.PercentageVolumeOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public  class PercentageVolumeOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{

	//region Internal Methods

	/**
	 * Gets the strategy which calculates this indicator.
	 */
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // A new strategy instance is built on every call, so no state is shared between calls.
        return new PercentageVolumeOscillatorIndicatorStrategy();
    }

	//endregion //Internal Methods

	//region Properties

	protected Class<?> getStyleKeyType()
	{
		// Style lookups are keyed on this implementation class.
		return PercentageVolumeOscillatorIndicatorImplementation.class;
	}

	//endregion //Properties

    //region ShortPeriod
    public  int setShortPeriod(int value)
    {
        this.setValue(PercentageVolumeOscillatorIndicatorImplementation.shortPeriodProperty, value);

        return value;
    }
    public  int getShortPeriod()
    {
        // The cast assumes the stored property value is an Integer.
        return (Integer)this.getValue(PercentageVolumeOscillatorIndicatorImplementation.shortPeriodProperty);
    }

    /**
    * Identifies the ShortPeriod dependency property.
    */
    
    public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, PercentageVolumeOscillatorIndicatorImplementation.class);

    /* Property Override */
    protected int shortPeriodOverride()
    {
        return this.getShortPeriod();
    }


    //endregion //ShortPeriod

    //region LongPeriod
    public  int setLongPeriod(int value)
    {
        this.setValue(PercentageVolumeOscillatorIndicatorImplementation.longPeriodProperty, value);

        return value;
    }
    public  int getLongPeriod()
    {
        return (Integer)this.getValue(PercentageVolumeOscillatorIndicatorImplementation.longPeriodProperty);
    }

    /**
    * Identifies the LongPeriod dependency property.
    */
    
    public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, PercentageVolumeOscillatorIndicatorImplementation.class);

    /* Property Override */
    protected int longPeriodOverride()
    {
        return this.getLongPeriod();
    }


    //endregion //LongPeriod
}
