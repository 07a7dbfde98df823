/*
 * Positions where a pointer tooltip's pointer can attach. Each getValue code matches its
 * declaration order, from AUTO at 0 to LEFTTOP at 12.
 */
package com.lorvotor.controls.charts;

public enum PointerTooltipPointerLocation
{
	AUTO(0),
	TOPLEFT(1),
	TOPMIDDLE(2),
	TOPRIGHT(3),
	RIGHTTOP(4),
	RIGHTMIDDLE(5),
	RIGHTBOTTOM(6),
	BOTTOMRIGHT(7),
	BOTTOMMIDDLE(8),
	BOTTOMLEFT(9),
	LEFTBOTTOM(10),
	LEFTMIDDLE(11),
	LEFTTOP(12);

	private int _value;

	PointerTooltipPointerLocation(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}

}
