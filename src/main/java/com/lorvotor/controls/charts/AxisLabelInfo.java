/*
 * Holds one axis label's text and its position as a mutable pair with no checks; they start as
 * null and 0.
 */
package com.lorvotor.controls.charts;

public class AxisLabelInfo
{
	public AxisLabelInfo()
	{
	}

	private String _labelString;
	public String setLabelString(String value)
	{
		_labelString = value;
		return value;
	}
	public String getLabelString()
	{
		return _labelString;
	}

	private double _labelPosition;
	public double setLabelPosition(double value)
	{
		_labelPosition = value;
		return value;
	}
	public double getLabelPosition()
	{
		return _labelPosition;
	}
}
