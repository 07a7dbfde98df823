package com.lorvotor.controls.charts;

/**
 * Specifies which direction an axis lies
*/
public enum AxisOrientation {
	/**
	 * The axis lies horizontally.
	*/
	HORIZONTAL(0),
	/**
	 * The axis lies vertically.
	*/
	VERTICAL(1),
	/**
	 * The axis is angular.
	*/
	ANGULAR(2),
	/**
	 * The axis is radial.
	*/
	RADIAL(3);
	/**
	 * Numeric code for each orientation, 0 to 3 in declaration order.
	 */
	private int _value;
	AxisOrientation(int value)
	{
		_value = value;
	}
	public int getValue()
	{ 
		return _value;
	}
}
