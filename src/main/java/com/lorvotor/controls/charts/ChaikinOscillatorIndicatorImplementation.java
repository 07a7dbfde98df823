/*
 * Sets up a strategy-based indicator for the Chaikin Oscillator. It gives the base class a
 * ChaikinOscillatorIndicatorStrategy and its own class as style key. It also exposes short and
 * long periods as dependency properties, defaulting to 3 and 10, which the base reads through
 * shortPeriodOverride and longPeriodOverride.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.ChaikinOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class ChaikinOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    public ChaikinOscillatorIndicatorImplementation()
    {
        super();
    }

    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // Returns a fresh strategy instance on every call rather than a cached one.
        return new ChaikinOscillatorIndicatorStrategy();
    }

    @Override
    protected Class<?> getStyleKeyType()
    {
        return ChaikinOscillatorIndicatorImplementation.class;
    }

    public int setShortPeriod(int value)
    {
        // The int is autoboxed to Integer, matching the Integer cast in getShortPeriod.
        this.setValue(shortPeriodProperty, value);
        return value;
    }

    public int getShortPeriod()
    {
        return (Integer)this.getValue(shortPeriodProperty);
    }

    public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(3, ChaikinOscillatorIndicatorImplementation.class);

    @Override
    protected int shortPeriodOverride()
    {
        return this.getShortPeriod();
    }

    public int setLongPeriod(int value)
    {
        this.setValue(longPeriodProperty, value);
        return value;
    }

    public int getLongPeriod()
    {
        return (Integer)this.getValue(longPeriodProperty);
    }

    public static DependencyProperty longPeriodProperty = createLongPeriodProperty(10, ChaikinOscillatorIndicatorImplementation.class);

    @Override
    protected int longPeriodOverride()
    {
        return this.getLongPeriod();
    }
}
