/*
 * Line data tagged LINE through getType, which the renderer switches on; both endpoints start
 * null, and each setter keeps the caller's Point.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * Straight line from the start point to the end point.
 */
public class LineGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.LINE;
	}

	private Point _startPoint;
	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	private Point _endPoint;
	public Point setEndPoint(Point value)
	{
		_endPoint = value;
		return value;
	}
	public Point getEndPoint()
	{
		return _endPoint;
	}
}
