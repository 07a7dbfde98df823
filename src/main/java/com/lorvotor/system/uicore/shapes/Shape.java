/*
 * Plain property holder for a shape's drawing settings: fill and stroke brushes, stroke thickness,
 * dash pattern, dash cap, and whether it takes part in hit testing. Each setter stores the value
 * it is given and returns that same value, so a call can be used as an expression; no setter
 * checks its argument.
 */
package com.lorvotor.system.uicore.shapes;

public class Shape extends com.lorvotor.system.uicore.FrameworkElement
{
    /**
     * Null until set, so callers reading getFill or getStroke must handle a shape with no brush.
     */
    private com.lorvotor.system.uicore.media.Brush _fill = null;
    public com.lorvotor.system.uicore.media.Brush setFill(com.lorvotor.system.uicore.media.Brush value)
    {
		_fill = value;
		return value;
    }
    public com.lorvotor.system.uicore.media.Brush getFill()
    {
        return _fill;
    }

    private com.lorvotor.system.uicore.media.Brush _stroke = null;
    public com.lorvotor.system.uicore.media.Brush setStroke(com.lorvotor.system.uicore.media.Brush value)
    {
		_stroke = value;
		return value;
    }
    public com.lorvotor.system.uicore.media.Brush getStroke()
    {
        return _stroke;
    }

    /**
     * Defaults to false, as Java does for an uninitialized boolean, until setIsHitTestVisible is
     * called.
     */
    private boolean _isHitTestVisible;
    public boolean setIsHitTestVisible(boolean value)
    {
		_isHitTestVisible = value;
		return value;
    }
    public boolean getIsHitTestVisible()
    {
        return _isHitTestVisible;
    }

    private double _strokeThickness;
    public double setStrokeThickness(double value)
    {
		_strokeThickness = value;
		return value;
    }
    public double getStrokeThickness()
    {
        return _strokeThickness;
    }

    private com.lorvotor.system.uicore.media.DoubleCollection _strokeDashArray;
    public com.lorvotor.system.uicore.media.DoubleCollection setStrokeDashArray(com.lorvotor.system.uicore.media.DoubleCollection value)
    {
		_strokeDashArray = value;
		return value;
    }
    public com.lorvotor.system.uicore.media.DoubleCollection getStrokeDashArray()
    {
        return _strokeDashArray;
    }

    private int _strokeDashCap;
    public int setStrokeDashCap(int value)
    {
		_strokeDashCap = value;
		return value;
    }
    public int getStrokeDashCap()
    {
        return _strokeDashCap;
    }
}
