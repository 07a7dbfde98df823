package com.lorvotor.controls.charts;

/** Represents a numeric axis in an angular coordinate system. */
public class NumericAngleAxis extends NumericAxisBase
{
    private NumericAngleAxisImplementation implementation;
    /**
     * Returns the field held by this subclass, which holds the same object passed to the base
     * constructor.
     */
    public NumericAngleAxisImplementation getImplementation()
    {
        return implementation;
    }
    /** Creates an instance of the Numeric Angle Axis class. 
    */
    public NumericAngleAxis()
    { this(new NumericAngleAxisImplementation()); }
    /**
     * The implementation is stored here as well as in the base, so the angle methods can reach its
     * angle-specific members.
     */
    NumericAngleAxis(NumericAngleAxisImplementation impl)
    {
        super(impl);
        implementation = impl;
    }
    /** Indicates whether the axis is an angular axis. */
    public boolean getIsAngular()
    {
        return implementation.getIsAngular();
    }
    /** Gets/sets the angle offset at which the numeric scale begins. */
    public double getStartAngleOffset()
    {
        return implementation.getStartAngleOffset();
    }
    public void setStartAngleOffset(double value)
    {
        implementation.setStartAngleOffset(value);
    }
    /** Gets the scaled angle for the specified unscaled value. */
    public double getScaledAngle(double unscaledValue)
    {
        return implementation.getScaledAngle(unscaledValue);
    }
    /** Gets the unscaled value for the specified scaled angle. */
    public double getUnscaledAngle(double scaledValue)
    {
        return implementation.getUnscaledAngle(scaledValue);
    }
}
