package com.lorvotor.controls.charts;

/**
 * Thin public wrapper that forwards its period properties to a
 * PercentageVolumeOscillatorIndicatorImplementation, which holds the actual state.
 */
public  class PercentageVolumeOscillatorIndicator extends StrategyBasedIndicator
{
	private PercentageVolumeOscillatorIndicatorImplementation __PercentageVolumeOscillatorIndicatorImplementation;

	/**
	* Gets the <see cref="PercentageVolumeOscillatorIndicatorImplementation"/> instance that implements this <see cref="PercentageVolumeOscillatorIndicator"/>.
	*/
	public PercentageVolumeOscillatorIndicatorImplementation getImplementation()
	{
		return __PercentageVolumeOscillatorIndicatorImplementation;
	}

	/**
	* Initializes a new instance of the <b>PercentageVolumeOscillatorIndicator</b> class.
	*/
	public PercentageVolumeOscillatorIndicator ( )
	{
		// The default constructor creates its own implementation, so each wrapper owns a separate
		// instance.
		this(new PercentageVolumeOscillatorIndicatorImplementation());
	}

	/**
	* Initializes a new instance of the <b>PercentageVolumeOscillatorIndicator</b> class.
	*/
	protected PercentageVolumeOscillatorIndicator ( PercentageVolumeOscillatorIndicatorImplementation PercentageVolumeOscillatorIndicatorImpl )
	{
		super(PercentageVolumeOscillatorIndicatorImpl);
		// The same object is passed to the base class and kept here, so both see identical
		// property values.
		__PercentageVolumeOscillatorIndicatorImplementation = PercentageVolumeOscillatorIndicatorImpl;
	}

    /**
    * Represents a value used alongside a long‐term moving average to calculate the actual PVO value to plot.
    */
    public int getShortPeriod()
    {
        // Reads through to the implementation's dependency property; the default value is 10.
        return __PercentageVolumeOscillatorIndicatorImplementation.getShortPeriod();
    }

    public void setShortPeriod(int value)
    {
        __PercentageVolumeOscillatorIndicatorImplementation.setShortPeriod(value);
    }

    /**
    * Represents a value used alongside a short‐term moving average to calculate the actual PVO value to plot.
    */
    public int getLongPeriod()
    {
        // Reads through to the implementation's dependency property; the default value is 30.
        return __PercentageVolumeOscillatorIndicatorImplementation.getLongPeriod();
    }

    public void setLongPeriod(int value)
    {
        __PercentageVolumeOscillatorIndicatorImplementation.setLongPeriod(value);
    }



}
