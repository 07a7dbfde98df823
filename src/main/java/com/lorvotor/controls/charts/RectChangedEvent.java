package com.lorvotor.controls.charts;

import com.lorvotor.graphics.Rect;

/**
 * The old and new rectangle of a rectangle change.
 */
public class RectChangedEvent
{
	/**
	 * Both rectangles are null until their setters run.
	 */
	private Rect _oldRect;
	public Rect setOldRect(Rect value)
	{
		_oldRect = value;
		return value;
	}
	public Rect getOldRect()
	{
		return _oldRect;
	}

	private Rect _newRect;
	public Rect setNewRect(Rect value)
	{
		_newRect = value;
		return value;
	}
	public Rect getNewRect()
	{
		return _newRect;
	}
}
