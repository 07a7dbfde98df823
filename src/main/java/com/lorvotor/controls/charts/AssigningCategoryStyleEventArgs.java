/*
 * Extends the base category style arguments with stroke thickness, dash pattern, dash cap and two
 * corner radii. Each is a plain field with no validation, and every setter returns the value it
 * stores.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
 Properties for passing values from the category style overrides.
*/
public class AssigningCategoryStyleEventArgs extends AssigningCategoryStyleEventArgsBase
{

private double _strokeThickness;
/**
 * The value is stored as given, so a negative or zero thickness passes through unchanged.
 */
public double setStrokeThickness(double value)
{
	this._strokeThickness = value;return value;
}
public double getStrokeThickness()
{
	return this._strokeThickness;
}
/**
 * Null until a setter is called; the collection is kept by reference.
 */
private DoubleCollection _strokeDashArray;
public DoubleCollection setStrokeDashArray(DoubleCollection value)
{
	this._strokeDashArray = value;return value;
}
public DoubleCollection getStrokeDashArray()
{
	return this._strokeDashArray;
}
private PenLineCap _strokeDashCap;
public PenLineCap setStrokeDashCap(PenLineCap value)
{
	this._strokeDashCap = value;return value;
}
public PenLineCap getStrokeDashCap()
{
	return this._strokeDashCap;
}
/**
 * Both radii stay 0.0 until set, like every numeric field in these argument classes.
 */
private double _radiusX;
public double setRadiusX(double value)
{
	this._radiusX = value;return value;
}
public double getRadiusX()
{
	return this._radiusX;
}
private double _radiusY;
public double setRadiusY(double value)
{
	this._radiusY = value;return value;
}
public double getRadiusY()
{
	return this._radiusY;
}

}
