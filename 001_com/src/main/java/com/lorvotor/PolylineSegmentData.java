package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PolyLineSegment;

/**
 * Exported run of straight segments through its points.
 */
public class PolylineSegmentData extends SegmentData
{
	private List__1<Point> _points = new List__1<Point>(new TypeInfo(Point.class));

	public PolylineSegmentData(PolyLineSegment segment)
	{
		for (int i = 0; i < segment.getPoints().getCount(); i++)
		{
			_points.add(segment.getPoints().inner[i]);
		}
	}

	@Override
	public String getType()
	{
		return "PolylineSegment";
	}

	@Override
	protected String serializeOverride()
	{
		StringBuilder sb = new StringBuilder("points: [");
		for (int i = 0; i < _points.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append("{ x: " + _points.inner[i].getX() + ", y: " + _points.inner[i].getY() + "}");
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
		for (int i = 0; i < _points.getCount(); i++)
		{
			points.add(_points.inner[i]);
		}
	}
}
