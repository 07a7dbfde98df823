/*
 * Rectangle shape that stores X and Y corner radii on top of the fill and stroke settings it
 * inherits from Shape; arrange ignores the rect it is given.
 */
package com.lorvotor.system.uicore.shapes;

public class Rectangle extends Shape
{
    public Rectangle()
    {
        // Starts as an empty, zero-size rect at the origin.
        this._rect = new com.lorvotor.system.uicore.Rect(0, 0, 0, 0);
    }

    public void arrange(com.lorvotor.system.uicore.Rect rect)
    {
    }

    private double _radiusX;
    public double setRadiusX(double value)
    {
		_radiusX = value;
		return value;
    }
    public double getRadiusX()
    {
        return _radiusX;
    }

    private double _radiusY;
    public double setRadiusY(double value)
    {
		_radiusY = value;
		return value;
    }
    public double getRadiusY()
    {
        return _radiusY;
    }

    private com.lorvotor.system.uicore.Rect _rect;
}
