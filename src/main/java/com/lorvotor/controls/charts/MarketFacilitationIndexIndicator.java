package com.lorvotor.controls.charts;

/*
	This is an indicator which shows the market facilitation index for the underlying data.
*/
public class MarketFacilitationIndexIndicator extends ItemwiseStrategyBasedIndicator
{
	// #region Members

	private MarketFacilitationIndexIndicatorImplementation __MarketFacilitationIndexIndicatorImplementation;

	@Override
	public MarketFacilitationIndexIndicatorImplementation getImplementation()
	{
		// Returns the same instance passed to the constructor, typed narrowly so callers need no
		// cast.
		return this.__MarketFacilitationIndexIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public MarketFacilitationIndexIndicator()
	{
		this(new MarketFacilitationIndexIndicatorImplementation());
	}

	/**
	 * The typed field is set after super returns, so getImplementation returns null if the base
	 * constructor calls it during construction.
	 */
	protected MarketFacilitationIndexIndicator(MarketFacilitationIndexIndicatorImplementation MarketFacilitationIndexIndicatorImpl)
	{
		super(MarketFacilitationIndexIndicatorImpl);
		this.__MarketFacilitationIndexIndicatorImplementation = MarketFacilitationIndexIndicatorImpl;
	}

	// #endregion
}
