package com.lorvotor.system.uicore.shapes;

import com.lorvotor.system.PointCollection;

/**
 * Open run of straight lines through the points.
 */
public class Polyline extends Shape
{
	/**
	 * Starts empty, not null; setPoints swaps in the caller's collection instance rather than
	 * copying points.
	 */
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
