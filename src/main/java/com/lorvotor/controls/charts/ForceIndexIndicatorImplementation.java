package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.ForceIndexIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/**
 * Implementation of the Force Index financial indicator.
 */
public class ForceIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation {
    /**
     * Force Index draws as a filled area by default; a caller can still change the display type
     * afterwards.
     */
    public ForceIndexIndicatorImplementation() {
        this.setDisplayType(IndicatorDisplayType.AREA);
    }

    /**
     * Returns a fresh strategy object on every call.
     */
    protected IndicatorCalculationStrategy getCalculationStrategy() {
        return new ForceIndexIndicatorStrategy();
    }

    protected Class<?> getStyleKeyType() {
        return ForceIndexIndicatorImplementation.class;
    }

    /**
     * The period used to calculate the Force Index.
     */
    public int setPeriod(int value) {
        // Stored through the dependency property, so the value lives in the property system rather
        // than in a field. It is returned unchanged so that calls can be chained.
        this.setValue(periodProperty, value);
        return value;
    }

    public int getPeriod() { return (Integer)this.getValue(ForceIndexIndicatorImplementation.periodProperty); }

    /**
     * Identifies the ForceIndexIndicatorImplementation.Period dependency property.
     */
    public static DependencyProperty periodProperty = createPeriodProperty(0, ForceIndexIndicatorImplementation.class);

    /**
     * Exposes the value of the Period property to its subclasses.
     */
    protected int periodOverride() {
        return this.getPeriod();
    }
}
