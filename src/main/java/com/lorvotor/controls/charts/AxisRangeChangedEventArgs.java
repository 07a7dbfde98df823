package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Provides information about a change in the range of the axis.
*/
public class AxisRangeChangedEventArgs extends EventArgs {
	/**
	 * Initializes a new instance of the AxisRangeChangedEventArgs class.
	*/
	public AxisRangeChangedEventArgs(double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
	{
		// Argument order is old minimum, new minimum, old maximum, new maximum. Swapping two
		// arguments compiles silently. With private setters, handlers cannot change these values.
		setOldMinimumValue(oldMinimumValue);
		setMinimumValue(minimumValue);
		setOldMaximumValue(oldMaximumValue);
		setMaximumValue(maximumValue);
	}
	/**
	 * Gets the old minimum value.
	*/
	private double _oldMinimumValue;
	private double setOldMinimumValue(double value)
	{
		_oldMinimumValue = value;
		return value;
	}
	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}
	/**
	 * Gets the current minimum value.
	*/
	private double _minimumValue;
	private double setMinimumValue(double value)
	{
		_minimumValue = value;
		return value;
	}
	public double getMinimumValue()
	{
		return _minimumValue;
	}
	/**
	 * Gets the old maximum value.
	*/
	private double _oldMaximumValue;
	private double setOldMaximumValue(double value)
	{
		_oldMaximumValue = value;
		return value;
	}
	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}
	/**
	 * Gets the current maximum value.
	*/
	private double _maximumValue;
	private double setMaximumValue(double value)
	{
		_maximumValue = value;
		return value;
	}
	public double getMaximumValue()
	{
		return _maximumValue;
	}
}
