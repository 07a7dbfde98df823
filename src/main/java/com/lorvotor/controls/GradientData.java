/*
 * Holds the ordered list of gradient stops that make up one gradient.
 */
package com.lorvotor.controls;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

class GradientData
{
	public GradientData()
	{
		// Every instance starts with its own empty stop list, so getGradientStops returns null
		// only if a caller later sets null.
		setGradientStops(new List__1<GradientStopData>((new TypeInfo(GradientStopData.class)) /* runtime type */));
	}

	// GRADIENT STOPS ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private List__1<GradientStopData> _gradientStops;

	public List__1<GradientStopData> setGradientStops(List__1<GradientStopData> value)
	{
		this._gradientStops = value;
		
		return value;
	}

	public List__1<GradientStopData> getGradientStops()
	{
		return this._gradientStops;
	}
}
