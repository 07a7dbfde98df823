package com.lorvotor.controls;

/**
 * Represents the event arguments for an axis range changed event.
 */
public class AxisRangeChangedEvent
{
	public AxisRangeChangedEvent()
	{
	}
	/**
	 * These setters are package-private, so only code in this package fills in the event values.
	 */
	private double _oldMinimumValue;
	double setOldMinimumValue(double value)
	{
		this._oldMinimumValue = value;
		return value;
	}

	/**
	 * Gets and sets the old minimum value.
	 *
	 */
	public double getOldMinimumValue()
	{
		return this._oldMinimumValue;
	}

	private double _minimumValue;
	double setMinimumValue(double value)
	{
		this._minimumValue = value;
		return value;
	}

	/**
	 * Gets and sets the new minimum value.
	 *
	 */
	public double getMinimumValue()
	{
		return this._minimumValue;
	}

	private double _oldMaximumValue;
	double setOldMaximumValue(double value)
	{
		this._oldMaximumValue = value;
		return value;
	}
	/**
	 * Gets and sets the old maximum Value.
	 *
	 */
	public double getOldMaximumValue()
	{
		return this._oldMaximumValue;
	}

	private double _maximumValue;
	double setMaximumValue(double value)
	{
		this._maximumValue = value;
		return value;
	}

	/**
	 * Gets and sets the new maximum value.
	 *
	 */
	public double getMaximumValue()
	{
		return this._maximumValue;
	}
}
