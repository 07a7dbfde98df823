/*
 * Holds the data of one arc segment, tagged ARC through getType; every setter stores and returns
 * its value without checks.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Size;

/**
 * Elliptical arc to the point; size holds the radii.
 */
public class ArcSegment extends PathSegment
{
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.ARC;
	}

	/**
	 * Has no default and stays null until setPoint is called.
	 */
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

	/**
	 * Starts as a 0 by 0 Size, so an unset arc has zero radii rather than null; setSize keeps the
	 * caller's object, so later edits to that Size show through.
	 */
	private Size _size = new Size(0, 0);
	public Size setSize(Size value)
	{
		_size = value;
		return value;
	}
	public Size getSize()
	{
		return _size;
	}

	private boolean _isLargeArc;
	public boolean setIsLargeArc(boolean value)
	{
		_isLargeArc = value;
		return value;
	}
	public boolean getIsLargeArc()
	{
		return _isLargeArc;
	}

	/**
	 * Defaults to COUNTERCLOCKWISE, while _isLargeArc starts false and _rotationAngle 0.
	 */
	private SweepDirection _sweepDirection = SweepDirection.COUNTERCLOCKWISE;
	public SweepDirection setSweepDirection(SweepDirection value)
	{
		_sweepDirection = value;
		return value;
	}
	public SweepDirection getSweepDirection()
	{
		return _sweepDirection;
	}

	private double _rotationAngle;
	public double setRotationAngle(double value)
	{
		_rotationAngle = value;
		return value;
	}
	public double getRotationAngle()
	{
		return _rotationAngle;
	}
}
