/*
 * Holds the eight edge coordinates that LabelPanelArranger.arrangeLabelPanel reads and advances
 * while placing panels. Top, bottom, left and right bound the stacks of outside panels, and the
 * inside variants bound the stacks of inside panels that have no crossing axis. Each setter stores
 * its argument and returns it.
 */
package com.lorvotor.controls.charts;

public class LabelPanelsArrangeState
{
	private double _bottom;

	public double setBottom(double value)
	{
		_bottom = value;
		return value;
	}

	public double getBottom()
	{
		return _bottom;
	}

	private double _top;

	public double setTop(double value)
	{
		_top = value;
		return value;
	}

	public double getTop()
	{
		return _top;
	}

	/**
	 * Each OUTSIDEBOTTOM panel lowers this together with _bottom, so inside-bottom stacking starts
	 * past the outside panels.
	 */
	private double _insideBottom;

	public double setInsideBottom(double value)
	{
		_insideBottom = value;
		return value;
	}

	public double getInsideBottom()
	{
		return _insideBottom;
	}

	private double _insideTop;

	public double setInsideTop(double value)
	{
		_insideTop = value;
		return value;
	}

	public double getInsideTop()
	{
		return _insideTop;
	}

	private double _left;

	public double setLeft(double value)
	{
		_left = value;
		return value;
	}

	public double getLeft()
	{
		return _left;
	}

	private double _right;

	public double setRight(double value)
	{
		_right = value;
		return value;
	}

	public double getRight()
	{
		return _right;
	}

	private double _insideLeft;

	public double setInsideLeft(double value)
	{
		_insideLeft = value;
		return value;
	}

	public double getInsideLeft()
	{
		return _insideLeft;
	}

	private double _insideRight;

	public double setInsideRight(double value)
	{
		_insideRight = value;
		return value;
	}

	public double getInsideRight()
	{
		return _insideRight;
	}
}
