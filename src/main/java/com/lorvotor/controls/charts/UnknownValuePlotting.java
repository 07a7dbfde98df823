package com.lorvotor.controls.charts;

public enum UnknownValuePlotting
{
	/// <summary>
	/// Any unknowns appear as linear interpolations between known values.
	/// </summary>
    LINEARINTERPOLATE(0),
	/// <summary>
	/// Any unknowns appear as abrupt gaps in the topology.
	/// </summary>
    DONTPLOT(1);

	private int _value;
	
	UnknownValuePlotting(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	/**
	 * Only 0 and 1 are mapped; any other number returns null.
	 */
	public static UnknownValuePlotting valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return LINEARINTERPOLATE;
			case 1:
				return DONTPLOT;
		}
		return null;
	}}
