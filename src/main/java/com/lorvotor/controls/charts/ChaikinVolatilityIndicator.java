/*
 * Public wrapper for the Chaikin Volatility indicator: it creates or receives a
 * ChaikinVolatilityIndicatorImplementation, passes it to the base class and keeps its own typed
 * reference, so the period accessors forward to it.
 */
package com.lorvotor.controls.charts;

/**
 * Represents the Chaikin Volatility Financial Indicator.
 */
public class ChaikinVolatilityIndicator extends StrategyBasedIndicator
{	
	private ChaikinVolatilityIndicatorImplementation __ChaikinVolatilityIndicatorImplementation;
	@Override
	public ChaikinVolatilityIndicatorImplementation getImplementation()
	{
		return __ChaikinVolatilityIndicatorImplementation;
	}
    public ChaikinVolatilityIndicator()
    {
        this(new ChaikinVolatilityIndicatorImplementation());
    }

    protected ChaikinVolatilityIndicator(ChaikinVolatilityIndicatorImplementation ChaikinVolatilityIndicatorImpl) 
    {
    	super(ChaikinVolatilityIndicatorImpl);
    	// Kept as the concrete type so getImplementation and the period accessors need no cast.
    	__ChaikinVolatilityIndicatorImplementation = ChaikinVolatilityIndicatorImpl;
    }
    /**
     * Gets or sets the Period property.
     */
    public int getPeriod() { return __ChaikinVolatilityIndicatorImplementation.getPeriod(); }
    /**
     * Gets or sets the Period property.
     */
    public void setPeriod(int value) { __ChaikinVolatilityIndicatorImplementation.setPeriod(value); }
	
}
