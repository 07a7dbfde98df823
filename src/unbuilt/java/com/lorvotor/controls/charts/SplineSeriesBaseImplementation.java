/*
 * Draws a category series as a smooth cubic spline instead of straight segments, and places
 * markers on the drawn points. prepareFrame lets the base class fill the frame, then discards
 * those points and rebuilds them. When each bucket holds one item, it fits a spline over the value
 * column once and caches the result in the u column; every segment is then sampled into many
 * screen points. When buckets aggregate several items, it plots each bucket's scaled values as
 * they are. Sorting x axes are handed to prepareDateTimeFrame, and any change to the data, the
 * item source or the spline type clears the cached fit so the next frame refits.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

/**
 * Provides base functionality for Spline based series.
 */
public abstract class SplineSeriesBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation {
    
    /**
     * Set by onViewCreated; the typed view created by createView.
     */
    private SplineSeriesBaseView _splineBaseView;
    
    /**
     * Provides base functionality for Spline based series.
    */
    public SplineSeriesBaseImplementation () {
        
    }
    
    /**
     * Creates the view.
     * @return 
     */
    @Override
    protected SeriesView createView() {
        return new SplineSeriesBaseView(this);
    }
    
    /**
     * Called when the View has been created.
     * @param view The view.
     */
    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // The cast throws ClassCastException if a view of another type is passed, so createView
        // and this method must stay in step.
        setSplineBaseView((SplineSeriesBaseView)view);
    }
    
    public SplineSeriesBaseView setSplineBaseView(SplineSeriesBaseView value)
    {
        _splineBaseView = value;
        return value;
    }
    public SplineSeriesBaseView getSplineBaseView()
    {
        return _splineBaseView;
    }
    
    /**
     * Holds one fit coefficient per value, read by index next to the value column. Null means the
     * fit must be rebuilt before splined drawing.
     */
    private double[] _uColumn;
    
    /**
     * Column holding the calculations for a spline fit.
     */
    protected double[] setUColumn(double[] value) {
        _uColumn = value;
        return value;
    }
    protected double[] getUColumn() {
        return _uColumn;
    }
    
    /**
     * Property name for the SplineType property.
     */
    private static final String SplineTypePropertyName = "SplineType";
    /**
     * Identifies the SplineType property. 
    */
    public static DependencyProperty splineTypeProperty = DependencyProperty.register(SplineTypePropertyName, SplineType.class, SplineSeriesBaseImplementation.class, new PropertyMetadata(SplineType.NATURAL, new PropertyChangedCallback() {             public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((SplineSeriesBaseImplementation)Caster.dynamicCast(sender, SplineSeriesBaseImplementation.class)).raisePropertyChanged(SplineTypePropertyName, e.getOldValue(), e.getNewValue());
        }}));
    
    /**
     * Bucket points are stored as floats. Values beyond float range become infinity, and NaN stays
     * NaN.
     */
    public float convertToSingle(double value) {
        return (float)value;
    }
    
    /**
     * Lets the anonymous y accessor in prepareDateTimeFrame reach the sorting axis.
     */
    class DateTimeFrameClosure {
        public ISortingAxis sortingXAxis;
    }
    
    /**
     * Draws the spline for a sorting x axis. Both the spline curve and the u lookups are indexed
     * by sorted position, so position i means the i-th item in axis order.
     */
    public void prepareDateTimeFrame(CategoryFrame frame, Rect windowRect, Rect viewportRect, CategoryAxisBaseImplementation xaxis, NumericYAxisImplementation yaxis, CategorySeriesView view) {
        DateTimeFrameClosure closure = new DateTimeFrameClosure();
        closure.sortingXAxis = (ISortingAxis)Caster.dynamicCast(xaxis, ISortingAxis.class);
        // Without a sorting axis this returns at once and leaves the marker count unchanged.
        if (closure.sortingXAxis == null) return;

        ScalerParams xParams = new ScalerParams(windowRect, viewportRect, xaxis.getIsInverted());
        ScalerParams yParams = new ScalerParams(windowRect, viewportRect, yaxis.getIsInverted());

        boolean markers = shouldDisplayMarkers();
        int markerCount = 0;
        double offset = getOffset(xaxis, windowRect, viewportRect);

        final Func__2<Integer, Double> xv = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) {
                // The spline is parameterised by sorted position, not by the axis value. Screen x
                // is computed separately below.
                return (double)i;
            }
        };
        final Func__2<Integer, Double> yv = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) {
                // Reads the value of the item at sorted position i.
                return (double) getValueColumn().getItem(closure.sortingXAxis.getSortedIndices().inner[i]);
            }
        };

        int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
        int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
        // Sets the number of samples per segment so the whole visible range gets about one sample
        // per pixel. For example, a width of 400 over buckets 0 to 10 gives n = 40: one anchor
        // point plus 39 interpolated points per segment.
        int n = (int)Math.ceil(viewportRect._width / (double)(lastBucket - firstBucket));

        CollisionAvoider collisionAvoider = new CollisionAvoider();

        int bucketSize = getCategoryView().getBucketCalculator().bucketSize;
        // When both bucket bounds are zero or bucketSize is not positive, nothing is drawn and
        // only the marker count is reset.
        if (bucketSize > 0 && (firstBucket > 0 || lastBucket > 0)) {
            int bucketCount = 0;
            int markerBucket = 0;

            for (int i = firstBucket; i < lastBucket + 1; i++) {
                float[] bucket = null;
                int itemIndex = i * bucketSize;

                // Maps the position to the real item index, so the marker's data item matches the
                // plotted point.
                if (closure.sortingXAxis != null && closure.sortingXAxis.getSortedIndices() != null && itemIndex >= 0 && itemIndex < closure.sortingXAxis.getSortedIndices().getCount())
                    itemIndex = closure.sortingXAxis.getSortedIndices().inner[itemIndex];

                // The last value has no following point to form a segment with. Its marker reuses
                // the last point already in the frame.
                if (i >= getValueColumn().getCount() - 1) {
                    // Make sure the last marker is generated
                    if (markers && prepareMarker(frame, (float[])Enumerable.last(new TypeInfo(float[].class), frame.buckets), collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1)) {
                        markerCount++;
                    }

                    break;
                }

                double x1 = (double)xv.invoke(i);
                double y1 = (double)yv.invoke(i);
                double x2 = (double)xv.invoke(i + 1);
                double y2 = (double)yv.invoke(i + 1);
                double h = x2 - x1;
                // The u values enter the standard cubic spline evaluation used below as the
                // second-order terms at each end of the segment.
                double u1 = (double)getUColumn()[i];
                double u2 = (double)getUColumn()[i + 1];

                double unscaledValue = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i]);

                // The anchor's screen x comes from the actual axis value of the sorted item, plus
                // the category offset.
                double firstPointX = (double)xaxis.getScaledValue(unscaledValue, xParams) + (double)offset;
                double firstPointY = (double)yaxis.getScaledValue(y1, yParams);
                frame.buckets.add(new float[] { convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY) });
                bucketCount++;
                // Records how many points have been added. markerBucket - 1 is then the frame
                // index of this segment's anchor.
                markerBucket = bucketCount;

                for (int j = 1; j < n; j++) {
                    final double pp = j / (double)n;

                    double x = x1 + (h)*pp;

                    // With h = 1 and pp = 0.25, a = 0.75 and b = 0.25. This gives y = 0.75*y1 +
                    // 0.25*y2 + (-0.328125*u1 - 0.234375*u2)/6.
                    double a = (x2 - x) / h;
                    double b = (x - x1) / h;
                    double y = (double)(a * y1 + b * y2 + ((a * a * a - a)*u1 + (b * b * b - b)*u2) * (h * h) / 6);

                    double unscaledValueFirst = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i]);
                    double unscaledValueNext = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i+1]);
                    // Screen x is interpolated linearly between the two items' axis values. For
                    // example, axis values 100 and 200 at pp = 0.25 give 125, even though y
                    // follows the curve.
                    double currentUnscaledValue = unscaledValueFirst + (unscaledValueNext - unscaledValueFirst) * pp;
                    x = xaxis.getScaledValue(currentUnscaledValue, xParams) + offset;
                    y = yaxis.getScaledValue(y, yParams);
                    frame.buckets.add(new float[] { convertToSingle(x), convertToSingle(y), convertToSingle(y) });
                    bucketCount++;
                }

                // The marker sits on the first point of the segment.
                if (markers) {
                    bucket = new float[] { convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY) };
                }
                // Markers are only counted when placed, so markerCount is both the next free
                // marker slot and the final count.
                if (markers && prepareMarker(frame, bucket, collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, view, markerBucket - 1)) {
                    markerCount++;
                }
            }

            // Trims the view's marker pool to the markers placed in this pass.
            getCategoryView().getMarkers().setCount(markerCount);
        }
        else {
            getCategoryView().getMarkers().setCount(markerCount);
        }
    }
    
    /**
     * Places a marker at the bucket's first two values (x, y) if both are numbers and its box does
     * not overlap an earlier one. The marker at slot markerCount is bound to the data item and to
     * its bucket index.
     */
    public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider collisionAvoider, int itemIndex, int markerCount, CategorySeriesView view, int bucketIndex) {
        final double x = (double)bucket[0];
        final double y = (double)bucket[1];

        // An 11 by 11 box around the point. For x = 100 it spans 95 to 106, and tryAdd rejects it
        // if it overlaps a box already added this pass.
        Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
        if (!Double.isNaN(x) && !Double.isNaN(y) && collisionAvoider.tryAdd(markerRect)) {
            frame.markers.add(new Point(x, y));

            // The view must already hold at least markerCount + 1 markers, because the slot is
            // fetched by index.
            Marker marker = (Marker)view.getMarkers().getItem(markerCount);
            ((DataContext)Caster.dynamicCast(marker.getContent(), DataContext.class)).setItem(getFastItemsSource().getItem(itemIndex));
            marker.setMarkerBucket(bucketIndex);
            return true;
        }

        return false;
    }
    
    /**
     * Prepares the frame as the base does but then converts the points to splined segments so they are a
     * curve instead of a polyline. It also calculates if marker points need to be placed near the current
     * points being rendered.
     * @param frame 
     * @param view Series view for this series.
     */
    @Override
    public void prepareFrame(CategoryFrame frame, CategorySeriesView view) {
        PrepareFrameClosure closure = new PrepareFrameClosure();
        
        // The base pass is kept as-is when it produced at most one point or when buckets are
        // empty.
        super.prepareFrame(frame, view);

        if (frame.buckets.getCount() <= 1) return;

        if (view.getBucketCalculator().bucketSize == 0) return;

        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        CategoryAxisBaseImplementation xaxis = getCachedXAxis();
        NumericYAxisImplementation yaxis = getCachedYAxis();
        ScalerParams xParams = new ScalerParams(windowRect, viewportRect, xaxis.getIsInverted());
        ScalerParams yParams = new ScalerParams(windowRect, viewportRect, yaxis.getIsInverted());
        
        // Everything the base produced is thrown away from here on, because the points are rebuilt
        // below.
        frame.buckets.clear();
        frame.markers.clear();

        boolean markers = shouldDisplayMarkers();
        int markerCount = 0;

        ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class);
        // If the sorting indices don't match the item count then we have not quite finished sorting yet (which will invoke this method again).
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount()) {
            // The frame has already been cleared, so this pass leaves it empty.
            return;
        }

        double offset = getOffset(xaxis, windowRect, viewportRect);

        final Func__2<Integer, Double> xv = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) {
                return (double)i;
            }
        };
        Func__2<Integer, Double> yv = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) {
                // By default the fit reads values in their stored order.
                return (double)getValueColumn().getItem(i);
            }
        };

        int bucketSize = view.getBucketCalculator().bucketSize;

        // The fit is only computed for one item per bucket. Aggregated buckets never read the u
        // column.
        if (getUColumn() == null || getUColumn().length != getValueColumn().getCount()) {
            if (bucketSize == 1) {
                // The uColumn is not yet calculated for this series perform that action now.
                double endPointsFirstDerivative = getSplineType() == SplineType.NATURAL ? Double.NaN : 0.0;

                // Use the sorted values in the case of a date/time axis.
                if (getCachedXAxis() != null && Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class) != null && ((ISortingAxis)Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class)).getSortedIndices() != null) {
                    // For a sorting axis, the fit runs over the values reordered by the axis's
                    // sorted indices, so the curve follows axis order.
                    closure.sorted = new SafeSortedReadOnlyDoubleCollection(getValueColumn(), ListCaster.toIListInt(((ISortingAxis)Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class)).getSortedIndices()));

                    yv = new Func__2<Integer, Double>() {
                        public Double invoke(Integer i) {
                            return closure.sorted.getItem(i);
                        }
                    };
                }

                // NaN is passed as both end conditions for a natural spline, and 0.0 for any other
                // spline type.
                setUColumn(Numeric.safeCubicSplineFit(getValueColumn().getCount(), xv, yv, endPointsFirstDerivative, endPointsFirstDerivative));
            }
        }

        int lastBucket = view.getBucketCalculator().lastBucket;
        int firstBucket = view.getBucketCalculator().firstBucket;
        int n = (int)Math.ceil(viewportRect._width / (double)(lastBucket - firstBucket));
        
        CollisionAvoider collisionAvoider = new CollisionAvoider();

        if (sortingXAxis != null) {
            // Sorting axes use their own drawing pass, which uses the u column computed above.
            prepareDateTimeFrame(frame, windowRect, viewportRect, xaxis, yaxis, view);
            return;
        }
        AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)view;

        // Paired with unCacheValues after the loop. The early return above happens before caching,
        // so no pair is left open.
        anchoredView.cacheValues();

        int bucketCount = 0;
        int markerBucket = 0;

        for (int i = firstBucket; i <= lastBucket; i++) {
            float[] bucket = null;

            if (bucketSize == 1) {
                // Segment i needs value i + 1, so the loop stops at the last value. The frame's
                // last point then carries the final marker.
                if (i >= getValueColumn().getCount() - 1) {
                    // Make sure the last marker is generated.
                    if (markers && prepareMarker(frame, ((float[][])frame.buckets.inner)[frame.buckets.getCount() - 1], collisionAvoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1)) {
                        markerCount++;
                    }

                    break;
                }

                double x1 = (double)xv.invoke(i);
                double y1 = (double)yv.invoke(i);
                double x2 = (double)xv.invoke(i + 1);
                double y2 = (double)yv.invoke(i + 1);
                double h = x2 - x1;
                double u1 = (double)getUColumn()[i];
                double u2 = (double)getUColumn()[i + 1];

                // Both axis scalers take the data position i as x. The category offset shifts the
                // point within its category.
                double firstPointX = (double)xaxis.getScaledValue(x1, xParams) + (double)offset;
                double firstPointY = (double)yaxis.getScaledValue(y1, yParams);
                frame.buckets.add(new float[] { convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY) });
                bucketCount++;
                markerBucket = bucketCount;

                for (int j = 1; j < n; j++) {
                    // Samples are evenly spaced in data x. Each segment ends just before the next
                    // anchor, which the next iteration adds.
                    double x = x1 + h*j/n;

                    double a = (x2 - x) / h;
                    double b = (x - x1) / h;
                    double y = (double)(a*y1 + b*y2 + ((a*a*a - a)*u1 + (b*b*b - b)*u2) * (h * h) / 6);
                    // Scaling happens after the curve is evaluated, so the spline is smooth in
                    // data space.
                    x = (double)xaxis.getScaledValue(x, xParams) + (double)offset;
                    y = (double)yaxis.getScaledValue(y, yParams);

                    frame.buckets.add(new float[] { convertToSingle(x), convertToSingle(y), convertToSingle(y) });
                    bucketCount++;
                }

                if (markers) {
                    // The marker position comes from the bucket calculator rather than the curve,
                    // scaled in place to screen units.
                    bucket = view.getBucketCalculator().getBucket(i);
                    bucket[0] = convertToSingle((double)xaxis.getScaledValue((double)bucket[0], xParams) + (double)offset);
                    bucket[1] = convertToSingle((double)yaxis.getScaledValue((double)bucket[1], yParams));
                    bucket[2] = convertToSingle((double)yaxis.getScaledValue((double)bucket[2], yParams));
                }
            }
            else {
                // When buckets hold several items, each bucket is plotted as a single point with
                // its three values scaled. The values themselves are not splined.
                bucket = view.getBucketCalculator().getBucket(i);

                // Buckets with NaN x are not added, and prepareMarker rejects them, so they get no
                // marker either.
                if (!Float.isNaN((float)bucket[0])) {
                    bucket[0] = convertToSingle((double)xaxis.getScaledValue((double)bucket[0], xParams) + (double)offset);
                    bucket[1] = convertToSingle((double)yaxis.getScaledValue((double)bucket[1], yParams));
                    bucket[2] = convertToSingle((double)yaxis.getScaledValue((double)bucket[2], yParams));

                    frame.buckets.add(bucket);
                    bucketCount++;
                    markerBucket = bucketCount;
                }
            }

            // If markers is enabled set the marker position for the current bucket item
            if (markers && prepareMarker(frame, bucket, collisionAvoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerCount, view, markerBucket - 1)) {
                // Only placed markers advance the count, so later markers fill the next free
                // slots.
                markerCount++;
            }
        }

        // Reached after the loop whether it ends normally or by break.
        anchoredView.unCacheValues();

        // Drops unused markers from the view's pool.
        view.getMarkers().setCount(markerCount);
    }
    
    class PrepareFrameClosure {
        public SafeSortedReadOnlyDoubleCollection sorted;
    }
    
    /**
     * Evaluates the cubic spline at fraction p of the way from x1 to x2. At p = 0, a = 1 and b =
     * 0, so the result is y1. At p = 1 the result is y2.
     */
    private double calculateSplineValue(double p, double x1, double y1, double x2, double y2, double u1, double u2) {
        double h = x2 - x1;
        double x = x1 + h*p;

        double a = (x2 - x) / h;
        double b = (x - x1) / h;
        double y = a*y1 + b*y2 + ((a*a*a - a)*u1 + (b*b*b - b)*u2) * (h * h) / 6;

        return y;
    }
    
    /**
     * Overridden to return spline interpolated value.
     * @param p
     * @param column
     * @param prevItem
     * @param nextItem
     * @param unsortedPrevItem
     * @param unsortedNextItem
     * @param offset
     * @param isSorting
     * @return 
     */
    
    @Override
    protected double getInterpolatedSeriesValue(double p, IList__1<Double> column, int prevItem, int nextItem, int unsortedPrevItem, int unsortedNextItem, double offset, boolean isSorting) {
        double prevValue = Double.NaN;
        if (prevItem >= 0 && prevItem < column.getCount()) {
            prevValue = (double)column.getItem(prevItem);
        }

        double nextValue = Double.NaN;
        if (nextItem >= 0 && nextItem < column.getCount()) {
            nextValue = (double)column.getItem(nextItem);
        }

        // A next item at index 0 means the point lies before the first value, so the first value
        // is returned without interpolation.
        if (unsortedNextItem == 0) {
            return nextValue;
        }

        // Likewise, a previous item at the last index returns the last value.
        if (unsortedPrevItem == column.getCount() - 1) {
            return prevValue;
        }

        // When one neighbour is missing and an offset is in use on an unsorted axis, the result
        // snaps to the present neighbour on its own half of the gap.
        if (Double.isNaN(nextValue) && offset != 0 && p <= 0.5 && !isSorting)
            return prevValue;

        if (Double.isNaN(prevValue) && offset != 0 && p >= 0.5 && !isSorting)
            return nextValue;

        // x is the unsorted index, matching how the u column was fitted.
        double x1 = unsortedPrevItem;
        double x2 = unsortedNextItem;
        double y1 = prevValue;
        double y2 = nextValue;
        double u1 = Double.NaN;
        double u2 = Double.NaN;

        // If the u column is null or either index is out of range, u stays NaN. NaN carries
        // through the arithmetic, so the result is NaN.
        if (getUColumn() != null && unsortedPrevItem >= 0 && unsortedPrevItem < getUColumn().length) {
            u1 = (double)getUColumn()[unsortedPrevItem];
        }

        if (getUColumn() != null && unsortedNextItem >= 0 && unsortedNextItem < getUColumn().length) {
            u2 = (double)getUColumn()[unsortedNextItem];
        }

        return calculateSplineValue(p, x1, y1, x2, y2, u1, u2);
    }
    
    /** 
     * Returns the offset to the given category axis.
     * @param axis Axis for which to request scaled value.
     * @param windowRect Data window.
     * @param viewportRect Display window.
     * @return Offset for the axis.
     */
    public double getOffset(CategoryAxisBaseImplementation axis, Rect windowRect, Rect viewportRect) {
        // If the series prefers MODE0 but the axis is not in MODE0, the series falls back to MODE1
        // (half a category).
        CategoryMode categoryMode = preferredCategoryMode(axis);
        if (categoryMode == CategoryMode.MODE0 && axis.getCategoryMode() != CategoryMode.MODE0)
            categoryMode = CategoryMode.MODE1;

        double offset = 0.0;
        switch (categoryMode) {
        default:
        case MODE0:
            offset = 0.0;
            break;
        case MODE1:
            // For example, a category size of 20 gives an offset of 10, or -10 on an inverted
            // axis.
            offset = 0.5 * axis.getCategorySize(windowRect, viewportRect);
            break;
        case MODE2:
            // Centres the series within its group, by the series index.
            offset = axis.getGroupCenter(getIndex(), windowRect, viewportRect);
            break;
        }

        // The sign is flipped so the offset moves toward higher values on inverted axes too.
        if (axis.getIsInverted())
            offset = -offset;

        return offset;
    }
    
    /**
     * Get/Set the Type of Spline being rendered
     */
    public SplineType setSplineType(SplineType value){ setValue(splineTypeProperty, value); return value; }
    /**
     * Get/Set the Type of Spline being rendered
     */
    public SplineType getSplineType(){ return (SplineType)getValue(splineTypeProperty); }
    
    /**
     * Clearing the u column makes the next one-item-per-bucket prepareFrame refit. It also leaves
     * getInterpolatedSeriesValue returning NaN until that refit happens.
     */
    protected void splineFitMustBeRecalculated(){
        setUColumn(null);
    }
    
    /**
     * Overridden for notifying section view when data receives notification.
     * @param sender The sender. sender is object 
     * @param propertyName The property name. propertyName is String
     * @param oldValue The old value. oldValue is object
     * @param newValue The new value.
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        // A switch on a null String throws NullPointerException, so null is mapped to "".
        switch (propertyName == null ? "" : propertyName)        {
        case "ValueColumn":
            case "FastItemsSource":
                // The fit is cleared before the base handler runs, so it is already marked stale
                // for any drawing that follows.
                splineFitMustBeRecalculated();
                break;
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        switch (propertyName == null ? "" : propertyName)        {
            case SplineTypePropertyName:
            // The fit depends on the spline type's end condition, so it is cleared, the series is
            // redrawn, and the thumbnail is notified.
            splineFitMustBeRecalculated();
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
            break;
        }
    }
    
    /**
     * If there comes a time when the data changes (new points get added), mark the fit as not processed, so the next call to prepareFrame will get the updated fit values if necessary.
     * @param action Action taken.
     * @param position Position of item.
     * @param count changed Count.
     * @param propertyName  .
     */
    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName) {
        // Any data change (added, removed or altered values) invalidates the fit, whatever the
        // action, position or count.
        splineFitMustBeRecalculated();
        super.dataUpdatedOverride(action, position, count, propertyName);
    }
}
