/*
 * Holds a shape's drawing settings: optional fill and stroke brushes, a stroke thickness stored in
 * pixels, and an opacity.
 */
package com.lorvotor.graphics;

import android.content.res.Resources;
import android.util.TypedValue;

public class Style {
	public Style() {
		// Replaces the field default of 1 with 1 dip converted to pixels by the system display
		// metrics.
		_strokeThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
	}

	public void setFill(Brush value) {
		_fill = value;
	}

	public Brush getFill() {
		return _fill;
	}

	private Brush _fill = null;

	public void setStroke(Brush value) {
		_stroke = value;
	}

	public Brush getStroke() {
		return _stroke;
	}

	private Brush _stroke = null;

	public void setStrokeThickness(double value) {
		// Treats the value as dip; at a display density of 2, an input of 1.5 is stored as 3
		// pixels.
		_strokeThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * The unit is a TypedValue unit constant; COMPLEX_UNIT_PX stores the value unchanged.
	 */
	public void setStrokeThickness(int unit, double value) {
		_strokeThickness = TypedValue.applyDimension(unit, (float)value, Resources.getSystem().getDisplayMetrics());
	}

	public double getStrokeThickness() {
		return _strokeThickness;
	}

	private double _strokeThickness = 1d;

	public void setOpacity(double value) {
		_opacity = value;
	}

	public double getOpacity() {
		return _opacity;
	}

	private double _opacity = 1d;
}
