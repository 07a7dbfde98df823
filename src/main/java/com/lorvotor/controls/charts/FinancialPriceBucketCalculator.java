/*
 * Summarizes one bucket of price items as its center index, open, high, low and close.
 */
package com.lorvotor.controls.charts;

public class FinancialPriceBucketCalculator extends FinancialBucketCalculator {
	
	public FinancialPriceBucketCalculator(FinancialSeriesView view)
	{
		super(view);
	}

	public float[] getBucketizerBucket(int bucket)
	{
		int start = bucket * this.getBucketSize();
		// guard against out-of-range indices
		if (start <= Math.min(start + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1) && start >= 0)
		{
			int finish = Math.min(start + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1);
			double lowestPrice = Double.POSITIVE_INFINITY;
			double highestPrice = Double.NEGATIVE_INFINITY;
			double open;
			// Open comes from the bucket's first item and close from its last. After the loop, low
			// is widened to include open and high to include close.
			open = this.getView().getFinancialModel().getOpenColumn().getItem(start);
			double close;
			close = this.getView().getFinancialModel().getCloseColumn().getItem(finish);
			double temp;
			for (int i = start; i <= finish; ++i)
			{
				temp = this.getView().getFinancialModel().getHighColumn().getItem(i);
				highestPrice = Math.max(highestPrice, temp);

				temp = this.getView().getFinancialModel().getLowColumn().getItem(i);
				lowestPrice = Math.min(lowestPrice, temp);
			}
			lowestPrice = Math.min(open, lowestPrice);
			highestPrice = Math.max(close, highestPrice);

			// With bucket size 5, bucket 1 spans items 5..9 and its center is 7.0.
			return new float[] { (float)((start + finish) * 0.5), (float)open, (float)highestPrice, (float)lowestPrice, (float)close};
		}

		return new float[] {Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN};
	}
}
