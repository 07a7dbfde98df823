/*
 * Reduces category points that each have a low and a high value into buckets. Each bucket gives a
 * centre index and the smallest and largest values found in it. cacheValues must run before
 * getBucket, which reads only the cached arrays and counts; unCacheValues drops the arrays
 * afterwards.
 */
package com.lorvotor.controls;

class RangeCategoryBucketCalculator extends CategoryBucketCalculator
	{
		private RangeCategorySeriesView _rangeView;
		public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
		{
			this._rangeView = value;
			return value;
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

		
		/**
		 * Returns {centre index, min, max} for one bucket, or three NaNs when the bucket covers no
		 * index or holds no non-NaN values.
		 */
		public float[] getBucket(int bucket)
		{
			boolean allowHighLowCrossing = false;
			double[] lowColumn = this._lowValues;
			double[] highColumn = this._highValues;

			int lowCount = this._lowValuesCount;
			int highCount = this._highValuesCount;
			// Only indices present in both columns are used, so 10 lows and 8 highs give a count
			// of 8.
			int count = Math.min(lowCount, highCount);
			int startIndex = bucket * this.bucketSize;
			// With bucketSize 4, bucket 2 and count 10, startIndex is 8 and endIndex is min(11, 9)
			// = 9. A bucket past the data gets an endIndex below startIndex, so the loop never
			// runs.
			int endIndex = Math.min(startIndex + this.bucketSize - 1, count - 1);

			double min = Double.NaN;
			double max = Double.NaN;

			boolean first = true;
			double lowVal = 0.0;
			double highVal = 0.0;
			for (int i = startIndex; i <= endIndex; i++)
			{
				lowVal = lowColumn[i];
				highVal = highColumn[i];
				double low;
				double high;
				// Orders each pair so low is the smaller value; if either value is NaN the
				// comparison is false and the pair takes the else branch.
				if (lowVal < highVal)
				{
					low = lowVal;
					high = highVal;
				}
				else
				{
					low = highVal;
					high = lowVal;
				}

				if (!first)
				{
					if (!Double.isNaN(low))
					{
						min = min < low ? min : low;
						max = max > low ? max : low;
					}

					if (!Double.isNaN(high))
					{
						min = min < high ? min : high;
						max = max > high ? max : high;
					}
				}
				else
				{
					// Until both min and max hold numbers they are filled separately: a low sets
					// only min and a high sets max. first turns false once both are set, so low 1
					// and high 3 give min 1 and max 3 after one index.
					if (!Double.isNaN(low))
					{
						min = Double.isNaN(min) ? low : Math.min(min, low);
						max = !Double.isNaN(max) ? Math.max(max, low) : max;
					}

					if (!Double.isNaN(high))
					{
						max = Double.isNaN(max) ? high : Math.max(max, high);
						min = !Double.isNaN(min) ? Math.min(min, high) : min;
					}

					if (!Double.isNaN(min) && !Double.isNaN(max)) first = false;
				}
			}

			// handle min > max
			if (highVal < lowVal && allowHighLowCrossing)
			{
				double temp = min;
				min = max;
				max = temp;
			}

			if (!first)
			{
				float[] ret = new float[3];
				// The centre is the midpoint of the index span, so indices 8 and 9 give 8.5.
				ret[0] = (float) (0.5 * (startIndex + endIndex));
				ret[1] = (float)min;
				ret[2] = (float)max;
				return ret;
			}

			float[] np = new float[3];
			np[0] = Float.NaN;
			np[1] = Float.NaN;
			np[2] = Float.NaN;
			return np;
			
		}

		// RULE: all code use the cached values, not the actual lowColumn/highColumn
		private double[] _lowValues = null;
		private int _lowValuesCount;

		private double[] _highValues = null;
		private int _highValuesCount;

		public void cacheValues()
		{
			// The counts are read together with the arrays so that getBucket can clip to the
			// shorter column.
			this._lowValuesCount = this.getRangeView().getRangeModel().getLowColumn().getCount();
			this._highValuesCount = this.getRangeView().getRangeModel().getHighColumn().getCount();

			this._lowValues = (double[])(Object)this.getRangeView().getRangeModel().getLowColumn().asArray();
			this._highValues = (double[])(Object)this.getRangeView().getRangeModel().getHighColumn().asArray();
		}

		public void unCacheValues()
		{
			this._lowValues = null;
			this._highValues = null;
		}
	}
