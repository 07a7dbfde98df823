/*
 * Mutable set of drawing settings for one path: stroke thickness, stroke and fill brushes, a dash
 * pattern and a pixel-alignment flag. Each setter returns the value it stored, so it can be used
 * inside an expression. No value is checked or defaulted beyond Java's zero, null and false.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;

public class PathRenderingInfo
{
	

	private double _strokeThickness;
	public double setStrokeThickness(double value) { return _strokeThickness = value; }
	public double getStrokeThickness() { return _strokeThickness; }

	private Brush _stroke;
	public Brush setStroke(Brush value) { return _stroke = value; }
	public Brush getStroke() { return _stroke; }

	private Brush _fill;
	public Brush setFill(Brush value) { return _fill = value; }
	public Brush getFill() { return _fill; }

	private DoubleCollection _dashArray;
	public DoubleCollection setDashArray(DoubleCollection value) { return _dashArray = value; }
	public DoubleCollection getDashArray() { return _dashArray; }

	private boolean _alignToPixels;
	public boolean setAlignToPixels(boolean value) { return _alignToPixels = value; }
	public boolean getAlignToPixels() { return _alignToPixels; }
}
