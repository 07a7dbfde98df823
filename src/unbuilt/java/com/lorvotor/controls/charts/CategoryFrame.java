/*
 * Holds one animation frame of a category chart and blends two such frames into it. Bucket data
 * are arrays of cnt floats. interpolate resizes this frame's bucket list to the larger of the two
 * inputs and blends matching buckets linearly by p. Extra buckets in max grow out of min's last
 * bucket, and extra buckets in min shrink into max's last bucket. Optional per-item speed
 * modifiers, read only when the min frame has any, scale p per item and are capped at 1. Markers,
 * trend points, error bars and sizes are blended through inherited helpers, the clip rectangle is
 * blended last, and each construction, blend or clear takes a new version number from a counter
 * shared by all instances.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class CategoryFrame extends Frame
{
    /**
     *  Creates a frame whose buckets hold count values each.
     */
    public CategoryFrame(int count)
    {
        _fullClip = new Rect(0, 0, 1, 1);
        // Fixes the length of every bucket array this frame allocates when a blend adds buckets.
        this.cnt = count;
        // Takes a fresh number from the shared counter, so even a new, empty frame has a version
        // distinct from earlier frames until the counter wraps.
        incrementFrameVersion();
    }

    /**
     *  Buckets of the frame. Item type float[cnt].
     */
    public List__1<float[]> buckets = new List__1(new TypeInfo(float[].class));


    /**
     * During interpolation only the counts of this list are read, to size the error speed
     * modifiers.
     */
    public List__1<Float> errorBuckets = new List__1(new TypeInfo(Float.class));


    /**
     * Applied to the errorBars points during interpolation and padded to the larger errorBuckets
     * count.
     */
    public DoubleList errorSpeedModifiers = new DoubleList();

    /**
     *  Marker positions. List of coordinates. Use marker speed modifiers
     *  to move them between frames.
     */
    public List__1<Point> markers = new List__1(new TypeInfo(Point.class));


    /**
     * Applied to the markers list; when the min frame has none, markers blend by plain p.
     */
    public DoubleList markerSpeedModifiers = new DoubleList();

    /**
     *  The trend line points.
     */
    public List__1<Point> trend = new List__1(new TypeInfo(Point.class));


    /**
     * Applied to the trend points; when the min frame has none, the trend blends by plain p.
     */
    public DoubleList trendSpeedModifiers = new DoubleList();

    /**
     *  Error bar positions. List of coordinates.
     */
    public List__1<Point> errorBars = new List__1(new TypeInfo(Point.class));


    /**
     * Applied to errorBarSizes during interpolation, not to the errorBars points.
     */
    public DoubleList errorBarsSpeedModifiers = new DoubleList();


    public DoubleList errorBarSizes = new DoubleList();


    /**
     * Per-bucket multipliers of the blend fraction: with p = 0.5, a modifier of 1.0 gives 0.5,
     * while 3.0 gives 1.5, which is capped at 1, so that bucket already equals the max frame's
     * value.
     */
    public DoubleList speedModifiers = new DoubleList();
    /**
     * Static, so version numbers increase across every CategoryFrame rather than per frame.
     */
    public static int _categoryFrameVersion = 0;
    private int cnt;
    /**
     * Null means no custom clip; as a blend source it then counts as the full unit rectangle.
     */
    private Rect _customClip;

    public int setFrameVersion(int value)
    {
        _frameVersion = value;
        return value;
    }

    public int getFrameVersion()
    {
        return _frameVersion;
    }
    private int _frameVersion;

    @Override
    public void interpolate(float p, Frame _min, Frame _max)
    {
        //every interpolation produces a new frame version
        this.incrementFrameVersion();

        // Bucket counts of the two frames may differ, and count takes the larger so this frame can
        // hold every bucket of either.
        CategoryFrame min = (CategoryFrame)Caster.dynamicCast(_min, CategoryFrame.class);
        CategoryFrame max = (CategoryFrame)Caster.dynamicCast(_max, CategoryFrame.class);
        int minCount = min.buckets.getCount();
        int maxCount = max.buckets.getCount();
        int count = Math.max(minCount, maxCount);

        int markerCount = Math.max(min.markers.getCount(), max.markers.getCount());
        int trendCount = Math.max(min.trend.getCount(), max.trend.getCount());
        int errorCount = Math.max(min.errorBuckets.getCount(), max.errorBuckets.getCount());
        int errorBarsCount = Math.max(min.errorBars.getCount(), max.errorBars.getCount());

        //check what is speed sensitive to save performance
        boolean speedModified = min.speedModifiers.getCount() > 0;
        if (speedModified)
        {
            // Afterwards speedModifiers holds at least count entries, so indexing it by bucket
            // below stays in range.
            reconcileSpeedModifiers(speedModifiers, p, min.speedModifiers, max.speedModifiers, count);
        }

        boolean markerSpeedModified = min.markerSpeedModifiers.getCount() > 0;
        if (markerSpeedModified)
        {
            reconcileSpeedModifiers(markerSpeedModifiers, p, min.markerSpeedModifiers, max.markerSpeedModifiers, markerCount);
        }

        boolean trendSpeedModified = min.trendSpeedModifiers.getCount() > 0;
        if (trendSpeedModified)
        {
            reconcileSpeedModifiers(trendSpeedModifiers, p, min.trendSpeedModifiers, max.trendSpeedModifiers, trendCount);
        }

        boolean errorSpeedModified = min.errorSpeedModifiers.getCount() > 0;
        if (errorSpeedModified)
        {
            reconcileSpeedModifiers(errorSpeedModifiers, p, min.errorSpeedModifiers, max.errorSpeedModifiers, errorCount);
        }

        boolean errorBarsSpeedModified = min.errorBarsSpeedModifiers.getCount() > 0;
        if (errorBarsSpeedModified)
        {
            reconcileSpeedModifiers(errorBarsSpeedModifiers, p, min.errorBarsSpeedModifiers, max.errorBarsSpeedModifiers, errorBarsCount);
        }

        //Sub Type 1 - bar series like frames
        //there should be a number of buckets as the max of the 2 frames.

        //add items or remove items at the end
        if (buckets.getCount() < count)
        {
            while (buckets.getCount() < count)
            {
                buckets.add(new float[cnt]);
            }
        }
        if (buckets.getCount() > count)
        {
            // Surplus buckets are dropped from the end; kept buckets keep their arrays, which are
            // overwritten below rather than reallocated.
            buckets.removeRange(count, buckets.getCount() - count);
        }

        float speed = 0;

        //now just linearly interpolate
        if (speedModified)
        {
            int i;
            for (i = 0; i < Math.min(minCount, maxCount); i++)
            {
                // Reads the backing array directly; every index below count is valid because the
                // list was just resized.
                float[] bucket = ((float[][])buckets.inner)[i];

                speed = p * (float)speedModifiers.inner[i];
                speed = speed > 1 ? 1 : speed;
                for (int j = 0; j < cnt; j++)
                {
                    // Per value: min + speed * (max - min); e.g. min 10, max 20, speed 0.25 gives
                    // 12.5.
                    bucket[j] = ((float[][])min.buckets.inner)[i][j] + (speed * (((float[][])max.buckets.inner)[i][j] - ((float[][])min.buckets.inner)[i][j]));
                }
            }
        }
        else
        {
            int i;
            for (i = 0; i < Math.min(minCount, maxCount); i++)
            {
                float[] bucket = ((float[][])buckets.inner)[i];

                for (int j = 0; j < cnt; j++)
                {
                    bucket[j] = ((float[][])min.buckets.inner)[i][j] + (p * (((float[][])max.buckets.inner)[i][j] - ((float[][])min.buckets.inner)[i][j]));
                }
            }
        }

        //Sub Type 2 - minCount < maxCount
        //the extra buckets grow from the last bucket of min towards max
        if (minCount < maxCount)
        {
            float[] b = new float[cnt];

            //grab values of last bucket of min
            for (int i = cnt - 1; i >= 0; i--)
            {
                // Every extra bucket grows from the same start values, min's last bucket, or from
                // zeros when min has no buckets.
                b[i] = min.buckets.getCount() > 0 ? ((float[][])min.buckets.inner)[min.buckets.getCount() - 1][i] : 0;
            }
            int i;
            if (speedModified)
            {
                speed = 0;
                for (i = minCount; i < maxCount; i++)
                {
                    float[] bucket = ((float[][])buckets.inner)[i];

                    speed = p * (float)speedModifiers.inner[i];
                    speed = speed > 1 ? 1 : speed;
                    for (int j = cnt - 1; j >= 0; j--)
                    {
                        // At p = 1, or when the capped speed reaches 1, the bucket ends equal to
                        // the max bucket.
                        bucket[j] = b[j] + (speed * (((float[][])max.buckets.inner)[i][j] - b[j]));
                    }
                }
            }
            else
            {
                for (i = minCount; i < maxCount; i++)
                {
                    float[] bucket = ((float[][])buckets.inner)[i];

                    for (int j = cnt - 1; j >= 0; j--)
                    {
                        bucket[j] = b[j] + (p * (((float[][])max.buckets.inner)[i][j] - b[j]));
                    }
                }
            }
        }

        //Sub Type 3 - minCount > maxCount
        //the extra buckets of min shrink towards the last bucket of max
        if (minCount > maxCount)
        {
            float[] e = new float[cnt];

            //grab values of last bucket of max
            for (int i = cnt - 1; i >= 0; i--)
            {
                // The target is max's last bucket, or zeros when max is empty, so surplus buckets
                // collapse onto the final remaining one.
                e[i] = max.buckets.getCount() > 0 ? ((float[][])max.buckets.inner)[max.buckets.getCount() - 1][i] : 0;
            }
            int i;
            if (speedModified)
            {
                speed = 0;
                for (i = maxCount; i < minCount; i++)
                {
                    float[] bucket = ((float[][])buckets.inner)[i];

                    speed = p * (float)speedModifiers.inner[i];
                    speed = speed > 1 ? 1 : speed;
                    for (int j = cnt - 1; j >= 0; j--)
                    {
                        bucket[j] = ((float[][])min.buckets.inner)[i][j] + (speed * (e[j] - ((float[][])min.buckets.inner)[i][j]));
                    }
                }
            }
            else
            {
                for (i = maxCount; i < minCount; i++)
                {
                    float[] bucket = ((float[][])buckets.inner)[i];

                    for (int j = cnt - 1; j >= 0; j--)
                    {
                        // At p = 1 these surplus buckets all equal e but stay in the list.
                        bucket[j] = ((float[][])min.buckets.inner)[i][j] + (p * (e[j] - ((float[][])min.buckets.inner)[i][j]));
                    }
                }
            }
        }

        //Sub-type 4 - use speed modifiers if they exist

        //markers
        if (markerSpeedModified)
        {
            interpolateWithSpeed(markers, p, min.markers, max.markers, markerSpeedModifiers);
        }
        else
        {
            interpolate(markers, p, min.markers, max.markers);
        }


        //trend
        if (trendSpeedModified)
        {
            interpolateWithSpeed(trend, p, min.trend, max.trend, trendSpeedModifiers);
        }
        else
        {
            interpolate(trend, p, min.trend, max.trend);
        }


        //errorBars
        if (errorSpeedModified)
        {
            // Error-bar points use errorSpeedModifiers, while the sizes below use
            // errorBarsSpeedModifiers.
            interpolateWithSpeed(errorBars, p, min.errorBars, max.errorBars, errorSpeedModifiers);
        }
        else
        {
            interpolate(errorBars, p, min.errorBars, max.errorBars);
        }

        if (errorBarsSpeedModified)
        {
            interpolateWithSpeed(errorBarSizes, p, min.errorBarSizes, max.errorBarSizes, errorBarsSpeedModifiers);
        }
        else
        {
            interpolate(errorBarSizes, p, min.errorBarSizes, max.errorBarSizes);
        }

        // A null clip in either frame is treated as the unit rectangle (0, 0, 1, 1).
        Rect minClip = min.getCustomClip();
        Rect maxClip = max.getCustomClip();
        if (minClip == null)
        {
            minClip = _fullClip;
        }
        if (maxClip == null)
        {
            maxClip = _fullClip;
        }

        // Each edge blends by plain p, never by speed; e.g. min left 0, max left 0.2, p 0.5 gives
        // 0.1.
        double left = minClip._left + ((maxClip._left - minClip._left) * p);
        double top = minClip._top + ((maxClip._top - minClip._top) * p);
        double width = minClip._width + ((maxClip._width - minClip._width) * p);
        double height = minClip._height + ((maxClip._height - minClip._height) * p);
        // A new Rect is stored each time, so the source frames' clip objects are not reused.
        this.setCustomClip(new Rect(left, top, width, height));
    }
    private Rect _fullClip = new Rect(0, 0, 1, 1);


    /**
     * Brings modifiers up to at least count entries, padded with 1.0 (normal speed). When max has
     * none, modifiers is replaced by a copy of min's values and the max frame is left as it is.
     */
    private void reconcileSpeedModifiers(DoubleList modifiers, float p, DoubleList minSpeedModifiers, DoubleList maxSpeedModifiers, int count)
    {
        // When max has no modifiers, min's list is copied whole, so speeds stay fixed rather than
        // changing with p.
        if (maxSpeedModifiers.getCount() == 0)
        {
            //use entire min array
            modifiers.clear();
            for (int i = 0; i < minSpeedModifiers.getCount(); i++)
            {
                modifiers.add(minSpeedModifiers.inner[i]);
            }
        }
        else
        {
            {
                //interpolate
                interpolate(modifiers, p, minSpeedModifiers, maxSpeedModifiers);

            }
        }

        // E.g. count 5 with 3 entries appends two 1.0 values; a longer list is left as it is.
        if (modifiers.getCount() < count)
        {
            //speed modifiers too short - pad with 1
            int speedCount = modifiers.getCount();
            for (int i = 0; i < count - speedCount; i++)
            {
                modifiers.add(1.0);
            }
        }
    }

    /**
     * Empties all five modifier lists, so a later blend with this frame as min uses plain p
     * everywhere.
     */
    public void clearSpeedModifiers()
    {
        speedModifiers.clear();
        trendSpeedModifiers.clear();
        markerSpeedModifiers.clear();
        errorSpeedModifiers.clear();
        errorBarsSpeedModifiers.clear();
    }

    /**
     * Resets only the version, speeds and clip; buckets, markers, trend and error data are kept.
     */
    public void clearFrame()
    {
        this.incrementFrameVersion();
        this.clearSpeedModifiers();
        this.setCustomClip(_fullClip);
    }

    /**
     * @hidden 
     */
    public void incrementFrameVersion()
    {
        // Wraps to 0 once the counter reaches Integer.MAX_VALUE - 1, so it never goes negative;
        // versions repeat after a wrap.
        _categoryFrameVersion++;
        if (_categoryFrameVersion >= Integer.MAX_VALUE - 1)
        {
            _categoryFrameVersion = 0;
        }
        this.setFrameVersion(_categoryFrameVersion);
    }

    public Rect setCustomClip(Rect value)
    {
        _customClip = value;
        return value;
    }

    public Rect getCustomClip()
    {
        return _customClip;
    }
}
