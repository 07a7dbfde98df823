/*
 * Holds the text and its fill brush for the renderer; both start null, and each setter returns the
 * value it stored.
 */
package com.lorvotor.system.uicore.controls;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.media.Brush;

/**
 * A run of text drawn by the renderer.
 */
public class TextBlock extends FrameworkElement
{
	private String _text;
	public String setText(String value)
	{
		this._text = value;
		return value;
	}
	public String getText()
	{
		return this._text;
	}

	private Brush _fill;
	public Brush setFill(Brush value)
	{
		this._fill = value;
		return value;
	}
	public Brush getFill()
	{
		return this._fill;
	}
}
