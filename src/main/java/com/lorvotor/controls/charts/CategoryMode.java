package com.lorvotor.controls.charts;

/**
 * Enumeration for types of category (index based) series.
 */
public enum CategoryMode
{
	MODE0(0),
	MODE1(1),
	MODE2(2);

	/**
	 * The constants carry explicit integer values that getValue returns, independent of
	 * declaration order.
	 */
	CategoryMode(int intValue)
	{
		this._value = intValue;
	}
	
	private int _value;
	
	public int getValue() 
	{
		return _value;
	}
}
