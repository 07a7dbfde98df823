/*
 * Transform holding a rotation angle and center as plain doubles, each zero until set; each setter
 * returns the value it stored.
 */
package com.lorvotor.system.uicore.media;

/**
 * Rotation by the angle in degrees about (centerX, centerY).
 */
public class RotateTransform extends Transform
{
	/**
	 * Stored as given, with no wrapping to 0..360.
	 */
	private double _angle;
	public double setAngle(double value)
	{
		_angle = value;
		return value;
	}
	public double getAngle()
	{
		return _angle;
	}

	private double _centerX;
	public double setCenterX(double value)
	{
		_centerX = value;
		return value;
	}
	public double getCenterX()
	{
		return _centerX;
	}

	private double _centerY;
	public double setCenterY(double value)
	{
		_centerY = value;
		return value;
	}
	public double getCenterY()
	{
		return _centerY;
	}
}
