/*
 * Horizontal numeric axis that passes its NumericXAxisImplementation to the base class and keeps a
 * typed reference to it. scrollRangeIntoView hands its bounds on to that implementation.
 */
package com.lorvotor.controls;

public class NumericXAxis extends StraightNumericAxisBase
{
	private NumericXAxisImplementation implementation;
	@Override
	NumericXAxisImplementation getImplementation()
	{
		return implementation;
	}

	public NumericXAxis()
	{
		this(new NumericXAxisImplementation());
	}
	NumericXAxis(NumericXAxisImplementation implementation)
	{
		super(implementation);
		this.implementation=implementation;
	}
	public void scrollRangeIntoView(double minimum, double maximum)
	{
		implementation.scrollRangeIntoView(minimum, maximum);
	}

}
