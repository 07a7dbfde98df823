/*
 * Gathers how a shape looks, set through setters that return their argument, and writes it as
 * JSON-like text in which absent colors, brushes and dashes are a bare null. The two scaling steps
 * touch separate fields, the viewport step only the canvas position and the pixel step only the
 * stroke thickness, so they can run in either order.
 */
package com.lorvotor;

import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Color;

/**
 * Exported look of a shape: brushes, stroke, dashes, visibility, opacity and canvas position.
 */
public class PrimitiveAppearanceData implements IVisualData
{
	private Color _stroke;
	public Color setStroke(Color value)
	{
		_stroke = value;
		return value;
	}

	private Color _fill;
	public Color setFill(Color value)
	{
		_fill = value;
		return value;
	}

	private BrushAppearanceData _strokeExtended;
	public BrushAppearanceData setStrokeExtended(BrushAppearanceData value)
	{
		_strokeExtended = value;
		return value;
	}

	private BrushAppearanceData _fillExtended;
	public BrushAppearanceData setFillExtended(BrushAppearanceData value)
	{
		_fillExtended = value;
		return value;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}

	private ArrayList _dashArray;
	/**
	 * Dash and gap lengths in stroke thicknesses, or null for a solid stroke.
	 */
	public ArrayList setDashArray(ArrayList value)
	{
		_dashArray = value;
		return value;
	}

	private int _dashCap;
	public int setDashCap(int value)
	{
		_dashCap = value;
		return value;
	}

	/**
	 * Visibility starts VISIBLE and opacity below starts at 1.0, so an untouched appearance is
	 * exported as shown and opaque.
	 */
	private Visibility _visibility = Visibility.VISIBLE;
	public Visibility setVisibility(Visibility value)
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

	private double _canvasLeft;
	public double setCanvasLeft(double value)
	{
		_canvasLeft = value;
		return value;
	}

	private double _canvasTop;
	public double setCanvasTop(double value)
	{
		_canvasTop = value;
		return value;
	}

	/**
	 * Written under the key canvasZIndex in serialize.
	 */
	private int _canvaZIndex;
	public int setCanvaZIndex(int value)
	{
		_canvaZIndex = value;
		return value;
	}

	/**
	 * Makes the canvas position relative to the viewport: x = 150 in a viewport with left 100 and
	 * width 200 becomes 0.25.
	 */
	public void scaleByViewport(Rect viewport)
	{
		// The canvas position is a point, so the offset is subtracted before dividing; a
		// zero-sized viewport gives infinite or NaN results.
		_canvasLeft = (_canvasLeft - viewport.getLeft()) / viewport.getWidth();
		_canvasTop = (_canvasTop - viewport.getTop()) / viewport.getHeight();
	}

	/**
	 * Takes the stroke thickness from device pixels to device-independent units.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// A ratio of 1.5 turns a thickness of 3 into 2; dash lengths are not touched here.
		_strokeThickness = _strokeThickness / options.getDipScalingRatio();
	}

	@Override
	public String serialize()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("{ stroke: " + (_stroke != null ? AppearanceHelper.serializeColor(_stroke) : "null"));
		sb.append(", fill: " + (_fill != null ? AppearanceHelper.serializeColor(_fill) : "null"));
		sb.append(", strokeExtended: " + (_strokeExtended != null ? _strokeExtended.serialize() : "null"));
		sb.append(", fillExtended: " + (_fillExtended != null ? _fillExtended.serialize() : "null"));
		sb.append(", strokeThickness: " + _strokeThickness);
		sb.append(", dashArray: ");
		// A null dash array is written as a bare null rather than an empty list.
		if (_dashArray == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append("[");
			// Each entry is appended through its own string form; an empty list is written as [].
			for (int i = 0; i < _dashArray.getCount(); i++)
			{
				if (i != 0)
				{
					sb.append(", ");
				}
				sb.append(_dashArray.getItem(i));
			}
			sb.append("]");
		}
		sb.append(", dashCap: " + _dashCap);
		// Only VISIBLE is written as true; any other Visibility value is written as false.
		sb.append(", visibility: " + (_visibility == Visibility.VISIBLE));
		sb.append(", opacity: " + _opacity);
		sb.append(", canvasLeft: " + _canvasLeft);
		sb.append(", canvasTop: " + _canvasTop);
		sb.append(", canvasZIndex: " + _canvaZIndex);
		sb.append("}");
		return sb.toString();
	}
}
