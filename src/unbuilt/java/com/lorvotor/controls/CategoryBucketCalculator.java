/*
 * Works out which range of a category series' items falls into view and how many items share a
 * bucket. calculateBuckets sets the public firstBucket, lastBucket and bucketSize fields from the
 * view's window, viewport and x axis, and getBucketizerBucketInfo reports those fields with the
 * series resolution, so it reflects the latest calculateBuckets call.
 */
package com.lorvotor.controls;

class CategoryBucketCalculator implements IBucketizer
{
	private CategorySeriesView _view;
	
	private CategorySeriesView setView(CategorySeriesView value)
	{
		_view = value;
		return value;
	}
	
	protected CategorySeriesView getView()
	{
		return _view;
	}
	
	public int firstBucket;
	public int lastBucket;
	public int bucketSize;
	
	public CategoryBucketCalculator(CategorySeriesView view)
	{
		// Every later calculation reads the view, so a null view is rejected here.
		if (view == null)
			throw new IllegalArgumentNullException("view");
		
		setView(view);
		firstBucket = -1;
		lastBucket = lastBucket;
		bucketSize = 0;
	}
	
	public float[] getBucket(int bucket)
	{
		return null;
	}
	
	public float getBucketizerErrorBucket(int bucket, IFastItemColumn__1<Double> column)
	{
		return Float.NaN;
	}
	
	public void calculateBuckets(double resolution)
	{
		Rect windowRect = getView().getWindowRect();
		Rect viewportRect = getView().getViewport();
		CategorySeriesImplementation categorySeries = getView().getCategoryModel();
		CategoryAxisBaseImplementation xAxis = (CategoryAxisBaseImplementation)Caster.dynamicCast(categorySeries.fetchXAxis(), CategoryAxisBaseImplementation.class);
		IFastItemsSource fastItemsSource = categorySeries.getFastItemsSource();
		
		// An empty window or viewport, a non-category x axis, or no items sets bucketSize to 0 and
		// leaves first and last bucket unchanged.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || xAxis == null || fastItemsSource == null || fastItemsSource.getCount() == 0)
		{
			bucketSize = 0;
			return;
		}
		
		Rect effectiveViewportRect = categorySeries.getEffectiveViewport(getView());
		Rect contentViewport = categorySeries.getContentViewport(getView());
		
		ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(xAxis, ISortingAxis.class);
		
		// A sorting axis with sorted indices supplies the first and last visible indices directly,
		// with one item per bucket.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices() != null)
		{
			firstBucket = sortingXAxis.getFirstVisibleIndex(windowRect, viewportRect, effectiveViewportRect, contentViewport);
			lastBucket = sortingXAxis.getLastVisibleIndex(windowRect, viewportRect, effectiveViewportRect, contentViewport);
			bucketSize = 1;
		}
		else
		{
			ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, xAxis.getIsInverted(), effectiveViewportRect);
			double x0 = Math.floor(xAxis.getUnscaledValue(contentViewport._left, p, CategoryMode.MODE0));
			double x1 = Math.ceil(xAxis.getUnscaledValue(contentViewport._right, p, CategoryMode.MODE0));
			// On an inverted axis the left edge maps to the larger value, so the ends are swapped
			// to keep x0 the lower bound.
			if (xAxis.getIsInverted())
			{
				x1 = Math.ceil(xAxis.getUnscaledValue(contentViewport._left, p, CategoryMode.MODE0));
				x0 = Math.floor(xAxis.getUnscaledValue(contentViewport._right, p, CategoryMode.MODE0));
			}
			
			// Bucket size is the visible item count times resolution over content width, at least
			// 1; for example, x0 0, x1 99, resolution 2 and width 100 give 100 * 2 / 100 = 2.
			double c = Math.floor((x1 - x0 + (1)) * resolution / contentViewport._width);
			bucketSize = (int)Math.max(1.0, c);
			
			// The first bucket steps back one extra and is clamped at 0; in the example, first is
			// max(0, 0 - 1) = 0 and last is ceil(99 / 2) = 50.
			firstBucket = (int)Math.max(0.0, Math.floor(x0 / bucketSize) - 1.0);
			lastBucket = (int)Math.ceil(x1 / bucketSize);
		}
	}
	
	public void cacheValues()
	{
	}
	
	public float[] getBucketizerBucket(int index)
	{
	    return getBucket(index);
	}
	
	public void unCacheValues()
	{
	}
	
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
	    firstBucket.value = this.firstBucket;
	    lastBucket.value = this.lastBucket;
	    bucketSize.value = this.bucketSize;
	
	    // Resolution is read from the series at call time, not stored by calculateBuckets.
	    resolution.value = getView().getCategoryModel().getResolution();
	}
}
