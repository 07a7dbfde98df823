package com.lorvotor.controls.charts;

/**
 * Provides information about a change in the range of the axis.
*/
public class AxisRangeChangedEvent {
	/**
	 * Gets or sets the old minimum value.
	*/
	private double _oldMinimumValue;
	/**
	 * A plain mutable holder. Setters return their argument for chaining and check nothing, so a
	 * minimum above the maximum is accepted.
	 */
	public double setOldMinimumValue(double value)
	{
		_oldMinimumValue = value;
		return value;
	}
	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}
	/**
	 * Gets or sets the current minimum value.
	*/
	private double _minimumValue;
	public double setMinimumValue(double value)
	{
		_minimumValue = value;
		return value;
	}
	public double getMinimumValue()
	{
		return _minimumValue;
	}
	/**
	 * Gets or sets the old maximum value.
	*/
	private double _oldMaximumValue;
	public double setOldMaximumValue(double value)
	{
		_oldMaximumValue = value;
		return value;
	}
	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}
	/**
	 * Gets or sets the current maximum value.
	*/
	private double _maximumValue;
	public double setMaximumValue(double value)
	{
		_maximumValue = value;
		return value;
	}
	public double getMaximumValue()
	{
		return _maximumValue;
	}
}
