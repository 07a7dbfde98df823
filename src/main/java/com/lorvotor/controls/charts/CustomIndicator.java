package com.lorvotor.controls.charts;

/**
 * An indicator that uses a customer provided function via the
 * "Indicator" and "BasedOn" events.
 */
public class CustomIndicator extends StrategyBasedIndicator
{
	/**
	 * A typed reference is kept so getImplementation returns the custom implementation without a
	 * cast.
	 */
	private CustomIndicatorImplementation __CustomIndicatorImplementation;
	@Override
	public CustomIndicatorImplementation getImplementation()
	{
		return this.__CustomIndicatorImplementation;
	}
	/**
	 * Initializes a new instance of the {@link CustomIndicator} class.
	 */
	public CustomIndicator()
		{
			this(new CustomIndicatorImplementation());
		}
	/**
    * Initializes a new instance of the {@link CustomIndicator} class.
    */
	protected CustomIndicator(CustomIndicatorImplementation CustomIndicatorImpl)
	{
		super(CustomIndicatorImpl);
		this.__CustomIndicatorImplementation = CustomIndicatorImpl;
	}
	/**
	 * The "Indicator" event that allows customization of an indicator's values.
	 */
	
	public FinancialEventHandler getIndicator()
	{
	    // The handlers live on the implementation, and this wrapper holds no state. Setting
	    // Indicator triggers a full indicator refresh there; setting BasedOn does not.
	    return this.__CustomIndicatorImplementation.getIndicator();
	}
	
	public void setIndicator(FinancialEventHandler value)
	{
	    this.__CustomIndicatorImplementation.setIndicator(value);
	}
	
	/**
	 * The "BasedOn" event that allows the user to specify the columns to execute against.
	 */
	
	public FinancialEventHandler getBasedOnColumns()
	{
	    return this.__CustomIndicatorImplementation.getBasedOnColumns();
	}
	
	public void setBasedOnColumns(FinancialEventHandler value)
	{
	    this.__CustomIndicatorImplementation.setBasedOnColumns(value);
	}
	
}
