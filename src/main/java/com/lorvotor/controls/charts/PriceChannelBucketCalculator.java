package com.lorvotor.controls.charts;

/**
* Calculates the bucketized financial data.
*/
public class PriceChannelBucketCalculator extends FinancialBucketCalculator
{
	/**
	* Creates a bucket calculator for the price channel overlay.
	*/
	public PriceChannelBucketCalculator(FinancialSeriesView view)
	{
		super(view);

		setPriceChannelView((PriceChannelOverlayView)(Object)view);
	}

	private PriceChannelOverlayView _priceChannelView;
	protected PriceChannelOverlayView setPriceChannelView(PriceChannelOverlayView value)
	{
		_priceChannelView = value;
		return value;
	}
	protected PriceChannelOverlayView getPriceChannelView()
	{
		return _priceChannelView;
	}

	/**
	* Returns a bucket of the specified index.
	*/
	@Override
	public float[] getBucketizerBucket(int bucketIndex)
	{
		// Bucket i covers items i*size through i*size+size-1, capped at the last item. For
		// example, with size 4, bucket 2 covers items 8 to 11.
		int start = bucketIndex * this.getBucketSize();
		int end = Math.min(start + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1);

		if (start <= end)
		{
			double maxTop = -Double.MAX_VALUE;
			double minBottom = Double.MAX_VALUE;
			int valid = 0;
			// Only items where both the top and the bottom are numbers count. A NaN in either
			// column skips the whole item.
			for (int i = start; i <= end; i++)
			{
				// track the highest channel top and the lowest channel bottom
				if (!Double.isNaN(this.getPriceChannelView().getPriceChannelOverlayModel().channelTopColumn.inner[i]) && !Double.isNaN(this.getPriceChannelView().getPriceChannelOverlayModel().channelBottomColumn.inner[i]))
				{
					maxTop = Math.max(maxTop, this.getPriceChannelView().getPriceChannelOverlayModel().channelTopColumn.inner[i]);
					minBottom = Math.min(minBottom, this.getPriceChannelView().getPriceChannelOverlayModel().channelBottomColumn.inner[i]);

					valid++;
				}
			}

			// if we have a valid item and min and max are valid ones
			if (valid > 0 && minBottom != Double.MAX_VALUE && maxTop != -Double.MAX_VALUE)
			{
				float[] values = new float[3];

				// The bucket's x value is its midpoint index. Items 8 to 11 give 9.5.
				float value = (float)((start + end) * 0.5);
				values[0] = value; // "date"
				values[1] = (float)minBottom;
				values[2] = (float)maxTop;

				return values;
			}
		}

		// A bucket that is past the end, or that has no valid item, returns three NaNs so it draws
		// nothing.
		return new float[] {Float.NaN, Float.NaN, Float.NaN};
	}
}
