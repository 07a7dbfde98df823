package com.lorvotor.controls.charts;

/** 
*  A line series displays a line using a data source. Series of this type are plotted using categorized X and numeric Y values.
*/
public class LineSeries extends HorizontalAnchoredCategorySeries
{
	/**
	 * Holds the same object passed to super, typed as LineSeriesImplementation so it can be
	 * returned without a cast.
	 */
	private LineSeriesImplementation __LineSeriesImplementation;
	@Override
	public LineSeriesImplementation getImplementation()
	{
		return __LineSeriesImplementation;
	}


	/** Initializes a new instance of the LineSeries class. */
	public LineSeries()
	{
		this(new LineSeriesImplementation());
	}


	/**
	 * Subclasses can pass in their own implementation object.
	 */
	protected LineSeries(LineSeriesImplementation LineSeriesImpl)
	{
		super(LineSeriesImpl);
		__LineSeriesImplementation = LineSeriesImpl;
	}


	/** Gets the setting that controls how unknown values are plotted by this series. */
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		// The setting is stored on the implementation object and this method forwards to it.
		return __LineSeriesImplementation.getUnknownValuePlotting();
	}
	public void setUnknownValuePlotting(UnknownValuePlotting value)
	{
		__LineSeriesImplementation.setUnknownValuePlotting(value);
	}
}
