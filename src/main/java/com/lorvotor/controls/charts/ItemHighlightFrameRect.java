/*
 * Stores the geometry and style of one item highlight frame: four edge positions, fill and outline
 * brushes, a marker template, the data item, a stroke thickness and a time stamp, each as a plain
 * field behind a getter and setter.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.media.Brush;

public class ItemHighlightFrameRect
{
	private long _timeStamp;
	/**
	 * Each setter here stores the value and returns it, so a call can serve as an expression.
	 */
	public long setTimeStamp(long value)
	{
		this._timeStamp = value;
		return this._timeStamp;
	}
	public long getTimeStamp()
	{
		return this._timeStamp;
	}

	private double _top;
	public double setTop(double value)
	{
		this._top = value;
		return this._top;
	}
	public double getTop()
	{
		return this._top;
	}

	private double _left;
	public double setLeft(double value)
	{
		this._left = value;
		return this._left;
	}
	public double getLeft()
	{
		return this._left;
	}

	private double _right;
	public double setRight(double value)
	{
		this._right = value;
		return this._right;
	}
	public double getRight()
	{
		return this._right;
	}

	private double _bottom;
	public double setBottom(double value)
	{
		this._bottom = value;
		return this._bottom;
	}
	public double getBottom()
	{
		return this._bottom;
	}

	private Brush _brush;
	public Brush setBrush(Brush value)
	{
		this._brush = value;
		return this._brush;
	}
	public Brush getBrush()
	{
		return this._brush;
	}

	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		this._outline = value;
		return this._outline;
	}
	public Brush getOutline()
	{
		return this._outline;
	}

	private DataTemplate _markerTemplate;
	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		this._markerTemplate = value;
		return this._markerTemplate;
	}
	public DataTemplate getMarkerTemplate()
	{
		return this._markerTemplate;
	}

	private Object _dataItem;
	public Object setDataItem(Object value)
	{
		this._dataItem = value;
		return this._dataItem;
	}
	public Object getDataItem()
	{
		return this._dataItem;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		this._strokeThickness = value;
		return this._strokeThickness;
	}
	public double getStrokeThickness()
	{
		return this._strokeThickness;
	}

	/**
	 * The time stamp starts at 0, while edges and stroke thickness start at NaN, so an unset edge
	 * reads as NaN rather than 0; the brushes, template and data item stay null.
	 */
	public ItemHighlightFrameRect()
	{
		setTimeStamp(0);
		setTop(Double.NaN);
		setLeft(Double.NaN);
		setRight(Double.NaN);
		setLeft(Double.NaN);
		setBottom(Double.NaN);
		setStrokeThickness(Double.NaN);
	}
}
