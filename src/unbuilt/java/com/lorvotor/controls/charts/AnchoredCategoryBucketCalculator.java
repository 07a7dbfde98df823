/*
 * Works out a per-bucket summary for an anchored category series view: for each bucket of
 * consecutive points it gives the center index and the min and max of the non-NaN values. Values
 * are read from an array that cacheValues takes from the model's value column, so a caching call
 * must come before getBucket.
 */
package com.lorvotor.controls.charts;

public   class AnchoredCategoryBucketCalculator extends CategoryBucketCalculator
{	private AnchoredCategorySeriesView _anchoredView;

	private AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value) {
  _anchoredView = value;
	return value; }

	protected AnchoredCategorySeriesView getAnchoredView() {
  return _anchoredView; }

	/** 
	 * Initializes a bucket calculator for the given anchored category series view
	 * @see BucketCalculator
	 */


 	public AnchoredCategoryBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);
		this.setAnchoredView(view);
	}

	/** 
	 * See BucketCalculator.getBucket
	 * 
	 */

 	@Override
 	public float[] getBucket(int bucket)
	{
		double [] column = _values;
		int count = column.length;

		//find the range of points involved in this bucket
		int i0 = Math.min(bucket * bucketSize, count - 1);
		// With bucketSize 10 and 25 values, bucket 2 covers i0 = 20 and i1 = min(29, 24) = 24, so
		// its center is 22.0; the last bucket is clipped to the data.
		int i1 = Math.min(i0 + bucketSize - 1, count - 1);

		//get the maximum and minimum value
		double min = Double.NaN;
		double max = Double.NaN;
		// The first flag marks that no value other than NaN has been seen yet; the first real
		// value seeds both min and max.
		boolean first = true;

		for (int i = i0; i <= i1; i++){
			double y = column[i];
			if (!first){
				if (!Double.isNaN(y)){
					min = (min < y) ? min : y;
					max = (max > y) ? max : y;
				}
			}
			else if (!Double.isNaN(y) ){
				min = max = y;
				first = false;
			}
		}

		// A bucket made only of NaN values returns NaN for min and max, but keeps its center
		// index.
		if (!first)
			return new float[] { (float)(0.5 * (i0 + i1)), (float)(min), (float)(max) };
		else
			return new float[] { (float)(0.5 * (i0 + i1)), Float.NaN, Float.NaN };
	}

	private double[] _values;
	@Override
	public void cacheValues(){
		// The cast relies on the value column's array being a double array; the array is held
		// until unCacheValues clears it.
		_values = (double[]) getAnchoredView().getAnchoredModel().getValueColumn().asArray();
	}

	@Override
	public void unCacheValues(){
		_values = null;
	}
}
