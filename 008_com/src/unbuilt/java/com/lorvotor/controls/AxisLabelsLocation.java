package com.lorvotor.controls;

/**
 * Identifies the axis labels location relative to the axis.
 */
public enum AxisLabelsLocation
{
	/**
     * Outside top.
     */
	OUTSIDE_TOP(0),

    /**
     * Outside bottom.
     */
	OUTSIDE_BOTTOM(1),

    /**
     * Outside left.
     */
	OUTSIDE_LEFT(2),

    /**
     * Outside right.
     */
	OUTSIDE_RIGHT(3),

    /**
     * Inside top.
     */
	INSIDE_TOP(4),

    /**
     * Inside bottom.
     */
	INSIDE_BOTTOM(5),

    /**
     * Inside left.
     */
	INSIDE_LEFT(6),

    /**
     * Inside right.
     */
	INSIDE_RIGHT(7);

	private int _value;
	private AxisLabelsLocation(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}

	/**
	 * Maps the stored numbers 0 to 7 back to locations. Any other number gives null, not an
	 * exception, so callers must check for null.
	 */
	public static AxisLabelsLocation valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return OUTSIDE_TOP;
			case 1:
				return OUTSIDE_BOTTOM;
			case 2:
				return OUTSIDE_LEFT;
			case 3:
				return OUTSIDE_RIGHT;
			case 4:
				return INSIDE_TOP;
			case 5:
				return INSIDE_BOTTOM;
			case 6:
				return INSIDE_LEFT;
			case 7:
				return INSIDE_RIGHT;
		}
		return null;
	}
}
