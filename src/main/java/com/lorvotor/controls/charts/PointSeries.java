/*
 * Public point-series control that builds a PointSeriesImplementation, passes it to the base class
 * and keeps a typed reference to it, which getImplementation returns.
 */
package com.lorvotor.controls.charts;

/**
 *
 * PointSeries. 
 */
public class PointSeries extends HorizontalAnchoredCategorySeries{

    private PointSeriesImplementation __PointSeriesImplementation;
    @Override
    public PointSeriesImplementation getImplementation() {
        return __PointSeriesImplementation;
    }

public PointSeries()
    {
    this(new PointSeriesImplementation());
    }
protected PointSeries(PointSeriesImplementation PointSeriesImpl)
    {
     super(PointSeriesImpl);
    __PointSeriesImplementation = PointSeriesImpl;
    }
}
