package com.lorvotor.controls;

/** Represents a numeric axis. */
public class NumericAxisBase extends Axis
{
    private NumericAxisBaseImplementation implementation;
    NumericAxisBaseImplementation getImplementation()
    {
        return (NumericAxisBaseImplementation)implementation;
    }

    /**
     * The subclass keeps its own reference to impl; it is the same object handed to Axis.
     */
    NumericAxisBase(NumericAxisBaseImplementation impl)
    {
        super(impl);
        implementation = impl;
    }
    /** Indicates whether the axis is a numeric axis. */
    public boolean getIsNumeric()
    {
        return ((NumericAxisBaseImplementation)implementation).getIsNumeric();
    }
    /** Gets/sets the minimum scale value that is used to define the range of the numeric scale. */
    public double getMinimumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getMinimumValue();
    }
    public void setMinimumValue(double value)
    {
        ((NumericAxisBaseImplementation)implementation).setMinimumValue(value);
    }
    /** Gets the effective minimum scale value. */
    public double getActualMinimumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualMinimumValue();
    }
    /** Gets the effective visible minimum value. */
    public double getActualVisibleMinimumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualVisibleMinimumValue();
    }
    /** Gets/sets the maximum scale value that is used to define the range of the numeric scale. */
    public double getMaximumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getMaximumValue();
    }
    public void setMaximumValue(double value)
    {
        ((NumericAxisBaseImplementation)implementation).setMaximumValue(value);
    }
    /** Gets the effective maximum scale value. */
    public double getActualMaximumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualMaximumValue();
    }
    /** Gets the effective visible maximum value. */
    public double getActualVisibleMaximumValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualVisibleMaximumValue();
    }
    /** Gets/sets the distance between axis labels. */
    public double getInterval()
    {
        return ((NumericAxisBaseImplementation)implementation).getInterval();
    }
    public void setInterval(double value)
    {
        ((NumericAxisBaseImplementation)implementation).setInterval(value);
    }
    /** Gets the effective distance between axis labels. */
    public double getActualInterval()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualInterval();
    }
    /** Gets/sets the distance between axis ticks. */
    public double getMinorInterval()
    {
        return ((NumericAxisBaseImplementation)implementation).getMinorInterval();
    }
    public void setMinorInterval(double value)
    {
        ((NumericAxisBaseImplementation)implementation).setMinorInterval(value);
    }
    /** Gets the effective distance between axis ticks. */
    public double getActualMinorInterval()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualMinorInterval();
    }
    /** Gets/sets the reference value of the axis. */
    public double getReferenceValue()
    {
        return ((NumericAxisBaseImplementation)implementation).getReferenceValue();
    }
    public void setReferenceValue(double value)
    {
        ((NumericAxisBaseImplementation)implementation).setReferenceValue(value);
    }
    /** Gets/sets a value indicating whether the numeric axis is a logarithmic axis. */
    public boolean getIsLogarithmic()
    {
        return ((NumericAxisBaseImplementation)implementation).getIsLogarithmic();
    }
    public void setIsLogarithmic(boolean value)
    {
        ((NumericAxisBaseImplementation)implementation).setIsLogarithmic(value);
    }
    /** Gets the effective value indicating whether the numeric axis is a logarithmic axis. */
    public boolean getActualIsLogarithmic()
    {
        return ((NumericAxisBaseImplementation)implementation).getActualIsLogarithmic();
    }
    /** Gets/sets the base of the logarithm used by a logarithmic axis. */
    public int getLogarithmBase()
    {
        return ((NumericAxisBaseImplementation)implementation).getLogarithmBase();
    }
    public void setLogarithmBase(int value)
    {
        ((NumericAxisBaseImplementation)implementation).setLogarithmBase(value);
    }
    /** Indicates whether the minimum value was set by the user. */
    public boolean getHasUserMinimum()
    {
        return ((NumericAxisBaseImplementation)implementation).getHasUserMinimum();
    }
    /** Indicates whether the maximum value was set by the user. */
    public boolean getHasUserMaximum()
    {
        return ((NumericAxisBaseImplementation)implementation).getHasUserMaximum();
    }
    /**
     * The parameter is named unscaledValue but is handed unchanged to the implementation's
     * unscaleValue, which gets the unscaled form of it.
     */
    public double unscaleValue(double unscaledValue)
    {
        return ((NumericAxisBaseImplementation)implementation).unscaleValue(unscaledValue);
    }
}
