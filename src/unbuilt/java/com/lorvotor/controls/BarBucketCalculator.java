/*
 * Splits a bar series' value column into buckets of consecutive item indices along its Y axis,
 * sized to the viewport resolution. calculateBuckets turns the visible content viewport into a
 * bucket size and first and last bucket numbers. cacheValues snapshots the value column so that
 * getBucket can reduce one bucket to its centre index and its min and max value, and unCacheValues
 * drops the snapshot.
 */
package com.lorvotor.controls;

class BarBucketCalculator extends CategoryBucketCalculator
{

	public BarBucketCalculator(BarSeriesView view)
	{
		super(view);
		setBarView(view);
	}

	private BarSeriesView _barView;

	protected BarSeriesView setBarView(BarSeriesView value)
	{
		_barView = value;
		return value;
	}

	protected BarSeriesView getBarView()
	{
		return _barView;
	}

	@Override
	public void calculateBuckets(double resolution)
	{
		Rect windowRect = getView().getWindowRect();
		Rect viewportRect = getView().getViewport();
		IFastItemsSource fastItemsSource = getView().getCategoryModel().getFastItemsSource();

		// An empty rect, a missing Y axis or an empty item source sets bucketSize to 0 and leaves
		// firstBucket and lastBucket untouched.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || getBarView().getBarModel().getYAxis() == null || fastItemsSource == null || fastItemsSource.getCount() == 0)
		{
			bucketSize = 0;
			return;
		}

		BarSeriesImplementation barSeries = (BarSeriesImplementation)Caster.dynamicCast(getView().getCategoryModel(), BarSeriesImplementation.class);
		Rect contentViewport = barSeries.getContentViewport(getView());
		Rect effectiveViewportRect = barSeries.getEffectiveViewport(getView());
		ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, barSeries.getYAxis().getIsInverted(), effectiveViewportRect);

		double y0 = Math.floor(barSeries.getYAxis().getUnscaledValue(contentViewport._top, p, CategoryMode.MODE0));
		double y1 = Math.ceil(barSeries.getYAxis().getUnscaledValue(contentViewport._bottom, p, CategoryMode.MODE0));
		// For a non-inverted axis the edges swap roles: the bottom edge gives the floored y0 and
		// the top edge gives the ceiled y1.
		if (!barSeries.getYAxis().getIsInverted())
		{
			y1 = Math.ceil(barSeries.getYAxis().getUnscaledValue(contentViewport._top, p, CategoryMode.MODE0));
			y0 = Math.floor(barSeries.getYAxis().getUnscaledValue(contentViewport._bottom, p, CategoryMode.MODE0));
		}

		// Example: y0 = 0, y1 = 99, resolution 1 and content height 50 give c = floor(100 / 50) =
		// 2. That makes bucketSize 2, firstBucket max(0, 0 - 1) = 0 and lastBucket ceil(99 / 2) =
		// 50.
		double c = Math.floor((y1 - y0 + 1) * resolution / contentViewport._height);
		bucketSize = (int)Math.max(1, c);
		firstBucket = (int)Math.max(0, Math.floor(y0 / bucketSize) - 1);
		lastBucket = (int)Math.ceil(y1 / bucketSize);
	}

	private double[] _values;
	private int _count;

	@Override
	public float[] getBucket(int bucket)
	{
		double[] column = _values;
		int count = _count;

		// Example: bucketSize 4, bucket 2 and count 10 give i0 = 8 and i1 = min(11, 9) = 9, so the
		// centre is 8.5. Both indices clamp to count - 1. This relies on cacheValues having filled
		// _values.
		int i0 = Math.min(bucket * bucketSize, count - 1);
		int i1 = Math.min(i0 + bucketSize - 1, count - 1);

		double min = Double.NaN;
		double max = Double.NaN;
		for (int i = i0; i <= i1; i++)
		{
			double y = column[i];
			// NaNs before the first number keep min at NaN, so the next value reseeds both min and
			// max; NaNs after that are skipped. An all-NaN bucket returns NaN for both.
			if (!Double.isNaN(min))
			{
				if (Double.isNaN(y))
					continue;
				min = Math.min(min, y);
				max = Math.max(max, y);
			}
			else
			{
				min = max = y;
			}
		}

		if (!Double.isNaN(min))
		{
			return new float[] { (float)(0.5 * (i0 + i1)), (float)min, (float)max };
		}
		else
		{
			return new float[] { (float)(0.5 * (i0 + i1)), Float.NaN, Float.NaN };
		}
	}

	@Override
	public void cacheValues()
	{
		_count = getBarView().getBarModel().getValueColumn().getCount();
		_values = (double[])(double[])getBarView().getBarModel().getValueColumn().asArray();
	}

	@Override
	public void unCacheValues()
	{
		_values = null;
	}
}
