/*
 * Carries the actual minimum, the actual maximum and a value, whose setters are package-private,
 * along with a label string. setLabel is the only setter that can be called from outside the
 * package.
 */
package com.lorvotor.controls;

public class LinearGraphFormatLabelEvent 
{
	private double _actualMinimumValue;
	public double getActualMinimumValue()
	{
		return this._actualMinimumValue;
	}
	double setActualMinimumValue(double value)
	{
		this._actualMinimumValue = value;
		return value;
	}
	private double _actualMaximumValue;
	public double getActualMaximumValue()
	{
		return this._actualMaximumValue;
	}
	double setActualMaximumValue(double value)
	{
		this._actualMaximumValue = value;
		return value;
	}
	private double _value;
	public double getValue()
	{
		return this._value;
	}
	double setValue(double value)
	{
		this._value = value;
		return value;
	}
	private String _label;
	public String getLabel()
	{
		return this._label;
	}
	public String setLabel(String value)
	{
		this._label = value;
		return value;
	}
}
