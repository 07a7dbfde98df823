/*
 * Three window modes, each tied to an integer code; valueOf(int) maps 0, 1 and 2 back to a mode
 * and returns null for any other code.
 */
package com.lorvotor.controls;

enum WindowMode
{
	NONE(0),
	SYNCHED(1),
	ZOOMABLE(2);


	private int _value;

	WindowMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static WindowMode valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return NONE;
			case 1:
				return SYNCHED;
			case 2:
				return ZOOMABLE;
			default:
				return null;
		}
	}
}
