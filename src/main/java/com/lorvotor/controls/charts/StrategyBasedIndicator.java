/*
 * Public wrapper for strategy-based indicators that stores the implementation and passes it to the
 * financial indicator base. Only subclasses construct it.
 */
package com.lorvotor.controls.charts;

public class StrategyBasedIndicator extends FinancialIndicator 
{
	private StrategyBasedIndicatorImplementation __StrategyBasedIndicatorImplementation;
	public StrategyBasedIndicatorImplementation getImplementation()
	{
		return __StrategyBasedIndicatorImplementation;
	}



	protected StrategyBasedIndicator(StrategyBasedIndicatorImplementation StrategyBasedIndicatorImpl)
	{
		super(StrategyBasedIndicatorImpl);
		__StrategyBasedIndicatorImplementation = StrategyBasedIndicatorImpl;
	}

}
