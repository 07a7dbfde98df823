package com.lorvotor.system;

/**
 * An x/y coordinate pair. Equal when both coordinates are equal, as a .NET Point is.
 */
public class Point extends ValueType
{
	private double _x;
	private double _y;

	public Point()
	{
	}

	public Point(double x, double y)
	{
		_x = x;
		_y = y;
	}

	public double getX()
	{
		return _x;
	}

	public double setX(double value)
	{
		_x = value;
		return value;
	}

	public double getY()
	{
		return _y;
	}

	public double setY(double value)
	{
		_y = value;
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Point))
		{
			return false;
		}
		Point other = (Point)obj;
		// Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0, unlike ==.
		return Double.compare(_x, other._x) == 0 && Double.compare(_y, other._y) == 0;
	}

	@Override
	public int hashCode()
	{
		// This agrees with equals, because Double.hashCode and Double.compare both go by the bit
		// pattern.
		return Double.hashCode(_x) ^ Double.hashCode(_y);
	}
}
