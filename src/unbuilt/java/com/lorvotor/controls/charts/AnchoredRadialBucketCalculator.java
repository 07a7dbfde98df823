/*
 * Works out a per-bucket summary for an anchored radial series: for a bucket of consecutive value
 * indices it returns the center index and the min and max of the values that are not NaN. Unlike
 * the category version, it reads the model's value column directly on every call, so no caching
 * step is needed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemColumn__1;

public   class AnchoredRadialBucketCalculator extends RadialBucketCalculator
{	private AnchoredRadialSeriesView _anchoredView;

	private AnchoredRadialSeriesView setAnchoredView(AnchoredRadialSeriesView value) {
  _anchoredView = value;
	return value; }

	private AnchoredRadialSeriesView getAnchoredView() {
  return _anchoredView; }

	/** 
	 * Initializes a bucket calculator for the given anchored radial series view
	 */


 	public AnchoredRadialBucketCalculator(AnchoredRadialSeriesView view)
	{
		super(view);
		this.setAnchoredView(view);
	}

	/** 
	 * See BucketCalculator.getBucket
	 */

 	@Override
 	public float[] getBucketizerBucket(int bucket)
	{
		IFastItemColumn__1<Double> valueColumn = this.getAnchoredView().getAnchoredRadialModel().getValueColumn();

		//find the range of points involved in this bucket
		int i0 = Math.min(bucket * this.getBucketSize(), valueColumn.getCount() - 1);
		// With bucket size 4 and 10 values, bucket 2 spans i0 = 8 to i1 = min(11, 9) = 9, giving
		// center 8.5.
		int i1 = Math.min(i0 + this.getBucketSize() - 1, valueColumn.getCount() - 1);

		//get the maximum and minimum value
		double min = Double.NaN;
		double max = Double.NaN;

		for (int i = i0; i <= i1; i++){
			double y = valueColumn.getItem(i);
			// A NaN min stands for no value seen yet: each value is copied into min and max until
			// one is not NaN, and after that only values other than NaN can widen the range.
			if (!Double.isNaN(min) ){
				if (!Double.isNaN(y)){
					min = Math.min(min, y);
					max = Math.max(max, y);
				}
			}
			else {
				min = max = y;
			}
		}

		// If every value in the bucket is NaN, min stays NaN and the bucket reports NaN bounds.
		if (!Double.isNaN(min))
			return new float[] { (float)(0.5 * (i0 + i1)), (float)(min), (float)(max) };
		else
			return new float[] { (float)(0.5 * (i0 + i1)), Float.NaN, Float.NaN };
	}
}
