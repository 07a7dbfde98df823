/*
 * Groups the categories of a bar series along the vertical axis into buckets of equal count, sized
 * to how many categories the viewport shows, and reports for each bucket its centre index and the
 * lowest and highest value in it. calculateBuckets sets bucketSize, firstBucket and lastBucket
 * from the axis and viewport. cacheValues must be called before getBucket, because getBucket reads
 * the cached value column, and unCacheValues drops that cache.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.uicore.Rect;

public class BarBucketCalculator extends CategoryBucketCalculator
{
			protected BarSeriesView setBarView(BarSeriesView value)
			{
				this._barView = value;
				return value;
			}

			protected BarSeriesView getBarView()
			{
				return this._barView;
			}
				private BarSeriesView _barView;

		public BarBucketCalculator(BarSeriesView view)
		{
			super(view);
			this.setBarView(view);
		}

		/**  
		Computes the bucket size and the first and last bucket from the categories
		visible on the vertical axis.
		@param scale double
		*/
		@Override
		public void calculateBuckets(double scale)
		{
			// Any empty rect, missing Y axis or empty item source sets bucketSize to 0 and leaves
			// the first and last bucket as they were.
			Rect yWin = this.getView().getWindowRect();
			Rect vp = this.getView().getViewport();
			IFastItemsSource items = this.getView().getCategoryModel().getFastItemsSource();
			if (yWin.getIsEmpty() || vp.getIsEmpty() || this.getBarView().getBarModel().getYAxis() == null || items == null || items.getCount() == 0)
			{
				this.bucketSize = 0;
				return;
			}
			VerticalAnchoredCategorySeriesImplementation cat = Caster.dynamicCast(this.getView().getCategoryModel(), BarSeriesImplementation.class);
			// Viewport edges are turned into category indices; the top is floored and the bottom
			// ceiled so partly visible categories are included.
			double vpTop = cat.getYAxis().getUnscaledValue(vp._top, yWin, vp, CategoryMode.MODE0);
			vpTop = Math.floor(vpTop);
			double vpBottom = cat.getYAxis().getUnscaledValue(vp._bottom, yWin, vp, CategoryMode.MODE0);
			vpBottom = Math.ceil(vpBottom);
			// On a non-inverted axis the bottom pixel gives the smaller index, so the two ends are
			// taken from the opposite edges.
			if (cat.getYAxis().getIsInverted() == false)
			{
				vpBottom = cat.getYAxis().getUnscaledValue(vp._top, yWin, vp, CategoryMode.MODE0);
				vpBottom = Math.ceil(vpBottom);
				vpTop = cat.getYAxis().getUnscaledValue(vp._bottom, yWin, vp, CategoryMode.MODE0);
				vpTop = Math.floor(vpTop);
			}
			double viewportExtentY = 1 + vpBottom - vpTop;
			double windowExtentY;
			windowExtentY = vp._height;
			// For example, indices 10 to 49 give an extent of 40; with a 200-pixel viewport and
			// scale 10, the bucket size is floor(40 * 10 / 200) = 2, firstBucket is max(0, 5 - 1)
			// = 4 and lastBucket is ceil(49 / 2) = 25.
			this.bucketSize = (int)Math.max(1, Math.floor(viewportExtentY * scale / windowExtentY));
			this.firstBucket = (int)Math.max(0, Math.floor(vpTop / this.bucketSize) - 1);
			this.lastBucket = (int)Math.ceil(vpBottom / this.bucketSize);
		}

		/**  
		Returns the bucket's center index and the minimum and maximum value inside it.
		@param index int
		@return float[]
		*/
		@Override
		public float[] getBucket(int index)
		{
			double[] values = this._values;
			int count = values.length;
			int iLast = count - 1;
			// Both ends are clamped to the last index; for example, with bucketSize 3, index 2 and
			// 8 values, start is 6, end is 7 and the centre is 6.5.
			int start = Math.min(index * this.bucketSize, iLast);
			int end = Math.min(start + this.bucketSize - 1, iLast);
			double min = Double.NaN;
			double max = Double.NaN;
			for (int i = start; i <= end; i++)
			{
				double value = values[i];
				// Until a non-NaN value is met, each value replaces min and max, so leading NaNs
				// are skipped; a bucket of only NaNs returns NaN for both.
				if (!Double.isNaN(min))
				{
					if (!Double.isNaN(value))
					{
						min = Math.min(min, value);
						max = Math.max(max, value);
					}
				}
				else
				{
					min = value;
					max = value;
				}
			}
			if (!Double.isNaN(min))
			{
				return new float[] { (float)((start + end) * 0.5), (float)min, (float)max };
			}
			return new float[] { (float)((start + end) * 0.5), Float.NaN, Float.NaN };
		}
		private double[] _values;

		@Override
		public void cacheValues()
		{
			this._values = (double[])this.getBarView().getBarModel().getValueColumn().asArray();
		}

		@Override
		public void unCacheValues()
		{
			this._values = null;
		}
}
