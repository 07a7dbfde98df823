/*
 * Transform holding an x and y shift as doubles, both zero by default; each setter returns its
 * stored value.
 */
package com.lorvotor.system.uicore.media;

/**
 * Shift by (x, y).
 */
public class TranslateTransform extends Transform
{
	private double _x;
	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	private double _y;
	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}
}
