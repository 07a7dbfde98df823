/*
 * Lists three grid placement modes, each carrying a fixed integer code of 0, 1 or 2 that getValue
 * returns.
 */
package com.lorvotor.controls.charts;

public enum GridMode
{
	NONE(0),
	BEFORESERIES(1),
	BEHINDSERIES(2);

	private GridMode(int value)
	{
		_value = value;
	}
	private int _value;
	public int getValue()
	{
			return _value;
	}
}
