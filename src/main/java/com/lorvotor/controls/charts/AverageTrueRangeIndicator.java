package com.lorvotor.controls.charts;

public class AverageTrueRangeIndicator extends StrategyBasedIndicator
{
	private AverageTrueRangeIndicatorImplementation implementation;
	@Override
	public AverageTrueRangeIndicatorImplementation getImplementation() {
		return implementation;
	}

	/** 
	 Instantiates a Average True Range Indicator
	 **/
	public AverageTrueRangeIndicator()
	{
		this(new AverageTrueRangeIndicatorImplementation());
	}

	/**
	 * Keeps a typed reference to the same implementation handed to the base, so the period
	 * accessors reach it without a cast.
	 */
	protected AverageTrueRangeIndicator(AverageTrueRangeIndicatorImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}

    /// <summary>
    /// Gets the period for the Indicator
    /// </summary>

    public int getPeriod()
    {
        return implementation.getPeriod();
    }

    /// <summary>
    /// Sets the number of periods used to calculate the indicator's value
    /// </summary>
    /// <remarks>The default value is 14.</remarks>

    public void setPeriod(int value)
    {
        implementation.setPeriod(value);
    }
}
