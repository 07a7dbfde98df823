/*
 * A spline area series that builds its own implementation object and passes it to the base class.
 * It keeps a typed reference, so getImplementation returns it without a cast.
 */
package com.lorvotor.controls.charts;

public class SplineAreaSeries extends SplineSeriesBase
{
    private SplineAreaSeriesImplementation implementation;
    public SplineAreaSeriesImplementation getImplementation()
    {
        return this.implementation;
    }
    public SplineAreaSeries()
    {
        this(new SplineAreaSeriesImplementation());
    }

    protected SplineAreaSeries(SplineAreaSeriesImplementation implementation)
    {
        super(implementation);
        this.implementation = implementation;
    }


}
