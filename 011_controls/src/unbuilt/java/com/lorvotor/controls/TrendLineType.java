package com.lorvotor.controls;

/**
 * Numeric values are fixed by the constructor argument, not by declaration order.
 */
public enum TrendLineType
{
	/*  Indicates that no trend line gets added.
	 */
	NONE(0),
	/*  Indicates a linear trend line.
	 */
	LINEAR_FIT(1),
	/*  Indicates a second order quadratic
	 */
	QUADRATIC_FIT(2),
	/*  Indicates a third order cubic
	 */
	CUBIC_FIT(3),
	/*  Indicates a fourth order quadratic.
	 */
	QUARTIC_FIT(4),
	/*  Indicates a fifth order quadratic.
	 */
	QUINTIC_FIT(5),
	/*  Indicates a trend line using a natural logarithm.
	 */
	LOGARITHMIC_FIT(6),
	/*  Indicates a trend line using an exponential curve.
	 */
	EXPONENTIAL_FIT(7),
	/*  Indicates a trend line using a power law formula.
	 */
	POWER_LAW_FIT(8),
	/*  Indicates that a simple moving average trend line gets added.
	 */
	SIMPLE_AVERAGE(9),
	/*  Indicates that an exponential moving average trend line gets added.
	 */
	EXPONENTIAL_AVERAGE(10),
	/*  Indicates that a modified moving average trend line using Wilder's smoothing algorithm gets added.
	 */
	MODIFIED_AVERAGE(11),
	/*  Indicates that an cumulative moving average trend line gets added.
	 */
	CUMULATIVE_AVERAGE(12),
	/*  Indicates that a weighted moving average trend line gets added.
	 */
	WEIGHTED_AVERAGE(13);
	private int _value;
	
	TrendLineType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	/**
	 * Reverse of getValue; any number outside 0 to 13 yields null rather than an exception.
	 */
	public static TrendLineType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return NONE;
			case 1:
				return LINEAR_FIT;
			case 2:
				return QUADRATIC_FIT;
			case 3:
				return CUBIC_FIT;
			case 4:
				return QUARTIC_FIT;
			case 5:
				return QUINTIC_FIT;
			case 6:
				return LOGARITHMIC_FIT;
			case 7:
				return EXPONENTIAL_FIT;
			case 8:
				return POWER_LAW_FIT;
			case 9:
				return SIMPLE_AVERAGE;
			case 10:
				return EXPONENTIAL_AVERAGE;
			case 11:
				return MODIFIED_AVERAGE;
			case 12:
				return CUMULATIVE_AVERAGE;
			case 13:
				return WEIGHTED_AVERAGE;
		}
		return null;
	}}
