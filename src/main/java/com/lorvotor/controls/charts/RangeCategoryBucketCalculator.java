package com.lorvotor.controls.charts;

/**
 * A specialized bucket calculator for the {@link RangeCategorySeriesView} derived series.
 */
public class RangeCategoryBucketCalculator extends CategoryBucketCalculator
{
    /**
     * The parent view
     */
    private RangeCategorySeriesView _rangeView;

    /**
     * The cached buffer of values
     */
    private double[] _lowValues = null;
    private double[] _highValues = null;

    public RangeCategoryBucketCalculator(RangeCategorySeriesView view)
    {
        super(view);

        setRangeView(view);
    }

    /**
     * Gets/sets the RangeView
     * Value type : {@link RangeCategorySeriesView}
     */
    public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
    {
        return _rangeView = value;
    }

    public RangeCategorySeriesView getRangeView()
    {
        return _rangeView;
    }

    /**
     * Returns the common properties for a bucket of items.
     * @param bucketIndex
     * @return See the remarks for bucket content info.
     
     <remarks>
     The following is the content of the bucket:<br/>
     <list type="bullet">
     <item><description>[0] - the bucket position from 0 to N bucket count. The actual x value can be calculated using this position but without known bucket size the scaling cannot be performed.</description></item>
     <item><description>[1] - the bucket min low value</description></item>
     <item><description>[2] - the bucket max high value</description></item>
     </list>
     </remarks>
     */
    public float[] getBucket(int bucketIndex)
    {
        // cacheValues must run first; otherwise these arrays are null and the length read throws
        // NullPointerException.
        double[] lowValues = _lowValues;
        double[] highValues = _highValues;

        // When the columns differ in length, the shorter one bounds the samples.
        int valuesCount = Math.min(lowValues.length, highValues.length);
        int firstIndex = bucketIndex * bucketSize;
        // The last bucket is clipped to the data. For example, bucket size 4, bucket 2 and 10
        // values give indices 8 to min(11, 9) = 9.
        int lastIndex = Math.min(firstIndex + bucketSize - 1, valuesCount - 1);

        double min = Double.NaN;
        double max = Double.NaN;


        boolean isUndefined = true;
        for (int sampleIndex = firstIndex; sampleIndex <= lastIndex; sampleIndex++)
        {
            double low = lowValues[sampleIndex];
            double high = highValues[sampleIndex];

            // After this swap, `low` holds the larger value and `high` the smaller.
            if (low < high)
            {
                double temp = low;
                low = high;
                high = temp;
            }


            // Until both ends are known, min is seeded only from `high` and max only from `low`. A
            // sample with just one non-NaN value fills only one end.
            if (isUndefined)
            {
                if (!Double.isNaN(high))
                {
                    min = Double.isNaN(min) ? high : Math.min(min, high);
                    max = Double.isNaN(max) ? max : Math.max(max, high);
                }

                if (!Double.isNaN(low))
                {
                    max = Double.isNaN(max) ? low : Math.max(max, low);
                    min = Double.isNaN(min) ? min : Math.min(min, low);
                }

                // The bucket stays undefined until both min and max hold numbers.
                isUndefined = Double.isNaN(min) || Double.isNaN(max);
            }
            else
            {
                if (!Double.isNaN(high))
                {
                    if (min > high)
                    {
                        min = high;
                    }
                    if (max < high)
                    {
                        max = high;
                    }
                }
                if (!Double.isNaN(low))
                {
                    if (min > low)
                    {
                        min = low;
                    }
                    if (max < low)
                    {
                        max = low;
                    }
                }

            }
        }

        float[] bucket;

        if (!isUndefined)
        {
            // Position [0] is the midpoint of the sample range; for example, indices 8 and 9 give
            // 8.5.
            bucket = new float[] {
                ((firstIndex + lastIndex) * 0.5f),
                (float)min,
                (float)max
            }
;
        }
        else
        {
            // All NaN when no sample supplied both ends, including when the bucket starts past the
            // data.
            bucket = new float[] {
                Float.NaN,
                Float.NaN,
                Float.NaN
            }
;
        }

        return bucket;
    }

    
    public void cacheValues()
    {
        // Both columns are read once here so getBucket can index plain arrays.
        _lowValues = (double[])getRangeView().getRangeModel().getLowColumn().asArray();
        _highValues = (double[])getRangeView().getRangeModel().getHighColumn().asArray();
    }

   
    public void unCacheValues()
    {
        // This releases the cached arrays; getBucket must not run again until values are cached.
        _lowValues = null;
        _highValues = null;
    }
}
