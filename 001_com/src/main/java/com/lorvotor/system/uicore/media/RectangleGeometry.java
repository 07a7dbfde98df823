package com.lorvotor.system.uicore.media;

import com.lorvotor.system.uicore.Rect;

/**
 * Axis-aligned rectangle, optionally with rounded corners.
 */
public class RectangleGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.RECTANGLE;
	}

	private Rect _rect;
	public Rect setRect(Rect value)
	{
		_rect = value;
		return value;
	}
	public Rect getRect()
	{
		return _rect;
	}

	private double _radiusX;
	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}
	public double getRadiusX()
	{
		return _radiusX;
	}

	private double _radiusY;
	public double setRadiusY(double value)
	{
		_radiusY = value;
		return value;
	}
	public double getRadiusY()
	{
		return _radiusY;
	}
}
