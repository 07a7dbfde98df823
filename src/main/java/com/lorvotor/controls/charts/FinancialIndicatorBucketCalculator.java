/*
 * Reduces a run of indicator values to one bucket summary holding the center index, the minimum
 * and the maximum.
 */
package com.lorvotor.controls.charts;

public class FinancialIndicatorBucketCalculator extends FinancialBucketCalculator {
	
	public FinancialIndicatorBucketCalculator(FinancialSeriesView view)
	{
		super(view);

		this.setIndicatorView((FinancialIndicatorView)view);
	}

	private FinancialIndicatorView _indicatorView;
	protected FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
	{
		this._indicatorView = value;
		return value;
	}

	protected FinancialIndicatorView getIndicatorView()
	{
		return this._indicatorView;
	}

	public float[] getBucketizerBucket(int bucket)
	{
		int start = bucket * this.getBucketSize();
		// finish is clipped to the last indicator index, so the final bucket may be short. If
		// start is already past the end, the loop does not run and three NaNs come back.
		int finish = Math.min(start + this.getBucketSize() - 1, this.getIndicatorView().getIndicatorModel().getIndicatorColumn().getCount() - 1);

		double lowestValue = Double.NaN;
		double highestValue = Double.NaN;
		double value;
		for (int i = start; i <= finish; ++i)
		{
			value = this.getIndicatorView().getIndicatorModel().getIndicatorColumn().inner[i];
			// Until a real value is seen, each value, NaN or not, replaces low and high; after
			// that, NaNs are skipped. For example, [NaN, 3, NaN, 5] yields low 3 and high 5.
			if (!Double.isNaN(lowestValue))
			{
				if (!Double.isNaN(value))
				{
					lowestValue = Math.min(lowestValue, value);
					highestValue = Math.max(highestValue, value);
				}
			}
			else
			{
				lowestValue = value;
				highestValue = value;
			}
		}

		if (!Double.isNaN(lowestValue))
		{
			// bucket center, low, high
			return new float[] { (float)((start + finish) * 0.5), (float)lowestValue, (float)highestValue};
		}
		return new float[] {Float.NaN, Float.NaN, Float.NaN};
	}
}
