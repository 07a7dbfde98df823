package com.lorvotor.controls.charts;

/** 
 Event used to retrieve axis label information.
 **/
public class AxisFormatLabelEvent
{
	private Object _item;
	/** 
	 Item associated with the label being formatted.
	 **/
	public Object getItem()
	{
		return _item;
	}
	/**
	 * Returns the stored value, so the setter can serve as an expression.
	 */
	public Object setItem(Object value)
	{
		_item = value;
		return value;
	}
}
