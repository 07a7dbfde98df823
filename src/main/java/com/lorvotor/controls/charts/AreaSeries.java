package com.lorvotor.controls.charts;

/**
 * Public series type whose unknown-value setting is stored on the AreaSeriesImplementation given
 * to the base constructor.
 */
public class AreaSeries extends HorizontalAnchoredCategorySeries
{

private AreaSeriesImplementation _implementation;
/**
 Gets the implementation object of the series
*/
@Override
public AreaSeriesImplementation getImplementation()
{
	return this._implementation;
}

/**
 Creates a new series
 
*/
public AreaSeries()
	{
		this(new AreaSeriesImplementation());
	}

/**
 Creates a new series
 @param implementation Implementation object
*/
protected AreaSeries(AreaSeriesImplementation implementation)
	{
		super(implementation);
		// Kept as the concrete type so getters need no cast; it is the same object handed to
		// super.
		this._implementation = implementation;
	}

/**
 Gets or sets how to plot unknown values
 
*/
public UnknownValuePlotting getUnknownValuePlotting()
	{
		return this._implementation.getUnknownValuePlotting();
	}
/**
 Gets or sets how to plot unknown values
 
*/
public void setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this._implementation.setUnknownValuePlotting(value);
	}
}
