/*
 * Keeps its own list of a segment's points, scales them in place to viewport fractions, hands them
 * out as path points and writes them with serializePoints, which PolyLineVisualData also uses.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PolyLineSegment;

/**
 * Exported run of straight segments through its points.
 */
public class PolylineSegmentData extends SegmentData
{
	protected List__1<Point> _points = new List__1<Point>(new TypeInfo(Point.class));

	public PolylineSegmentData(PolyLineSegment segment)
	{
		this(segment.getPoints());
	}

	/**
	 * For the segments made of a point list (PolyBezierSegmentData too).
	 */
	protected PolylineSegmentData(PointCollection segmentPoints)
	{
		// Copies the points into this list, so scaling below replaces entries here without
		// touching the segment's collection.
		_points.addRange(segmentPoints);
	}

	@Override
	public String getType()
	{
		return "PolylineSegment";
	}

	@Override
	protected String serializeOverride()
	{
		return serializePoints(_points);
	}

	/**
	 * "points: [{ x: 1.0, y: 2.0}, ...]", as every exported point list is written.
	 */
	static String serializePoints(List__1<Point> points)
	{
		StringBuilder sb = new StringBuilder("points: [");
		for (int i = 0; i < points.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			// Two points (1, 2) and (3, 4) come out as points: [{ x: 1.0, y: 2.0}, { x: 3.0, y:
			// 4.0}]; an empty list gives points: [].
			sb.append("{ x: " + points.inner[i].getX() + ", y: " + points.inner[i].getY() + "}");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		for (int i = 0; i < _points.getCount(); i++)
		{
			Point p = _points.inner[i];
			_points.inner[i] = new Point((p.getX() - viewport._left) / viewport._width, (p.getY() - viewport._top) / viewport._height);
		}
	}

	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		points.addRange(_points);
	}
}
