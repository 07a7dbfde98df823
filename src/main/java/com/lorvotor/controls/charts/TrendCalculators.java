package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/**
 * The running averages and sums that trend lines and indicators are made of. Each yields one
 * value per input value; until a full period of values has been read, the values read so far
 * form the window.
 */
public class TrendCalculators
{
	/**
	 * Copies the array into a list sized to its length, one boxed value per element.
	 */
	private static IEnumerable__1<Double> toSequence(double[] values)
	{
		List__1<Double> list = new List__1<Double>(new TypeInfo(Double.class), values.length);
		for (int i = 0; i < values.length; i++)
		{
			list.add(values[i]);
		}
		return list;
	}

	/**
	 * Simple moving average: the mean of the last period values.
	 */
	public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> sequence, int period)
	{
		// The whole input is read into an array first, so each calculator is eager and reads its
		// input once.
		double[] values = Enumerable.toArray(sequence);
		double[] sums = Enumerable.toArray(movingSum(toSequence(values), period));
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Divides by the number of values actually in the window. Example: period 3 and values
			// 2, 4, 6, 8 give 2, 3, 4, 6.
			result[i] = sums[i] / Math.min(i + 1, period);
		}
		return toSequence(result);
	}

	/**
	 * Exponential moving average with smoothing factor 2 / (period + 1), starting at the first value.
	 */
	public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> sequence, int period)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		// Example: period 9 gives alpha 0.2, so a new value weighs 0.2 and the previous average
		// 0.8.
		double alpha = 2.0 / (period + 1);
		for (int i = 0; i < values.length; i++)
		{
			result[i] = i == 0 ? values[0] : alpha * values[i] + (1 - alpha) * result[i - 1];
		}
		return toSequence(result);
	}

	/**
	 * Modified moving average: each value moves the average by 1 / period of its distance from it.
	 */
	public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> sequence, int period)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Example: period 4, average 10 and value 18 give 10 + 8 / 4 = 12.
			result[i] = i == 0 ? values[0] : result[i - 1] + (values[i] - result[i - 1]) / period;
		}
		return toSequence(result);
	}

	/**
	 * Weighted moving average: the newest value of the window weighs most (n, n - 1 ... 1).
	 */
	public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> sequence, int period)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// The window is short at the start. Example: values 1, 2, 3 with period 3 give (3 * 3
			// + 2 * 2 + 1 * 1) / 6 = 14 / 6.
			int n = Math.min(i + 1, period);
			double sum = 0;
			double weights = 0;
			for (int j = 0; j < n; j++)
			{
				sum += (n - j) * values[i - j];
				weights += n - j;
			}
			result[i] = sum / weights;
		}
		return toSequence(result);
	}

	/**
	 * Cumulative moving average: the mean of all values so far.
	 */
	public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> sequence)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		double sum = 0;
		for (int i = 0; i < values.length; i++)
		{
			sum += values[i];
			result[i] = sum / (i + 1);
		}
		return toSequence(result);
	}

	/**
	 * The sum of the last period values.
	 */
	public static IEnumerable__1<Double> movingSum(IEnumerable__1<Double> sequence, int period)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		double sum = 0;
		for (int i = 0; i < values.length; i++)
		{
			sum += values[i];
			// The value leaving the window is subtracted, so one running sum serves every window.
			if (i >= period)
			{
				sum -= values[i - period];
			}
			result[i] = sum;
		}
		return toSequence(result);
	}

	/**
	 * The (population) standard deviation of the last period values.
	 */
	public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> sequence, int period)
	{
		double[] values = Enumerable.toArray(sequence);
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			int n = Math.min(i + 1, period);
			double mean = 0;
			for (int j = 0; j < n; j++)
			{
				mean += values[i - j];
			}
			mean /= n;
			double variance = 0;
			for (int j = 0; j < n; j++)
			{
				variance += (values[i - j] - mean) * (values[i - j] - mean);
			}
			// Divides by n, not n - 1; the first value always gives 0.
			result[i] = Math.sqrt(variance / n);
		}
		return toSequence(result);
	}
}
