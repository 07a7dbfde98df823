/*
 * Mutable width and height; each setter returns the value it stored so assignments can be chained,
 * and nothing here checks for negative or NaN values.
 */
package com.lorvotor.system.uicore;

/**
 * Width/height pair; the empty size has negative infinite extents.
 */
public class Size
{
	private double _width;
	private double _height;

	public Size(double width, double height)
	{
		_width = width;
		_height = height;
	}

	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}
}
