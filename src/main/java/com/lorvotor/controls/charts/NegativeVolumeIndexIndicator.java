package com.lorvotor.controls.charts;

/**
This is an indicator which shows the negative volume index for the underlying data.
*/
public class NegativeVolumeIndexIndicator extends StrategyBasedIndicator
{
	// #region Members

	private NegativeVolumeIndexIndicatorImplementation __NegativeVolumeIndexIndicatorImplementation;

	@Override
	public NegativeVolumeIndexIndicatorImplementation getImplementation()
	{
		return this.__NegativeVolumeIndexIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public NegativeVolumeIndexIndicator()
	{
		this(new NegativeVolumeIndexIndicatorImplementation());
	}

	/**
	 * Keeps a typed alias of the implementation; it must be the same object given to the base
	 * constructor.
	 */
	protected NegativeVolumeIndexIndicator(NegativeVolumeIndexIndicatorImplementation NegativeVolumeIndexIndicatorImpl)
	{
		super(NegativeVolumeIndexIndicatorImpl);
		this.__NegativeVolumeIndexIndicatorImplementation = NegativeVolumeIndexIndicatorImpl;
	}

	// #endregion
}
