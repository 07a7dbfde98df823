/*
 * Computes the summary point for one bucket of indicator values: the bucket's centre index plus
 * the smallest and largest value found in it. This lets many points be drawn as fewer buckets.
 */
package com.lorvotor.controls.charts;

public class FinancialIndicatorBucketCalculator extends FinancialBucketCalculator
{
	private FinancialIndicatorView _indicatorView;
	protected FinancialIndicatorView setIndicatorView(FinancialIndicatorView value) { _indicatorView = value; return value; }
	protected FinancialIndicatorView getIndicatorView() { return _indicatorView; }

	public FinancialIndicatorBucketCalculator(FinancialSeriesView view)
	{
		super(view);
		setIndicatorView((FinancialIndicatorView)view);
	}

	public float[] getBucketizerBucket(int index)
	{
		int start = index * getBucketSize();
		// The last bucket is clipped to the column. For example, a bucket size of 4, index 2 and
		// 10 values give start 8, end 9, and a centre x of 8.5.
		int end = Math.min(start + getBucketSize() - 1, getIndicatorView().getIndicatorModel().getIndicatorColumn().getCount() - 1);
		double min = Double.NaN;
		double max = Double.NaN;
		double y;

		for (int i = start; i <= end; i++)
		{
			y = getIndicatorView().getIndicatorModel().getIndicatorColumn().inner[i];
			// NaN values that come before the first real value just overwrite min and max, which
			// does no harm. After a real value is found, NaNs are skipped, and a bucket that holds
			// only NaNs returns three NaNs.
			if (!Double.isNaN(min))
			{
				if (!Double.isNaN(y))
				{
					min = Math.min(min, y);
					max = Math.max(max, y);
				}
			}
			else
			{
				min = y;
				max = y;
			}
		}
		if (!Double.isNaN(min))
		{
			return new float[]{(float)(.5d * (start + end)), (float)min, (float)max};
		}
		return new float[]{Float.NaN, Float.NaN, Float.NaN};
	}
}
