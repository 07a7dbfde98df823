/*
 * Pairs each bars fill mode with an integer code and maps a code back, returning null for any code
 * other than 0 or 1.
 */
package com.lorvotor.controls;

public enum BarsFillMode
{
	FILL_SPACE(0),
	ENSURE_EQUAL_SIZE(1);

	private int _value;

	private BarsFillMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static BarsFillMode valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return FILL_SPACE;
			case 1:
				return ENSURE_EQUAL_SIZE;
			default:
				return null;
		}
	}
}
