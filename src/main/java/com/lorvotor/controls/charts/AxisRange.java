package com.lorvotor.controls.charts;

import com.lorvotor.Caster;

/**
 * Holds a minimum and a maximum for a given axis.
*/
public class AxisRange {
	private double _minimum;
	private double _maximum;
	/**
	 * The setters are private, so a range is fixed once built. No order is enforced, and minimum
	 * may exceed maximum.
	 */
	public AxisRange(double minimum, double maximum)
	{
		setMinimum(minimum);
		setMaximum(maximum);
	}
	private double setMinimum(double value)
	{
		_minimum = value;
		return value;
	}
	public double getMinimum()
	{
		return _minimum;
	}
	private double setMaximum(double value)
	{
		_maximum = value;
		return value;
	}
	public double getMaximum()
	{
		return _maximum;
	}
	/**
	 * Returns a value indicating whether the specified AxisRange object is equal to the current AxisRange.
	*/
	public boolean equals(AxisRange other)
	{
		// Exact double comparison: a NaN bound never matches, even against the same range, while
		// 0.0 and -0.0 match.
		if (other != null && this.getMinimum() == other.getMinimum() && this.getMaximum() == other.getMaximum())
		{
			return true;
		}
		return false;
	}
	/**
	 * Returns a value indicating whether the specified Object is equal to the current AxisRange.
	*/
	@Override
	public boolean equals(Object other)
	{
		return this.equals(Caster.dynamicCast(other, AxisRange.class));
	}
	/**
	 * Returns the hashcode for this instance
	*/
	@Override
	public int hashCode()
	{
		long bits = Double.doubleToLongBits(getMinimum() + 0.0) * 31 + Double.doubleToLongBits(getMaximum() + 0.0);
		return (int)(bits ^ (bits >>> 32));
	}
}
