package com.lorvotor.controls.gauges;

/**
 * Describes the backing shape of RadialGauge. 
 */

public enum RadialGaugeBackingShape
{
	/**
	 * Denotes that RadialGauge should be backed by a shape which is always represented by a perfect circle. 
	 */

	CIRCULAR(0),

	/**
	 * Denotes that RadialGauge should be backed by a shape which is sized to fit the size of the element with preserving aspect ratio. 
	 */

	FITTED(1);

	private int _value;

	/**
	 * CIRCULAR maps to 0 and FITTED to 1 through getValue.
	 */
	RadialGaugeBackingShape(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}
}
