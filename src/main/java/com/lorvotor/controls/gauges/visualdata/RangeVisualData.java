/*
 * Holds one range's path; serialize embeds that path's own text and needs it set, since
 * getRangePath is dereferenced without a check.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;

public class RangeVisualData
{
	private PrimitiveVisualData _rangePath;
	/** 
	 * A path representing the range geometry.
	 *           
	 */
	public PrimitiveVisualData setRangePath(PrimitiveVisualData value)
	{
		this._rangePath = value;
		return value;
	}
	
	public PrimitiveVisualData getRangePath()
	{
		return _rangePath;
	}

	public String serialize()
	{
		return "{ rangePath: " + getRangePath().serialize() + "}";
	}
}
