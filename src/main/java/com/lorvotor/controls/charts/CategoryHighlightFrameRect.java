package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
  Class that represents the shape of a category highlight or tooltip box.
*/
public class CategoryHighlightFrameRect 
{
	/**
	 * Gets or sets the time stamp.
	 */
	private long _timeStamp;
	public long setTimeStamp(long value)
	{
		this._timeStamp = value;
		return value;
	}
	public long getTimeStamp()
	{
		return this._timeStamp;
	}

	/**
	 * Gets or sets the top.
	 */
	private double _top;
	public double setTop(double value)
	{
		this._top = value;
		return value;
	}
	public double getTop()
	{
		return this._top;
	}

	/**
	 * Gets or sets the left.
	 */
	private double _left;
	public double setLeft(double value)
	{
		this._left = value;
		return value;
	}
	public double getLeft()
	{
		return this._left;
	}

	/**
	 * Gets or sets the right.
	 */
	private double _right;
	public double setRight(double value)
	{
		this._right = value;
		return value;
	}
	public double getRight()
	{
		return this._right;
	}

	/**
	 * Gets or sets the bottom.
	 */
	private double _bottom;
	public double setBottom(double value)
	{
		this._bottom = value;
		return value;
	}
	public double getBottom()
	{
		return this._bottom;
	}

	/**
	 * Gets or sets the brush.
	 */
	private Brush _brush;
	public Brush setBrush(Brush value)
	{
		this._brush = value;
		return value;
	}
	public Brush getBrush()
	{
		return this._brush;
	}

	/**
	 * Gets or sets the outline.
	 */
	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		this._outline = value;
		return value;
	}
	public Brush getOutline()
	{
		return this._outline;
	}

	/**
	 * Gets or sets the thickness of the stroke.
	 */
	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		this._strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return this._strokeThickness;
	}

	/**
	  Initializes a new instance of the CategoryHighlightFrameRect class.
	*/
	public CategoryHighlightFrameRect()
	{
		// Coordinates and thickness start as NaN so an unset rectangle can be told apart from one
		// at zero.
		setTimeStamp(0);
		setTop(Double.NaN);
		setLeft(Double.NaN);
		setRight(Double.NaN);
		// Left is set twice here, and right is already set above.
		setLeft(Double.NaN);
		setBottom(Double.NaN);
		setStrokeThickness(Double.NaN);
	}
}
