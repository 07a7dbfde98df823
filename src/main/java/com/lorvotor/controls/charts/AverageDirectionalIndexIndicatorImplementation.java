/*
 * Supplies the average directional index calculation strategy and keeps its period in a dependency
 * property whose default is 14. The base class reads that period through periodOverride, so
 * changing the period changes what the strategy computes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.AverageDirectionalIndexIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

public class AverageDirectionalIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // A new strategy instance is returned on each call, so no strategy state is shared between
        // calls.
        return new AverageDirectionalIndexIndicatorStrategy();
    }
    @Override
    protected Class<?> getStyleKeyType()
    {
        return AverageDirectionalIndexIndicatorImplementation.class;
    }


        /**
         * Returns the value it was given so callers can chain the assignment.
         */
        public int setPeriod(int value)
        {
            setValue(AverageDirectionalIndexIndicatorImplementation.periodProperty, (Integer)value);
            return value;
        }

    public int getPeriod()
    {
        return (int)getValue(AverageDirectionalIndexIndicatorImplementation.periodProperty);
    }
        /**
         * The base helper creates the period property with 14 as its default and this class as its
         * owner.
         */
        public static DependencyProperty periodProperty = createPeriodProperty(14, AverageDirectionalIndexIndicatorImplementation.class);

    @Override
    protected int periodOverride()
    {
        return this.getPeriod();
    }
}
