/*
 * Captures a BezierSegment's two control points and end point, serializes all three, maps each one
 * into viewport fractions, and reports only the end point through getPointsOverride.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.BezierSegment;

/**
 * Exported cubic curve: two control points and its end point.
 */
public class BezierSegmentData extends SegmentData
{
	private Point _point1;
	private Point _point2;
	private Point _point3;

	public BezierSegmentData(BezierSegment segment)
	{
		_point1 = segment.getPoint1();
		_point2 = segment.getPoint2();
		_point3 = segment.getPoint3();
	}

	@Override
	public String getType()
	{
		return "BezierSegment";
	}

	@Override
	protected String serializeOverride()
	{
		// The points are written in construction order, point1 and point2 first and point3, the
		// end point, last.
		return "point1: { x: " + _point1.getX() + ", y: " + _point1.getY() + "}, point2: { x: " + _point2.getX() + ", y: " + _point2.getY() + "}, point3: { x: " + _point3.getX() + ", y: " + _point3.getY() + "}";
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Each point is offset by the viewport's top-left corner and divided by its size: (50, 30)
		// in a viewport at (0, 0) sized 200 by 60 becomes (0.25, 0.5).
		_point1 = new Point((_point1.getX() - viewport._left) / viewport._width, (_point1.getY() - viewport._top) / viewport._height);
		_point2 = new Point((_point2.getX() - viewport._left) / viewport._width, (_point2.getY() - viewport._top) / viewport._height);
		_point3 = new Point((_point3.getX() - viewport._left) / viewport._width, (_point3.getY() - viewport._top) / viewport._height);
	}

	/**
	 * The end point; the control points are off the curve.
	 */
	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		points.add(_point3);
	}
}
