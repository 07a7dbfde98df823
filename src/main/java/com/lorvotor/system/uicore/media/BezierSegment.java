/*
 * Holds the three points of one cubic segment, tagged BEZIER by getType; all three start null, and
 * each setter stores the caller's Point and returns it unchanged.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * Cubic Bezier curve: two control points, then the end point.
 */
public class BezierSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.BEZIER;
	}

	private Point _point1;
	public Point setPoint1(Point value)
	{
		_point1 = value;
		return value;
	}
	public Point getPoint1()
	{
		return _point1;
	}

	private Point _point2;
	public Point setPoint2(Point value)
	{
		_point2 = value;
		return value;
	}
	public Point getPoint2()
	{
		return _point2;
	}

	private Point _point3;
	public Point setPoint3(Point value)
	{
		_point3 = value;
		return value;
	}
	public Point getPoint3()
	{
		return _point3;
	}
}
