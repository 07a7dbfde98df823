/*
 * Copies an ArcSegment's end point, radii, rotation angle, large-arc flag and sweep direction into
 * fields when constructed, then serializes those fields, rescales them into viewport fractions and
 * reports the end point as its only point. scaleByViewport overwrites the fields in place, so a
 * second call scales the already scaled values again.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * Exported elliptical arc to a point: radii, rotation, large-arc flag and sweep direction.
 */
public class ArcSegmentData extends SegmentData
{
	private Point _point;
	private double _width;
	private double _height;
	private double _rotationAngle;
	private boolean _isLargeArc;
	private boolean _isCounterClockwise;

	public ArcSegmentData(ArcSegment segment)
	{
		_point = segment.getPoint();
		_width = segment.getSize().getWidth();
		_height = segment.getSize().getHeight();
		_rotationAngle = segment.getRotationAngle();
		_isLargeArc = segment.getIsLargeArc();
		// Only COUNTERCLOCKWISE gives true; any other sweep direction is stored as false.
		_isCounterClockwise = segment.getSweepDirection() == SweepDirection.COUNTERCLOCKWISE;
	}

	@Override
	public String getType()
	{
		return "ArcSegment";
	}

	@Override
	protected String serializeOverride()
	{
		return "point: { x: " + _point.getX() + ", y: " + _point.getY() + "}, size: { width: " + _width + ", height: " + _height + "}, rotationAngle: " + _rotationAngle + ", isLargeArc: " + _isLargeArc + ", isCounterClockwise: " + _isCounterClockwise;
	}

	/**
	 * The end point becomes a fraction of the viewport, each radius a fraction of its extent.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// The point is offset by the viewport's top-left corner, then divided by its size: x 60
		// with left 10 and width 100 becomes 0.5.
		_point = new Point((_point.getX() - viewport._left) / viewport._width, (_point.getY() - viewport._top) / viewport._height);
		// Radii are lengths, so they are divided without an offset; the rotation angle and both
		// flags stay unchanged.
		_width = _width / viewport._width;
		_height = _height / viewport._height;
	}

	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		points.add(_point);
	}
}
