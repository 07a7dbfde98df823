package com.lorvotor.controls;

public enum UnknownValuePlotting
{
	/// <summary>
	/// Any unknowns appear as linear interpolations between known values.
	/// </summary>
    LINEAR_INTERPOLATE(0),
	/// <summary>
	/// Any unknowns appear as abrupt gaps in the topology.
	/// </summary>
    DONT_PLOT(1);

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
				return LINEAR_INTERPOLATE;
			case 1:
				return DONT_PLOT;
		}
		return null;
	}}
