/*
 * Holds a needle's rotation angle and serializes it as "{ angle: … }" using NumberUtil's number
 * formatting.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.NumberUtil;

public class NeedleVisualData
{
	private double _angle;
	/** 
	 * Needle rotation angle.
	 *           
	 */
	public double setAngle(double value)
	{
		this._angle = value;
		return value;
	}
	
	public double getAngle()
	{
		return _angle;
	}

	public String serialize()
	{
		return "{ angle: " + NumberUtil.doubleToString(getAngle()) + "}";
	}
}
