/*
 * Segment reporting POLYLINE and holding a point list that starts empty; PolyBezierSegment
 * inherits this list.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.PointCollection;

/**
 * Straight lines through each point in turn.
 */
public class PolyLineSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLYLINE;
	}

	private PointCollection _points = new PointCollection();
	/**
	 * Replaces the whole list and returns the given value.
	 */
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
