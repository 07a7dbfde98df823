package com.lorvotor.controls.charts;

/**
 * Represents the Chaikin Oscillator Financial Indicator.
 */
public class ChaikinOscillatorIndicator extends StrategyBasedIndicator
{	
	/**
	 * Wrapper that forwards every property to the implementation passed in the constructor; that
	 * implementation is never replaced.
	 */
	private ChaikinOscillatorIndicatorImplementation __ChaikinOscillatorIndicatorImplementation;
	@Override
	public ChaikinOscillatorIndicatorImplementation getImplementation()
	{
		return __ChaikinOscillatorIndicatorImplementation;
	}
    public ChaikinOscillatorIndicator()
    {
        this(new ChaikinOscillatorIndicatorImplementation());
    }

    /**
     * Lets subclasses supply their own implementation. The same instance goes to the base class
     * and to the typed field.
     */
    protected ChaikinOscillatorIndicator(ChaikinOscillatorIndicatorImplementation ChaikinOscillatorIndicatorImpl) 
    {
    	super(ChaikinOscillatorIndicatorImpl);
    	__ChaikinOscillatorIndicatorImplementation = ChaikinOscillatorIndicatorImpl;
    }
    /**
     * Gets or sets the ShortPeriod property.
     */
    public int getShortPeriod() { return __ChaikinOscillatorIndicatorImplementation.getShortPeriod(); }
    /**
     * Gets or sets the ShortPeriod property.
     */
    public void setShortPeriod(int value) { __ChaikinOscillatorIndicatorImplementation.setShortPeriod(value); }
    /**
     * Gets or sets the LongPeriod property.
     */
    public int getLongPeriod() { return __ChaikinOscillatorIndicatorImplementation.getLongPeriod(); }
    /**
     * Gets or sets the LongPeriod property.
     */
    public void setLongPeriod(int value) { __ChaikinOscillatorIndicatorImplementation.setLongPeriod(value); }
	
}
