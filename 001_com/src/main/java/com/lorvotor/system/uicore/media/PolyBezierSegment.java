package com.lorvotor.system.uicore.media;

import com.lorvotor.system.PointCollection;

/**
 * Consecutive cubic Bezier curves, three points (two controls and the end) per curve.
 */
public class PolyBezierSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLYBEZIER;
	}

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
