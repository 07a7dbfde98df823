package com.lorvotor.controls.charts;

import com.lorvotor.MathHelpers;

/**
 * Tickmarks of a logarithmic axis: a major tick at each power of the logarithm base, and minor
 * ticks at the multiples of that power inside each decade (2, 3 ... 9 times it for base 10).
 * Indices are exponents.
 */
public class LogarithmicTickmarkValues extends TickmarkValues
{
	public LogarithmicTickmarkValues()
	{
		// Base 10 unless set otherwise.
		setLogarithmBase(10);
	}

	private int _logarithmBase;
	public int setLogarithmBase(int value)
	{
		_logarithmBase = value;
		return value;
	}
	public int getLogarithmBase()
	{
		return _logarithmBase;
	}

	@Override
	public void initialize(TickmarkValuesInitializationParameters initializationParameters)
	{
		super.initialize(initializationParameters);
		LogarithmicNumericSnapper snapper = new LogarithmicNumericSnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), getLogarithmBase(), initializationParameters.getResolution());
		setInterval(snapper.getInterval());
		// Floor of the minimum's exponent and ceiling of the maximum's, so the index range covers
		// the whole visible range. For example, min 3 and max 250 in base 10 give indices 0 to 3.
		setFirstIndex((int)Math.floor(MathHelpers.logBase(initializationParameters.getVisibleMinimum(), getLogarithmBase())));
		setLastIndex((int)Math.ceil(MathHelpers.logBase(initializationParameters.getVisibleMaximum(), getLogarithmBase())));
		setMinorCount((int)snapper.getMinorCount());
	}

	/**
	 * The powers of the base from the first to the last index, one interval apart.
	 */
	@Override
	public double[] majorValuesArray()
	{
		int count = 0;
		// A NaN interval, or a range that yielded no exponents, gives an empty array.
		if (!Double.isNaN(getInterval()) && getInterval() > 0)
		{
			// With indices 0 to 3 and interval 1, the count is 4 (1, 10, 100, 1000). With interval
			// 2 it is floor(3 / 2) + 1 = 2 (1 and 100).
			count = (int)Math.floor((this.getLastIndex() - this.getFirstIndex()) / getInterval()) + 1;
			// The count goes negative when the last index is below the first.
			if (count < 0)
			{
				count = 0;
			}
		}
		double[] array = new double[count];
		for (int i = 0; i < count; i++)
		{
			// The exponent steps by the interval, which is a double, so the exponents are not
			// limited to whole numbers.
			array[i] = Math.pow(getLogarithmBase(), this.getFirstIndex() + i * getInterval());
		}
		return array;
	}

	/**
	 * Inside each decade, the multiples 2 .. minorCount - 1 of its power, up to the visible maximum.
	 */
	@Override
	public double[] minorValuesArray()
	{
		int count = 0;
		// First pass only counts, so the array is sized exactly. Both passes must use the same
		// loops and test, or the second pass overruns or leaves slots empty.
		for (int i = this.getFirstIndex(); i < this.getLastIndex(); i++)
		{
			double power = Math.pow(getLogarithmBase(), i);
			// j runs from 2 to minorCount - 1. With minorCount 10 in base 10 that is 2 to 9 times
			// the power. The major interval is ignored here, so every decade is visited.
			for (int j = 2; j < this.getMinorCount(); j++)
			{
				// Only the upper bound is checked. With indices 0 to 3 and max 250 the counts are
				// 8, 8 and 1 (200), 17 in all.
				if (j * power <= this.getVisibleMaximum())
				{
					count++;
				}
			}
		}
		double[] array = new double[count];
		int pos = 0;
		for (int i = this.getFirstIndex(); i < this.getLastIndex(); i++)
		{
			double power = Math.pow(getLogarithmBase(), i);
			for (int j = 2; j < this.getMinorCount(); j++)
			{
				if (j * power <= this.getVisibleMaximum())
				{
					array[pos] = j * power;
					pos++;
				}
			}
		}
		return array;
	}
}
