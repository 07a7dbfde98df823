package com.lorvotor.controls;

/**
 * Contains values that represent the marker collision avoidance modes for category series.
 *
 */
enum CategorySeriesMarkerCollisionAvoidance
{
	NONE (0),
	OMIT (1);
	private int _value;
	CategorySeriesMarkerCollisionAvoidance(int value)
	{
		_value = value;
	}
	public int getValue()
	{
		return _value;
	}
	/**
	 * Unknown numbers return null instead of throwing, so callers must check the result.
	 */
	public static CategorySeriesMarkerCollisionAvoidance valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return NONE;
			case 1:
				return OMIT;
		}
		return null;
	}
}
