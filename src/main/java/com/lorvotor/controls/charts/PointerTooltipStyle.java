/*
 * Optional appearance settings for a pointer tooltip box. NaN marks an unset stroke thickness or
 * corner radius, and null marks an unset brush. PointerTooltipView then uses its own defaults:
 * white fill, black stroke, thickness 1 and radius 0.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

public class PointerTooltipStyle {

    public PointerTooltipStyle()
    {
        // Starting both numbers at NaN, not 0, lets readers tell an explicit zero apart from an
        // unset value.
        setStrokeThickness(Double.NaN);
        setCornerRadius(Double.NaN);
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

    private double _cornerRadius;
    public double setCornerRadius(double value)
    {
        _cornerRadius = value;
        return value;
    }
    public double getCornerRadius()
    {
        return _cornerRadius;
    }

    private Brush _strokeColor;
    public Brush setStrokeColor(Brush value)
    {
        _strokeColor = value;
        return value;
    }
    public Brush getStrokeColor()
    {
        return _strokeColor;
    }

    private Brush _fillColor;
    public Brush setFillColor(Brush value)
    {
        _fillColor = value;
        return value;
    }
    public Brush getFillColor()
    {
        return _fillColor;
    }
}
