/*
 * Holds three plain values for mapping a font to label layout: a font height, the height of the
 * tallest label and that label's text, with setters that return the value they store.
 */
package com.lorvotor.controls;

class FontMappingInfo
{
	private double _fontHeight;

	public final double setFontHeight(double value)
	{
		this._fontHeight = value;
		return value;
	}

	public final double getFontHeight()
	{
		return this._fontHeight;
	}

	private double _tallestLabelHeight;

	public final double setTallestLabelHeight(double value)
	{
		this._tallestLabelHeight = value;
		return value;
	}

	public final double getTallestLabelHeight()
	{
		return this._tallestLabelHeight;
	}

	private String _tallestLabel;

	public final String setTallestLabel(String value)
	{
		this._tallestLabel = value;
		return value;
	}

	public final String getTallestLabel()
	{
		return this._tallestLabel;
	}

}
