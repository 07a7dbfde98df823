/*
 * Records the target point of a straight path segment, read from the segment when constructed.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.LineSegment;

/**
 * Exported straight segment to a point.
 */
public class LineSegmentData extends SegmentData
{
	private Point _point;

	public LineSegmentData(LineSegment segment)
	{
		_point = segment.getPoint();
	}

	@Override
	public String getType()
	{
		return "LineSegment";
	}

	@Override
	protected String serializeOverride()
	{
		return "point: { x: " + _point.getX() + ", y: " + _point.getY() + "}";
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Builds a new Point instead of changing the one read from the segment, so the source
		// segment is left untouched.
		_point = new Point((_point.getX() - viewport._left) / viewport._width, (_point.getY() - viewport._top) / viewport._height);
	}

	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		// Only the end point is added; the segment holds no start of its own.
		points.add(_point);
	}
}
