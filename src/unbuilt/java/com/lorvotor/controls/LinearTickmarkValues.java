/*
 * Computes evenly spaced major and minor tick values for a linear numeric axis. initialize must
 * run first. It takes the major interval from a LinearNumericSnapper and lets a user interval,
 * then an interval override, replace it. It converts the visible range into first and last major
 * indexes counted from the actual minimum, and it settles the minor count and minor interval.
 * majorValuesArray and minorValuesArray then build values from that state. They reuse cached
 * arrays whenever the needed length is unchanged, so a later call may overwrite an array returned
 * earlier.
 */
package com.lorvotor.controls;

class LinearTickmarkValues extends TickmarkValues
{
	/**
	 * Zero means no explicit minimum; initialize then uses the snapper constructor whose default
	 * is 10.
	 */
	public LinearTickmarkValues()
	{
			setMinTicks(0);
	}

	public int setMinTicks(int value)
	{
			_minTicks = value;
			return value;
	}
	public int getMinTicks()
	{
		return _minTicks;
	}
	private int _minTicks;

	@Override
	public void initialize(TickmarkValuesInitializationParameters initializationParameters)
	{
		super.initialize(initializationParameters);

		LinearNumericSnapper snapper;
			// The parameters' resolution is passed as the snapper's pixel length in both branches.
			if (getMinTicks() != 0)
			{
				snapper = new LinearNumericSnapper(
					initializationParameters.getVisibleMinimum(),
					initializationParameters.getVisibleMaximum(), 
					initializationParameters.getResolution(), 
					getMinTicks());
			}
			else
			{
				snapper = new LinearNumericSnapper(
					initializationParameters.getVisibleMinimum(), 
					initializationParameters.getVisibleMaximum(), 
					initializationParameters.getResolution());
			}
			setInterval(snapper.getInterval());

			// The user interval is kept only if it is positive and gives fewer than 1000 steps
			// across the visible range; for example, range 0 to 100 with interval 0.05 gives 2000
			// steps, so the snapper's interval stays.
			if (initializationParameters.getHasUserInterval() && initializationParameters.getUserInterval() > 0.0
			&& ((initializationParameters.getVisibleMaximum() - initializationParameters.getVisibleMinimum())
			/ initializationParameters.getUserInterval() < 1000.0))
			{
				setInterval(initializationParameters.getUserInterval());
			}
			// -1 means no override; any other value replaces both the snapper and user intervals.
			if (initializationParameters.getIntervalOverride() != -1.0)
			{
				setInterval(initializationParameters.getIntervalOverride());
			}
		
			// A zero interval would divide by zero below; both indexes become 0, so
			// majorValuesArray yields a single value at the actual minimum.
			if (getInterval() == 0.0)
			{
				setFirstIndex(0);
				setLastIndex(0);
			}
			else
			{
				// Indexes bracket the visible range; for example, actual minimum 0, visible 15 to
				// 47 and interval 10 give first 1 and last 5, so majors run 10 to 50.
				setFirstIndex((int)Math.floor((initializationParameters.getVisibleMinimum() - initializationParameters.getActualMinimum()) / getInterval()));
				setLastIndex((int)Math.ceil((initializationParameters.getVisibleMaximum() - initializationParameters.getActualMinimum()) / getInterval()));
			}

			setMinorCount(snapper.getMinorCount());
			if (initializationParameters.getMinorCountOverride() != -1)
			{
				setMinorCount(initializationParameters.getMinorCountOverride());
			}

			setMinorInterval(initializationParameters.getMinorInterval());

			// Stored last; the major and minor calculations offset every value from it.
			setActualMinimum(initializationParameters.getActualMinimum());
	}
	private double setActualMinimum(double value)
	{
			_actualMinimum = value;
			return value;
	}
	private double getActualMinimum()
	{
		return _actualMinimum;
	}
	private double _actualMinimum;

	private double[] _majorValues = null;
	@Override
	public double[] majorValuesArray()
	{
		// A NaN interval leaves count at 0 and returns an empty array; a last index below the
		// first is also clamped to 0.
		int count = 0;

		int firstIndex = getFirstIndex();
			if (!Double.isNaN(getInterval()))
			{
				count = getLastIndex() - firstIndex + 1;
				if (count < 0)
				{
					count = 0;
				}
			}
		// The array is reallocated only when its length must change; otherwise it is overwritten
		// in place.
		if (_majorValues == null || (_majorValues.length != count))
		{
			_majorValues = new double[count];
		}
		double[] array = _majorValues;

		for (int i = 0; i < count; ++i)
		{
		    double major = getActualMinimum() + (i + firstIndex) * getInterval();

		    array[i] = major;
		}

		return array;
	}

	private double[] _minorValues = null; 
	@Override
	public double[] minorValuesArray()
	{
			// A positive minor interval takes precedence over the minor count.
			if (getMinorInterval() > 0.0)
			{
				return getMinorValuesWithCustomInterval();
			}
			else
			{
				return getMinorValues();
			}
	}

	private double[] getMinorValues()
	{
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int minorCount = getMinorCount();
		double interval = getInterval();
		double actualMinimum = getActualMinimum();
		double visibleMaximum = getVisibleMaximum();

			// With minorCount 5 and interval 10, the span is 2, so each gap gets minors at +2, +4,
			// +6 and +8; with a count of 0 or 1 the inner loops never run and the result is empty.
			double minorSpan = interval / (double)minorCount;
		int count = 0;

			// The first pass counts values so the array can be sized exactly, and the second pass
			// fills it; both must use the same visible-maximum test so that pos ends exactly at
			// the array length.
			for (int i = firstIndex; i < lastIndex; ++i)
			{
				for (int j = 1; j < minorCount; ++j)
				{
					double minor = actualMinimum + (i * interval) + (j * minorSpan);
					if (minor <= visibleMaximum)
					{
						count++;
					}
				}
			}

		if (_minorValues == null || (_minorValues.length != count))
		{
			_minorValues = new double[count];
		}
		double[] array = _minorValues;

			int pos = 0;

			for (int i = firstIndex; i < lastIndex; ++i)
			{
				for (int j = 1; j < minorCount; ++j)
				{
					double minor = actualMinimum + i * interval + j * minorSpan;
					if (minor <= getVisibleMaximum())
					{
						array[pos] = minor;
						pos++;
					}
				}
			}

			return array;
	}

	private double[] getMinorValuesWithCustomInterval()
	{
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		int minorCount = getMinorCount();
		double interval = getInterval();
		double actualMinimum = getActualMinimum();
		double visibleMaximum = getVisibleMaximum();

			double minorSpan = interval / (double)minorCount;
		int count = 0;

			// Steps from each major by the minor interval and keeps only values strictly below the
			// next major; for example, majors 0 and 10 with a minor interval of 3 give 3, 6 and 9.
			// The interval is positive on this path, so each while loop ends.
			for (int i = firstIndex; i < lastIndex; ++i) {
				double curValue = actualMinimum + i * this.getInterval();
				double nextMajor = this.getVisibleMaximum();

				if (i + 1 <= this.getLastIndex()) {
					nextMajor = this.getActualMinimum() + (i + 1) * 
					this.getInterval();
				}
				
				while (curValue < nextMajor) {
					curValue += this.getMinorInterval();
					if (curValue < nextMajor) {						
						count++;
					}
				}
			}


		if (_minorValues == null || (_minorValues.length != count))
		{
			_minorValues = new double[count];
		}
		double[] array = _minorValues;

			int pos = 0;

			// Repeats the counting pass step for step so that the fill matches the computed count.
			for(int i = firstIndex; i < lastIndex; ++i)
			{                                            
				double curValue = actualMinimum + i * this.getInterval();
                double nextMajor = this.getVisibleMaximum();

				if (i + 1 <= this.getLastIndex()) {
					nextMajor = this.getActualMinimum() + (i + 1) * 
					this.getInterval();
				}
				
				while (curValue < nextMajor) {
					curValue += this.getMinorInterval();
					if (curValue < nextMajor) {						
						array[pos] = curValue;
						pos++;
					}				
				}				
			}

			return array;
	}

}
