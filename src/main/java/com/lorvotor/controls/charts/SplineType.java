package com.lorvotor.controls.charts;

/**
 * This is an internal enum.
 * @ignore 
 * @hidden
 */
public enum SplineType {

	/**
	 * The numeric values returned by getValue are fixed per constant and do not depend on
	 * declaration order.
	 */
	NATURAL(0),

	CLAMPED(1);

 
    private int _value;
    private SplineType(int value) { _value = value; }

    public int getValue() { return _value; }


}
