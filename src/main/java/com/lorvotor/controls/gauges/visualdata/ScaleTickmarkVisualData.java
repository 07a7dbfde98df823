/*
 * Holds one tick mark's path and serializes it as "{ tickPath: … }"; the path must be set before
 * serialize, which dereferences it.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;

public class ScaleTickmarkVisualData
{
	private PrimitiveVisualData _tickPath;
	/** 
	 * A path representing the tick mark.
	 *           
	 */
	public PrimitiveVisualData setTickPath(PrimitiveVisualData value)
	{
		this._tickPath = value;
		return value;
	}
	
	public PrimitiveVisualData getTickPath()
	{
		return _tickPath;
	}

	public String serialize()
	{
		return "{ tickPath: " + getTickPath().serialize() + "}";
	}

}
