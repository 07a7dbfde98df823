package com.lorvotor.controls.charts;

public enum CollisionAvoidanceType
{
	/**
	 * Data labels won't be adjusted so that they do not overlap with each other.
	 */
	NONE(0),
	/**
	 * If two data labels overlap with each other, the data label that will be
	 * omitted is the one with smaller area.
	 */
	OMIT(1),
	/**
	 * Overlapping data labels will be faded.
	 */
	FADE(2),
	/**
	 * If two data labels overlap with each other, with this option the smaller
	 * one is omitted and the larger one is shifted.
	 */
	OMITANDSHIFT(3),
	/**
	 * Overlapping data labels will be faded, but prior to being faded they will
	 * be shifted if possible.
	 */
	FADEANDSHIFT(4);

	/**
	 * Numeric code of each constant; valueOf(int) maps it back.
	 */
	private int _value;

	CollisionAvoidanceType(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Inverse of getValue. Any code outside 0 to 4 returns null instead of throwing.
	 */
	public static CollisionAvoidanceType valueOf(int value)
	{
		switch (value)
		{
		case 0:
			return NONE;
		case 1:
			return OMIT;
		case 2:
			return FADE;
		case 3:
			return OMITANDSHIFT;
		case 4:
			return FADEANDSHIFT;
		default:
			return null;
		}
	}
}
