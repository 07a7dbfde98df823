package com.lorvotor.controls.charts;

/** An enum that specifies the type of leader line to draw. */
public enum LeaderLineType
{
	/** Joined together with one straight line. */
	STRAIGHT(0),
	/** Joined together with an arc connector. */
	ARC(1),
	/** Joined together with a spline connector. */
	SPLINE(2);

	/**
	 * Each constant carries an explicit integer value that getValue returns.
	 */
	private int _value;

	LeaderLineType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}
