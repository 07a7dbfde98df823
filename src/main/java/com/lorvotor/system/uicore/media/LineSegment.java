/*
 * A segment tagged LINE by getType whose only data is its end point, given either to the
 * constructor or through setPoint.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * Straight line to the point.
 */
public class LineSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.LINE;
	}

	/**
	 * Leaves the point null until setPoint is called.
	 */
	public LineSegment()
	{
	}

	public LineSegment(Point point)
	{
		_point = point;
	}

	private Point _point;
	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}
}
