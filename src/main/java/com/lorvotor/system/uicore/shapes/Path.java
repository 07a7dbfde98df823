/*
 * Shape holding one Geometry as its data, null until setData is called; the setter returns the
 * value.
 */
package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.uicore.media.Geometry;

/**
 * Shape drawing a geometry.
 */
public class Path extends Shape
{
	private Geometry _data;
	public Geometry setData(Geometry value)
	{
		_data = value;
		return value;
	}
	public Geometry getData()
	{
		return _data;
	}
}
