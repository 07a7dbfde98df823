/*
 * Configures a moving average convergence divergence indicator on top of the strategy-based base
 * class. The constructor sets a blue exponential-average trend line with period 9, and each
 * getCalculationStrategy call supplies a new MovingAverageConvergenceDivergenceIndicatorStrategy.
 * Short, long and signal periods are kept in dependency properties with defaults 10, 30 and 9. The
 * three override methods report these periods to the base class, with the signal period serving as
 * the trend period.
 */
package com.lorvotor.controls;

class MovingAverageConvergenceDivergenceIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    public MovingAverageConvergenceDivergenceIndicatorImplementation()
    {
        Brush brush = new Brush();
        brush.setFill("Blue");
        setTrendLineBrush(brush);
        setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
        // This period is stored in the trend line setting; trendPeriodOverride separately reports
        // signalPeriod, whose default is also 9.
        setTrendLinePeriod(9);
    }

    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        return (IndicatorCalculationStrategy)new MovingAverageConvergenceDivergenceIndicatorStrategy();
    }
    @Override
    protected Class<?> getStyleKeyType()
    {
        return MovingAverageConvergenceDivergenceIndicatorImplementation.class;
    }
    public int setShortPeriod(int value)
    {
        setValue(shortPeriodProperty, value);
        return value;
    }
    public int getShortPeriod()
    {
        return (Integer)getValue(shortPeriodProperty);
    }
    public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, MovingAverageConvergenceDivergenceIndicatorImplementation.class);
    @Override
    protected int shortPeriodOverride()
    {
        return getShortPeriod();
    }
    public int setLongPeriod(int value)
    {
        setValue(longPeriodProperty, value);
        return value;
    }
    public int getLongPeriod()
    {
        return (Integer)getValue(longPeriodProperty);
    }
    public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, MovingAverageConvergenceDivergenceIndicatorImplementation.class);
    public static final String SignalPeriodPropertyName = "SignalPeriod";
    @Override
    protected int longPeriodOverride()
    {
        return getLongPeriod();
    }
    public int setSignalPeriod(int value)
    {
        setValue(signalPeriodProperty, value);
        return value;
    }
    public int getSignalPeriod()
    {
        return (Integer)getValue(signalPeriodProperty);
    }
    /**
     * Unlike the short and long properties, the signal property is made by the general helper and
     * named by SignalPeriodPropertyName.
     */
    public static DependencyProperty signalPeriodProperty = createPeriodPropertyHelper(9, MovingAverageConvergenceDivergenceIndicatorImplementation.class, SignalPeriodPropertyName);
    @Override
    protected int trendPeriodOverride()
    {
        return getSignalPeriod();
    }
}
