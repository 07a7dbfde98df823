package com.lorvotor.controls.charts;

/*
	This is an indicator which shows the money flow index for the underlying data.
*/
public class MoneyFlowIndexIndicator extends StrategyBasedIndicator
{
	// #region Members

	private MoneyFlowIndexIndicatorImplementation __MoneyFlowIndexIndicatorImplementation;

	@Override
	public MoneyFlowIndexIndicatorImplementation getImplementation()
	{
		return this.__MoneyFlowIndexIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public MoneyFlowIndexIndicator()
	{
		this(new MoneyFlowIndexIndicatorImplementation());
	}

	/**
	 * Stores the implementation typed so the Period accessors can reach its period property
	 * without casting.
	 */
	protected MoneyFlowIndexIndicator(MoneyFlowIndexIndicatorImplementation MoneyFlowIndexIndicatorImpl)
	{
		super(MoneyFlowIndexIndicatorImpl);
		this.__MoneyFlowIndexIndicatorImplementation = MoneyFlowIndexIndicatorImpl;
	}

	// #endregion

	// #region Properties

	/**
	Gets or sets the number of data points to use in the calculation of the indicator.
	*/
	public int getPeriod()
	{
		return this.getImplementation().getPeriod();
	}

	/**
	 * Forwards to the implementation, which keeps the value in a dependency property defaulting to
	 * 14.
	 */
	public void setPeriod(int value)
	{
		this.getImplementation().setPeriod(value);
	}

	// #endregion
}
