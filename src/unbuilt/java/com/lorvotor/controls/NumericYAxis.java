package com.lorvotor.controls;

/**
 * Represents a vertical axis that displays and positions numeric data.
 */
public class NumericYAxis extends StraightNumericAxisBase
{
    private NumericYAxisImplementation implementation;
    @Override
    NumericYAxisImplementation getImplementation()
    {
        return implementation;
    }

    /**
     * Initializes a new instance of this class.
     */
    public NumericYAxis()
    {
        this(new NumericYAxisImplementation());
    }

    /**
     * Initializes a new instance of the class using the specified implementation.
     *
     * @param NumericYAxisImpl An instance of <see cref="NumericYAxisImplementation"/> that contains the
     * implementation for <see cref="NumericYAxis"/>.
     */
    NumericYAxis(NumericYAxisImplementation NumericYAxisImpl)
    {
        super(NumericYAxisImpl);

        // The same implementation object is passed to the base class and kept here, so both levels
        // share one instance.
        implementation = NumericYAxisImpl;
    }

    /**
     * Gets a Boolean that indicates the orientation of the axis.
     *
     * @return A Boolean that indicates the orientation of the axis.
     */
    @Override
    public boolean getIsVertical()
    {
        return implementation.getIsVertical();
    }


    /**
     * Resizes the axis to fit the specified range.
     *
     * @param minimum The minimum value of the range.
     * @param maximum The maximum value of the range.
     */
    public void scrollRangeIntoView(double minimum, double maximum)
    {
        // The work is delegated to the implementation, which ignores NaN bounds and changes only
        // the horizontal extent of the viewer window.
        implementation.scrollRangeIntoView(minimum, maximum);
    }
}
