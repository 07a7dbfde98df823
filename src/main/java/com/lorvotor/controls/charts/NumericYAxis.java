package com.lorvotor.controls.charts;

/**
* A value axis that is rendered vertically.
*/
public class NumericYAxis extends StraightNumericAxisBase 
{
	private NumericYAxisImplementation implementation;

	/** @exclude */
	public NumericYAxisImplementation getImplementation()
	{
		return implementation;
	}


	/**
	 * Instantiates and initializes an instance of NumericYAxis.
	 */
	public NumericYAxis()
	{
		this(new NumericYAxisImplementation());
	}

	/** @exclude */
	protected NumericYAxis(NumericYAxisImplementation numericYAxisImpl)
	{
		super(numericYAxisImpl);
		implementation = numericYAxisImpl;
	}



	/**
	 * Gets a value indicating whether the axis is rendered vertically.

	 */
	public boolean getIsVertical()
	{
		return implementation.getIsVertical();
	}

	/**
	 * Returns a coordinate that is a relative location, based on an unscaled value that may be between Maximum and Minimum.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		return implementation.getScaledValue(unscaledValue, p);
	}

	/**
	 * Returns an unscaled value within an axis range from a relative position along the axis.
	 */
	public double getUnscaledValue(double scaledValue, ScalerParams p)
	{
		return implementation.getUnscaledValue(scaledValue, p);
	}
}
