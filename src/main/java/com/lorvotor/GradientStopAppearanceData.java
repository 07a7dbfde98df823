/*
 * Holds a gradient stop's colour and offset, filled through setters, and writes them out as an
 * object literal.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/**
 * Exported gradient stop: a colour at an offset from 0 to 1.
 */
public class GradientStopAppearanceData implements IVisualData
{
	private Color _colorValue;
	public Color setColorValue(Color value)
	{
		_colorValue = value;
		return value;
	}

	private double _offset;
	public double setOffset(double value)
	{
		_offset = value;
		return value;
	}

	@Override
	public String serialize()
	{
		// An unset colour is written as the literal null, not passed to AppearanceHelper.
		return "{ colorValue: " + (_colorValue != null ? AppearanceHelper.serializeColor(_colorValue) : "null") + ", offset: " + _offset + "}";
	}
}
