package com.lorvotor.controls.charts;

/**
 * Specifies the scale mode of a linear or radial numeric axis, which is the method by which values are converted to screen positions.
 
 */
public enum NumericScaleMode
{
	/** 
	 * The scale mode converts values to screen positions linearly. For example if the value space spanned 100 units, and the axis had a length of 100 pixels, each unscaled unit would correspond to 1 pixel in location.
*/
	LINEAR(0),
	/** 
	 * The scale mode converts values to screen positions according to a logarithmic formula.
*/
	LOGARITHMIC(1);
	
	/**
	 * The numeric code of each constant is fixed at 0 or 1 and does not depend on declaration
	 * order.
	 */
	private int _value;
	
	private NumericScaleMode(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}
}
