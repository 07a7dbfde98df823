/*
 * Collects how a text label looks, filled in through setters that each return the value they were
 * given, and writes it out as single-quoted, JSON-like text. Visibility starts true and opacity
 * 1.0; every other field keeps Java's default until set. scaleFromDevicePixels may be called
 * before serialize to turn pixel lengths into device-independent units.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Color;

/**
 * Exported look of a text label: text, brush, font, angle, alignment and margins.
 */
public class LabelAppearanceData implements IVisualData
{
	private String _text;
	public String setText(String value)
	{
		_text = value;
		return value;
	}

	private Color _labelBrush;
	public Color setLabelBrush(Color value)
	{
		_labelBrush = value;
		return value;
	}

	/**
	 * Richer brush description written beside labelBrush; both may be set, and each one left null
	 * is written as a bare null.
	 */
	private BrushAppearanceData _labelBrushExtended;
	public BrushAppearanceData setLabelBrushExtended(BrushAppearanceData value)
	{
		_labelBrushExtended = value;
		return value;
	}

	/**
	 * Starts true, so a label whose visibility is never set is exported as shown.
	 */
	private boolean _visibility = true;
	public boolean setVisibility(boolean value)
	{
		_visibility = value;
		return value;
	}

	private double _opacity = 1.0;
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}

	private String _fontFamily;
	public String setFontFamily(String value)
	{
		_fontFamily = value;
		return value;
	}

	private double _fontSize;
	public double setFontSize(double value)
	{
		_fontSize = value;
		return value;
	}

	private String _fontWeight;
	public String setFontWeight(String value)
	{
		_fontWeight = value;
		return value;
	}

	private String _fontStyle;
	public String setFontStyle(String value)
	{
		_fontStyle = value;
		return value;
	}

	private String _fontStretch;
	public String setFontStretch(String value)
	{
		_fontStretch = value;
		return value;
	}

	/**
	 * This is the only field with a getter; the others are write-only in this class.
	 */
	private double _angle;
	/**
	 * Rotation in degrees.
	 */
	public double setAngle(double value)
	{
		_angle = value;
		return value;
	}
	public double getAngle()
	{
		return _angle;
	}

	private String _horizontalAlignment;
	public String setHorizontalAlignment(String value)
	{
		_horizontalAlignment = value;
		return value;
	}

	private String _verticalAlignment;
	public String setVerticalAlignment(String value)
	{
		_verticalAlignment = value;
		return value;
	}

	private String _textWrapping;
	public String setTextWrapping(String value)
	{
		_textWrapping = value;
		return value;
	}

	private String _textPosition;
	public String setTextPosition(String value)
	{
		_textPosition = value;
		return value;
	}

	private double _marginLeft;
	public double setMarginLeft(double value)
	{
		_marginLeft = value;
		return value;
	}

	private double _marginTop;
	public double setMarginTop(double value)
	{
		_marginTop = value;
		return value;
	}

	private double _marginRight;
	public double setMarginRight(double value)
	{
		_marginRight = value;
		return value;
	}

	private double _marginBottom;
	public double setMarginBottom(double value)
	{
		_marginBottom = value;
		return value;
	}

	/**
	 * Takes the font size and margins from device pixels to device-independent units.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// A ratio of 2 turns a font size of 24 into 12 and a margin of 10 into 5; angle, opacity
		// and text are left as they are. Each call divides again, so call it once per export.
		double ratio = options.getDipScalingRatio();
		_fontSize = _fontSize / ratio;
		_marginLeft = _marginLeft / ratio;
		_marginTop = _marginTop / ratio;
		_marginRight = _marginRight / ratio;
		_marginBottom = _marginBottom / ratio;
	}

	@Override
	public String serialize()
	{
		StringBuilder sb = new StringBuilder();
		// Strings are wrapped in single quotes as they stand, so a null text is written as 'null'
		// inside quotes, unlike the brushes, which write a bare null.
		sb.append("{ text: '" + _text + "'");
		sb.append(", labelBrush: " + (_labelBrush != null ? AppearanceHelper.serializeColor(_labelBrush) : "null"));
		sb.append(", labelBrushExtended: " + (_labelBrushExtended != null ? _labelBrushExtended.serialize() : "null"));
		sb.append(", visibility: " + _visibility);
		sb.append(", opacity: " + _opacity);
		sb.append(", fontFamily: '" + _fontFamily + "'");
		sb.append(", fontSize: " + _fontSize);
		sb.append(", fontWeight: '" + _fontWeight + "'");
		sb.append(", fontStyle: '" + _fontStyle + "'");
		sb.append(", fontStretch: '" + _fontStretch + "'");
		// Doubles go through Java's default conversion, so an angle of 45 is written as 45.0.
		sb.append(", angle: " + _angle);
		sb.append(", horizontalAlignment: '" + _horizontalAlignment + "'");
		sb.append(", verticalAlignment: '" + _verticalAlignment + "'");
		sb.append(", textWrapping: '" + _textWrapping + "'");
		sb.append(", textPosition: '" + _textPosition + "'");
		sb.append(", marginLeft: " + _marginLeft);
		sb.append(", marginTop: " + _marginTop);
		sb.append(", marginRight: " + _marginRight);
		sb.append(", marginBottom: " + _marginBottom);
		sb.append("}");
		return sb.toString();
	}
}
