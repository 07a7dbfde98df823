/*
 * Reduces an anchored category series' value column to buckets of consecutive items, each reported
 * as its center index with the minimum and maximum non-NaN value. cacheValues must run before
 * getBucket, because getBucket reads only the cached array; unCacheValues drops that array
 * afterwards.
 */
package com.lorvotor.controls.charts;

/** 
 * Specialized CategoryBucketCalculator used with anchored category series views.
 */
public class AnchoredCategoryBucketCalculator extends CategoryBucketCalculator
{
	private AnchoredCategorySeriesView _anchoredView;

	public AnchoredCategoryBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);
		setAnchoredView(view);
	}

	private AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		this._anchoredView = value;
		return value;
	}

	protected AnchoredCategorySeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	/** 
	 * Retrieves an array of float values that correspond to: [X, min, max]
	 */
	@Override
	public float[] getBucket(int index)
	{
		// Bucket index ranges are clamped to the last item. For example, with bucketSize 4 and 10
		// values, index 2 covers items 8 to 9 and gives X = 8.5.
		int count = this._values.length;
		int startIndex = Math.min(index * this.bucketSize, count - 1);
		int endIndex = Math.min(startIndex + this.bucketSize - 1, count - 1);
		double min = Double.NaN;
		double max = Double.NaN;
		// The flag stays true until the first non-NaN value seeds both min and max, so NaN values
		// are skipped.
		boolean nan = true;
		for (int i = startIndex; i <= endIndex; i++)
		{
			double value = this._values[i];
			if (!nan)
			{
				if (!Double.isNaN(value))
				{
					if (min < value)
					{
						min = min;
					}
					else
					{
						min = value;
					}
					max = (max > value ? max : value);
				}
			}
			else
			{
				if (!Double.isNaN(value))
				{
					nan = false;
					min = max = value;
				}
			}
		}
		// A bucket holding only NaN values still returns its center X, with NaN for min and max.
		if (nan)
		{
			return new float[] {(float)((startIndex + endIndex) * 0.5), Float.NaN, Float.NaN};
		}
		return new float[] {(float)((startIndex + endIndex) * 0.5), (float)min, (float)max};
	}

	private double[] _values;

	@Override
	public void cacheValues()
	{
		// The cast assumes that the value column's asArray yields a double array.
		this._values = (double[])getAnchoredView().getAnchoredModel().getValueColumn().asArray();
	}

	@Override
	public void unCacheValues()
	{
		this._values = null;
	}

}
