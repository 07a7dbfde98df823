package com.lorvotor.controls.charts;

/**
 * Represents a range column series in the data category.
 */
public class RangeColumnSeries extends HorizontalRangeCategorySeries
{
	private RangeColumnSeriesImplementation __RangeColumnSeriesImplementation;
	@Override
	public RangeColumnSeriesImplementation getImplementation()
	{
		return __RangeColumnSeriesImplementation;
	}

	/**
	 * Initializes a new instance of the RangeColumnSeries class.
	 */
	public RangeColumnSeries()
	{
		// The default constructor supplies a new implementation, so each series has its own.
		this(new RangeColumnSeriesImplementation());
	}

	protected RangeColumnSeries(RangeColumnSeriesImplementation RangeColumnSeriesImpl)
	{
		super(RangeColumnSeriesImpl);
		// The typed field is set after super returns, so getImplementation returns null while the
		// base constructor is still running.
		__RangeColumnSeriesImplementation = RangeColumnSeriesImpl;
	}
	/**
	 * Gets the value describing the displayed radius along the x-direction.
	 * 
	 * @return The radius x value.
	 */
	public double getRadiusX()
	{
		return __RangeColumnSeriesImplementation.getRadiusX();
	}

	/**
	 * Sets the value describing the displayed radius along the x-direction.
	 * 
	 * @param value The radius x value.
	 */
	public void setRadiusX(double value)
	{
		__RangeColumnSeriesImplementation.setRadiusX(value);
	}
	/**
	 * Gets the value describing the displayed radius along the y-direction.
	 * 
	 * @return The radius y value.
	 */
	public double getRadiusY()
	{
		return __RangeColumnSeriesImplementation.getRadiusY();
	}

	/**
	 * Sets the value describing the displayed radius along the y-direction.
	 * 
	 * @param value The radius y value.
	 */
	public void setRadiusY(double value)
	{
		__RangeColumnSeriesImplementation.setRadiusY(value);
	}

}
