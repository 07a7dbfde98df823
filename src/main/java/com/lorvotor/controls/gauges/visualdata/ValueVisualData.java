/*
 * Holds the current value for a tool tip and serializes it with NumberUtil, tagged with type
 * 'value' to tell it apart from needle entries.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.NumberUtil;

public class ValueVisualData extends ToolTipItemVisualData
{
	private double _value;
	/** 
	 * The current value. 
	 *           
	 */
	public double setValue(double value)
	{
		this._value = value;
		return value;
	}
	
	public double getValue()
	{
		return _value;
	}
	
	@Override
	public String serialize()
	{
		return "{ value: " + NumberUtil.doubleToString(getValue()) + ", type: '" + getType() + "'}";
	}

	@Override
	public String getType()
	{
		return "value";
	}
}
