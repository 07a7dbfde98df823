/*
 * Configures a TRIX indicator as a line with a blue simple-average trend line over 9 points,
 * supplies a TRIXIndicatorStrategy for calculation, and stores the period in a dependency property
 * that periodOverride reports to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.TRIXIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

public class TRIXIndicatorImplementation extends StrategyBasedIndicatorImplementation {
    public TRIXIndicatorImplementation() {
        setDisplayType(IndicatorDisplayType.LINE);
        Brush trendLineBrush = new Brush();
        trendLineBrush.setFill("Blue");
        setTrendLineBrush(trendLineBrush);
        setTrendLineType(TrendLineType.SIMPLEAVERAGE);
        setTrendLinePeriod(9);
    }

    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy() {
        // A new strategy object is built on each call rather than cached.
        return new TRIXIndicatorStrategy();
    }
    
    @Override
    protected Class<?> getStyleKeyType() {
        return TRIXIndicatorImplementation.class;
    }

    /**
     * Returns the value passed in, not the value read back from the property.
     */
    public int setPeriod(int value) {
        this.setValue(TRIXIndicatorImplementation.periodProperty, value);
        return value;
    }

    public int getPeriod() {
        return ((Integer)this.getValue(TRIXIndicatorImplementation.periodProperty)).intValue();
    }

    public static DependencyProperty periodProperty = createPeriodProperty(15, TRIXIndicatorImplementation.class);
    
    @Override
    protected int periodOverride() {
        return getPeriod();
    }
}
