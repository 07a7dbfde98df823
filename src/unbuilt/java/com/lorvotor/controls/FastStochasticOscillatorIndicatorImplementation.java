package com.lorvotor.controls;

class FastStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    // Initializes a new instance of the FastStochasticOscillatorIndicator class with default values.
    public FastStochasticOscillatorIndicatorImplementation()
    {
        // Defaults: a blue exponential-average trend line over 3 points.
        Brush trendLineBrush = new Brush();
        trendLineBrush.setFill("Blue");

        this.setTrendLineBrush(trendLineBrush);
        this.setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
        this.setTrendLinePeriod(3);
    }

    //#region OverridesX

    // Gets the calculation strategy for this indicator type.
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        // A fresh strategy object is returned on every call.
        return new FastStochasticOscillatorIndicatorStrategy();
    }

    @Override
    protected Class<?> getStyleKeyType()
    {
        return FastStochasticOscillatorIndicatorImplementation.class;
    }

    //#endregion

    //#region PublicX

    //#region Period

    // Gets or sets the number of periods to used by the indicator.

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
     * Default period is 14.
     */
    public static DependencyProperty periodProperty = createPeriodProperty(14, FastStochasticOscillatorIndicatorImplementation.class);

    @Override
    protected int periodOverride()
    {
                // Supplies the base indicator's period from this indicator's own property.
                return getPeriod();
    }

    //#endregion

    //#endregion
}
