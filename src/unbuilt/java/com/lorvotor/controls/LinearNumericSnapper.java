package com.lorvotor.controls;

/**
 * Picks a major interval, minor count and label precision for a numeric axis.
 */
class LinearNumericSnapper extends Snapper
{
	public LinearNumericSnapper(double visibleMinimum, double visibleMaximum, double pixels)
	{
			// Defaults to at most 10 ticks.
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

			// determine suggested label count by dividing length by a good-looking minimum padding. 
			// It will be relative to specified resolution, so resolution is in device pixels. 
		int ticks = 0;
		// Lengths under 100 pixels use 4 ticks regardless of minTicks.
		if (pixels < 100)
			{
				ticks = 4;
			}
			else
			{
				ticks = Math.min(minTicks, (int)(pixels / getResolution()));
			}

			if (ticks > 0)
			{
				double range = nicenum(visibleMaximum - visibleMinimum, false);
				 // Unlike the category snapper, the interval is always recomputed here and may be
				 // below 1.
				 setInterval(nicenum(range / Math.max(1, ticks - 1), true));

				double graphmin = Math.floor(visibleMinimum / getInterval()) * getInterval();

				double graphmax = Math.ceil(visibleMaximum / getInterval()) * getInterval();

				ticks = (int)Math.round((graphmax - graphmin) / getInterval());

				// pick the largest minor count that leaves enough pixels per major tick

					if (pixels / (double) ticks > getResolution() * 10.0)
					{
						 setMinorCount(10);
					}
					else if (pixels / (double) ticks > getResolution() * 5.0)
					{
						 setMinorCount(5);
					}
					else if (pixels / (double) ticks > getResolution() * 2.0)
					{
						 setMinorCount(2);
					}

				// identify the precision of the interval. 
				// if the interval is > 1, this will be 0
				 setPrecision(Math.max(-(int)Math.floor(Math.log10(getInterval())), 0));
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

	private int setPrecision(int value)
	{
		_precision = value;
			return value;
	}
	public int getPrecision()
	{
		return _precision;
	}
	private int _precision;

	private int setMinorCount(int value)
	{
		_minorCount = value;
			return value;
	}
	public int getMinorCount()
	{
		return _minorCount;
	}
	private int _minorCount;

}
