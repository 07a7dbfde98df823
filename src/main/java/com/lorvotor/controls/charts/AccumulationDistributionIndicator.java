/*
 * Public wrapper for the accumulation/distribution indicator; it adds no settings and hands all
 * work to an implementation object created by the default constructor or passed in by a subclass.
 */
package com.lorvotor.controls.charts;

public   class AccumulationDistributionIndicator extends StrategyBasedIndicator
{

	/** 
	 * The implementation object
	 */
	private  AccumulationDistributionIndicatorImplementation __AccumulationDistributionIndicatorImplementation;
	@Override 
	public  AccumulationDistributionIndicatorImplementation getImplementation()
	{
		return __AccumulationDistributionIndicatorImplementation;
	}
	/** 
	 * Class default constructor
	 */

 	public AccumulationDistributionIndicator()
	{
		this (new  AccumulationDistributionIndicatorImplementation());
	}
	/** 
	 * Class protected constructor
	 * @param AccumulationDistributionIndicatorImpl The implementation object
	 */

 	protected AccumulationDistributionIndicator(AccumulationDistributionIndicatorImplementation AccumulationDistributionIndicatorImpl)
	{
		super(AccumulationDistributionIndicatorImpl);
		// The same object goes to the base class and is kept here with its own type, so
		// getImplementation can return it without a cast.
		__AccumulationDistributionIndicatorImplementation = AccumulationDistributionIndicatorImpl;
	}

}
