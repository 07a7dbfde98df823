package com.lorvotor.controls.charts;

/**
 Represents a linear division
*/
/* package */ class LinearNumericSnapper extends Snapper
{
	/**
	 Initializes a new instance of the {@link LinearNumericSnapper} class.
	 */
	public LinearNumericSnapper(double visibleMinimum, double visibleMaximum, double pixels)
	{
		initialize(visibleMinimum, visibleMaximum, pixels, 10);
	}

	public LinearNumericSnapper(double visibleMinimum, double visibleMaximum, double pixels, int minTicks)
	{
		initialize(visibleMinimum, visibleMaximum, pixels, minTicks);
	}

	private void initialize(double visibleMinimum, double visibleMaximum, double pixels, int minTicks)
	{
		setInterval(Double.NaN);
		setPrecision(0);
		setMinorCount(0);

		// The number of pixels needed between ticks to display a label
		int ticks = Math.min(minTicks, (int)(pixels / 7.0));
		if (ticks > 0)
		{
			// Get an initial estimate of the graph range
			double range = nicenum(visibleMaximum - visibleMinimum, false);

			// Calculate a nice round interval based on the graph range and number of lines
			setInterval(nicenum(range / (double)Math.max(1, ticks - 1), true));

			// Calculate a graph min and graph max at even multiples of the interval.
			double graphmin = Math.floor(visibleMinimum / getInterval()) * getInterval();
			double graphmax = Math.ceil(visibleMaximum / getInterval()) * getInterval();

			ticks = (int)Math.round((graphmax - graphmin) / getInterval());

			// How often should we display minor ticks? This is determined by comparing the spacing between
			// major ticks (in pixels) to a constant value.
			if (pixels / ticks > 70)
			{
				setMinorCount(10);
			}
			else if (pixels / ticks > 35)
			{
				setMinorCount(5);
			}
			else if (pixels / ticks > 14)
			{
				setMinorCount(2);
			}

			// Determine precision of interval value
			setPrecision(Math.max(-(int)Math.floor(Math.log10(getInterval())), 0));
		}
	}

	private double setInterval(double value)
	{
		 
		this._interval = value;
		 

		return value;
	}

	private double _interval;

	/**
	 * Gets the interval between ticks;
	 */
	public double getInterval()
	{
		 
		return this._interval;
		 
	}

	private int setPrecision(int value)
	{
		 
		this._precision = value;
		 

		return value;
	}

	private int _precision;

	/**
	 * Gets the suggested precision for labels that will be shown at the computed interval.
	 */
	public int getPrecision()
	{
		 
		return this._precision;
		 
	}

	private int setMinorCount(int value)
	{
		 
		this._minorCount = value;
		 

		return value;
	}

	private int _minorCount;

	/**
	 * Gets the number of minor ticks between major ticks;
	 */
	public int getMinorCount()
	{
		 
		return this._minorCount;
		 
	}
}
