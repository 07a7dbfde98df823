package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;

/**
 * non-public 
 * This is caching our data related to axes
 */
public class ScatterAxisInfoCache
{
	private NumericXAxisImplementation _xAxis;

	/**
	 * public 
	 * The X Axis of the series
	 */
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		return this._xAxis = value;
	}
	public NumericXAxisImplementation getXAxis()
	{
		return _xAxis;
	}

	private NumericYAxisImplementation _yAxis;

	/**
	 * public 
	 * The Y Axis of the series
	 */
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		return this._yAxis = value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return _yAxis;
	}

	/**
	 * The inversion flags are stored separately from the axes, so they must be set again whenever
	 * an axis changes its inversion.
	 */
	private boolean _xAxisIsInverted;

	/**
	 * public 
	 * If X axis is inverted
	 */
	public boolean setXAxisIsInverted(boolean value)
	{
		return this._xAxisIsInverted = value;
	}
	public boolean getXAxisIsInverted()
	{
		return _xAxisIsInverted;
	}

	private boolean _yAxisIsInverted;

	/**
	 * public 
	 * If Y axis is inverted
	 */
	public boolean setYAxisIsInverted(boolean value)
	{
		return this._yAxisIsInverted = value;
	}
	public boolean getYAxisIsInverted()
	{
		return _yAxisIsInverted;
	}

	private IFastItemsSource _fastItemsSource;

	/**
	 * public 
	 * The IFastItemsSource relating to this axis info relationship.
	 */
	public IFastItemsSource setFastItemsSource(IFastItemsSource value)
	{
		// Markers are looked up by index through this source, so it must be set before markers are
		// laid out.
		return _fastItemsSource = value;
	}
	public IFastItemsSource getFastItemsSource()
	{
		return _fastItemsSource;
	}
}
