/*
 * Pairs the average true range strategy with a period dependency property defaulting to 14. The
 * base class takes the period from periodOverride, so setting it changes the range the strategy
 * averages over.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.AverageTrueRangeIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class AverageTrueRangeIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // A fresh strategy object is built on each call.
        return new AverageTrueRangeIndicatorStrategy();
    }
    @Override
    protected Class<?> getStyleKeyType()
    {
        return AverageTrueRangeIndicatorImplementation.class;
    }


        public int setPeriod(int value)
        {
            // The int is boxed because setValue stores objects; getPeriod unboxes it again.
            setValue(AverageTrueRangeIndicatorImplementation.periodProperty, (Integer)value);
            return value;
        }

    public int getPeriod()
    {
        return (int)getValue(AverageTrueRangeIndicatorImplementation.periodProperty);
    }
        public static DependencyProperty periodProperty = createPeriodProperty(14, AverageTrueRangeIndicatorImplementation.class);

    /**
     * The hook through which the base class reads the current period.
     */
    @Override
    protected int periodOverride()
    {
        return this.getPeriod();
    }
}
