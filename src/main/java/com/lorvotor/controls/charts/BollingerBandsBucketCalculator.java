/*
 * Turns one bucket of consecutive items into a Bollinger band sample. It averages the overlay's
 * precomputed average and deviation columns and returns the x centre with the lower, middle and
 * upper values, all in unscaled units.
 */
package com.lorvotor.controls.charts;

public class BollingerBandsBucketCalculator extends FinancialBucketCalculator
{
	private BollingerBandsOverlayView _bollingerView;
	protected BollingerBandsOverlayView setBollingerView(BollingerBandsOverlayView value)
	{
		_bollingerView =  value;
		return value;
	}

	protected BollingerBandsOverlayView getBollingerView()
	{
		return _bollingerView;
	}

	public BollingerBandsBucketCalculator(FinancialSeriesView view)
	{
		super(view);

		// The view must be a BollingerBandsOverlayView or this cast throws.
		setBollingerView((BollingerBandsOverlayView)view);
	}

	@Override
	public float[] getBucketizerBucket(int i)
	{
		int firstIndex = i * getBucketSize();
		// The last bucket is clipped to the item count: with bucket size 4 and 10 items, bucket 2
		// covers indices 8 to 9.
		int lastIndex = Math.min(firstIndex + getBucketSize() - 1, getView().getFinancialModel().getFastItemsSource().getCount() - 1);
		if (firstIndex <= lastIndex)
		{
			double multiplier = getBollingerView().getBollingerBandsOverlayModel().getMultiplier();
			double middle = 0;
			double bandWidth =0;
			int bucketCount = 0;
			for (int k = firstIndex; k <= lastIndex; k++)
			{
				// Items whose average or deviation is NaN are left out of both sums, so
				// bucketCount counts only complete pairs.
				if (!(Double.isNaN(getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[k])) && !(Double.isNaN(getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[k])))
				{
					middle += getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[k];
					bandWidth += getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[k];
					bucketCount++;
				}
			}
			if (bucketCount > 0)
			{
				middle = middle / bucketCount;
				bandWidth = (bandWidth / bucketCount) * multiplier;
				// With indices 8 to 9 the x centre is 8.5, and a mean deviation of 5 with
				// multiplier 2 puts the bands 10 below and 10 above the middle.
				return new float[] { (float)((firstIndex + lastIndex) * 0.5), (float)(middle - bandWidth), (float)middle, (float)(middle + bandWidth) };

			}
		}
		// An empty or all-NaN bucket yields NaN x, which prepareFrame skips.
		return new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN };
	}
}
