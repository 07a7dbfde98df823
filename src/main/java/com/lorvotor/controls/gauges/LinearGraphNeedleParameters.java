/*
 * Carries the shape, scale orientation, inversion flag, extents and widths of one linear gauge
 * needle as plain fields. Each setter stores its argument unchanged and returns it, so a set can
 * sit inside an expression; nothing here checks or derives a value.
 */
package com.lorvotor.controls.gauges;

/**
 * The values that shape a linear gauge needle. Extents are fractions of the scale breadth, widths
 * are fractions of the scale breadth on either side of the needle value; NaN marks a value the
 * needle preparer fills with its default.
 */
public class LinearGraphNeedleParameters
{
	/**
	 * Null until set, since no constructor assigns it; the setter accepts null.
	 */
	private LinearGraphNeedleShape _needleShape;
	public LinearGraphNeedleShape setNeedleShape(LinearGraphNeedleShape value)
	{
		this._needleShape = value;
		return value;
	}
	public LinearGraphNeedleShape getNeedleShape()
	{
		return this._needleShape;
	}

	/**
	 * False until set, the Java default for a boolean field.
	 */
	private boolean _isScaleInverted;
	public boolean setIsScaleInverted(boolean value)
	{
		this._isScaleInverted = value;
		return value;
	}

	private LinearScaleOrientation _scaleOrientation;
	public LinearScaleOrientation setScaleOrientation(LinearScaleOrientation value)
	{
		this._scaleOrientation = value;
		return value;
	}
	public LinearScaleOrientation getScaleOrientation()
	{
		return this._scaleOrientation;
	}

	/**
	 * Stored with no range check, so values below 0 or above 1 pass through unchanged.
	 */
	private double _outerExtent;
	public double setOuterExtent(double value)
	{
		this._outerExtent = value;
		return value;
	}
	public double getOuterExtent()
	{
		return this._outerExtent;
	}

	private double _innerExtent;
	public double setInnerExtent(double value)
	{
		this._innerExtent = value;
		return value;
	}
	public double getInnerExtent()
	{
		return this._innerExtent;
	}

	/**
	 * Point extents are kept apart from the body extents; no order between inner and outer is
	 * enforced.
	 */
	private double _outerPointExtent;
	public double setOuterPointExtent(double value)
	{
		this._outerPointExtent = value;
		return value;
	}
	public double getOuterPointExtent()
	{
		return this._outerPointExtent;
	}

	private double _innerPointExtent;
	public double setInnerPointExtent(double value)
	{
		this._innerPointExtent = value;
		return value;
	}
	public double getInnerPointExtent()
	{
		return this._innerPointExtent;
	}

	/**
	 * Each width is its own field: setting one never alters another or the default width.
	 */
	private double _outerBaseWidth;
	public double setOuterBaseWidth(double value)
	{
		this._outerBaseWidth = value;
		return value;
	}
	public double getOuterBaseWidth()
	{
		return this._outerBaseWidth;
	}

	private double _innerBaseWidth;
	public double setInnerBaseWidth(double value)
	{
		this._innerBaseWidth = value;
		return value;
	}
	public double getInnerBaseWidth()
	{
		return this._innerBaseWidth;
	}

	private double _innerPointWidth;
	public double setInnerPointWidth(double value)
	{
		this._innerPointWidth = value;
		return value;
	}
	public double getInnerPointWidth()
	{
		return this._innerPointWidth;
	}

	private double _outerPointWidth;
	public double setOuterPointWidth(double value)
	{
		this._outerPointWidth = value;
		return value;
	}
	public double getOuterPointWidth()
	{
		return this._outerPointWidth;
	}

	/**
	 * The width every unset needle width falls back to.
	 */
	private double _defaultWidth;
	/**
	 * Stores only the fallback; a NaN width here stays NaN until the needle preparer substitutes
	 * it.
	 */
	public double setDefaultWidth(double value)
	{
		this._defaultWidth = value;
		return value;
	}
	/**
	 * Zero until set, as for every double field of this class.
	 */
	public double getDefaultWidth()
	{
		return this._defaultWidth;
	}
}
