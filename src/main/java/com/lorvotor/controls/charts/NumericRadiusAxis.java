package com.lorvotor.controls.charts;

/**
 * A Value axis in the radius direction for radial chart view.
 
 */
public class NumericRadiusAxis extends NumericAxisBase
{
	private NumericRadiusAxisImplementation implementation;

	/** @exclude */
	public NumericRadiusAxisImplementation getImplementation()
	{
		return implementation;
	}


	/**
	 * Instantiates and initializes an instance of NumericRadiusAxis.
	 */
	public NumericRadiusAxis()
	{
		this(new NumericRadiusAxisImplementation());
	}

	/** @exclude */
	protected NumericRadiusAxis(NumericRadiusAxisImplementation numericRadiusAxisImpl)
	{
		super(numericRadiusAxisImpl);
		implementation = numericRadiusAxisImpl;

	}


	/**
	 * Gets a value indicating whether the axis is radial.

	 */
	public boolean getIsRadial()
	{
		return implementation.getIsRadial();
	}

	/** 
	 * Gets or sets the scaling of the axis to ensure that it does not overlap other circular axes.
	 * The scaling is scales the extent of the axis.  To shrink the extent to half, set this value to 0.5.

	 */
	public double getRadiusExtentScale()
	{
		return implementation.getRadiusExtentScale();
	}
	/**
	 * A value of 0.5 halves the extent. The value goes to the implementation without any range
	 * check here.
	 */
	public void setRadiusExtentScale(double value)
	{
		implementation.setRadiusExtentScale(value);
	}

	/** 
	 * Gets or sets the scaling of the axis to ensure that it does not overlap other circular axes.
	 * The scaling is scales only the inner extent of the axis around the center of the axis.  To shrink the extent to half, set this value to 0.5.

	 */
	public double getInnerRadiusExtentScale()
	{
		return implementation.getInnerRadiusExtentScale();
	}
	/**
	 * This scales only the inner part of the extent around the axis centre, independently of
	 * RadiusExtentScale.
	 */
	public void setInnerRadiusExtentScale(double value)
	{
		implementation.setInnerRadiusExtentScale(value);
	}

	/** Returns a coordinate that is a relative location, based on an unscaled value that may be between Maximum and Minimum.

	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		return implementation.getScaledValue(unscaledValue, p);
	}

	/** Returns a coordinate that is a relative location, based on an unscaled value that may be between Maximum and Minimum.

	 */
	public double getScaledValue(double unscaledValue)
	{
		return implementation.getScaledValue(unscaledValue);
	}

	/** Returns an unscaled value from a relative coordinate.

	 */
	public double getUnscaledValue(double scaledValue)
	{
		return implementation.getUnscaledValue(scaledValue);
	}

}
