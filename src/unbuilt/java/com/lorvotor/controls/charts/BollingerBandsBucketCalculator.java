/*
 * Builds one drawable bucket per index for the Bollinger bands overlay by averaging the model's
 * average and deviation columns over that bucket's items, skipping items where either is NaN, and
 * returning x, lower, middle and upper band.
 */
package com.lorvotor.controls.charts;

public class BollingerBandsBucketCalculator extends FinancialBucketCalculator
{
	private BollingerBandsOverlayView _bollingerView;

	public BollingerBandsBucketCalculator(FinancialSeriesView view)
	{
		super(view);
		// The cast throws ClassCastException when the view is not a BollingerBandsOverlayView.
		setBollingerView((BollingerBandsOverlayView)view);
	}

	protected BollingerBandsOverlayView setBollingerView(BollingerBandsOverlayView value)
	{
		_bollingerView = value;
		return value;
	}

	protected BollingerBandsOverlayView getBollingerView()
	{
		return _bollingerView;
	}

	@Override
	public float[] getBucketizerBucket(int index)
	{
		int startIndex = index * getBucketSize();
		// Example: bucket size 10 and index 3 give items 30 to 39, or 30 to 34 when the source
		// holds 35 items.
		int endIndex = Math.min(startIndex + getBucketSize() - 1, getView().getFinancialModel().getFastItemsSource().getCount() - 1);

		if (startIndex <= endIndex)
		{
			double multiplier = getBollingerView().getBollingerBandsOverlayModel().getMultiplier();
			double average = 0.0;
			double deviation = 0.0;
			int cnt = 0;
			for (int i = startIndex; i <= endIndex; i++)
			{
				if (!Double.isNaN(getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[i]) && !Double.isNaN(getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[i]))
				{
					average += getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[i];
					deviation += getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[i];
					cnt++;
				}
			}
			if (cnt > 0)
			{
				average /= (double)cnt;
				deviation /= (double)cnt;
				// x, lower band, middle band, upper band
				return new float[] { (float)(0.5 * (startIndex + endIndex)), (float)(average - deviation * multiplier), (float)average, (float)(average + deviation * multiplier) };
			}
		}
		// Returned when the range is empty or every item in it has a NaN average or deviation.
		return new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN };
	}
}
