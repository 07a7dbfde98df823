/*
 * Public column series that forwards its corner-radius properties to a ColumnSeriesImplementation.
 * The no-argument constructor creates that implementation, and subclasses can pass their own.
 */
package com.lorvotor.controls.charts;

public class ColumnSeries extends HorizontalAnchoredCategorySeries
{

    private ColumnSeriesImplementation columnSeriesImplementation;

	@Override
    public ColumnSeriesImplementation getImplementation()
	{
	    return columnSeriesImplementation;
	}

    public ColumnSeries()
	{

	    this(new ColumnSeriesImplementation());
	}

    protected ColumnSeries(ColumnSeriesImplementation implementation)
	{
	    super(implementation);

	    // Kept as its own field so getImplementation can return the narrower type, and so the
	    // radius accessors need no cast.
	    this.columnSeriesImplementation = implementation;
	}

	public double getRadiusX()
	{
		return columnSeriesImplementation.getRadiusX();
	}


	public void setRadiusX(double value)
	{
		columnSeriesImplementation.setRadiusX(value);
	}


	public double getRadiusY()
	{
		return columnSeriesImplementation.getRadiusY();
	}


	public void setRadiusY(double value)
	{
		columnSeriesImplementation.setRadiusY(value);
	}
}
