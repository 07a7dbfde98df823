/*
 * Holds the values used to render a radial axis: minimum and maximum length, center point,
 * crossing angle in radians, minimum and maximum angle, and effective maximum. Each value is a
 * plain field whose setter stores the value and returns it unchanged, so a set can be used inside
 * an expression. Nothing is checked or derived, so callers must supply consistent values. The
 * class extends the category parameters and implements IPolarRadialRenderingParameters, so code
 * written against that interface can read these values.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class RadialAxisRenderingParameters extends CategoryAxisRenderingParameters implements IPolarRadialRenderingParameters
{
    /** MinLength Property */
    private double _minLength;
    /** 
     * Sets MinLength.
     */
    @Override
    public double setMinLength( double value )
    {
            // Nothing here keeps the minimum length at or below the maximum length.
            _minLength = value;
            return value;
    }

    /** 
     * Gets MinLength.
     */
    @Override
    public double getMinLength()
    {
            return _minLength;
    }

    /** MaxLength Property */
    private double _maxLength;
    /** 
     * Sets MaxLength.
     */
    @Override
    public double setMaxLength( double value )
    {
            _maxLength = value;
            return value;
    }

    /** 
     * Gets MaxLength.
     */
    @Override
    public double getMaxLength()
    {
            return _maxLength;
    }

    /** Center Property */
    private Point _center;
    /** 
     * Sets Center.
     */
    @Override
    public Point setCenter( Point value )
    {
            _center = value;
            return value;
    }

    /** 
     * Gets Center.
     */
    @Override
    public Point getCenter()
    {
            return _center;
    }

    /** CrossingAngleRadians Property */
    private double _crossingAngleRadians;
    /** 
     * Sets CrossingAngleRadians.
     */
    @Override
    public double setCrossingAngleRadians( double value )
    {
            // The value is stored as given; no degree-to-radian conversion is made.
            _crossingAngleRadians = value;
            return value;
    }

    /** 
     * Gets CrossingAngleRadians.
     */
    @Override
    public double getCrossingAngleRadians()
    {
            return _crossingAngleRadians;
    }

    /** MinAngle Property */
    private double _minAngle;
    /** 
     * Sets MinAngle.
     */
    @Override
    public double setMinAngle( double value )
    {
            // As with the lengths, no check ties the minimum angle to the maximum angle.
            _minAngle = value;
            return value;
    }

    /** 
     * Gets MinAngle.
     */
    @Override
    public double getMinAngle()
    {
            return _minAngle;
    }

    /** MaxAngle Property */
    private double _maxAngle;
    /** 
     * Sets MaxAngle.
     */
    @Override
    public double setMaxAngle( double value )
    {
            _maxAngle = value;
            return value;
    }

    /** 
     * Gets MaxAngle.
     */
    @Override
    public double getMaxAngle()
    {
            return _maxAngle;
    }

    /** EffectiveMaximum Property */
    private double _effectiveMaximum;
    /** 
     * Sets EffectiveMaximum.
     */
    @Override
    public double setEffectiveMaximum( double value )
    {
            _effectiveMaximum = value;
            return value;
    }

    /** 
     * Gets EffectiveMaximum.
     */
    @Override
    public double getEffectiveMaximum()
    {
            return _effectiveMaximum;
    }
    
}
