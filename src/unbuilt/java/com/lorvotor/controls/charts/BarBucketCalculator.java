/*
 * Splits the visible categories of a bar series into fixed-size buckets and reduces each bucket to
 * one triple: the bucket's centre index plus the minimum and maximum value. calculateBuckets
 * derives the bucket size and first and last bucket numbers from the Y axis range shown in the
 * viewport. cacheValues snapshots the value column into an array that getBucket reads, so it must
 * run before any getBucket call; unCacheValues drops that array.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.uicore.Rect;

/**
*  Tries to optimize rendering of bars simply by breaking the list 
*   into buckets, and plotting at most N buckets. For each bucket,
*   the minimum and maximum values are plotted, along with a coordinate that is the average of the indices of the bucket.
*   This still somewhat preserves the accuracy of the data.  
*/
public class BarBucketCalculator extends CategoryBucketCalculator
{
	public BarBucketCalculator(BarSeriesView view)
	{
		super(view);
		// The view is also stored with its bar type, so bar-specific members such as the Y axis
		// and value column can be reached without casting.
		this.setBarView(view);
	}

	private BarSeriesView _barView;

	protected BarSeriesView setBarView(BarSeriesView value)
	{
		this._barView = value;
		return value;
	}

	protected BarSeriesView getBarView()
	{
		return this._barView;
	}


	@Override
	public void calculateBuckets(double resolution) {
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		IFastItemsSource fastItemsSource = this.getView().getCategoryModel().getFastItemsSource();
		// A bucket size of 0 marks that nothing can be plotted: an empty window or viewport, no Y
		// axis, or no items.
		if ((windowRect.getIsEmpty() || viewportRect.getIsEmpty())
				|| this.getBarView().getBarModel().getYAxis() == null || fastItemsSource == null ||  fastItemsSource.getCount() == 0) {
			this.bucketSize = 0;
			return ;
		}
		BarSeriesImplementation barSeries = (BarSeriesImplementation)Caster.dynamicCast(this.getView().getCategoryModel(), BarSeriesImplementation.class);


		// Bars place categories along the Y axis, so the viewport's top and bottom edges are
		// mapped back to unscaled category positions. The lower end is floored and the upper end
		// ceiled.
		double y0 = Math.floor(barSeries.getYAxis().getUnscaledValue(viewportRect._top, windowRect,viewportRect, CategoryMode.MODE0));
		double y1 = Math.ceil(barSeries.getYAxis().getUnscaledValue(viewportRect._bottom, windowRect,viewportRect, CategoryMode.MODE0));

		if (!barSeries.getYAxis().getIsInverted()) {
			// When the axis is not inverted the edges are taken the other way round: y1 comes from
			// the top edge and y0 from the bottom edge.
			y1 = Math.ceil(barSeries.getYAxis().getUnscaledValue(viewportRect._top, windowRect,viewportRect, CategoryMode.MODE0));
			y0 = Math.floor(barSeries.getYAxis().getUnscaledValue(viewportRect._bottom, windowRect,viewportRect, CategoryMode.MODE0));
		}



		// Worked example: y0 0 and y1 999 span 1000 items; with resolution 2 and a viewport height
		// of 400, floor(1000*2/400) gives 5 items per bucket. firstBucket is max(0, 0-1) = 0 and
		// lastBucket is ceil(999/5) = 200. The minus one adds one bucket of margin before the
		// visible range.
		double c = Math.floor((y1 - y0+1) * resolution  / viewportRect._height);
		this.bucketSize = (int)Math.max(1, c);
		this.firstBucket = (int)Math.max(0, Math.floor(y0 / this.bucketSize) - 1);
		this.lastBucket = (int)Math.ceil(y1 / this.bucketSize);
	}

	private double[] _values;

	@Override
	public float[] getBucket(int bucket) {
		double[] column = this._values;
		int count = column.length;

		// Both ends are clamped to the last index, so buckets past the end collapse onto the last
		// item. Example: bucket size 5 and bucket 3 cover indices 15 to 19.
		int firstIndex = (int)Math.min(bucket * this.bucketSize, count - 1);
		int lastIndex = (int)Math.min(firstIndex + this.bucketSize - 1, count - 1);







		// min and max start as NaN and are seeded from each element until a number appears; after
		// that, NaN values are skipped.
		double min = Double.NaN, max = Double.NaN;
		for (int i = firstIndex; i <= lastIndex; i++) {


			double y = column[i];

			if (!Double.isNaN(min)) {
				if (!Double.isNaN(y)) {
					min = Math.min(min, y);
					max = Math.max(max, y);
				}




			} else {
				min = y;
				max = y;
			}



		}
		if (!Double.isNaN(min)) {
			// The result is [centre index, min, max]; indices 15 to 19 give a centre of 17.
			float[] result = new float[] { (float)(0.5 * (firstIndex + lastIndex)), (float)min, (float)max };


			return result;
		}
		else {
			// A bucket that is all NaN still reports its centre, with NaN for both min and max.
			float[] result = new float[] { (float)(0.5 * (firstIndex + lastIndex)), Float.NaN, Float.NaN };


			return result;
		}

	}

	// perf optimization
	@Override
	public void cacheValues() {

    	// The value column's array form is cast to double[] and held until unCacheValues.
    	_values = (double[])this.getBarView().getBarModel().getValueColumn().asArray();
	}

	// perf optimization
	@Override
	public void unCacheValues() {
		this._values = null;
	}



}
