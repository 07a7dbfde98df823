package com.lorvotor.controls.charts;

/*
	This is an indicator which shows the mass index for the underlying data.
*/
public class MassIndexIndicator extends StrategyBasedIndicator
{
	// #region Members

	private MassIndexIndicatorImplementation __MassIndexIndicatorImplementation;

	@Override
	public MassIndexIndicatorImplementation getImplementation()
	{
		return this.__MassIndexIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public MassIndexIndicator()
	{
		this(new MassIndexIndicatorImplementation());
	}

	/**
	 * Subclasses pass their own implementation; it is stored here as the typed view of the object
	 * given to the base.
	 */
	protected MassIndexIndicator(MassIndexIndicatorImplementation MassIndexIndicatorImpl)
	{
		super(MassIndexIndicatorImpl);
		this.__MassIndexIndicatorImplementation = MassIndexIndicatorImpl;
	}

	// #endregion
}
