package com.lorvotor.controls;

/**
 * <p>
 * Represents a column series
 * </p>
*/
public class ColumnSeries extends HorizontalAnchoredCategorySeries
{
    private ColumnSeriesImplementation __ColumnSeriesImplementation;

    /**
     * Returns the implementation stored by the constructor that all properties below delegate to.
     */
    @Override
    ColumnSeriesImplementation getImplementation()
    {
        return __ColumnSeriesImplementation;
    }

    /**
     * Creates an instance of the ColumnSeries class
    */
    public ColumnSeries()
    {
        this(new ColumnSeriesImplementation());

    }

    ColumnSeries(ColumnSeriesImplementation ColumnSeriesImpl)
    {
        // The implementation goes to the base class first, then is kept here for the
        // column-specific properties.
        super(ColumnSeriesImpl);
        __ColumnSeriesImplementation = ColumnSeriesImpl;

    }

    /**
     * Gets the x-radius value to use for rounding the corners of the rectangle.
    */
    public double getRadiusX()
    {
        // This and the other radius accessors read or write the implementation's dependency
        // properties. The default for both radii is 2.
        return __ColumnSeriesImplementation.getRadiusX();
    }

    /**
     * Sets the x-radius value to use for rounding the corners of the rectangle
    */
    public void setRadiusX(double value)
    {
        __ColumnSeriesImplementation.setRadiusX(value);
    }

    /**
     * Gets the y-radius value to use for rounding the corners of the rectangle.
    */
    public double getRadiusY()
    {
        return __ColumnSeriesImplementation.getRadiusY();
    }

    /**
     * Sets the y-radius value to use for rounding the corners of the rectangle
    */
    public void setRadiusY(double value)
    {
        __ColumnSeriesImplementation.setRadiusY(value);
    }

    /**
     * Gets the default item span used if no spacing is available.
     * 
     * @return 
    */
    @Override
    public double getItemSpan()
    {
        // The span is the x axis group size for the current window and viewport.
        return __ColumnSeriesImplementation.getItemSpan();
    }

}
