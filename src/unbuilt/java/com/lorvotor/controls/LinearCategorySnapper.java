package com.lorvotor.controls;

/**
 * Chooses a major interval of at least 1 and a minor count for a category axis.
 */
class LinearCategorySnapper extends Snapper
{
	public LinearCategorySnapper(double visibleMinimum, double visibleMaximum, double pixels)
	{
		// A NaN interval means one is derived from the range and pixel length.
		this(visibleMinimum, visibleMaximum, pixels, Double.NaN, CategoryMode.MODE0);
	}

	public LinearCategorySnapper(double visibleMinimum, double visibleMaximum, double pixels, 
		double interval, CategoryMode categoryMode)
	{
			 setInterval(interval);
			 setMinorCount(0.0);

			// determine suggested label count by dividing length by a good-looking minimum padding. 
			// It will be relative to specified resolution, so resolution is in device pixels. 
		int ticks = Math.min(10, (int)(pixels / getResolution()));

			// With zero ticks the interval stays as passed, possibly NaN, and minor count stays 0.
			if (ticks > 0)
			{
				double range = nicenum(visibleMaximum - visibleMinimum, false);
				if (Double.isNaN(getInterval()))
				{
					 setInterval(nicenum(range / Math.max(1, ticks - 1), true));
				}
				// Category intervals below one whole category are raised to 1.
				if (getInterval() < 1.0)
				{
					 setInterval(1.0);
				}

				// Snaps the visible range outward to interval multiples, e.g. 3..17 with interval
				// 5 becomes 0..20, giving 4 ticks.
				double graphmin = Math.floor(visibleMinimum / getInterval()) * getInterval();

				double graphmax = Math.ceil(visibleMaximum / getInterval()) * getInterval();

				ticks = (int)Math.round((graphmax - graphmin) / getInterval());

				// pick the largest minor count that leaves enough pixels per major tick

					if (pixels / ticks > getResolution() * 10.0)
					{
						 setMinorCount(10.0);
					}
					else if (pixels / ticks > getResolution() * 5.0)
					{
						 setMinorCount(5.0);
					}
					else if (pixels / ticks > getResolution() * 2.0)
					{
						 setMinorCount(2.0);

					}
			}
	}
	private double setInterval(double value)
	{
		_interval = value;
			return value;
	}
	public double getInterval()
	{
		return _interval;
	}
	private double _interval;

	private double setMinorCount(double value)
	{
		_minorCount = value;
			return value;
	}
	public double getMinorCount()
	{
		return _minorCount;
	}
	private double _minorCount;

}
