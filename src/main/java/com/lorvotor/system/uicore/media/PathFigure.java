/*
 * Groups a start point, a segment list and closed and filled flags for one figure; a fresh figure
 * starts at (0, 0) with its own empty PathSegmentCollection, which setSegments can swap for
 * another.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * A connected run of segments that begins at the start point.
 */
public class PathFigure
{
	private Point _startPoint = new Point(0, 0);
	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	private PathSegmentCollection _segments = new PathSegmentCollection();
	public PathSegmentCollection setSegments(PathSegmentCollection value)
	{
		_segments = value;
		return value;
	}
	public PathSegmentCollection getSegments()
	{
		return _segments;
	}

	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}
	public boolean getIsClosed()
	{
		return _isClosed;
	}

	/**
	 * Starts true while _isClosed starts false, so a new figure is filled but not closed.
	 */
	private boolean _isFilled = true;
	public boolean setIsFilled(boolean value)
	{
		_isFilled = value;
		return value;
	}
	public boolean getIsFilled()
	{
		return _isFilled;
	}
}
