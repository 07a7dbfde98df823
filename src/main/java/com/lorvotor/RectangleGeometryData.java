/*
 * Stores a rectangle's position and size, converts them to viewport fractions in place, and turns
 * them into one four-corner run through RectUtil.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Exported rectangle geometry: position and size.
 */
public class RectangleGeometryData extends GeometryData
{
	private double _x;
	public double setX(double value)
	{
		_x = value;
		return value;
	}

	private double _y;
	public double setY(double value)
	{
		_y = value;
		return value;
	}

	private double _width;
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}

	private double _height;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}

	@Override
	public String getType()
	{
		return "Rectangle";
	}

	@Override
	protected String serializeOverride()
	{
		return "x: " + _x + ", y: " + _y + ", width: " + _width + ", height: " + _height;
	}

	/**
	 * Position and size become fractions of the viewport.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Position loses the viewport offset before dividing, while size is only divided: x 120
		// and width 50 in a viewport with left 100 and width 200 become 0.1 and 0.25.
		_x = (_x - viewport._left) / viewport._width;
		_y = (_y - viewport._top) / viewport._height;
		_width = _width / viewport._width;
		_height = _height / viewport._height;
	}

	/**
	 * One run of the four corners, clockwise from the top left.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings)
	{
		// A new Rect is built from the fields on each call.
		points.add(RectUtil.getCorners(new Rect(_x, _y, _width, _height)));
	}
}
