/*
 * Public wrapper that keeps its implementation object and passes the period through to it
 * unchanged. The no-argument constructor builds a fresh implementation and gives it to both the
 * base class and the local field.
 */
package com.lorvotor.controls.charts;

public class StochRSIIndicator extends StrategyBasedIndicator 
{
	private StochRSIIndicatorImplementation __StochRSIIndicatorImplementation;
	public StochRSIIndicatorImplementation getImplementation()
	{
		return __StochRSIIndicatorImplementation;
	}

	public StochRSIIndicator()
	{
		this(new StochRSIIndicatorImplementation());
	}

	protected StochRSIIndicator(StochRSIIndicatorImplementation StochRSIIndicatorImpl)
	{
		super(StochRSIIndicatorImpl);
		__StochRSIIndicatorImplementation = StochRSIIndicatorImpl;
	}

	public int getPeriod()
	{
		return __StochRSIIndicatorImplementation.getPeriod();
	}

	public void setPeriod(int value)
	{
		__StochRSIIndicatorImplementation.setPeriod(value);
	}

}
