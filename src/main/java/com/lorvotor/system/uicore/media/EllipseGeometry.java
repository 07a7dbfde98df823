/*
 * Ellipse data tagged ELLIPSE through getType, which the renderer switches on; the center starts
 * null and both radii 0, and setters store values unchecked.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.Point;

/**
 * Ellipse around the center with the two radii.
 */
public class EllipseGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.ELLIPSE;
	}

	private Point _center;
	public Point setCenter(Point value)
	{
		_center = value;
		return value;
	}
	public Point getCenter()
	{
		return _center;
	}

	/**
	 * Horizontal half-width; equal radii give a circle.
	 */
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
