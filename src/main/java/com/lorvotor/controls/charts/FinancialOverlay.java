package com.lorvotor.controls.charts;

/**
 * Base class of the public overlays drawn over a financial price series.
 */
public abstract class FinancialOverlay extends FinancialSeries
{
	/**
	 * Typed alias of the implementation passed to the base class.
	 */
	private FinancialOverlayImplementation implementation;

	/**
	 * Covariant return: gives the typed field without a cast.
	 */
	@Override
	public FinancialOverlayImplementation getImplementation()
	{
		return implementation;
	}

	/**
	 * The same object goes to the base class and to the typed field, so both always refer to one
	 * implementation.
	 */
	protected FinancialOverlay(FinancialOverlayImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}
}
