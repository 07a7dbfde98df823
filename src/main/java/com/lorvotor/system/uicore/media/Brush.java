package com.lorvotor.system.uicore.media;

/**
 * Paint given either as a CSS colour string (the fill) or as a Color; the two forms are kept in
 * step the way GradientStop keeps them.
 */
public class Brush
{
	/**
	 * Set by subclasses; LinearGradientBrush sets isGradient in its constructor.
	 */
	public boolean isGradient = false;

	public boolean isRadialGradient = false;

	/**
	 * All paint state lives in this one stop, and because it is final a brush never swaps it for
	 * another.
	 */
	private final GradientStop _paint = new GradientStop();

	public String setFill(String value)
	{
		return _paint.setFill(value);
	}

	public String getFill()
	{
		return _paint.getFill();
	}

	public Color setColor(Color value)
	{
		return _paint.setColor(value);
	}

	/**
	 * The colour of the fill string, parsed again only when the fill changed; a brush that never
	 * had a fill has no colour (null), which the renderer draws transparent.
	 */
	public Color getColor()
	{
		return _paint.getColor();
	}
}
