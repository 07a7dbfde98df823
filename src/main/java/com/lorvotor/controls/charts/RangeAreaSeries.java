/*
 * Public range area series whose behaviour comes from a RangeAreaSeriesImplementation: the
 * no-argument constructor creates one, and the protected constructor passes it to the base class
 * and keeps a typed reference for getImplementation.
 */
package com.lorvotor.controls.charts;

public class RangeAreaSeries extends HorizontalRangeCategorySeries
{
	private RangeAreaSeriesImplementation __RangeAreaSeriesImplementation;
    @Override
    public RangeAreaSeriesImplementation getImplementation()
    {
		return __RangeAreaSeriesImplementation;
    }
    
    public RangeAreaSeries()
	{
		this(new RangeAreaSeriesImplementation());
		
	}
    protected RangeAreaSeries(RangeAreaSeriesImplementation RangeAreaSeriesImpl)
    {
        super(RangeAreaSeriesImpl);
        __RangeAreaSeriesImplementation = RangeAreaSeriesImpl;
    }
}
