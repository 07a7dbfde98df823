/*
 * Computes the same [X, min, max] buckets as the category variant. It reads each item straight
 * from the anchored radial model's value column on every call, without caching.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemColumn__1;

/** 
 * Specialized RadialBucketCalculator used with anchored radial series views.
 */
public class AnchoredRadialBucketCalculator extends RadialBucketCalculator
{
	private AnchoredRadialSeriesView setAnchoredView(AnchoredRadialSeriesView value)
	{
		this._anchoredView = value;
		return value;
	}
	private AnchoredRadialSeriesView _anchoredView;

	private AnchoredRadialSeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	public AnchoredRadialBucketCalculator(AnchoredRadialSeriesView view)
	{
		super(view);
		setAnchoredView(view);
	}

	/** 
	 * Retrieves an array of float values that correspond to: [X, min, max]
	 */
	@Override
	public float[] getBucketizerBucket(int index)
	{
		IFastItemColumn__1 valueColumn = getAnchoredView().getAnchoredRadialModel().getValueColumn();
		// For example, with bucketSize 3 and 7 values, index 5 clamps to the single item 6 and
		// gives X = 6.0.
		int startIndex = Math.min(index * this.getBucketSize(), valueColumn.getCount() - 1);
		int endIndex = Math.min(startIndex + this.getBucketSize() - 1, valueColumn.getCount() - 1);
		double min = Double.NaN;
		double max = Double.NaN;
		double rawVal;
		for (int i = startIndex; i <= endIndex; i++)
		{
			double value = (Double)valueColumn.getItem(i);
			// A NaN min means no value has been kept yet. A leading NaN therefore leaves min as
			// NaN, and the next item restarts min and max.
			if (!Double.isNaN(min))
			{
				if (!Double.isNaN(value))
				{
					rawVal = value;
					min = Math.min(min, value);
					max = Math.max(max, rawVal);
				}
			}
			else
			{
				rawVal = value;
				min = value;
				max = rawVal;
			}
		}
		if (!Double.isNaN(min))
		{
			return new float[] {(float)((startIndex + endIndex) * 0.5), (float)min, (float)max};
		}
		else
		{
			return new float[] {(float)((startIndex + endIndex) * 0.5), Float.NaN, Float.NaN};
		}
	}

}
