/*
 * Geometry reporting RECTANGLE and holding one Rect, which stays null until setRect is called.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.system.uicore.Rect;

/**
 * Axis-aligned rectangle.
 */
public class RectangleGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.RECTANGLE;
	}

	private Rect _rect;
	public Rect setRect(Rect value)
	{
		_rect = value;
		return value;
	}
	public Rect getRect()
	{
		return _rect;
	}
}
