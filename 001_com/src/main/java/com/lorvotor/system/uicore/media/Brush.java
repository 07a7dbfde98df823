package com.lorvotor.system.uicore.media;

/**
 * Paint given either as a CSS colour string (the fill) or as a Color; the two forms are kept in
 * step the way GradientStop keeps them.
 */
public class Brush
{
	public boolean isGradient = false;

	public boolean isRadialGradient = false;

	private String _fill = null;
	private String _cachedFill = null;
	private Color _cachedColor;

	public String setFill(String value)
	{
		_fill = value;
		return value;
	}

	public String getFill()
	{
		return _fill;
	}

	public Color setColor(Color value)
	{
		_cachedColor = value;
		_cachedFill = _cachedColor.getColorString();

		setFill(_cachedFill);

		return value;
	}

	/**
	 * The colour of the fill string, parsed again only when the fill changed; a brush that never
	 * had a fill has no colour (null), which the renderer draws transparent.
	 */
	public Color getColor()
	{
		Color c;

		if (getFill() == _cachedFill)
			return _cachedColor;

		c = new Color();

		if (getFill() != null)
		{
			c.setColorString(getFill());

			_cachedColor = c;
			_cachedFill = getFill();
		}

		return c;
	}
}
