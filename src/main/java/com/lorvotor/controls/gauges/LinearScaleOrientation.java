package com.lorvotor.controls.gauges;

/**
 * Describes the orientation of LinearScale. 
 */

public enum LinearScaleOrientation
{
	/**
	 * Denotes that LinearScale should be oriented horizontally. 
	 */

	HORIZONTAL(0),

	/**
	 * Denotes that LinearScale should be oriented vertically. 
	 */

	VERTICAL(1);

	/**
	 * Integer code for each constant, returned unchanged by getValue; HORIZONTAL is 0 and VERTICAL
	 * is 1.
	 */
	private int _value;

	LinearScaleOrientation(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}
}
