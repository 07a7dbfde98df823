package com.lorvotor.controls.charts;

/**
 * Identifies the axis labels location relative to the axis.
 */
public enum AxisLabelsLocation
{
	/**
     * Outside top.
     */
	OUTSIDETOP(0),

    /**
     * Outside bottom.
     */
	OUTSIDEBOTTOM(1),

    /**
     * Outside left.
     */
	OUTSIDELEFT(2),

    /**
     * Outside right.
     */
	OUTSIDERIGHT(3),

    /**
     * Inside top.
     */
	INSIDETOP(4),

    /**
     * Inside bottom.
     */
	INSIDEBOTTOM(5),

    /**
     * Inside left.
     */
	INSIDELEFT(6),

    /**
     * Inside right.
     */
	INSIDERIGHT(7);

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
				return OUTSIDETOP;
			case 1:
				return OUTSIDEBOTTOM;
			case 2:
				return OUTSIDELEFT;
			case 3:
				return OUTSIDERIGHT;
			case 4:
				return INSIDETOP;
			case 5:
				return INSIDEBOTTOM;
			case 6:
				return INSIDELEFT;
			case 7:
				return INSIDERIGHT;
		}
		return null;
	}
}
