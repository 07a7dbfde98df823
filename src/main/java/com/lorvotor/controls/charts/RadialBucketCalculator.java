/*
 * Works out which stretch of the angle axis a radial series view can see, and how many consecutive
 * items share one bucket at the current resolution. calculateBuckets reads the view's window and
 * viewport rectangles and its radial model's axes and item source, then stores the first bucket,
 * last bucket and bucket size. getBucketizerBucketInfo hands out those three values together with
 * the model's resolution. A bucket size of 0 marks that no range could be computed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.system.uicore.Rect;

abstract class RadialBucketCalculator implements IBucketizer
{
    private RadialBaseView _view;

    private RadialBaseView setView(RadialBaseView value)
    {
        this._view = value;
        return value;
    }

    protected RadialBaseView getView()
    {
        return this._view;
    }

    public RadialBucketCalculator(RadialBaseView view)
    {
        this.setView(view);
    }

    private int setFirstBucket(int value)
    {
        this._firstBucket = value;
        return value;
    }

    public int getFirstBucket()
    {
        return this._firstBucket;
    }

    private int _firstBucket;

    private int setLastBucket(int value)
    {
        this._lastBucket = value;
        return value;
    }

    public int getLastBucket()
    {
        return this._lastBucket;
    }

    private int _lastBucket;

    public int setBucketSize(int value)
    {
        this._bucketSize = value;
        return value;
    }

    public int getBucketSize()
    {
        return this._bucketSize;
    }

    private int _bucketSize;

    public float[] getBucketizerBucket(int index)
    {
        throw new UnsupportedOperationException();
    }

    public float getBucketizerErrorBucket(int index, IFastItemColumn__1<Double> column)
    {
        return Float.NaN;
    }

    public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
    {
        firstBucket.value = this.getFirstBucket();
        lastBucket.value = this.getLastBucket();
        bucketSize.value = this.getBucketSize();
        resolution.value = this.getView().getRadialModel().getResolution();
    }

    public void calculateBuckets(double resolution)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        CategoryAngleAxisImplementation angleAxis = this.getView().getRadialModel().getAngleAxis();

        // With nothing to show, only the bucket size is reset to 0; first and last bucket keep the
        // values from the previous call.
        if (windowRect.getIsEmpty() ||
            viewportRect.getIsEmpty() ||
            angleAxis == null ||
            this.getView().getRadialModel().getFastItemsSource() == null ||
            this.getView().getRadialModel().getFastItemsSource().getCount() == 0)
        {
            this.setBucketSize(0);
            return;
        }

        double x0 = Math.floor(angleAxis.getMinimumViewable(viewportRect, windowRect));
        double x1 = Math.ceil(angleAxis.getMaximumViewable(viewportRect, windowRect));

        // On an inverted axis the minimum viewable value lies at the far end, so the ends swap and
        // x0 is still taken by floor and x1 by ceil.
        if (angleAxis.getIsInverted())
        {
            x1 = Math.ceil(angleAxis.getMinimumViewable(viewportRect, windowRect));
            x0 = Math.floor(angleAxis.getMaximumViewable(viewportRect, windowRect));
        }

        // A visible range that wraps past index 0 is unrolled, e.g. x0 = 8 and x1 = 2 with 10
        // cached items gives x1 = 12.
        if (x1 < x0)
        {
            x1 = angleAxis.cachedItemsCount + x1;
        }

        NumericRadiusAxisImplementation valueAxis = this.getView().getRadialModel().getValueAxis();

        double extentScale = (valueAxis != null) ? valueAxis.getActualRadiusExtentScale() : 0.75;
        // Circumference in pixels of a circle whose radius is half the smaller viewport side times
        // the extent scale.
        double circum = Math.min(viewportRect._width, viewportRect._height) * 0.5 * extentScale * 2 * Math.PI;

        // Items per resolution step along that circumference, e.g. 2000 items at resolution 1 with
        // circum 628 gives 3; results below 1 are raised to 1.
        double c = Math.floor((x1 - x0 + 1) * resolution / circum);
        this.setBucketSize(((int)Math.max(1, c)));
        // Starts one bucket before the one holding x0 and never below 0, e.g. x0 = 10 with size 3
        // gives 2, while x1 = 20 gives last bucket 7.
        this.setFirstBucket((int)Math.max(0, Math.floor(x0 / this.getBucketSize()) - 1));
        this.setLastBucket((int)Math.ceil(x1 / this.getBucketSize()));
    }

    public void cacheValues()
    {
    }

    public void unCacheValues()
    {
    }
}
