/*
 * Two label alignments with int codes 0 and 1; valueOf maps a code back to its constant and
 * returns null for any other int.
 */
package com.lorvotor.controls;

public enum OuterLabelAlignment {
	LEFT(0),
	RIGHT(1);
	private int _value;
	OuterLabelAlignment(int value)
	{
		this._value = value;
	}
	public int getValue()
	{
		return _value;
	}
	public static OuterLabelAlignment valueOf(int value) {
		switch (value) {
			case 0:
				return LEFT;
			case 1:
				return RIGHT;
		}
		return null;
	}
}
