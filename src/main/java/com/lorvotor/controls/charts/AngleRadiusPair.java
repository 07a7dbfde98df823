/*
 * Mutable holder pairing an angle and a radius with an integer index; each setter returns the
 * value it stored.
 */
package com.lorvotor.controls.charts;

public class AngleRadiusPair
{
	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}
	public int getIndex()
	{
		return this._index;
	}
	private double _angle;
	public double setAngle(double value)
	{
		this._angle = value;
		return value;
	}
	public double getAngle()
	{
		return this._angle;
	}
	private double _radius;
	public double setRadius(double value)
	{
		this._radius = value;
		return value;
	}
	public double getRadius()
	{
		return this._radius;
	}
}
