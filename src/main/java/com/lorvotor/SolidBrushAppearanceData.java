/*
 * Holds one color for export and writes it as colorValue, or as a bare null when no color was set.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/**
 * Exported description of a single-colour brush.
 */
public class SolidBrushAppearanceData extends BrushAppearanceData
{
	private Color _colorValue;
	public Color setColorValue(Color value)
	{
		_colorValue = value;
		return value;
	}

	@Override
	public String getType()
	{
		return "solid";
	}

	@Override
	protected String serializeOverride()
	{
		return "colorValue: " + (_colorValue != null ? AppearanceHelper.serializeColor(_colorValue) : "null");
	}
}
