/*
 * Works out which x-axis category indices are visible, grouped into buckets, from the view's
 * window rect and viewport. The results go into the public firstBucket, lastBucket and bucketSize
 * fields, and getBucketizerBucketInfo reads them back. calculateBuckets must run before the info
 * is read, because until then the fields hold the constructor's values (bucketSize 0).
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.Rect;

public class CategoryBucketCalculator implements IBucketizer
{
	private CategorySeriesView _view;
	private CategorySeriesView setView(CategorySeriesView value)
	{
		this._view = value;
		return value;
	}
	

	public CategoryBucketCalculator(CategorySeriesView view)
	{
		if (view != null)
		{
			this.setView(view);
			firstBucket = -1;
			lastBucket = lastBucket;
			bucketSize = 0;
		}
		else
		{
			throw new ArgumentNullException ("view");
		}
	}

	protected CategorySeriesView getView()
	{
		return this._view;
	}

	

	public float[] getBucket(int bucket)
	{
		return null;
	}

	public float getBucketizerErrorBucket(int bucket,
		IFastItemColumn__1<Double> column)
	{
		return Float.NaN;
	}


	public int firstBucket;
	public int lastBucket;
	public int bucketSize;

	public void calculateBuckets(double canvasResolution)
	{
		Rect wr;
		Rect vp;
		wr = this.getView().getWindowRect();
		vp = this.getView().getViewport();

		CategoryAxisBaseImplementation xAxis = Caster.dynamicCast(this.getView().getCategoryModel().fetchXAxis(), CategoryAxisBaseImplementation.class);
		IFastItemsSource dataSource = this.getView().getCategoryModel().getFastItemsSource();
		// An empty window or viewport, a non-category x axis, or a missing or empty data source
		// sets bucketSize to 0 and returns, leaving firstBucket and lastBucket unchanged.
		if (wr.getIsEmpty() || vp.getIsEmpty() || xAxis == null || dataSource == null || dataSource.getCount() == 0)
		{
			this.bucketSize = 0;
			return;
		}

		double first;
		double last;
		ISortingAxis sortingAxis = Caster.dynamicCast(xAxis, ISortingAxis.class);
		// With sorted indices, the axis reports the visible item indices directly and every bucket
		// holds one item.
		if (sortingAxis != null && sortingAxis.getSortedIndices() != null)
		{
			// sorted data
			this.firstBucket = sortingAxis.getFirstVisibleIndex(wr, vp);
			this.lastBucket = sortingAxis.getLastVisibleIndex(wr, vp);
			this.bucketSize = 1;
		}
		else
		{
			// Floor and ceil widen the viewport edges out to whole category indices.
			first = Math.floor(xAxis.getUnscaledValue(vp._left, wr, vp, CategoryMode.MODE0));
			last = Math.ceil(xAxis.getUnscaledValue(vp._right, wr, vp, CategoryMode.MODE0));
			// On an inverted axis the right edge maps to the lower index, so the edges are
			// swapped.
			if (xAxis.getIsInverted())
			{
				last = Math.ceil(xAxis.getUnscaledValue(vp._left, wr, vp, CategoryMode.MODE0));
				first = Math.floor(xAxis.getUnscaledValue(vp._right, wr, vp, CategoryMode.MODE0));
			}

			// Example: first 10 and last 109 give 100 categories; with canvasResolution 2 and a
			// viewport width of 100, floor(100*2/100) gives 2 categories per bucket, and never
			// fewer than 1.
			this.bucketSize = (int)Math.max(1.0, Math.floor((last - first + 1) * canvasResolution / vp._width));

			// Continuing the example, firstBucket = max(0, floor(10/2)-1) = 4, one bucket of
			// margin on the left clamped at 0, and lastBucket = ceil(109/2) = 55.
			this.firstBucket = (int)Math.max(0, Math.floor(first / this.bucketSize) - 1);
			this.lastBucket = (int)Math.ceil(last / this.bucketSize);
		}
	}

	public float[] getBucketizerBucket(int bucket)
	{
		return this.getBucket(bucket);
	}

	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket,
		ByRefParam<Integer> lastBucket,
		ByRefParam<Integer> bucketSize,
		ByRefParam<Double> startOffset)
	{
		firstBucket.value = this.firstBucket;
		lastBucket.value = this.lastBucket;
		bucketSize.value = this.bucketSize;
		startOffset.value = this.getView().getCategoryModel().getResolution();
	}

	public void cacheValues() {}

	public void unCacheValues() {}
}
