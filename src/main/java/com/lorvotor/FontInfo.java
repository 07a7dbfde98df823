/*
 * Holds one font description as plain mutable fields: style, variant, weight, family and stretch
 * as strings, size and line height as doubles, and an untyped typeface object. Other code fills it
 * through the setters and reads it back through the getters, and copyFontInfo yields a separate
 * holder with the same field values.
 */
package com.lorvotor;

public class FontInfo
{
	/**
	 * Size and line height start as NaN to mark them unset; FontUtil.interpolateFont skips
	 * blending sizes when either size is NaN.
	 */
	public FontInfo()
	{
		this.setFontSize(Double.NaN);
        this.setLineHeight(Double.NaN);
	}

	private String _fontStyle;
	/**
	 * Each setter stores the value and hands it back, so a call can be used as an expression.
	 */
	public String setFontStyle(String value)
	{
		_fontStyle = value;
		return value;
	}
	public String getFontStyle()
	{
		return _fontStyle;
	}

	private String _fontVariant;
	public String setFontVariant(String value)
	{
		_fontVariant = value;
		return value;
	}
	public String getFontVariant()
	{
		return _fontVariant;
	}

	private String _fontWeight;
	public String setFontWeight(String value)
	{
		_fontWeight = value;
		return value;
	}
	public String getFontWeight()
	{
		return _fontWeight;
	}


	private double _fontSize;
	public double setFontSize(double value)
	{
		_fontSize = value;
		return value;
	}
	public double getFontSize()
	{
		return _fontSize;
	}

	private double _lineHeight;
	public double setLineHeight(double value)
	{
		_lineHeight = value;
		return value;
	}
	public double getLineHeight()
	{
		return _lineHeight;
	}

	private String _fontFamily;
	public String setFontFamily(String value)
	{
		_fontFamily = value;
		return value;
	}
	public String getFontFamily()
	{
		return _fontFamily;
	}

	private String _fontStretch;
	public String setFontStretch(String value)
	{
		_fontStretch = value;
		return value;
	}
	public String getFontStretch()
	{
		return _fontStretch;
	}

	private Object _typeFace;
	public Object setTypeFace(Object value)
	{
		_typeFace = value;
		return value;
	}
	public Object getTypeFace()
	{
		return _typeFace;
	}

	/**
	 * Copies all eight fields into a new instance; the typeface reference is shared, not
	 * duplicated.
	 */
	public FontInfo copyFontInfo()
	{
		return new Object() 
		{
			public FontInfo invoke() 
			{
				FontInfo result = new FontInfo();
				result.setFontStyle(FontInfo.this.getFontStyle());
				result.setFontVariant(FontInfo.this.getFontVariant());
				result.setFontWeight(FontInfo.this.getFontWeight());
				result.setFontSize(FontInfo.this.getFontSize());
				result.setLineHeight(FontInfo.this.getLineHeight());
				result.setFontFamily(FontInfo.this.getFontFamily());
				result.setFontStretch(FontInfo.this.getFontStretch());
				result.setTypeFace(FontInfo.this.getTypeFace());
				return result;
			}
		}.invoke();
	}
}
