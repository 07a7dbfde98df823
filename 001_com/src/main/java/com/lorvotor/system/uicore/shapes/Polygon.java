package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.PointCollection;

/**
 * Closed figure through the points; the last point joins the first.
 */
public class Polygon extends Shape
{
	private PointCollection _points = new PointCollection();
	public PointCollection setPoints(PointCollection value)
	{
		_points = value;
		return value;
	}
	public PointCollection getPoints()
	{
		return _points;
	}
}
