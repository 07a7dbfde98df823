package com.lorvotor.system.uicore;

import com.lorvotor.system.uicore.media.Brush;

/**
 * Appearance values applied to a shape by the renderer. Only what is set is applied: the brushes
 * are null and the numbers NaN until set.
 */
public class Style
{
    private Brush _fill = null;
    public Brush setFill(Brush value)
    {
        _fill = value;
        return value;
    }
    public Brush getFill()
    {
        return _fill;
    }

    private Brush _stroke = null;
    public Brush setStroke(Brush value)
    {
        _stroke = value;
        return value;
    }
    public Brush getStroke()
    {
        return _stroke;
    }

    /**
     * NaN marks the value as unset; test it with Double.isNaN, because NaN never equals itself.
     */
    private double _opacity = Double.NaN;
    public double setOpacity(double value)
    {
        _opacity = value;
        return value;
    }
    public double getOpacity()
    {
        return _opacity;
    }

    /**
     * Same NaN convention as opacity; zero is a real thickness, not unset.
     */
    private double _strokeThickness = Double.NaN;
    public double setStrokeThickness(double value)
    {
        _strokeThickness = value;
        return value;
    }
    public double getStrokeThickness()
    {
        return _strokeThickness;
    }
}
