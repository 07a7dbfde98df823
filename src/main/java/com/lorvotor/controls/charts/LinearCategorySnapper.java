package com.lorvotor.controls.charts;

/* package */ class LinearCategorySnapper extends Snapper
{
	/**
	 Initializes a new instance of the {@link LinearCategorySnapper} class.
	 */
	public LinearCategorySnapper(double visibleMinimum, double visibleMaximum, double pixels)
	{
		this(visibleMinimum, visibleMaximum, pixels, Double.NaN, CategoryMode.MODE0);
	}

	/**
		Initializes a new instance of the {@link LinearCategorySnapper} class.
	*/
	public LinearCategorySnapper(double visibleMinimum, double visibleMaximum, double pixels, double interval, CategoryMode categoryMode)
	{
		setInterval(interval);
		setMinorCount(0);

		// At most 10 ticks, with about 7 pixels per tick; for example 50 pixels gives 7 ticks, and
		// under 7 pixels gives none, leaving only the interval and no minor ticks.
		int ticks = Math.min(10, (int)(pixels / 7.0));
		if (ticks > 0)
		{
			// Get an initial estimate of the graph range
			double range = nicenum(visibleMaximum - visibleMinimum, false);

			// Calculate a nice round interval based on the graph range and number of lines
			if (Double.isNaN(getInterval()))
			{
				setInterval(nicenum(range / (double)Math.max(1, ticks - 1), true));
			}

			// Category intervals are at least 1, because a tick cannot fall between two
			// categories.
			if (getInterval() < 1d)
				setInterval(1d);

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

	private double setMinorCount(double value)
	{
		 
		this._minorCount = value;
		 

		return value;
	}

	private double _minorCount;

	/**
	 * Gets the number of minor ticks between major ticks;
	 */
	public double getMinorCount()
	{
		 
		return this._minorCount;
		 
	}
}
