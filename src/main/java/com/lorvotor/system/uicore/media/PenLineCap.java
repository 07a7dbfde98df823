package com.lorvotor.system.uicore.media;

/**
 * How the open end of a stroked line is drawn; the value is what a shape's stroke dash cap holds.
 */
public enum PenLineCap
{
	FLAT(0),
	SQUARE(1),
	ROUND(2),
	TRIANGLE(3);

	/**
	 * getValue returns these explicit numbers, which stay fixed if the constants are reordered,
	 * unlike ordinal().
	 */
	private int _value;
	PenLineCap(int value) { _value = value; }
	public int getValue() { return _value; }
}
