/*
 * Holds the values a polar axis renderer needs beyond those of the numeric axis parameters it
 * extends: a length range, a center point, an angle range, a crossing angle and an effective
 * maximum. Each setter stores its argument unchecked and returns it, so calls can be chained into
 * assignments.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class PolarAxisRenderingParameters extends NumericAxisRenderingParameters implements IPolarRadialRenderingParameters {

	//region MinLength property

	private double _minLength;
	/**
	 * No check ties MinLength to MaxLength; the caller keeps them ordered.
	 */
	public double setMinLength(double value)
	{
		this._minLength = value;
		return value;
	}
	public double getMinLength()
	{
		return this._minLength;
	}

	//endregion

	//region MaxLength property

	private double _maxLength;
	public double setMaxLength(double value)
	{
		this._maxLength = value;
		return value;
	}
	public double getMaxLength()
	{
		return this._maxLength;
	}

	//endregion

	//region Center property

	private Point _center;
	/**
	 * The caller's Point object itself is stored, not a copy, so a change to it later shows
	 * through getCenter.
	 */
	public Point setCenter(Point value)
	{
		this._center = value;
		return value;
	}
	public Point getCenter()
	{
		return this._center;
	}

	//endregion

	//region MinAngle property

	private double _minAngle;
	public double setMinAngle(double value)
	{
		this._minAngle = value;
		return value;
	}
	public double getMinAngle()
	{
		return this._minAngle;
	}

	//endregion

	//region MaxAngle property

	private double _maxAngle;
	public double setMaxAngle(double value)
	{
		this._maxAngle = value;
		return value;
	}
	public double getMaxAngle()
	{
		return this._maxAngle;
	}

	//endregion

	//region CrossingAngleRadians property

	private double _crossingAngleRadians;
	/**
	 * Stored exactly as given; no conversion to or from degrees happens here.
	 */
	public double setCrossingAngleRadians(double value)
	{
		this._crossingAngleRadians = value;
		return value;
	}
	public double getCrossingAngleRadians()
	{
		return this._crossingAngleRadians;
	}

	//endregion

	//region EffectiveMaximum property

	private double _effectiveMaximum;
	public double setEffectiveMaximum(double value)
	{
		this._effectiveMaximum = value;
		return value;
	}
	public double getEffectiveMaximum()
	{
		return this._effectiveMaximum;
	}

	//endregion
}
