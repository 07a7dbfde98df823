/*
 * Holds four values reported with a slice click: selected and exploded flags with public setters,
 * plus an others-slice flag and an item whose setters are package-private, so only code in this
 * package can assign them.
 */
package com.lorvotor.controls.charts;

public class SliceClickEvent
{
	private boolean _isSelected;	
	/**
	 * Each setter returns the value it stores, so an assignment can be chained or used as an
	 * expression.
	 */
	public boolean setIsSelected(boolean value)
	{
		this._isSelected = value;
		return value;
	}
	public boolean getIsSelected()
	{
		return this._isSelected;
	}
	private boolean _isExploded;	
	public boolean setIsExploded(boolean value)
	{
		this._isExploded = value;
		return value;
	}
	public boolean getIsExploded()
	{
		return this._isExploded;
	}
	private boolean _isOthersSlice;

	public boolean getIsOthersSlice()
	{
		return this._isOthersSlice;
	}

	boolean setIsOthersSlice(boolean value)
	{
		return this._isOthersSlice = value;
	}

	private Object _item;

	public Object getItem()
	{
		return this._item;
	}

	Object setItem(Object value)
	{
		return this._item = value;
	}
}
