package com.lorvotor.controls;

/** Provides data for the XamDataChart.AssigningCategoryStyle event. */
class AssigningCategoryStyleEventArgs extends AssigningCategoryStyleEventArgsBase
{
	/**
	 * Setters store the value and return it unchanged, so a caller can assign and use the value in
	 * one expression.
	 */
	private double _strokeThickness;
	private DoubleCollection _strokeDashArray;
	private LineCapType _strokeDashCap;
	private double _radiusX;
	private double _radiusY;

	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		_strokeDashArray = value;
		return value;
	}
	public DoubleCollection getStrokeDashArray()
	{
		return _strokeDashArray;
	}

	/** Get or set the starting and ending caps of the stroke. */
	public LineCapType setStrokeDashCap(LineCapType value)
	{
		_strokeDashCap = value;
		return value;
	}
	public LineCapType getStrokeDashCap()
	{
		return _strokeDashCap;
	}

	/** Get or set the X radius. */
	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}
	public double getRadiusX()
	{
		return _radiusX;
	}

	/** Get or set the Y radius. */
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
