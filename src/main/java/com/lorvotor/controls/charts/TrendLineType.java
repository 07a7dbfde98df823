package com.lorvotor.controls.charts;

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
	LINEARFIT(1),
	/*  Indicates a second order quadratic
	 */
	QUADRATICFIT(2),
	/*  Indicates a third order cubic
	 */
	CUBICFIT(3),
	/*  Indicates a fourth order quadratic.
	 */
	QUARTICFIT(4),
	/*  Indicates a fifth order quadratic.
	 */
	QUINTICFIT(5),
	/*  Indicates a trend line using a natural logarithm.
	 */
	LOGARITHMICFIT(6),
	/*  Indicates a trend line using an exponential curve.
	 */
	EXPONENTIALFIT(7),
	/*  Indicates a trend line using a power law formula.
	 */
	POWERLAWFIT(8),
	/*  Indicates that a simple moving average trend line gets added.
	 */
	SIMPLEAVERAGE(9),
	/*  Indicates that an exponential moving average trend line gets added.
	 */
	EXPONENTIALAVERAGE(10),
	/*  Indicates that a modified moving average trend line using Wilder's smoothing algorithm gets added.
	 */
	MODIFIEDAVERAGE(11),
	/*  Indicates that an cumulative moving average trend line gets added.
	 */
	CUMULATIVEAVERAGE(12),
	/*  Indicates that a weighted moving average trend line gets added.
	 */
	WEIGHTEDAVERAGE(13);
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
				return LINEARFIT;
			case 2:
				return QUADRATICFIT;
			case 3:
				return CUBICFIT;
			case 4:
				return QUARTICFIT;
			case 5:
				return QUINTICFIT;
			case 6:
				return LOGARITHMICFIT;
			case 7:
				return EXPONENTIALFIT;
			case 8:
				return POWERLAWFIT;
			case 9:
				return SIMPLEAVERAGE;
			case 10:
				return EXPONENTIALAVERAGE;
			case 11:
				return MODIFIEDAVERAGE;
			case 12:
				return CUMULATIVEAVERAGE;
			case 13:
				return WEIGHTEDAVERAGE;
		}
		return null;
	}}
