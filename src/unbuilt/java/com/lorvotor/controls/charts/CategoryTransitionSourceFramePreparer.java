/*
 * Builds the starting (previous) frame of a category series' transition-in animation from its
 * destination (current) frame, then fills per-item speed modifiers for both frames.
 * prepareSourceFrame is the entry point. It resets the previous frame's clip and lists, resolves
 * AUTO mode and speed type to the supplied defaults, and dispatches to a helper. A helper either
 * copies the destination and sets a narrow clip (sweeps), copies it with each bucket's values
 * collapsed to their middle (expand), or rebuilds buckets and points with one coordinate pinned to
 * a viewport edge or to the zero value (accordions, from-zero). Speed modifiers are then cleared
 * on both frames and refilled for buckets, markers, trend, error bars and error bar sizes, one
 * value per item of the prepared previous frame, written identically to both frames. The previous
 * frame must be filled first, because its list counts decide how many modifiers each list
 * receives.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * The only instance state is the random generator used by the RANDOM speed type. Everything else
 * comes in through the arguments of prepareSourceFrame, and the results are written into the
 * frames passed to it.
 */
public class CategoryTransitionSourceFramePreparer
{
    /**
     * Shared by every call of applyRandomSpeedModifiers on this instance and never reseeded here,
     * so successive transitions draw fresh values from the same sequence.
     */
    private Random _rand = new Random();
    
    public CategoryTransitionSourceFramePreparer()
    {
    }
    
    /**
     * previousFrame is overwritten, and currentFrame is only read apart from its speed modifier
     * lists, which are cleared and refilled. getZeroValue is invoked only for FROMZERO mode and
     * for VALUESCALED speed. xAxis and yAxis may be null and then count as not inverted. viewport
     * supplies the edge coordinates used by accordion modes and the range that value-scaled speeds
     * clamp the zero value into.
     */
    public void prepareSourceFrame(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isVertical,
        AxisImplementation xAxis, AxisImplementation yAxis,
        CategoryTransitionInMode mode, CategoryTransitionInMode defaultMode,
        TransitionInSpeedType speedType, TransitionInSpeedType defaultSpeedType, Func__1<Double> getZeroValue, Rect viewport)
    {
        // Set the clip for the frames
        previousFrame.setCustomClip(new Rect(0, 0, 1, 1));
        
        // Clear the frames
        previousFrame.buckets.clear();
        // Together with the buckets clear above, all six lists are emptied before any case runs.
        // The copy and prepare helpers only append, so they start from empty lists, and the
        // default case leaves the previous frame empty.
        previousFrame.errorBuckets.clear();
        previousFrame.markers.clear();
        previousFrame.trend.clear();
        previousFrame.errorBars.clear();
        previousFrame.errorBarSizes.clear();
        
        // Inversion flags stay false when an axis is missing. They decide which screen edge the
        // axis-relative modes below start from.
        boolean yAxisIsInverted = false;
        boolean xAxisIsInverted = false;
        if (yAxis != null)
        {
            yAxisIsInverted = yAxis.getIsInverted();
        }
        if (xAxis != null)
        {
            xAxisIsInverted = xAxis.getIsInverted();
        }
        
        // Prepare the frames
        CategoryTransitionInMode transitionMode = mode;
        // If defaultMode is also AUTO, or any value without a case, the default branch runs and
        // nothing is copied. A null resolved mode makes the enum switch throw
        // NullPointerException.
        if (transitionMode == CategoryTransitionInMode.AUTO)
            transitionMode = defaultMode;
        switch (transitionMode)
        {
            // The zero value is narrowed to float before use. Unlike in the value-scaled speed
            // modifiers, it is not clamped to the viewport here.
            case FROMZERO:
                // Prepare the frames for the category chart
                double zeroValue = getZeroValue.invoke();
                prepareSourceFrameFromZero(previousFrame, currentFrame, (float)zeroValue, isVertical);
                break;
            // Sweep modes copy the destination unchanged into the source, so the two frames differ
            // only in the custom clip of the source.
            case SWEEPFROMLEFT:
                prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, false);
                break;
            case SWEEPFROMRIGHT:
                prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, true);
                break;
            case SWEEPFROMTOP:
                prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, true);
                break;
            case SWEEPFROMBOTTOM:
                prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, false);
                break;
            // Replaces the full clip set at the start with one anchored at (.5, .5) whose last two
            // arguments are zero; the data itself matches the destination.
            case SWEEPFROMCENTER:
                copyFrame(previousFrame, currentFrame);
                previousFrame.setCustomClip(new Rect(.5, .5, 0, 0));
                break;
            // Accordion modes keep one coordinate of every point and pin the other to a viewport
            // edge, so the source items lie along that edge.
            case ACCORDIONFROMLEFT:
                prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, false, isVertical, viewport);
                break;
            case ACCORDIONFROMRIGHT:
                prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, true, isVertical, viewport);
                break;
            case ACCORDIONFROMTOP:
                prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, true, isVertical, viewport);
                break;
            case ACCORDIONFROMBOTTOM:
                prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, false, isVertical, viewport);
                break;
            // Expand keeps each bucket's index-0 entry and collapses its other entries to their
            // midpoint.
            case EXPAND:
                prepareSourceFrameExpand(previousFrame, currentFrame);
                break;
            // With isVertical the category axis is the y axis and the value axis the x axis;
            // otherwise the reverse. The code treats the minimum of a non-inverted x axis as the
            // left edge and of a non-inverted y axis as the bottom. So a minimum mode passes the
            // inversion flag itself, and a maximum mode passes its negation.
            case SWEEPFROMCATEGORYAXISMINIMUM:
                if (isVertical) {
                    // Example: a vertical chart with a non-inverted y axis passes isTop false, so
                    // the sweep starts from the bottom; inverting the y axis flips it to the top.
                    prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted);
                } else {
                    prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted);
                }
                break;
            case SWEEPFROMCATEGORYAXISMAXIMUM:
                if (isVertical) {
                    prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted);
                } else {
                    prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted);
                }
                break;
            // Value-axis modes swap which edge pair is used: in a vertical chart the value
            // direction is horizontal, so left/right is chosen.
            case SWEEPFROMVALUEAXISMINIMUM:
                if (isVertical) {
                    prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted);
                } else {
                    prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted);
                }
                break;
            case SWEEPFROMVALUEAXISMAXIMUM:
                if (isVertical) {
                    prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted);
                } else {
                    prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted);
                }
                break;
            // Same axis-to-edge mapping as the sweep cases above, but pinning item coordinates to
            // the viewport edge instead of clipping.
            case ACCORDIONFROMCATEGORYAXISMINIMUM:
                if (isVertical) {
                    prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted, isVertical, viewport);
                } else {
                    prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted, isVertical, viewport);
                }
                break;
            case ACCORDIONFROMCATEGORYAXISMAXIMUM:
                if (isVertical) {
                    prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted, isVertical, viewport);
                } else {
                    prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted, isVertical, viewport);
                }
                break;
            case ACCORDIONFROMVALUEAXISMINIMUM:
                if (isVertical) {
                    prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted, isVertical, viewport);
                } else {
                    prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted, isVertical, viewport);
                }
                break;
            case ACCORDIONFROMVALUEAXISMAXIMUM:
                if (isVertical) {
                    prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted, isVertical, viewport);
                } else {
                    prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted, isVertical, viewport);
                }
                break;
            // Reached for AUTO (when defaultMode is AUTO too) and any unlisted mode. The previous
            // frame stays empty, so every modifier count below is 0 and no modifiers are added.
            default:
                // do nothing
                break;
        }
        
        // A null speedType, or a null default reached through AUTO, throws at the switch below,
        // after both frames' modifiers have already been cleared.
        if (speedType == TransitionInSpeedType.AUTO)
            speedType = defaultSpeedType;
        
        // Reset the speedModifiers on the frames
        previousFrame.clearSpeedModifiers();
        // Both frames are cleared here and later receive the same values, so the modifier at each
        // index is equal in the source and destination frames.
        currentFrame.clearSpeedModifiers();
        
        switch (speedType)
        {
            // Modifiers run from 1 for the item farthest from the zero value up to 2 for an item
            // at it. getZeroValue is invoked a second time here, independently of the FROMZERO
            // case.
            case VALUESCALED:
                double zeroVAlue = getZeroValue.invoke();
                // Counts come from the prepared previous frame while values are read from the
                // current frame, so both must hold the same number of items. Every mode with a
                // case builds the previous lists by walking the current ones, which keeps the
                // counts equal.
                applyValueScaledSpeedModifiersFromBuckets(previousFrame.buckets.getCount(), zeroVAlue, transitionMode, previousFrame.buckets, currentFrame.buckets, previousFrame.speedModifiers, currentFrame.speedModifiers, xAxis, yAxis, isVertical, viewport);
                applyValueScaledSpeedModifiersFromPoints(previousFrame.markers.getCount(), zeroVAlue, transitionMode, previousFrame.markers, currentFrame.markers, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyValueScaledSpeedModifiersFromPoints(previousFrame.trend.getCount(), zeroVAlue, transitionMode, previousFrame.trend, currentFrame.trend, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyValueScaledSpeedModifiersFromPoints(previousFrame.errorBars.getCount(), zeroVAlue, transitionMode, previousFrame.errorBars, currentFrame.errorBars, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyValueScaledSpeedModifiersFromDoubles(previousFrame.errorBarSizes.getCount(), zeroVAlue, transitionMode, previousFrame.errorBarSizes, currentFrame.errorBarSizes, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                break;
            // Index-scaled modifiers depend only on each item's position in its list, falling from
            // 2 at the first item to 1 at the last.
            case INDEXSCALED:
                applyIndexScaledSpeedModifiers(previousFrame.buckets.getCount(), transitionMode, previousFrame.speedModifiers, currentFrame.speedModifiers, xAxis, yAxis, isVertical, viewport);
                applyIndexScaledSpeedModifiers(previousFrame.markers.getCount(), transitionMode, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyIndexScaledSpeedModifiers(previousFrame.trend.getCount(), transitionMode, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyIndexScaledSpeedModifiers(previousFrame.errorBars.getCount(), transitionMode, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                applyIndexScaledSpeedModifiers(previousFrame.errorBarSizes.getCount(), transitionMode, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers, xAxis, yAxis, isVertical, viewport);
                break;
            // Random modifiers lie in [1, 2) and are drawn separately for each list, so a bucket
            // and its marker usually get different values.
            case RANDOM:
                applyRandomSpeedModifiers(previousFrame.buckets.getCount(), transitionMode, previousFrame.speedModifiers, currentFrame.speedModifiers);
                applyRandomSpeedModifiers(previousFrame.markers.getCount(), transitionMode, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers);
                applyRandomSpeedModifiers(previousFrame.trend.getCount(), transitionMode, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers);
                applyRandomSpeedModifiers(previousFrame.errorBars.getCount(), transitionMode, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers);
                applyRandomSpeedModifiers(previousFrame.errorBarSizes.getCount(), transitionMode, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers);
                break;
            default:
                break;
        }
    }

    /**
     * Appends count values to each list without clearing it, relying on prepareSourceFrame having
     * cleared both lists first.
     */
    private void applyRandomSpeedModifiers(int count, CategoryTransitionInMode transitionMode, DoubleList previousModifiers, DoubleList currentModifiers)
    {
        if (count == 0)
        {
            return;
        }
        
        for (int i = 0; i < count; i++)
        {
            // Each modifier is drawn once in [1,2) per item and added to both frames, so source and
            // destination speeds match.
            double modifier = 1 + _rand.nextDouble();
            previousModifiers.add(modifier);
            currentModifiers.add(modifier);
        }
    }

    /**
     * Gives each bucket a modifier of 2 minus p, where p is the bucket's mid distance from the
     * zero value divided by the largest distance found in any bucket. Entries from index 1 on are
     * treated as values and index 0 is skipped. Every bucket must have at least two entries, since
     * index 1 is read directly.
     */
    private void applyValueScaledSpeedModifiersFromBuckets(int count, double zeroValue, CategoryTransitionInMode transitionMode, List__1<float[]> previousBuckets, List__1<float[]> currentBuckets, DoubleList previousModifiers, DoubleList currentModifiers, AxisImplementation xAxis, AxisImplementation yAxis, boolean isVertical, Rect viewport)
    {
        if (count == 0)
        {
            return;
        }
        
        boolean isInverted = false;
        
        // With isVertical the x axis carries values, so its inversion decides which viewport edge
        // counts as the maximum.
        AxisImplementation valueAxis = yAxis;
        if (isVertical) {
            valueAxis = xAxis;
        }
        if (valueAxis != null)
        {
            isInverted = valueAxis.getIsInverted();
        }
        
        // The value range is the viewport's top-to-bottom span, or left-to-right when vertical,
        // with the ends swapped when the value axis is inverted.
        double bound = viewport._bottom;
        double maxBound = viewport._bottom;
        double minBound = viewport._top;
        if (isVertical) {
            maxBound = viewport._right;
            minBound = viewport._left;
        }
        if (isInverted) {
            maxBound = viewport._top;
            minBound = viewport._bottom;
            if (isVertical) {
                maxBound = viewport._left;
                minBound = viewport._right;
            }
        }
        
        // These two lines clamp zeroValue between the two bounds, taking whichever is smaller as
        // the lower limit, so the swap above does not change the result. Example: top 0, bottom
        // 300, zero 450 gives max(450, 0) = 450, then min(450, 300) = 300.
        zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
        zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
        
        // bound becomes the largest finite distance of any value from the clamped zero. It stays 0
        // when no bucket holds a finite value, which forces p = 1 below.
        bound = 0;
        // Get the bound by searching the buckets
        for (int i = 0; i < count; i++)
        {
            float[] currentBucket = currentBuckets.inner[i];

            for (int j = 1; j < currentBucket.length; j++)
            {
                if (Double.isNaN(currentBucket[j]) == false && Double.isInfinite(currentBucket[j]) == false)
                {
                    bound = Math.max(bound, Math.abs(zeroValue - currentBucket[j]));
                }
            }
        }

        // Populate the modifiers based of this bound
        for (int i = 0; i < count; i++)
        {
            float[] currentBucket = currentBuckets.inner[i];

            // Find the furthest value from the 0 point
            double max = Math.abs(currentBucket[1] - zeroValue);
            double min = Math.abs(currentBucket[1] - zeroValue);

            // Both extremes are seeded from index 1 even when it is NaN. Java's Math.max and
            // Math.min return NaN if either argument is NaN, so such a bucket ends with mid NaN
            // and p 1.
            for (int j = 1; j < currentBucket.length; j++)
            {
                if (Double.isNaN(currentBucket[j]) == false && Double.isInfinite(currentBucket[j]) == false)
                {
                    max = Math.max(Math.abs(currentBucket[j] - zeroValue), max);
                    min = Math.min(Math.abs(currentBucket[j] - zeroValue), min);
                }
            }
            // Example: zero 100, buckets [c, 150, 130] and [c, 20]. The distances are 50 and 30,
            // then 80, so bound is 80. The first bucket gets mid 40, p 0.5 and modifier 1.5; the
            // second gets mid 80, p 1 and modifier 1.
            double mid = (max + min) / 2.0;

            // Calculate the modifier
            double p = 1;
            // A NaN mid or a zero bound leaves p at 1, giving the lowest modifier, 1.
            if (Double.isNaN(mid) == false && bound != 0)
                p = mid / bound;

            previousModifiers.add(2 - p);
            currentModifiers.add(2 - p);
        }
    }

    /**
     * Same scheme as the bucket version, using each point's x coordinate when vertical and its y
     * coordinate otherwise as the value.
     */
    private void applyValueScaledSpeedModifiersFromPoints(int count, double zeroValue, CategoryTransitionInMode transitionMode, List__1<Point> previousPoints, List__1<Point> currentPoints, DoubleList previousModifiers, DoubleList currentModifiers, AxisImplementation xAxis, AxisImplementation yAxis, boolean isVertical, Rect viewport)
    {
        if (count == 0)
        {
            return;
        }

        boolean isInverted = false;
        
        AxisImplementation valueAxis = yAxis;
        if (isVertical) {
            valueAxis = xAxis;
        }
        if (valueAxis != null)
        {
            isInverted = valueAxis.getIsInverted();
        }
        
        double bound = viewport._bottom;
        double maxBound = viewport._bottom;
        double minBound = viewport._top;
        if (isVertical) {
            maxBound = viewport._right;
            minBound = viewport._left;
        }
        if (isInverted) {
            maxBound = viewport._top;
            minBound = viewport._bottom;
            if (isVertical) {
                maxBound = viewport._left;
                minBound = viewport._right;
            }
        }
        
        // Clamps the zero value into the viewport's value range exactly as in the bucket version.
        zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
        zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
        
        // Largest finite distance from the clamped zero over all points; 0 if none is finite.
        bound = 0;

        // Get the bound by searching the points
        for (int i = 0; i < count; i++)
        {
            Point currentPoint = currentPoints.inner[i];
            if (isVertical)
            {
                if (Double.isNaN(currentPoint.getX()) == false && Double.isInfinite(currentPoint.getX()) == false)
                {
                    bound = Math.max(bound, Math.abs(currentPoint.getX() - zeroValue));
                }
            }
            else
            {
                if (Double.isNaN(currentPoint.getY()) == false && Double.isInfinite(currentPoint.getY()) == false)
                {
                    bound = Math.max(bound, Math.abs(currentPoint.getY() - zeroValue));
                }
            }
        }

        // Populate the modifiers based of this bound
        for (int i = 0; i < count; i++)
        {
            Point currentPoint = currentPoints.inner[i];

            double currentValue = 0;
            if (isVertical)
            {
                currentValue = currentPoint.getX();
            }
            else
            {
                currentValue = currentPoint.getY();
            }

            // Calculate the percentage of the bound
            double p = 1.0;
            // Example, horizontal chart with zero 100 and point y values 40 and 70: the distances
            // are 60 and 30 and bound is 60, so p is 1 and 0.5 and the modifiers are 1 and 1.5.
            // Non-finite values and a zero bound give p 1, modifier 1.
            if (Double.isNaN(currentValue) || Double.isInfinite(currentValue) || 0 == bound) {
                    p = 1;
            } else {
                p = Math.abs(currentValue - zeroValue) / bound;
            }

            previousModifiers.add(2 - p);
            currentModifiers.add(2 - p);
        }
    }

    /**
     * Same scheme applied to a list of plain doubles, which prepareSourceFrame uses for error bar
     * sizes. Each entry's distance from the clamped zero value, divided by the largest such
     * distance, gives p, and the modifier is 2 minus p.
     */
    private void applyValueScaledSpeedModifiersFromDoubles(int count, double zeroValue, CategoryTransitionInMode transitionMode, 
            DoubleList previousDoubles, DoubleList currentDoubles, DoubleList previousModifiers, DoubleList currentModifiers, 
            AxisImplementation xAxis, AxisImplementation yAxis, boolean isVertical, Rect viewport)
    {
        if (count == 0)
        {
            return;
        }

        boolean isInverted = false;
        
        AxisImplementation valueAxis = yAxis;
        if (isVertical) {
            valueAxis = xAxis;
        }
        if (valueAxis != null)
        {
            isInverted = valueAxis.getIsInverted();
        }
        
        double bound = viewport._bottom;
        double maxBound = viewport._bottom;
        double minBound = viewport._top;
        if (isVertical) {
            maxBound = viewport._right;
            minBound = viewport._left;
        }
        if (isInverted) {
            maxBound = viewport._top;
            minBound = viewport._bottom;
            if (isVertical) {
                maxBound = viewport._left;
                minBound = viewport._right;
            }
        }
        
        zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
        zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
        
        bound = 0;

        // Get the bound by searching the doubles
        for (int i = 0; i < count; i++)
        {
            double currentDouble = currentDoubles.inner[i];

            if (Double.isNaN(currentDouble) == false && Double.isInfinite(currentDouble) == false)
            {
                // Non-finite entries are left out of the bound, so one NaN size cannot make every
                // p NaN.
                bound = Math.max(bound, Math.abs(currentDouble - zeroValue));
            }
        }

        // Populate the modifiers based of this bound
        for (int i = 0; i < count; i++)
        {
            double currentDouble = currentDoubles.inner[i];

            // Calculate the percentage of the bound
            double p = 0;
            // A non-finite entry or a zero bound yields p 1 and so modifier 1; otherwise p lies in
            // [0, 1] and the modifier in [1, 2].
            if (bound != 0 && !Double.isNaN(currentDouble) && !Double.isInfinite(currentDouble)) {
                p = Math.abs(currentDouble - zeroValue) / bound;
            } else {
                p = 1;
            }

            previousModifiers.add(2 - p);
            currentModifiers.add(2 - p);
        }
    }

    /**
     * Modifiers fall linearly with index from 2 at the first item to 1 at the last. Example, count
     * 5: 2, 1.75, 1.5, 1.25, 1. The same values go to both lists.
     */
    private void applyIndexScaledSpeedModifiers(int count, CategoryTransitionInMode transitionMode, DoubleList previousModifiers, DoubleList currentModifiers, AxisImplementation xAxis, AxisImplementation yAxis, boolean isVertical, Rect viewport)
    {
        if (count == 0)
        {
            return;
        }

        AxisImplementation indexAxis = xAxis;
        if (isVertical)
        {
            indexAxis = yAxis;
        }
        boolean isInverted = false;
        if (indexAxis != null)
        {
            isInverted = indexAxis.getIsInverted();
        }

        // Populate the modifiers based on the index
        for (int i = 0; i < count; i++)
        {
            double p = 0;
            // The general formula would give 0 / 0.0, which is NaN, for a single item, so count 1
            // is handled separately and yields modifier 1.
            if (count == 1)
                p = 1;
            else
                p = i / (double)(count - 1);

            p = 1 - p;

            previousModifiers.add(1 + p);
            currentModifiers.add(1 + p);
        }
    }

    /**
     * Copies the destination, then collapses each bucket's entries from index 1 on to their
     * midpoint and sets every error bar size to 0. Error buckets, markers, trend and error bar
     * points are copied unchanged.
     */
    private void prepareSourceFrameExpand(CategoryFrame previousFrame, CategoryFrame currentFrame)
    {
        // Set the source frame to be the same as the destination frame
        previousFrame.buckets.clear();
        previousFrame.errorBuckets.clear();
        previousFrame.markers.clear();
        previousFrame.trend.clear();
        previousFrame.errorBars.clear();
        previousFrame.errorBarSizes.clear();

        copyBucketList(previousFrame.buckets, currentFrame.buckets);
        copyFloatList(previousFrame.errorBuckets, currentFrame.errorBuckets);
        copyPointList(previousFrame.markers, currentFrame.markers);
        copyPointList(previousFrame.trend, currentFrame.trend);
        copyPointList(previousFrame.errorBars, currentFrame.errorBars);
        copyDoubleList(previousFrame.errorBarSizes, currentFrame.errorBarSizes);

        // Flatten the buckets
        int bucketsCount = previousFrame.buckets.getCount();
        List__1<float[]> buckets = previousFrame.buckets;
        // The buckets changed here are the new arrays made by copyBucketList, so the destination
        // frame's buckets keep their values.
        for (int i = 0; i < bucketsCount; i++)
        {
            float[] currentBucket = buckets.inner[i];

            // Find the middle point of the bucket
            float min = currentBucket[1];
            float max = currentBucket[1];

            // Index 0 is excluded from the min/max and from the overwrite, so it keeps its value.
            // Example: [3, 10, 40, 20] becomes [3, 25, 25, 25]. A NaN entry makes mid NaN, and a
            // bucket with one entry throws at index 1.
            for (int j = 2; j < currentBucket.length; j++)
            {
                min = Math.min(min, currentBucket[j]);
                max = Math.max(max, currentBucket[j]);
            }
            float mid = (min + max) / 2.0f;

            // Now apply that to each of the points
            for (int j = 1; j < currentBucket.length; j++)
            {
                currentBucket[j] = mid;
            }
        }
        // flatten the errorbarsizes list
        int errorBarSizesCount = previousFrame.errorBarSizes.getCount();
        DoubleList errorBarSizes = previousFrame.errorBarSizes;
        // Writes straight into the backing array of the copied list, so only the source sizes
        // become 0.
        for (int i = 0; i < errorBarSizesCount; i++)
        {
            errorBarSizes.inner[i] = 0;
        }
    }

    /**
     * Copies the destination into the source and sets a clip whose third argument is 0. The first
     * argument is 1 for isRight and 0 otherwise, so the data of the two frames is the same and
     * only the clip differs.
     */
    private void prepareSourceFrameSweepFromLeftOrRight(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isRight)
    {
        // Prepare the frames for the category chart
        if (isRight)
        {
            copyFrame(previousFrame, currentFrame);
            previousFrame.setCustomClip(new Rect(1, 0, 0, 1));
        }
        else
        {
            copyFrame(previousFrame, currentFrame);
            previousFrame.setCustomClip(new Rect(0, 0, 0, 1));
        }
    }

    /**
     * Copies the destination into the source and sets a clip whose fourth argument is 0. The
     * second argument is 0 for isTop and 1 otherwise.
     */
    private void prepareSourceFrameSweepFromTopOrBottom(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isTop)
    {
        // Prepare the frames for the category chart
        if (isTop)
        {
            copyFrame(previousFrame, currentFrame);
            previousFrame.setCustomClip(new Rect(0, 0, 1, 0));
        }
        else
        {
            copyFrame(previousFrame, currentFrame);
            previousFrame.setCustomClip(new Rect(0, 1, 1, 0));
        }
    }

    /**
     * Replaces the source lists with copies of the destination lists in the same order. Buckets
     * and points are new objects, so later changes to the source, such as flattening, leave the
     * destination as it was.
     */
    private void copyFrame(CategoryFrame previousFrame, CategoryFrame currentFrame)
    {
        previousFrame.buckets.clear();
        previousFrame.errorBuckets.clear();
        previousFrame.markers.clear();
        previousFrame.trend.clear();
        previousFrame.errorBars.clear();
        previousFrame.errorBarSizes.clear();

        copyBucketList(previousFrame.buckets, currentFrame.buckets);
        copyFloatList(previousFrame.errorBuckets, currentFrame.errorBuckets);
        copyPointList(previousFrame.markers, currentFrame.markers);
        copyPointList(previousFrame.trend, currentFrame.trend);
        copyPointList(previousFrame.errorBars, currentFrame.errorBars);
        copyDoubleList(previousFrame.errorBarSizes, currentFrame.errorBarSizes);
    }

    /**
     * sourceItems is the list being filled and targetItems the destination read from. Each new
     * point gets one coordinate replaced by value: x when isValueAxis equals isVertical, y
     * otherwise. Example: horizontal chart, isValueAxis true, value 250: (40, 90) becomes (40,
     * 250).
     */
    private void preparePointListFromValue(List__1<Point> sourceItems, List__1<Point> targetItems, boolean isVertical, double value, boolean isValueAxis)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            Point currentPoint = targetItems.inner[i];
            Point sourcePoint;

            if (isValueAxis)
            {
                if (isVertical)
                {
                    sourcePoint = new Point(value, currentPoint.getY());
                }
                else
                {
                    sourcePoint = new Point(currentPoint.getX(), value);
                }
            }
            else
            {
                if (isVertical)
                {
                    sourcePoint = new Point(currentPoint.getX(), value);
                }
                else
                {
                    sourcePoint = new Point(value, currentPoint.getY());
                }
            }
            sourceItems.add(sourcePoint);
        }
    }

    /**
     * Fills sourceItems from targetItems, rebuilding each point from its coordinates so the two
     * lists share no Point objects.
     */
    private void copyPointList(List__1<Point> sourceItems, List__1<Point> targetItems)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            Point currentPoint = targetItems.inner[i];
            Point sourcePoint = new Point(currentPoint.getX(), currentPoint.getY());

            sourceItems.add(sourcePoint);
        }
    }

    /**
     * Copies each bucket into a new array of the same length, entry by entry, so the two lists
     * share no arrays and index 0 is copied too.
     */
    private void copyBucketList(List__1<float[]> sourceItems, List__1<float[]> targetItems)
    {
        int bucketsCount = targetItems.getCount();
        List__1<float[]> buckets = targetItems;
        List__1<float[]> sourceBuckets = sourceItems;
        for (int i = 0; i < bucketsCount; i++)
        {
            float[] currentBucket = buckets.inner[i];

            float[] sourceBucket = new float[currentBucket.length];

            for (int j = 0; j < sourceBucket.length; j++)
            {
                sourceBucket[j] = currentBucket[j];
            }

            sourceBuckets.add(sourceBucket);
        }
    }

    /**
     * With isValueAxis true the new bucket keeps index 0 and sets every later entry to value.
     * Otherwise it sets index 0 to value and keeps the rest. Example: [5, 30, 60] with value 0
     * gives [5, 0, 0] in the first case and [0, 30, 60] in the second.
     */
    private void prepareBucketListFromValue(List__1<float[]> sourceItems, List__1<float[]> targetItems, boolean isVertical, float value, boolean isValueAxis)
    {
        int bucketsCount = targetItems.getCount();
        List__1<float[]> buckets = targetItems;
        List__1<float[]> sourceBuckets = sourceItems;
        for (int i = 0; i < bucketsCount; i++)
        {
            float[] currentBucket = buckets.inner[i];

            float[] sourceBucket = new float[currentBucket.length];

            if (isValueAxis)
            {
                sourceBucket[0] = currentBucket[0];
                for (int j = 1; j < sourceBucket.length; j++)
                {
                    sourceBucket[j] = value;
                }
            }
            else
            {
                sourceBucket[0] = value;
                for (int j = 1; j < sourceBucket.length; j++)
                {
                    sourceBucket[j] = currentBucket[j];
                }
            }

            sourceBuckets.add(sourceBucket);
        }
    }

    /**
     * Appends each destination entry unchanged, so error buckets start at their destination values
     * in accordion and from-zero modes.
     */
    private void prepareFloatListFromValue(List__1<Float> sourceItems, List__1<Float> targetItems)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            float currentItem = targetItems.inner[i];
            float sourceItem = currentItem;

            sourceItems.add(sourceItem);
        }
    }

    private void copyFloatList(List__1<Float> sourceItems, List__1<Float> targetItems)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            float currentItem = targetItems.inner[i];
            float sourceItem = currentItem;

            sourceItems.add(sourceItem);
        }
    }
    
    /**
     * Appends each destination entry in order after whatever the source list already holds.
     */
    private void copyDoubleList(DoubleList sourceItems, DoubleList targetItems)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            double currentItem = targetItems.inner[i];
            double sourceItem = currentItem;

            sourceItems.add(sourceItem);
        }
    }

    /**
     * Appends each destination entry unchanged, so error bar sizes start at their destination
     * values in accordion and from-zero modes.
     */
    private void prepareDoubleListFromValue(DoubleList sourceItems, DoubleList targetItems, boolean isVertical, float value, boolean isValueAxis)
    {
        int targetCount = targetItems.getCount();
        for (int i = 0; i < targetCount; i++)
        {
            double currentItem = targetItems.inner[i];
            double sourceItem = currentItem;

            sourceItems.add(sourceItem);
        }
    }

    /**
     * Pins each item's x coordinate to the viewport's right edge when isRight, else its left edge.
     * When vertical, x is the value direction, so bucket entries from index 1 and point x take the
     * edge. Otherwise x is the category direction, so bucket index 0 and point x take it.
     */
    private void prepareSourceFrameFromLeftOrRight(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isRight, boolean isVertical, Rect viewport)
    {
        double fromValue = viewport._right;
        if (isRight == false)
        {
            fromValue = viewport._left;
        }

        boolean isValueAxis = false;
        if (isVertical)
        {
            isValueAxis = true;
        }

        // The edge coordinate is narrowed to float for buckets and error bar sizes but passed as a
        // double to the point lists.
        prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, (float)fromValue, isValueAxis);
        prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
        preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, fromValue, isValueAxis);
        preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, fromValue, isValueAxis);
        preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, fromValue, isValueAxis);
        prepareDoubleListFromValue(previousFrame.errorBarSizes, currentFrame.errorBarSizes, isVertical, (float)fromValue, isValueAxis);
    }

    /**
     * Pins each item's y coordinate to the viewport's top edge when isTop, else its bottom edge.
     * When horizontal, y is the value direction, so bucket entries from index 1 change. When
     * vertical, bucket index 0 changes. In both cases each point's y changes.
     */
    private void prepareSourceFrameFromTopOrBottom(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isTop, boolean isVertical, Rect viewport)
    {
        double fromValue = viewport._bottom;
        if (isTop)
        {
            fromValue = viewport._top;
        }

        boolean isValueAxis = true;
        if (isVertical)
        {
            isValueAxis = false;
        }

        prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, (float)fromValue, isValueAxis);
        prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
        preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, fromValue, isValueAxis);
        preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, fromValue, isValueAxis);
        preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, fromValue, isValueAxis);
        prepareDoubleListFromValue(previousFrame.errorBarSizes, currentFrame.errorBarSizes, isVertical, (float)fromValue, isValueAxis);
    }

    /**
     * Pins every item's value coordinate to zeroValue: bucket entries from index 1, and point x
     * when vertical or y otherwise. The category coordinate is kept, and error buckets and error
     * bar sizes are copied unchanged.
     */
    private void prepareSourceFrameFromZero(CategoryFrame previousFrame, CategoryFrame currentFrame, float zeroValue, boolean isVertical)
    {
        prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, zeroValue, true);
        prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
        preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, zeroValue, true);
        preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, zeroValue, true);
        preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, zeroValue, true);
        prepareDoubleListFromValue(previousFrame.errorBarSizes, currentFrame.errorBarSizes, isVertical, zeroValue, true);
    }
}
