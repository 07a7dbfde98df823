/*
 * Carries a needle's value for a tool tip and writes it, formatted by NumberUtil, as an object
 * tagged with type 'needle' so readers can tell it from value entries.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.NumberUtil;

public class LinearNeedleVisualData extends ToolTipItemVisualData
{
	private double _value;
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
		return "needle";
	}
}
