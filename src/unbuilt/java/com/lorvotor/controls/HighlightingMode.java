/*
 * Maps the two highlighting modes to fixed integer codes and back; valueOf returns null for any
 * other code.
 */
package com.lorvotor.controls;

public enum HighlightingMode
{
	CLOSEST(0),
	DIRECTLY_OVER(1);

	private int _value;
	HighlightingMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static HighlightingMode valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return CLOSEST;
			case 1:
				return DIRECTLY_OVER;
		}

		return null;
	}
}
