package com.lorvotor.controls.gauges;

import com.lorvotor.system.uicore.media.Brush;

/**
 * What a linear graph tooltip shows: the hovered item (a range or a value), its name, the label
 * text and the item's brush, outline and stroke thickness.
 */
public class LinearGraphTooltipDataContext
{
	/**
	 * It is held as Object, because the item may be a range or a value.
	 */
	private Object _item;
	public Object setItem(Object value)
	{
		this._item = value;
		return value;
	}

	private String _itemName;
	public String setItemName(String value)
	{
		this._itemName = value;
		return value;
	}

	private String _label;
	public String setLabel(String value)
	{
		this._label = value;
		return value;
	}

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
	 * This is the stroke thickness of the hovered item.
	 */
	private double _thickness;
	public double setThickness(double value)
	{
		this._thickness = value;
		return value;
	}
	public double getThickness()
	{
		return this._thickness;
	}
}
