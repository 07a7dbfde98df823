/*
 * Lists three axis label layouts, each with a fixed int code; valueOf(int) maps a code back and
 * returns null for any other number.
 */
package com.lorvotor.controls;

public enum SmartAxisLabelDisplayType
{
	WRAP(0),
	STAGGER(1),
	ROTATE(2);

	private int _value;
	SmartAxisLabelDisplayType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}

	public static SmartAxisLabelDisplayType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return WRAP;
			case 1:
				return STAGGER;
			case 2:
				return ROTATE;
			default:
				return null;
		}
	}
}
