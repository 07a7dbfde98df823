/*
 * Abstract holder of tick-mark state for subclasses that produce major and minor value arrays.
 * initialize copies only the visible maximum from a TickmarkValuesInitializationParameters.
 * Interval, minor interval, actual minor interval and minor count are set by subclasses through
 * protected setters, while any caller can set the first and last index. Each setter returns what
 * it stored.
 */
package com.lorvotor.controls;

abstract class TickmarkValues extends DependencyObject {


    private double _visibleMaximum;
    private double _interval;
    private double _minorInterval;
    private double _actualMinorInterval;
    private int _firstIndex;
    private int _lastIndex;
    private int _minorCount;

    /**
     * No other parameter is read, so every field but the visible maximum keeps its previous value
     * after this call, or zero on a new instance.
     */
    public void initialize( TickmarkValuesInitializationParameters initializationParameters) {
        setVisibleMaximum(initializationParameters.getVisibleMaximum());

    }

    protected double setVisibleMaximum( double value )
    {
        _visibleMaximum = value;
        return value;
    }

    protected double  getVisibleMaximum()
    {
        return _visibleMaximum;
    }

    protected double setInterval( double value )
    {
        _interval = value;
        return value;
    }

    public double  getInterval()

    {
        return _interval;
    }

    protected double setMinorInterval( double value )
    {
        _minorInterval = value;
        return value;
    }

    public double  getMinorInterval()
    {
        return _minorInterval;
    }

    protected double setActualMinorInterval( double value )
    {
        _actualMinorInterval = value;
        return value;
    }

    public double  getActualMinorInterval()

    {
        return _actualMinorInterval;
    }

    public int setFirstIndex( int value )
    {
        _firstIndex = value;
        return value;
    }

    public int  getFirstIndex()
    {
        return _firstIndex;
    }

    public int setLastIndex( int value )
    {
        _lastIndex = value;
        return value;
    }

    public int  getLastIndex()

    {
        return _lastIndex;
    }

    /**
     * Subclasses supply the major tick values, and nothing here fixes their length or order.
     */
    public abstract double[] majorValuesArray();


    public abstract double[] minorValuesArray();


    protected int setMinorCount( int value )
    {
        _minorCount = value;
        return value;
    }

    public int  getMinorCount()
    {
        return _minorCount;
    }



}
