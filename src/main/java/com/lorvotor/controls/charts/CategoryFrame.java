/*
 * Holds one animated snapshot of a category chart: buckets of float values, marker, trend and
 * error-bar points, error-bar sizes, per-list speed modifiers and a clip rectangle. interpolate
 * fills this frame by blending two other category frames at a fraction. When the two frames differ
 * in bucket count, the extra buckets are blended against a copy of the shorter side's last bucket.
 * Speed modifiers are reconciled before the bucket loops, because those loops index into them. A
 * static counter shared by all instances stamps a new version on construction, on each interpolate
 * and on clearFrame.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Represents a frame for a category chart
 */
public class CategoryFrame extends Frame
{
    /**
     * Shared counter used to hand out a new version number to category frame
     * instances whenever one is created or its contents change.
     */
    public static int _categoryFrameVersion = 0;
    /**
     * Unit rectangle used in place of a null custom clip during interpolation; clearFrame also
     * stores this same instance as the custom clip.
     */
    private Rect _fullClip = new Rect(0, 0, 1, 1);
    /**
     * Each array holds cnt values, and interpolate resizes this list to the larger bucket count of
     * its two inputs.
     */
    public List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class));
    public List__1<Float> errorBuckets = new List__1<Float>(new TypeInfo(Float.class));
    /**
     * Reconciled against the errorBuckets count, then applied when errorBars is interpolated.
     */
    public DoubleList errorSpeedModifiers = new DoubleList();
    public List__1<Point> markers = new List__1<Point>(new TypeInfo(Point.class));
    public DoubleList markerSpeedModifiers = new DoubleList();
    public List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
    public DoubleList trendSpeedModifiers = new DoubleList();
    public List__1<Point> errorBars = new List__1<Point>(new TypeInfo(Point.class));
    /**
     * Applied when errorBarSizes is interpolated, with its length reconciled against the errorBars
     * count.
     */
    public DoubleList errorBarsSpeedModifiers = new DoubleList();
    public DoubleList errorBarSizes = new DoubleList();
    /**
     * Per-bucket multipliers on the interpolation fraction, read by index for every bucket below
     * the blended bucket count.
     */
    public DoubleList speedModifiers = new DoubleList();
    /**
     * Version of this frame, refreshed whenever the frame is created,
     * interpolated or cleared.
     */
    private int _frameVersion;

    public int setFrameVersion(int value)
    {
        return _frameVersion = value;
    }

    public int getFrameVersion()
    {
        return _frameVersion;
    }

    /**
     * Length of every bucket array, fixed at construction; the blend loops read cnt entries from
     * each input bucket, so input buckets need at least that many.
     */
    private int cnt;

    public CategoryFrame(int bucketCount)
    {
        cnt = bucketCount;
        // A new frame takes a fresh version from the shared counter.
        incrementFrameVersion();
    }

    /**
     * When final_ is empty, output is replaced by a copy of initial's values and final_ is left
     * as it is. Output is then padded with 1.0 up to bucketCount and never trimmed: 3 entries with
     * bucketCount 5 gets two ones appended.
     */
    private void reconcileSpeedModifiers(DoubleList output, float fraction, DoubleList initial, DoubleList final_, int bucketCount)
    {
        // when no final modifiers exist, take over the initial ones;
        // otherwise interpolate between the two sets.
        boolean useFinal = final_.getCount() == 0;
        if (useFinal)
        {
            output.clear();
            for (int i = 0; i < initial.getCount(); i++)
            {
                output.add(initial.inner[i]);
            }
        }
        else
        {
            Frame.interpolate(output, fraction, initial, final_);
        }

        // make sure the rest are a reasonable value (one's)
        // in case they are left uninitialized.
        if (output.getCount() < bucketCount)
        {
            // The count is captured once. With output.getCount() in the loop bound, filling 3
            // entries up to 5 would stop after one add (i=0: 0<2, add; i=1: 1<1 fails).
            int before = output.getCount();
            for (int i = 0; i < bucketCount - before; i++)
            {
                output.add(1.0);
            }
        }
    }

    @Override
    public void interpolate(float fraction, Frame initial, Frame final_)
    {
        incrementFrameVersion();
        // Both inputs are read as category frames, and everything below dereferences ci and cf.
        CategoryFrame ci = Caster.dynamicCast(initial, CategoryFrame.class);
        CategoryFrame cf = Caster.dynamicCast(final_, CategoryFrame.class);

        int biggestInitial = ci.buckets.getCount();
        int biggestFinal = cf.buckets.getCount();
        int bucketCount = Math.max(biggestInitial, biggestFinal);
        int markerCount = Math.max(ci.markers.getCount(), cf.markers.getCount());
        int trendCount = Math.max(ci.trend.getCount(), cf.trend.getCount());
        int errorBarsCount = Math.max(ci.errorBuckets.getCount(), cf.errorBuckets.getCount());
        int errorBarPointsCount = Math.max(ci.errorBars.getCount(), cf.errorBars.getCount());
        // Each flag looks only at the initial frame, so modifiers that exist only on the final
        // frame are ignored.
        boolean useFrame = ci.speedModifiers.getCount() > 0;
        boolean useMarkerFrame = ci.markerSpeedModifiers.getCount() > 0;
        boolean useTrendFrame = ci.trendSpeedModifiers.getCount() > 0;
        boolean useErrorFrame = ci.errorSpeedModifiers.getCount() > 0;
        boolean useErrorPointsFrame = ci.errorBarsSpeedModifiers.getCount() > 0;
        if (useFrame)
        {
            // This must run before the bucket loops, because they read speedModifiers.inner[i] for
            // every i below bucketCount and the padding is what guarantees those entries exist.
            reconcileSpeedModifiers(speedModifiers, fraction, ci.speedModifiers, cf.speedModifiers, bucketCount);
        }
        if (useMarkerFrame)
        {
            reconcileSpeedModifiers(markerSpeedModifiers, fraction, ci.markerSpeedModifiers, cf.markerSpeedModifiers, markerCount);
        }
        if (useTrendFrame)
        {
            reconcileSpeedModifiers(trendSpeedModifiers, fraction, ci.trendSpeedModifiers, cf.trendSpeedModifiers, trendCount);
        }
        if (useErrorFrame)
        {
            reconcileSpeedModifiers(errorSpeedModifiers, fraction, ci.errorSpeedModifiers, cf.errorSpeedModifiers, errorBarsCount);
        }
        if (useErrorPointsFrame)
        {
            reconcileSpeedModifiers(errorBarsSpeedModifiers, fraction, ci.errorBarsSpeedModifiers, cf.errorBarsSpeedModifiers, errorBarPointsCount);
        }

        // Existing arrays are reused and overwritten below; missing ones are added as zeroed
        // arrays of length cnt, and extras past bucketCount are removed.
        if (this.buckets.getCount() < bucketCount)
        {
            // give this instance enough buckets to handle
            // the worst case!
            while (this.buckets.getCount() < bucketCount)
            {
                this.buckets.add(new float[this.cnt]);
            }
        }
        if (this.buckets.getCount() > bucketCount)
        {
            this.buckets.removeRange(bucketCount, this.buckets.getCount() - bucketCount);
        }

        if (useFrame)
        {
            // now we can safely interpolate (at least for the region they both have)
            for (int i = 0; i < Math.min(biggestInitial, biggestFinal); i++)
            {
                float[] destBucket = this.buckets.inner[i];
                // The modifier scales the fraction and the result is capped at 1. For example,
                // fraction 0.6 with modifier 2 gives 1.2, which is capped to 1, so this bucket
                // already shows its final values.
                float percent_ = fraction * (float)speedModifiers.inner[i];
                if (percent_ > 1)
                {
                    percent_ = 1;
                }
                for (int j = 0; j < cnt; j++)
                {
                    // Linear blend: at fraction 0 the initial value, at fraction 1 the final
                    // value.
                    destBucket[j] = ci.buckets.inner[i][j] + percent_ * (cf.buckets.inner[i][j] - ci.buckets.inner[i][j]);
                }
            }
        }
        else
        {
            for (int i = 0; i < Math.min(biggestInitial, biggestFinal); i++)
            {
                float[] destBucket = this.buckets.inner[i];
                for (int j = 0; j < cnt; j++)
                {
                    destBucket[j] = ci.buckets.inner[i][j] + fraction * (cf.buckets.inner[i][j] - ci.buckets.inner[i][j]);
                }
            }
        }

        // interpolate any additional buckets beyond the shared region
        if (biggestInitial < biggestFinal)
        {
            // New buckets grow out of the initial frame's last bucket, or out of zeros when the
            // initial frame has none.
            float[] fakeInitialBucket = new float[cnt];
            for (int j = this.cnt - 1; j >= 0; j--)
            {
                float v = 0;
                if (ci.buckets.getCount() > 0)
                {
                    v = ci.buckets.inner[ci.buckets.getCount() - 1][j];
                }
                fakeInitialBucket[j] = v;
            }
            if (useFrame)
            {
                // Only the indices beyond the shared region are blended here; they are covered by
                // the speedModifiers padding because biggestFinal equals bucketCount.
                for (int i = biggestInitial; i < biggestFinal; i++)
                {
                    float[] destBucket = this.buckets.inner[i];
                    float percent_ = fraction * (float)speedModifiers.inner[i];
                    if (percent_ > 1)
                    {
                        percent_ = 1;
                    }
                    for (int j = this.cnt - 1; j >= 0; j--)
                    {
                        destBucket[j] = fakeInitialBucket[j] + percent_ * (cf.buckets.inner[i][j] - fakeInitialBucket[j]);
                    }
                }
            }
            else
            {
                for (int i = biggestInitial; i < biggestFinal; i++)
                {
                    float[] destBucket = this.buckets.inner[i];
                    for (int j = this.cnt - 1; j >= 0; j--)
                    {
                        destBucket[j] = fakeInitialBucket[j] + fraction * (cf.buckets.inner[i][j] - fakeInitialBucket[j]);
                    }
                }
            }
        }
        if (biggestInitial > biggestFinal)
        {
            // Buckets the final frame lacks shrink toward its last bucket, or toward zeros if it
            // has none; they stay in this frame and reach that value at fraction 1.
            float[] fakeFinalBucket = new float[cnt];
            for (int j = this.cnt - 1; j >= 0; j--)
            {
                float v = 0;
                if (cf.buckets.getCount() > 0)
                {
                    v = cf.buckets.inner[cf.buckets.getCount() - 1][j];
                }
                fakeFinalBucket[j] = v;
            }
            if (useFrame)
            {
                for (int i = biggestFinal; i < biggestInitial; i++)
                {
                    float[] destBucket = this.buckets.inner[i];
                    float percent_ = fraction * (float)speedModifiers.inner[i];
                    if (percent_ > 1)
                    {
                        percent_ = 1;
                    }
                    for (int j = this.cnt - 1; j >= 0; j--)
                    {
                        destBucket[j] = ci.buckets.inner[i][j] + percent_ * (fakeFinalBucket[j] - ci.buckets.inner[i][j]);
                    }
                }
            }
            else
            {
                for (int i = biggestFinal; i < biggestInitial; i++)
                {
                    float[] destBucket = this.buckets.inner[i];
                    for (int j = this.cnt - 1; j >= 0; j--)
                    {
                        destBucket[j] = ci.buckets.inner[i][j] + fraction * (fakeFinalBucket[j] - ci.buckets.inner[i][j]);
                    }
                }
            }
        }
        // Point and size lists are blended by Frame helpers, using the matching speed modifiers
        // only when the initial frame supplied some.
        if (useMarkerFrame)
        {
            Frame.interpolateWithSpeed(this.markers, fraction, ci.markers, cf.markers, markerSpeedModifiers);
        }
        else
        {
            Frame.interpolate(this.markers, fraction, ci.markers, cf.markers);
        }
        if (useTrendFrame)
        {
            Frame.interpolateWithSpeed(this.trend, fraction, ci.trend, cf.trend, trendSpeedModifiers);
        }
        else
        {
            Frame.interpolate(this.trend, fraction, ci.trend, cf.trend);
        }
        if (useErrorFrame)
        {
            Frame.interpolateWithSpeed(this.errorBars, fraction, ci.errorBars, cf.errorBars, errorSpeedModifiers);
        }
        else
        {
            Frame.interpolate(this.errorBars, fraction, ci.errorBars, cf.errorBars);
        }
        if (useErrorPointsFrame)
        {
            Frame.interpolateWithSpeed(this.errorBarSizes, fraction, ci.errorBarSizes, cf.errorBarSizes, errorBarsSpeedModifiers);
        }
        else
        {
            Frame.interpolate(this.errorBarSizes, fraction, ci.errorBarSizes, cf.errorBarSizes);
        }
        // A missing clip on either side counts as the full unit rectangle, and each of its four
        // components is blended linearly into a new Rect.
        Rect iClip = ci.getCustomClip();
        Rect fClip = cf.getCustomClip();
        if (iClip == null)
        {
            iClip = _fullClip;
        }
        if (fClip == null)
        {
            fClip = _fullClip;
        }
        double left = iClip._left + fraction * (fClip._left - iClip._left);
        double top = iClip._top + fraction * (fClip._top - iClip._top);
        double width = iClip._width + fraction * (fClip._width - iClip._width);
        double height = iClip._height + fraction * (fClip._height - iClip._height);
        this.setCustomClip(new Rect(left, top, width, height));
    }

    /**
     * Empties all five modifier lists, so a later interpolate that uses this frame as its initial
     * takes the plain-fraction paths.
     */
    public void clearSpeedModifiers()
    {
        this.speedModifiers.clear();
        this.trendSpeedModifiers.clear();
        this.markerSpeedModifiers.clear();
        this.errorSpeedModifiers.clear();
        this.errorBarsSpeedModifiers.clear();
    }

    /**
     * Resets version, modifiers and clip only; buckets and point lists keep their contents.
     */
    public void clearFrame()
    {
        incrementFrameVersion();
        clearSpeedModifiers();
        this.setCustomClip(_fullClip);
    }

    public void incrementFrameVersion()
    {
        _categoryFrameVersion++;
        // The counter wraps before it can overflow. For example, 2147483645 increments to
        // 2147483646, which is Integer.MAX_VALUE - 1, so it resets and this frame gets version 0.
        if (_categoryFrameVersion >= java.lang.Integer.MAX_VALUE - 1)
        {
            _categoryFrameVersion = 0;
        }
        this.setFrameVersion(_categoryFrameVersion);
    }

    /**
     * Stays null until set; interpolate treats null as the full unit clip.
     */
    private Rect _customClip;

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
