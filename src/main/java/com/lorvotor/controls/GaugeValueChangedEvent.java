/*
 * Holds an old and a new double value; the setters are package-private, so only code in this
 * package fills them, and each returns the value it stored.
 */
package com.lorvotor.controls;

public class GaugeValueChangedEvent 
{
	private double _oldValue;
	public double getOldValue()
	{
		return this._oldValue;
	}
	double setOldValue(double value)
	{
		this._oldValue = value;
		return value;
	}
	private double _newValue;
	public double getNewValue()
	{
		return this._newValue;
	}
	double setNewValue(double value)
	{
		this._newValue = value;
		return value;
	}
}
