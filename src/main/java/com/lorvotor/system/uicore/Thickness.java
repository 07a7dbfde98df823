/*
 * Four edge lengths fixed at construction, given in left, top, right, bottom order; there are no
 * setters, so changing one edge means building a new Thickness.
 */
package com.lorvotor.system.uicore;

/**
 * Four edge lengths (margin, padding, border).
 */
public class Thickness
{
	private double _left;
	private double _top;
	private double _right;
	private double _bottom;

	public Thickness(double left, double top, double right, double bottom)
	{
		_left = left;
		_top = top;
		_right = right;
		_bottom = bottom;
	}

	public double getLeft()
	{
		return _left;
	}

	public double getTop()
	{
		return _top;
	}

	public double getRight()
	{
		return _right;
	}

	public double getBottom()
	{
		return _bottom;
	}
}
