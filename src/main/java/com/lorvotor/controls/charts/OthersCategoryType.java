/*
 * Two constants, NUMBER and PERCENT, each carrying integer code 0 or 1.
 */
package com.lorvotor.controls.charts;

public enum OthersCategoryType
	{
	NUMBER(0),

	PERCENT(1);

	private int _value;

	OthersCategoryType(int value) { _value = value; }

	public int getValue() { return _value; }
	}
