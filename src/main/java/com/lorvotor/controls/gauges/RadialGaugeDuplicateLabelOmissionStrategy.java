package com.lorvotor.controls.gauges;

/**
 * These options determine how duplicate RadialGauge scale labels are omitted. 
 */

public enum RadialGaugeDuplicateLabelOmissionStrategy
{
	/**
	 * Omit last label. 
	 */

	OMITLAST(0),

	/**
	 * Omit first label. 
	 */
	OMITFIRST(1),

	/**
	 * Omit no labels. 
	 */
	OMITNEITHER(2),

	/**
	 * Omit both labels. 
	 */
	OMITBOTH(3);

	private int _value;

	/**
	 * The codes run 0 to 3 in declaration order, from OMITLAST to OMITBOTH.
	 */
	RadialGaugeDuplicateLabelOmissionStrategy(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}
}
