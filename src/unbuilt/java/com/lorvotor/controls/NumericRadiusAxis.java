/*
 * Radial numeric axis that hands every property and scaling call to a
 * NumericRadiusAxisImplementation. The no-argument constructor creates that implementation. The
 * package constructor gives the same instance to the base class and also keeps it typed, so
 * getImplementation returns the narrower type.
 */
package com.lorvotor.controls;

public class NumericRadiusAxis extends NumericAxisBase
{
	private NumericRadiusAxisImplementation implementation;
	@Override
	NumericRadiusAxisImplementation getImplementation()
	{
		return implementation;
	}

	public NumericRadiusAxis()
	{
		this(new NumericRadiusAxisImplementation());
	}
	NumericRadiusAxis(NumericRadiusAxisImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}
	@Override
	public boolean getIsRadial()
	{
		return implementation.getIsRadial();
	}
	public double getRadiusExtentScale()
	{
		return implementation.getRadiusExtentScale();
	}
	public void setRadiusExtentScale(double value)
	{
		implementation.setRadiusExtentScale(value);
	}
	public double getInnerRadiusExtentScale()
	{
		return implementation.getInnerRadiusExtentScale();
	}
	public void setInnerRadiusExtentScale(double value)
	{
		implementation.setInnerRadiusExtentScale(value);
	}
	/**
	 * Conversion in both directions comes entirely from the implementation.
	 */
	public double getScaledValue(double unscaledValue)
	{
		return implementation.getScaledValue(unscaledValue);
	}
	public double getUnscaledValue(double scaledValue)
	{
		return implementation.getUnscaledValue(scaledValue);
	}

}
