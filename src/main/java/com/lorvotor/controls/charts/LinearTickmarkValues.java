/*
 * Produces major and minor tick positions for a linear axis. initialize must run first: it picks
 * the interval (snapper, then a valid user interval, then an override), a range of tick indices
 * and the minor count. The array methods then build values as actualMinimum plus index times
 * interval, reusing cached arrays.
 */
package com.lorvotor.controls.charts;

public class LinearTickmarkValues extends TickmarkValues
{
	/**
		Initializes a new instance of the {@link LinearTickmarkValues} class.
	 */
	public LinearTickmarkValues()
	{
		// 0 makes initialize use the snapper's default of 10 ticks.
		setMinTicks(0);
	}

	private int _minTicks;
	/**
 The minimum number of major ticks
 
 */
	public int setMinTicks(int value)
	{
		_minTicks = value;
		return value;
	}
	/**
 		The minimum number of major ticks 	**/
  		public int getMinTicks()
			{
				 
				return _minTicks;
				 
			}

	/**
		Initializes the instance.
	*/

	@Override
	public void initialize(TickmarkValuesInitializationParameters initializationParameters)
	{
		super.initialize(initializationParameters);
		LinearNumericSnapper snapper = null;;
		// A non-zero MinTicks replaces the snapper's default cap of 10 ticks.
		if (getMinTicks() != 0)
		{
			snapper = new LinearNumericSnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), initializationParameters.getResolution(), getMinTicks());
		}
		else
		{
			snapper = new LinearNumericSnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), initializationParameters.getResolution());
		}
		setInterval(snapper.getInterval());

		//Change the interval to the user-defined if it's valid
		// Note: default to a max ticks of 1000 for Linear scales
		if (initializationParameters.getHasUserInterval() && initializationParameters.getUserInterval() > 0 && (initializationParameters.getVisibleMaximum() - initializationParameters.getVisibleMinimum()) / initializationParameters.getUserInterval() < 1000)
		{
			// A user interval is taken only if positive and yields fewer than 1000 intervals;
			// visible 0..100 with 0.05 gives 2000, so the snapper's interval stays.
			setInterval(initializationParameters.getUserInterval());
		}

		// -1 means no override; otherwise it wins over both other sources.
		if (initializationParameters.getIntervalOverride() != -1)
		{
			setInterval(initializationParameters.getIntervalOverride());
		}

		// Indices count intervals from actualMinimum; actual minimum 0, visible 3..47, interval 10
		// gives first 0 and last 5, majors 0, 10, ..., 50.
		setFirstIndex((int)Math.floor((initializationParameters.getVisibleMinimum() - initializationParameters.getActualMinimum()) / getInterval()));
		setLastIndex((int)Math.ceil((initializationParameters.getVisibleMaximum() - initializationParameters.getActualMinimum()) / getInterval()));

		// The snapper's minor count is kept even when the interval was replaced.
		setMinorCount(snapper.getMinorCount());
		if (initializationParameters.getMinorCountOverride() != -1)
		{
			setMinorCount(initializationParameters.getMinorCountOverride());
		}

		setActualMinimum(initializationParameters.getActualMinimum());
	}

	private double _actualMinimum;

	private double setActualMinimum(double value)
	{
		 
		this._actualMinimum = value;
		 

		return value;
	}

	private double getActualMinimum()
	{
		 
		return this._actualMinimum;
		 
	}

	/**
	 * Reused while the count is unchanged, so a returned array is overwritten by the next call.
	 */
	private double[] _majorValues = null;
	/**
		Returns the array of major values.
		@return
	*/

	@Override
	public double[] majorValuesArray()
	{
		int count = 0;
		int firstIndex = this.getFirstIndex();
		// A NaN interval gives no majors; the snapper leaves it NaN when the resolution is under 7
		// pixels.
		if (!(Double.isNaN(getInterval())))
		{
			count = this.getLastIndex() - firstIndex + 1;
			if (count < 0)
			{
				count = 0;
			}
		}

		if (_majorValues == null || _majorValues.length != count)
		{
			_majorValues = new double[count];
		}


		double[] array = _majorValues;
		double major;
		for (int i = 0; i < count; i++)
		{
			major = this.getActualMinimum() + (i + firstIndex) * this.getInterval();
			array[i] = major;
		}

		return array;
	}

	private double[] _minorValues = null;
	/**
		Returns the array of minor values.
		@return
	*/

	@Override
	public double[] minorValuesArray()
	{
		int count = 0;
		int pos;
		int firstIndex = this.getFirstIndex();
		int lastIndex = this.getLastIndex();
		int minorCount = this.getMinorCount();
		double interval = this.getInterval();
		double actualMinimum = this.getActualMinimum();
		double visibleMaximum = this.getVisibleMaximum();
		double minor;
		// With minorCount 0 this span is not finite, but then the inner loops never run.
		double minorSpan = interval / minorCount;
		// Counts in this pass and fills in the next so the array has exact size. Each gap between
		// majors i and i+1 gets minorCount-1 minors above the lower major; interval 10 and
		// minorCount 5 give 2, 4, 6, 8. Values above the visible maximum are dropped.
		for (int i = firstIndex; i < lastIndex; i++)
		{
			// loop through for the minor count of each major one.
			for (int j = 1; j < minorCount; j++)
			{
				minor = actualMinimum + i * interval + j * minorSpan;
				if (minor <= visibleMaximum)
				{
					count++;
				}
			}
		}

		if (_minorValues == null || _minorValues.length != count)
		{
			_minorValues = new double[count];
		}

		double[] array = _minorValues;
		pos = 0;
		for (int i = firstIndex; i < lastIndex; i++)
		{
			// loop through for the minor count of each major one.
			for (int j = 1; j < minorCount; j++)
			{
				minor = actualMinimum + i * interval + j * minorSpan;
				if (minor <= this.getVisibleMaximum())
				{
					array[pos] = minor;
					pos++;
				}
			}
		}

		return array;
	}
}
