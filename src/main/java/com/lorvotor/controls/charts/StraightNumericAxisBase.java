/*
 * Public wrapper that stores the implementation it is given and passes it on to the numeric axis
 * base. It can only be built by subclasses.
 */
package com.lorvotor.controls.charts;

public class StraightNumericAxisBase extends NumericAxisBase 
{
	private StraightNumericAxisBaseImplementation __StraightNumericAxisBaseImplementation;
	public StraightNumericAxisBaseImplementation getImplementation()
	{
		return __StraightNumericAxisBaseImplementation;
	}



	protected StraightNumericAxisBase(StraightNumericAxisBaseImplementation StraightNumericAxisBaseImpl)
	{
		super(StraightNumericAxisBaseImpl);
		__StraightNumericAxisBaseImplementation = StraightNumericAxisBaseImpl;
	}

}
