/*
 * Holds a line's two end points, written as x1, y1, x2, y2 and flattened into a single two-point
 * run. scaleByViewport rewrites the fields in place, so it runs once, before serialize or
 * getPointsOverride read them.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Exported line geometry: its two end points.
 */
public class LineGeometryData extends GeometryData
{
	private double _x1;
	public double setX1(double value)
	{
		_x1 = value;
		return value;
	}

	private double _y1;
	public double setY1(double value)
	{
		_y1 = value;
		return value;
	}

	private double _x2;
	public double setX2(double value)
	{
		_x2 = value;
		return value;
	}

	private double _y2;
	public double setY2(double value)
	{
		_y2 = value;
		return value;
	}

	@Override
	public String getType()
	{
		return "Line";
	}

	@Override
	protected String serializeOverride()
	{
		return "x1: " + _x1 + ", y1: " + _y1 + ", x2: " + _x2 + ", y2: " + _y2;
	}

	/**
	 * Both ends become fractions of the viewport.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Each coordinate loses the viewport's offset and is divided by its size: y1 = 80 with top
		// 40 and height 160 becomes 0.25. A zero-width or zero-height viewport yields infinite or
		// NaN values.
		_x1 = (_x1 - viewport._left) / viewport._width;
		_y1 = (_y1 - viewport._top) / viewport._height;
		_x2 = (_x2 - viewport._left) / viewport._width;
		_y2 = (_y2 - viewport._top) / viewport._height;
	}

	/**
	 * One run: start, then end.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings)
	{
		List__1<Point> run = new List__1<Point>(new TypeInfo(Point.class));
		run.add(new Point(_x1, _y1));
		run.add(new Point(_x2, _y2));
		points.add(run);
	}
}
