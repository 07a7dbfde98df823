package com.lorvotor.controls;

/**
 * Represents a series in which bar style markers are rendered to indicate data points.
 */
public class BarSeries extends VerticalAnchoredCategorySeries
{
	/**
	 * Every public member delegates to this object, which is the same instance handed to the base
	 * constructor.
	 */
	private BarSeriesImplementation barSeriesImplementation;
	
	@Override
	BarSeriesImplementation getImplementation()
	{
		return barSeriesImplementation;
	}

	/**
	 * Creates an instance of the BarSeries class
	 */
	public BarSeries()
	{
		this(new BarSeriesImplementation());
	}

	/**
	 * Lets package code supply its own implementation. It is kept here with its exact type so
	 * getImplementation needs no cast.
	 */
	BarSeries(BarSeriesImplementation implementation)
	{
		super(implementation);
		barSeriesImplementation = implementation;
	}
    
	/**
	 * Returns the RadiusX on all the Data points in the current source
	 */
	public double getRadiusX()
	{
		return barSeriesImplementation.getRadiusX();
	}

	/**
	 * Sets the RadiusX on all the Data points in the current source
	 */
	public void setRadiusX(double value)
	{
		barSeriesImplementation.setRadiusX(value);
	}

	/**
	 * Returns the RadiusY on all the Data points in the current source
	 */
	public double getRadiusY()
	{
		return barSeriesImplementation.getRadiusY();
	}

	/**
	 * Sets the RadiusY on all the Data points in the current source
	 */
	public void setRadiusY(double value)
	{
		barSeriesImplementation.setRadiusY(value);
	}

	/**
	 * Scroll to the series view position where the associated data point is visible.
	 */
	@Override
	public boolean scrollIntoView(Object item)
	{
		return barSeriesImplementation.scrollIntoView(item);
	}

	/**
	 * Gets item span.
	 */
	@Override
	public double getItemSpan()
	{
		return barSeriesImplementation.getItemSpan();
	}

}
