package com.lorvotor.controls;

/** Determines the Z-order (relative depth) of the GridLines element */
public enum GridMode
{
	/** GridLines will not be rendered.  */
	NONE(0),

	/** GridLines will be rendered above the chart area, but under the series.  */
	BEFORE_SERIES(1),

	/** All series will be rendered above the GridLines.  */
	BEHIND_SERIES(2);

	private int _value;

	/**
	 * The numbers are the persisted form round-tripped by valueOf and must stay unique.
	 */
	GridMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Any value other than 0 to 2 returns null instead of throwing.
	 */
	public static GridMode valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return NONE;
			case 1:
				return BEFORE_SERIES;
			case 2:
				return BEHIND_SERIES;
			default:
				return null;
		}
	}
}
