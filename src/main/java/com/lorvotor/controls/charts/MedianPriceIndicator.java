package com.lorvotor.controls.charts;

/*
	This is an indicator which shows the median price for the underlying data.
*/
public class MedianPriceIndicator extends ItemwiseStrategyBasedIndicator
{
	// #region Members

	private MedianPriceIndicatorImplementation __MedianPriceIndicatorImplementation;

	@Override
	public MedianPriceIndicatorImplementation getImplementation()
	{
		return this.__MedianPriceIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public MedianPriceIndicator()
	{
		this(new MedianPriceIndicatorImplementation());
	}

	/**
	 * Keeps a typed reference to the same implementation handed to the base constructor; both must
	 * stay the one object.
	 */
	protected MedianPriceIndicator(MedianPriceIndicatorImplementation MedianPriceIndicatorImpl)
	{
		super(MedianPriceIndicatorImpl);
		this.__MedianPriceIndicatorImplementation = MedianPriceIndicatorImpl;
	}

	// #endregion
}
