/*
 * Computes tick positions for a category axis. `initialize` must run first: it stores the mode and
 * group settings and asks a `LinearCategorySnapper` for the interval and minor count, which the
 * parameters can override. It then turns the visible range into first and last major indexes
 * measured from the actual minimum. `majorValuesArray` and `minorValuesArray` build values from
 * that stored state. Each keeps a cached array that is reused when the length matches, so a later
 * call overwrites what an earlier caller received.
 */
package com.lorvotor.controls.charts;

public class CategoryTickmarkValues extends TickmarkValues
{
	private CategoryMode _mode;
	private int _mode2GroupCount;
	private com.lorvotor.system.uicore.Rect _viewport;
	private com.lorvotor.system.uicore.Rect _window;
	private boolean _isInverted;
	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;
	public CategoryMode setMode(CategoryMode value)
	{
		_mode = value;
		return value;
	}

	public CategoryMode getMode()
	{
		return _mode;
	}

	public int setMode2GroupCount(int value)
	{
		_mode2GroupCount = value;
		return value;
	}

	public int getMode2GroupCount()
	{
		return _mode2GroupCount;
	}

	public com.lorvotor.system.uicore.Rect setViewport(com.lorvotor.system.uicore.Rect value)
	{
		_viewport = value;
		return value;
	}

	public com.lorvotor.system.uicore.Rect getViewport()
	{
		return _viewport;
	}

	public com.lorvotor.system.uicore.Rect setWindow(com.lorvotor.system.uicore.Rect value)
	{
		_window = value;
		return value;
	}

	public com.lorvotor.system.uicore.Rect getWindow()
	{
		return _window;
	}

	public boolean setIsInverted(boolean value)
	{
		_isInverted = value;
		return value;
	}

	public boolean getIsInverted()
	{
		return _isInverted;
	}

	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
	{
		_getUnscaledGroupCenter = value;
		return value;
	}

	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter()
	{
		return _getUnscaledGroupCenter;
	}
	/**
	 * Initializes the tickmarks values in the manager.
	 * 
	 */
	@Override
	public void initialize(TickmarkValuesInitializationParameters initializationParameters) {
		super.initialize(initializationParameters);

		CategoryMode mode = initializationParameters.getMode(); 
		setMode(mode);
		setMode2GroupCount(initializationParameters.getMode2GroupCount());
		setViewport(initializationParameters.getViewport());
		setWindow(initializationParameters.getWindow());
		setIsInverted(initializationParameters.getIsInverted());
		setGetUnscaledGroupCenter(initializationParameters.getGetUnscaledGroupCenter());

		LinearCategorySnapper snapper = new LinearCategorySnapper(
				initializationParameters.getVisibleMinimum(),
				initializationParameters.getVisibleMaximum(),
				initializationParameters.getResolution(),
				initializationParameters.getUserInterval(),
				mode);

		// The snapper's interval is the default; a parameter override of anything other than -1
		// replaces it below.
		double interval = snapper.getInterval();

		// If an interval override happened, override it.
		if (initializationParameters.getIntervalOverride() != -1)
		{
			interval = initializationParameters.getIntervalOverride();
		}

		// Floor on the low end and ceiling on the high end widen the index range so ticks cover
		// both visible edges: visible minimum 3.5, actual minimum 0 and interval 2 give
		// floor(1.75) = 1; visible maximum 9 gives ceil(4.5) = 5.
		double firstValue = Math.floor(
			(initializationParameters.getVisibleMinimum() - initializationParameters.getActualMinimum())
			/ interval);

		double lastValue = Math.ceil(
			(initializationParameters.getVisibleMaximum() - initializationParameters.getActualMinimum()) 
			/ interval);

		int first = (int)firstValue;
		int last = (int)lastValue;

		// The snapper's minor count is truncated to an int, and a minor-count override other than
		// -1 replaces it.
		int minorCount = (int)snapper.getMinorCount();

		// If the minor interval override happened, override it.
		if (initializationParameters.getMinorCountOverride() != -1)
		{
			minorCount = initializationParameters.getMinorCountOverride();
		}

		setInterval(interval);
		setFirstIndex(first);
		setLastIndex(last);
		setMinorCount(minorCount);
		// Stored because `majorValuesArray` offsets every major value from this minimum.
		setActualMinimum(initializationParameters.getActualMinimum());
	}
	private double _actualMinimum;
	private double setActualMinimum(double value)
	{
		_actualMinimum = value;
		return value;
	}

	private double getActualMinimum()
	{
		return _actualMinimum;
	}
	private double[] _majorValues = null;
	@Override
	public double[] majorValuesArray()
	{
			int firstIndex = getFirstIndex();
			// The index range is inclusive: indexes 1..5 give 5 values, actual minimum plus 2, 4,
			// 6, 8 and 10 when the interval is 2.
			int count = getLastIndex() - firstIndex + 1;

			// Clamp to a non-negative count.
			if (count < 0)
			{
				count = 0;
			}

			// The buffer is reallocated only when the needed length changes; otherwise the same
			// array is refilled and returned.
			if (_majorValues == null || _majorValues.length != count)
			{
				_majorValues = new double[count];
			}

			double[] array = _majorValues;

			for (int i = 0; i < count; i++)
			{
				double major = getActualMinimum() + (i + firstIndex) * getInterval();
				array[i] = major;
			}

			return array;
	}
	private double[] _minorValues;

	/**  Returns the corrected array of minor values.*/
	@Override
	public double[] minorValuesArray()
	{
			double interval = getInterval();
			int lastIndex = getLastIndex();
			int firstIndex = getFirstIndex();
			int mode2GroupCount = getMode2GroupCount();
			CategoryMode mode = getMode();

			int count = 0;

			// This first pass only counts, so the array is sized exactly. It must mirror the
			// filling loop below. Unlike the majors, it stops before `lastIndex`.
			for (int i = firstIndex;  i < lastIndex; i++)
			{
				// MODE0 or a group count of zero adds nothing, so the result is an empty array.
				if (mode == CategoryMode.MODE0 || mode2GroupCount == 0)
				{
					continue;
				}
				// The interval is truncated to an int here, so an interval of 2.5 yields 2
				// categories per major step.
				for (int categoryNumber = 0;
					categoryNumber < (int)interval; categoryNumber++)
				{
					for (int groupNumber = 0; groupNumber < mode2GroupCount; groupNumber++)
					{
						count++;
					}
				}
			}

			if (_minorValues == null || _minorValues.length != count)
			{
				_minorValues = new double[count];
			}

			int pos = 0;
			double[] array = _minorValues;

			for (int i = firstIndex;  i < lastIndex; i++)
			{
				if (mode == CategoryMode.MODE0 || mode2GroupCount == 0)
				{
					continue;
				}
				for (int categoryNumber = 0;
					categoryNumber < (int)interval; categoryNumber++)
				{
					for (int groupNumber = 0; groupNumber < mode2GroupCount; groupNumber++)
					{
						double center =
							getGetUnscaledGroupCenter().invoke(groupNumber);
						// For example, interval 1, i = 2, category 0 and a group center of 0.25
						// give 2.25.
						double minorValue = categoryNumber + i * interval + center;
						array[pos] = minorValue;
						pos++;
					}
				}
			}

			return _minorValues;
	}
}
