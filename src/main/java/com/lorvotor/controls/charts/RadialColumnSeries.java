package com.lorvotor.controls.charts;

/**
 * Renders a column series within segments of a radial plot.
 */
public class RadialColumnSeries extends AnchoredRadialSeries
{
    /**
     * Every property on this class delegates to this implementation object.
     */
    private RadialColumnSeriesImplementation radialColumnSeriesImplementation;

    public RadialColumnSeriesImplementation getImplementation()
    {
        return this.radialColumnSeriesImplementation;
    }

    public RadialColumnSeries()
    {
        this(new RadialColumnSeriesImplementation());
    }

    /**
     * The same implementation is passed to the base class and also kept here, so both refer to the
     * one instance.
     */
    RadialColumnSeries(RadialColumnSeriesImplementation implementation)
    {
        super(implementation);
        this.radialColumnSeriesImplementation = implementation;
    }

    /**
     * Gets or sets the radialColumn x-axis radius.
     */
    public double getRadiusX()
    {
        return this.radialColumnSeriesImplementation.getRadiusX();
    }

    public void setRadiusX(double value)
    {
        this.radialColumnSeriesImplementation.setRadiusX(value);
    }

    /**
     * Gets or sets the radialColumn y-axis radius.
     */
    public double getRadiusY()
    {
        return this.radialColumnSeriesImplementation.getRadiusY();
    }

    public void setRadiusY(double value)
    {
        this.radialColumnSeriesImplementation.setRadiusY(value);
    }

    /**
     * Gets how much space the item will consume relative to the category axis.
     */
    public double getItemSpan()
    {
        return this.radialColumnSeriesImplementation.getItemSpan();
    }
}
