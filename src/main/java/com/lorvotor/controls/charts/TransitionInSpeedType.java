/*
 * Maps each transition-in speed mode to a fixed integer code and back: getValue returns the code
 * passed to the constructor, and valueOf(int) reverses it, returning null for any code outside 0
 * to 4.
 */
package com.lorvotor.controls.charts;

/**
* Determines whether and how to scale the transition-in speed of a series.
*/
public enum TransitionInSpeedType
{
	AUTO(0),
	NORMAL(1),
	VALUESCALED(2),
	INDEXSCALED(3),
	RANDOM(4),
	;
	private TransitionInSpeedType(int value)
	{
		_value = value;
	}
	private int _value;
	public int getValue()
	{
		return _value;
	}

	public static TransitionInSpeedType valueOf(int value)
	{
		switch (value)
		{
			case 0 : 
				return TransitionInSpeedType.AUTO;
			case 1 : 
				return TransitionInSpeedType.NORMAL;
			case 2 : 
				return TransitionInSpeedType.VALUESCALED;
			case 3 : 
				return TransitionInSpeedType.INDEXSCALED;
			case 4 : 
				return TransitionInSpeedType.RANDOM;
			default : 
				return null;
		}
	}
}
