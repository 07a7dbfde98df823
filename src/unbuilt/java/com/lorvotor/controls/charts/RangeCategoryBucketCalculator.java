/*
 * Reduces a bucket of consecutive items to one point: its center index, and the lowest and highest
 * values found across both the low and high columns. cacheValues reads those columns from the
 * range view's model into arrays, and it must run before getBucket. unCacheValues drops them.
 */
package com.lorvotor.controls.charts;

public class RangeCategoryBucketCalculator extends CategoryBucketCalculator
{
	private RangeCategorySeriesView _rangeView;

	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		this._rangeView = value;
		return this._rangeView;
	}

	public RangeCategorySeriesView getRangeView()
	{
		return this._rangeView;
	}

	public RangeCategoryBucketCalculator(RangeCategorySeriesView view)
	{
		super(view);
		this.setRangeView(view);
		
	}

	public float[] getBucket(int bucket)
	{
		double[] lowColumn = this._lowValues;
		double[] highColumn = this._highValues;

		int lowCount = this._lowValues.length;
		int highCount = this._highValues.length;
		// Only indices present in both columns are used, so the shorter column caps the range.
		int count = Math.min(lowCount, highCount);

		int startIndex = bucket * this.bucketSize;
		// For bucketSize 4 and bucket 2 the span is 8..11. With 10 items endIndex is clamped to 9
		// and x becomes 8.5. A start past the data leaves the loop empty, and the result is all
		// NaN.
		int endIndex = Math.min(startIndex + this.bucketSize - 1, count - 1);

		double min = Double.NaN, max = Double.NaN;
		boolean first = true;

		for ( int i = startIndex; i <= endIndex; i++ )
		{
			double lowVal = lowColumn[i];
			double highVal = highColumn[i];

			double low; 
			double high;

			// Orders each pair so a reversed low/high still counts. A NaN makes the comparison
			// false, and the NaN checks below skip that value either way.
			if(lowVal < highVal)
			{
				low = lowVal; 
				high = highVal;
			}
			else
			{
				high = lowVal; 
				low = highVal;
			}

			if(!first)
			{
				if(!Double.isNaN(low))
				{
					min = (min < low ? min : low);
					max = (max > low ? max : low);
				}

				if(!Double.isNaN(high))
				{
					min = (min < high ? min : high);
					max = (max > high ? max : high);
				}
			}
			else
			{
				// Until both min and max hold a number, each is seeded separately. first flips
				// only once both are set, so a bucket where that never happens returns NaNs.
				if(!Double.isNaN(low))
				{
					if (Double.isNaN(min))
						min = low;
					else
						min = Math.min(min, low);

					if(!Double.isNaN(max))
						max = Math.max(max, low);
				}

				if(!Double.isNaN(high))
				{
					if (Double.isNaN(max))
						max = high;
					else
						max = Math.max(max, high);

					if(!Double.isNaN(min))
						min = Math.min(min, high);
				}					

				if(!Double.isNaN(min) && !Double.isNaN(max))
					first = false;
			}
		}

		if(!first)
		{
			float[] ret = new float[3];
			ret[0] = (float)(0.5 * (startIndex + endIndex)); 
			ret[1] = (float)min; 
			ret[2] = (float)max;
			return ret;
		}
		else
		{
			float[] empty = new float[3];
			empty[0] = Float.NaN; 
			empty[1] = Float.NaN; 
			empty[2] = Float.NaN;
			return empty;
		}
	}

	private double[] _lowValues = null;

	private double[] _highValues = null;

	public void cacheValues()
	{
		this._lowValues = (double[])this.getRangeView().getRangeModel().getLowColumn().asArray();
		this._highValues = (double[])this.getRangeView().getRangeModel().getHighColumn().asArray();
	}

	public void unCacheValues()
	{
		this._lowValues = null;
		this._highValues = null;
	}
}
