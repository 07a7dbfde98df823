package com.lorvotor.controls.charts;

/* This is an indicator which shows the moving average convergence/divergence (MACD) for the underlying data.
*/
public class MovingAverageConvergenceDivergenceIndicator extends StrategyBasedIndicator
{
	// #region Members

	private MovingAverageConvergenceDivergenceIndicatorImplementation __MovingAverageConvergenceDivergenceIndicatorImplementation;

	@Override
	public MovingAverageConvergenceDivergenceIndicatorImplementation getImplementation()
	{
		return this.__MovingAverageConvergenceDivergenceIndicatorImplementation;
	}

	// #endregion

	// #region Constructor

	public MovingAverageConvergenceDivergenceIndicator()
	{
		this(new MovingAverageConvergenceDivergenceIndicatorImplementation());
	}

	/**
	 * The typed field is assigned after super returns, so it is null during the base constructor.
	 */
	protected MovingAverageConvergenceDivergenceIndicator(MovingAverageConvergenceDivergenceIndicatorImplementation MovingAverageConvergenceDivergenceIndicatorImpl)
	{
		super(MovingAverageConvergenceDivergenceIndicatorImpl);
		this.__MovingAverageConvergenceDivergenceIndicatorImplementation = MovingAverageConvergenceDivergenceIndicatorImpl;
	}

	// #endregion

	// #region Properties

	/**
	Gets or sets the short period.

		This determines how many data points to include to calculate the indicator.
		This period is shorter than the <see cref="LongPeriod" />
	*/
	public int getShortPeriod()
	{
		return this.getImplementation().getShortPeriod();
	}

	/**
	 * Nothing here checks that the short period stays below the long period; the value passes
	 * straight through.
	 */
	public void setShortPeriod(int value)
	{
		this.getImplementation().setShortPeriod(value);
	}

	/**
	Gets or sets the long period.

		This determines how many data points to include to calculate the indicator.
		This period is longer than the <see cref="ShortPeriod" />
	*/
	public int getLongPeriod()
	{
		return this.getImplementation().getLongPeriod();
	}

	public void setLongPeriod(int value)
	{
		this.getImplementation().setLongPeriod(value);
	}

	/**
	Gets or sets the signal period.

		This determines how many data points to include to calculate the trend line for the indicator.
	*/
	public int getSignalPeriod()
	{
		return this.getImplementation().getSignalPeriod();
	}

	/**
	 * The signal period is also what the implementation returns as its trend line period.
	 */
	public void setSignalPeriod(int value)
	{
		this.getImplementation().setSignalPeriod(value);
	}

	// #endregion
}
