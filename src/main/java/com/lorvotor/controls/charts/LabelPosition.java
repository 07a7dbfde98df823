/*
 * Holds one mutable double value, set first by the constructor through setValue.
 */
package com.lorvotor.controls.charts;

public class LabelPosition
{
	private double _value;

	public double setValue(double value)
	{
		_value = value;
		return value;
	}

	public double getValue()
	{
		return _value;
	}

	public LabelPosition(double value)
	{
		setValue(value);
	}
}
