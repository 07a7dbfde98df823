package com.lorvotor.controls.charts;

/**
Base class for numeric axes.
		<p>It is in part used to collect commonalities related to the <see cref="MinimumValue" />, <see cref="MaximumValue" /> and <see cref="Interval" /> properties.</p>
*/
public class NumericAxisBase extends Axis
{
	// #region Members

	private NumericAxisBaseImplementation __NumericAxisBaseImplementation;

	@Override
	public NumericAxisBaseImplementation getImplementation()
	{
		return this.__NumericAxisBaseImplementation;
	}

	// #endregion

	// #region Constructor

	protected NumericAxisBase(NumericAxisBaseImplementation NumericAxisBaseImpl)
	{
		// The typed field is null until super returns, so base constructor calls to
		// getImplementation see null.
		super(NumericAxisBaseImpl);
		this.__NumericAxisBaseImplementation = NumericAxisBaseImpl;
	}

	// #endregion

	// #region Properties

	/**
	Gets a value indicating whether this instance is numeric.
	*/
	@Override
	public boolean getIsNumeric()
	{
		// Delegated; this class adds no logic and every property below simply forwards to the
		// implementation.
		return this.getImplementation().getIsNumeric();
	}

	/**
	Gets or sets the minimum value for the axis.
	*/
	public double getMinimumValue()
	{
		return this.getImplementation().getMinimumValue();
	}

	/**
	 * Setting a minimum marks it as user set, as reported by getHasUserMinimum; the actual minimum
	 * may differ.
	 */
	public void setMinimumValue(double value)
	{
		this.getImplementation().setMinimumValue(value);
	}

	/**
	Gets the actual minimum value for the axis.
	*/
	public double getActualMinimumValue()
	{
		// The actual value is what the axis uses after calculation and can differ from the
		// requested minimum.
		return this.getImplementation().getActualMinimumValue();
	}

	/**
	Gets or sets the maximum value for the axis.
	*/
	public double getMaximumValue()
	{
		return this.getImplementation().getMaximumValue();
	}

	public void setMaximumValue(double value)
	{
		this.getImplementation().setMaximumValue(value);
	}

	/**
	Gets the actual maximum value for the axis.
	*/
	public double getActualMaximumValue()
	{
		return this.getImplementation().getActualMaximumValue();
	}

	/**
	Gets or sets the interval for this axis.
	*/
	public double getInterval()
	{
		return this.getImplementation().getInterval();
	}

	/**
	 * Forwarded unchanged; validation of zero or negative intervals, if any, lies in the
	 * implementation.
	 */
	public void setInterval(double value)
	{
		this.getImplementation().setInterval(value);
	}

	/**
	Gets or sets the reference value for this axis.
	*/
	public double getReferenceValue()
	{
		return this.getImplementation().getReferenceValue();
	}

	public void setReferenceValue(double value)
	{
		this.getImplementation().setReferenceValue(value);
	}

	/**
	Gets or sets whether the axis should use a logarithmic scale.
	*/
	public boolean getIsLogarithmic()
	{
		return this.getImplementation().getIsLogarithmic();
	}

	public void setIsLogarithmic(boolean value)
	{
		this.getImplementation().setIsLogarithmic(value);
	}

	/**
	Gets whether the axis is currently displaying a logarithmic chart.
	*/
	public boolean getActualIsLogarithmic()
	{
		return this.getImplementation().getActualIsLogarithmic();
	}

	/**
	Gets or sets the base of the logarithm for this axis.
	*/
	public int getLogarithmBase()
	{
		return this.getImplementation().getLogarithmBase();
	}

	/**
	 * Only meaningful when the axis is logarithmic; see getActualIsLogarithmic for the state in
	 * effect.
	 */
	public void setLogarithmBase(int value)
	{
		this.getImplementation().setLogarithmBase(value);
	}

	// #endregion

	// #region Properties - HasUserMinimum

	/**
	Checks whether <see cref="MinimumValue" /> was set by the user.
	*/
	public boolean getHasUserMinimum()
	{
		return this.getImplementation().getHasUserMinimum();
	}

	// #endregion

	// #region Properties - HasUserMaximum

	/**
	Checks whether <see cref="MaximumValue" /> was set by the user.
	*/
	public boolean getHasUserMaximum()
	{
		return this.getImplementation().getHasUserMaximum();
	}

	// #endregion

	// #region Methods

	/**
	Registers a series with the axis to manage axis related properties.

			@param series The series to be registered with the axis.
	*/
	@Override
	public boolean registerSeries(SeriesImplementation series)
	{
		// Returns the implementation result, which tells whether the series was registered.
		return this.getImplementation().registerSeries(series);
	}

	/**
	De-registers the specified series from the axis.

			@param series The series to be de-registered from the axis.
	*/
	@Override
	public boolean deregisterSeries(SeriesImplementation series)
	{
		return this.getImplementation().deregisterSeries(series);
	}

	/**
	Unscales a value.
		This is used to un-convert the values returned by the <see cref="IsLogarithmic" /> process.
	*/
	public double unscaleValue(double unscaledValue)
	{
		// Reverses the axis scaling, turning a scaled value back into a data value.
		return this.getImplementation().unscaleValue(unscaledValue);
	}

	// #endregion
}
