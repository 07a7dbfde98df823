package com.lorvotor.controls.charts;

/**
 * A Value axis that is rendered horizontally.
 
 */
public class NumericXAxis extends StraightNumericAxisBase 
{
	private NumericXAxisImplementation implementation;

	/** @exclude */
	public NumericXAxisImplementation getImplementation()
	{
		return implementation;
	}


	/**
	 * Instantiates and initializes an instance of NumericXAxis.
	 */
	public NumericXAxis()
	{
		this(new NumericXAxisImplementation());
	}

	/** @exclude */
	protected NumericXAxis(NumericXAxisImplementation numericXAxisImpl)
	{
		super(numericXAxisImpl);
		implementation = numericXAxisImpl;

	}

	/** Returns a coordinate based on an unscaled value between Maximum and Minimum.
	 *
	 * The second parameter is used to ensure that scaling is accurate as to the actual size and plot area of the chart.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		return implementation.getScaledValue(unscaledValue, p);
	}

	/** Returns an unscaled value from a relative coordinate.
	 *
	 *The second parameter is used to ensure that scaling is accurate as to the actual size and plot area of the chart.
	 */
	public double getUnscaledValue(double scaledValue, ScalerParams p)
	{
		return implementation.getUnscaledValue(scaledValue, p);
	}

}
