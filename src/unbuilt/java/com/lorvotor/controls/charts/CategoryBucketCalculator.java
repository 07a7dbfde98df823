/*
 * Works out the range of item buckets that a category series view currently shows and how many
 * items share one bucket. calculateBuckets reads the view's window and viewport together with its
 * model's x axis and items source, and stores the results in the public fields.
 * getBucketizerBucketInfo then reports those fields. getBucket returns null and the error bucket
 * is NaN.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.Rect;

public class CategoryBucketCalculator implements IBucketizer {
    private CategorySeriesView _view;

    private CategorySeriesView setView(CategorySeriesView value) {
        this._view = value;
        return value;
    }

    protected CategorySeriesView getView() {
        return this._view;
    }

    /**
     * Create a new instance.
     */
    public CategoryBucketCalculator(CategorySeriesView view) {
        // A null view throws ArgumentNullException.
        if (view == null) {
            throw new ArgumentNullException("view");
        }
        this.setView(view);
        // Starts with firstBucket at -1 and bucketSize at 0 until calculateBuckets runs.
        this.firstBucket = -1;
        this.lastBucket = this.lastBucket;
        this.bucketSize = 0;
    }

    public float[] getBucket(int bucket) {
        return null;
    }

    @Override
    public float getBucketizerErrorBucket(int dimension, IFastItemColumn__1<Double> column) {
        return Float.NaN;
    }

    public void calculateBuckets(double resolution) {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        CategoryAxisBaseImplementation xAxis = (CategoryAxisBaseImplementation) Caster.dynamicCast(this.getView().getCategoryModel().fetchXAxis(),
                CategoryAxisBaseImplementation.class);
        IFastItemsSource fastItemsSource = this.getView().getCategoryModel().getFastItemsSource();
        // With an empty window or viewport, an x axis that is not a category axis, or no items,
        // bucketSize becomes 0 and first and last keep their earlier values.
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || xAxis == null || fastItemsSource == null || fastItemsSource.getCount() == 0) {
            this.bucketSize = 0;
            return;
        }

        ISortingAxis sortingXAxis = (ISortingAxis) Caster.dynamicCast(xAxis, ISortingAxis.class);
        if (sortingXAxis != null && sortingXAxis.getSortedIndices() != null) {
            // for a sorting axis the buckets are the visible raw item indices
            this.firstBucket = sortingXAxis.getFirstVisibleIndex(windowRect, viewportRect);
            this.lastBucket = sortingXAxis.getLastVisibleIndex(windowRect, viewportRect);
            // Each visible sorted index is a bucket of its own.
            this.bucketSize = 1;
        } else {
            // No sorting has been done, just use normal category axis
            // calculation.
            double x0 = Math.floor(xAxis.getUnscaledValue(viewportRect._left, windowRect, viewportRect, CategoryMode.MODE0));
            double x1 = Math.ceil(xAxis.getUnscaledValue(viewportRect._right, windowRect, viewportRect, CategoryMode.MODE0));
            // On inverted axes the right viewport edge maps to the lower category, so the edges
            // are swapped to keep x0 at or below x1.
            if (xAxis.getIsInverted()) {
                x0 = Math.floor(xAxis.getUnscaledValue(viewportRect._right, windowRect, viewportRect, CategoryMode.MODE0));
                x1 = Math.ceil(xAxis.getUnscaledValue(viewportRect._left, windowRect, viewportRect, CategoryMode.MODE0));
            }
            
            {
                // The bucket size is at least 1. Categories 0 to 99 with a resolution of 4 and a
                // viewport width of 200 give floor(100*4/200)=2.
                double c = Math.floor((x1 - x0 + 1) * resolution / viewportRect._width); 
                this.bucketSize = (int) Math.max(1.0, c);
            }
            
            // The first bucket is moved one bucket left for padding and clamped at 0. With the
            // numbers above, first is 0 and last is ceil(99/2)=50.
            this.firstBucket = (int) Math.max(0, Math.floor(x0 / this.bucketSize) - 1);
            this.lastBucket = (int) Math.ceil(x1 / this.bucketSize);
        }
    }

    public float[] getBucketizerBucket(int index) {
        return this.getBucket(index);
    }

    /**
     * Reports the last calculated range and size, plus the model's current resolution, through the
     * by-ref holders.
     */
    public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution) {
        firstBucket.value = this.firstBucket;
        lastBucket.value = this.lastBucket;
        bucketSize.value = this.bucketSize;
        resolution.value = this.getView().getCategoryModel().getResolution();
    }

    public void cacheValues() {
    }

    public void unCacheValues() {
    }

    /**
     * Written by the constructor and calculateBuckets, and read by getBucketizerBucketInfo.
     */
    public int firstBucket;
    public int lastBucket;
    public int bucketSize;
}
