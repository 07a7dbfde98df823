/*
 * Computes per-bucket minimum and maximum values over an anchored series' value column.
 * cacheValues must run first to store the column's count and array in fields, getBucket reads
 * them, and unCacheValues drops the array.
 */
package com.lorvotor.controls;

class AnchoredCategoryBucketCalculator extends CategoryBucketCalculator
{
	public AnchoredCategoryBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);

		setAnchoredView(view);
	}

	private AnchoredCategorySeriesView _anchoredView;

	private AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		return this._anchoredView = value;
	}

	protected AnchoredCategorySeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	public float[] getBucket(int bucket)
	{
		double[] column = this._values;
		int count = this._count;

		// Indexes are clamped to the last item. With bucketSize 4 and count 10, bucket 2 covers
		// 8..9 and bucket 3 covers only 9.
		int i0 = (int)Math.min(bucket * this.bucketSize, count - 1);
		int i1 = (int)Math.min(i0 + this.bucketSize - 1, count - 1);

		double minValue = Double.NaN;
		double maxValue = Double.NaN;

		// first stays true until a non-NaN value is seen, so NaN values are skipped and an all-NaN
		// bucket yields NaN bounds.
		boolean first = true;

		for (int i = i0; i <= i1; ++i)
		{
			double y = column[i];

			if (!first)
			{
				if (!Double.isNaN(y))
				{
					minValue = (minValue < y) ? minValue : y;
					maxValue = (maxValue > y) ? maxValue : y;
				}
			}
			else
			{
				if (!Double.isNaN(y))
				{
					minValue = y;
					maxValue = y;
					first = false;
				}
			}
		}

		if (!first)
		{
			// The result is {center index, min, max}; for items 8..9 the center is 8.5.
			return new float[] { (float)(0.5 * ((double)i0 + (double)i1)), (float)minValue, (float)maxValue };
		}

		return new float[] { (float)(0.5 * ((double)i0 + (double)i1)), Float.NaN, Float.NaN };
	}

	private double[] _values;
	private int _count;

	public void cacheValues()
	{
		this._count = this.getAnchoredView().getAnchoredModel().getValueColumn().getCount();
		this._values = (double[])this.getAnchoredView().getAnchoredModel().getValueColumn().asArray();
	}

	public void unCacheValues()
	{
		// getBucket reads _values, so after this it needs cacheValues again.
		this._values = null;
	}
}
