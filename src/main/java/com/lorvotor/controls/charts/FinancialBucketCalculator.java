/*
 * Divides the visible x range of a financial series view into buckets of whole item indexes.
 * calculateBuckets reads the view's window and viewport rectangles and its x axis, then stores a
 * first bucket, a last bucket and a bucket size. getBucketizerBucketInfo hands those three values
 * back through by-ref parameters, together with the financial model's resolution.
 * getBucketizerBucket returns null and getBucketizerErrorBucket returns NaN for any index.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.system.ArgumentNullException;
import com.lorvotor.system.uicore.Rect;

public class FinancialBucketCalculator implements IBucketizer
{
	private FinancialSeriesView _view;
	protected FinancialSeriesView getView()
	{
		return this._view;
	}
	private FinancialSeriesView setView(FinancialSeriesView value)
	{
		this._view = value;
		return value;
	}
	/**
	 * Throws ArgumentNullException for a null view. The first bucket starts at -1 and the bucket
	 * size at 0, so there are no buckets until calculateBuckets runs. Setting the last bucket to
	 * its own getter leaves it at the field default of 0.
	 */
	public FinancialBucketCalculator(FinancialSeriesView view)
	{
		if (view == null)
		{
			throw new ArgumentNullException("view");
		}
		this.setView(view);
		this.setFirstBucket(-1);
		this.setLastBucket(this.getLastBucket());
		this.setBucketSize(0);
	}
	public float[] getBucketizerBucket(int index)
	{
		return null;
	}
	public float getBucketizerErrorBucket(int index, IFastItemColumn__1<Double> column)
	{
		return Float.NaN;
	}
	private int _firstBucket;
	public int getFirstBucket()
	{
		return this._firstBucket;
	}
	public int setFirstBucket(int value)
	{
		this._firstBucket = value;
		return value;
	}
	private int _lastBucket;
	public int getLastBucket()
	{
		return this._lastBucket;
	}
	public int setLastBucket(int value)
	{
		this._lastBucket = value;
		return value;
	}
	private int _bucketSize;
	public int getBucketSize()
	{
		return this._bucketSize;
	}
	public int setBucketSize(int value)
	{
		this._bucketSize = value;
		return value;
	}
	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
		firstBucket.value = this.getFirstBucket();
		lastBucket.value = this.getLastBucket();
		bucketSize.value = this.getBucketSize();
		resolution.value = this.getView().getFinancialModel().getResolution();
	}
	public void calculateBuckets(double resolution)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// With an empty window, an empty viewport or no x axis, only the bucket size is reset to
		// 0. The first and last buckets keep their previous values.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getView().getFinancialModel().getXAxis() == null)
		{
			this.setBucketSize(0);
			return;
		}
		boolean xIsInverted = false;
		if (this.getView().getFinancialModel().getXAxis() != null)
		{
			xIsInverted = this.getView().getFinancialModel().getXAxis().getIsInverted();
		}
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, xIsInverted);
		ISortingAxis sortingXAxis = Caster.dynamicCast(this.getView().getFinancialModel().getXAxis(), ISortingAxis.class);
		// A sorting axis with sorted indices makes each visible index its own bucket of size 1.
		// The range runs from the axis's first visible index to its last visible index.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices() != null)
		{
			this.setFirstBucket(sortingXAxis.getFirstVisibleIndex(windowRect, viewportRect));
			this.setLastBucket(sortingXAxis.getLastVisibleIndex(windowRect, viewportRect));
			this.setBucketSize(1);
			return;
		}
		double x0 = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(viewportRect._left, xParams));
		double x1 = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(viewportRect._right, xParams));
		// For an inverted axis the two viewport edges swap roles: x1 is taken from the left edge
		// and x0 from the right edge.
		if (this.getView().getFinancialModel().getXAxis().getIsInverted())
		{
			x1 = Math.ceil(this.getView().getFinancialModel().getXAxis().getUnscaledValue(viewportRect._left, xParams));
			x0 = Math.floor(this.getView().getFinancialModel().getXAxis().getUnscaledValue(viewportRect._right, xParams));
		}
		// Example: x0=0, x1=99, resolution 2, viewport width 50 gives c = floor(100*2/50) = 4. The
		// bucket size is 4, the first bucket is floor(0/4) = 0 and the last is ceil(99/4) = 25.
		// The size is clamped to at least 1 and the first bucket to at least 0.
		double c = Math.floor((x1 - x0 + 1) * resolution / viewportRect._width);
		this.setBucketSize((int)Math.max(1, c));
		this.setFirstBucket(Math.max(0, (int)Math.floor(x0 / this.getBucketSize())));
		this.setLastBucket((int)Math.ceil(x1 / this.getBucketSize()));
	}
	public void cacheValues()
	{
	}
	public void unCacheValues()
	{
	}
}
