/*
 * Summarizes a price channel overlay bucket by bucket: for each run of bucketSize consecutive
 * items it reports the bucket's center index, the lowest channel bottom and the highest channel
 * top, read from the overlay model reached through the view given at construction.
 */
package com.lorvotor.controls.charts;

/** 
 * @hidden 
 */
public class PriceChannelBucketCalculator extends FinancialBucketCalculator
{
    public PriceChannelBucketCalculator(FinancialSeriesView view)
    {
        super(view);
        // The view must be a PriceChannelOverlayView; any other FinancialSeriesView makes this
        // cast throw ClassCastException.
        this.setPriceChannelView((PriceChannelOverlayView)view);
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

    @Override
    public float[] getBucketizerBucket(int index)
    {
        // With bucket size 4, bucket 2 and 10 items, start is 8 and end is min(11, 9) = 9, so the
        // last bucket is clamped to the final item and its center is 8.5.
        int startIndex = index * this.getBucketSize();
        int endIndex = Math.min(startIndex + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1);

        if (startIndex <= endIndex)
        {
            double highestHigh = -Double.MAX_VALUE;
            double lowestLow = Double.MAX_VALUE;
            int cnt = 0;

            for (int i = startIndex; i <= endIndex; i++)
            {
                // A row counts only when both its top and bottom are numbers.
                if ((!Double.isNaN(this.getPriceChannelView().getPriceChannelOverlayModel().channelTopColumn.inner[i])) &&
                    (!Double.isNaN(this.getPriceChannelView().getPriceChannelOverlayModel().channelBottomColumn.inner[i])))
                {
                    highestHigh = Math.max(highestHigh, this.getPriceChannelView().getPriceChannelOverlayModel().channelTopColumn.inner[i]);
                    lowestLow = Math.min(lowestLow, this.getPriceChannelView().getPriceChannelOverlayModel().channelBottomColumn.inner[i]);
                    cnt++;
                }
            }

            if ((cnt > 0) && (lowestLow != Double.MAX_VALUE) && (highestHigh != -Double.MAX_VALUE))
                return new float[] { (float)(0.5 * (startIndex + endIndex)), (float)lowestLow, (float)highestHigh };
        }

        // An index past the data, or a bucket whose rows are all NaN, yields three NaNs.
        return new float[] { Float.NaN, Float.NaN, Float.NaN };
    }


}
