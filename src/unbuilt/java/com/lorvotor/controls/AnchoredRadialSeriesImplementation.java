/*
 * Plots a single numeric value per category on a polar chart, with the category on an angle axis
 * and the value on a radius axis, plus an optional trend line and markers. The value column is
 * registered from the items source under ValueMemberPath and re-registered whenever the source or
 * the path changes. Source, path and data changes recompute buckets on the anchored view and
 * re-render when the value axis reports no range change. Each render runs prepareFrame, which
 * turns buckets into polar positions, markers and trend points inside a RadialFrame, and then
 * renderFrame, which rasterizes that frame; the main view, the thumbnail and alternate views share
 * this path. Hit-testing helpers snap a world point to the nearest category and project it back
 * through the same angle offset that rendering uses.
 */
package com.lorvotor.controls;

/**
 * Abstract base for the anchored radial series; getIsClosed returns false here, so the wrap-around
 * and leading-NaN handling in prepareFrame and repeatExists take their open-series form unless a
 * subclass overrides it.
 */
abstract class AnchoredRadialSeriesImplementation extends RadialBaseImplementation {

    @Override
    protected SeriesView createView() {
        // Every view this series creates is an AnchoredRadialSeriesView, and the casts in
        // onViewCreated, prepareFrame, validateSeries and the render methods depend on that.
        return new AnchoredRadialSeriesView(this);
    }

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // The cast throws ClassCastException for any other view type; the stored reference is used
        // without null checks by propertyUpdatedOverride, dataUpdatedOverride, item and
        // exportVisualDataOverride, so it must be set before those run.
        setAnchoredRadialView((AnchoredRadialSeriesView) view);
    }

    private AnchoredRadialSeriesView _anchoredRadialView;

    public AnchoredRadialSeriesView setAnchoredRadialView(
            AnchoredRadialSeriesView value) {
        _anchoredRadialView = value;
        return value;
    }

    public AnchoredRadialSeriesView getAnchoredRadialView() {
        return _anchoredRadialView;
    }

    /**
     * Starts with a ready thumbnail frame and line rasterizer so the getters return non-null
     * values before any rendering has happened.
     */
    public AnchoredRadialSeriesImplementation() {
        super();

        // renderThumbnail reuses the current thumbnail frame when preparation is skipped, so this
        // initial frame keeps that path from rendering a null frame.
        setThumbnailFrame(new RadialFrame(3));
        setLineRasterizer(new CategoryLineRasterizer());
    }

    private CategoryLineRasterizer _lineRasterizer;

    public CategoryLineRasterizer setLineRasterizer(
            CategoryLineRasterizer value) {
        _lineRasterizer = value;
        return value;
    }

    public CategoryLineRasterizer getLineRasterizer() {
        return _lineRasterizer;
    }

    /**
     * Resolves the data index at or before the world point along the angle axis, reading from the
     * value column; skipUnknowns is passed through to the helper unchanged.
     */
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns) {
        return getPreviousOrExactIndexHelper(world, skipUnknowns,
                getAngleAxis(), null, getValueColumn());
    }

    /**
     * Mirror of getPreviousOrExactIndex, resolving the index at or after the world point;
     * getSeriesValuePosition calls both and keeps whichever is closer.
     */
    public int getNextOrExactIndex(Point world, boolean skipUnknowns) {
        return getNextOrExactIndexHelper(world, skipUnknowns, getAngleAxis(),
                null, getValueColumn());
    }

    /**
     * The axis argument is ignored and the current angle axis is always used; with no value column
     * the distance is positive infinity, so when getSeriesValuePosition compares two infinite
     * distances the tie rule (next <= previous) picks the next index.
     */
    protected double getDistanceToIndex(Point world, int index,
            AxisImplementation axis, ScalerParamsImplementation p, double offset) {
        if (getValueColumn() == null) {
            return Double.POSITIVE_INFINITY;
        }
        return getDistanceToIndexHelper(world, index, getAngleAxis(), p,
                offset, getValueColumn().getCount(), null);
    }

    /**
     * Looks up the value under a world point on the angle axis; it dereferences the view and the
     * angle axis without checks, so callers must make sure both exist, as getSeriesValuePosition
     * does.
     */
    public double getSeriesValue(Point world, boolean useInterpolation,
            boolean skipUnknowns) {
        Rect effectiveViewportRect = getEffectiveViewport(getView());

        double offset = getOffset(getAngleAxis(), getView().getWindowRect(),
                getView().getViewport(), effectiveViewportRect);

        ScalerParamsImplementation angleParams = new ScalerParamsImplementation(
                getView().getWindowRect(), getView().getViewport(),
                getAngleAxis().getIsInverted(), effectiveViewportRect);

        // The params are built with the effective viewport, but the lookup runs against the series
        // viewer's viewport rect, which replaces that field before the helper call.
        angleParams.effectiveViewportRect = getSeriesViewer().getViewportRect();

        return getSeriesValueHelper(getValueColumn(), world, getAngleAxis(),
                angleParams, offset, null, useInterpolation, skipUnknowns);
    }

    /**
     * Converts a world point into the on-screen position of the series value under it, snapping to
     * the nearest category when interpolation is off.
     */
    public Point getSeriesValuePosition(Point world,
            boolean useInterpolation, boolean skipUnknowns) {
        // Any missing axis or view, or an empty window or viewport, yields a (NaN, NaN) point
        // instead of a position.
        if (getValueAxis() == null || getAngleAxis() == null
                || getView() == null || getView().getWindowRect().getIsEmpty()
                || getView().getViewport().getIsEmpty()) {
            return new Point(Double.NaN, Double.NaN);
        }

        Rect effectiveViewportRect = getEffectiveViewport(getView());

        ScalerParamsImplementation valueParams = new ScalerParamsImplementation(
                getView().getWindowRect(), getView().getViewport(),
                getValueAxis().getIsInverted(), effectiveViewportRect);

        valueParams.effectiveViewportRect = getEffectiveViewport(getView());

        double value = getSeriesValue(world, useInterpolation, skipUnknowns);

        // The raw data value becomes a scaled radius here, and it is paired with an angle below
        // for the polar-to-Cartesian projection.
        value = getValueAxis().getScaledValue(value, valueParams);
        // With interpolation on, the angle is taken directly from the world point, so the result
        // follows the pointer smoothly between categories.
        double angle = _axes.getAngleTo(world);

        // Without interpolation the angle snaps to the closer of the previous and next categories,
        // with the same offset that prepareFrame adds to bucket angles. Example: distToPrev 0.3
        // and distToNext 0.3 pick the next item, because the comparison is less-than-or-equal.
        if (!useInterpolation && getAngleAxis() != null) {
            int prevItem = getPreviousOrExactIndex(world, skipUnknowns);
            int nextItem = getNextOrExactIndex(world, skipUnknowns);

            double offset = getOffset(getAngleAxis(), getView().getWindowRect(),
                    getView().getViewport(), effectiveViewportRect);

            ScalerParamsImplementation xParams = new ScalerParamsImplementation(
                    getView().getWindowRect(), getView().getViewport(),
                    getAngleAxis().getIsInverted(), effectiveViewportRect);

            xParams.effectiveViewportRect = getSeriesViewer()
                    .getViewportRect();

            double distToPrev = getDistanceToIndex(world, prevItem,
                    getAngleAxis(), xParams, offset);
            double distToNext = getDistanceToIndex(world, nextItem,
                    getAngleAxis(), xParams, offset);

            if (distToNext <= distToPrev) {
                angle = getAngleAxis().getScaledValue(nextItem, xParams)
                        + offset;
            } else {
                angle = getAngleAxis().getScaledValue(prevItem, xParams)
                        + offset;
            }
        }

        // Projects the (angle, scaled radius) pair to x and y through the same _axes calls that
        // prepareFrame uses for marker positions.
        double xPos = _axes.getXValue(angle, value, getView().getWindowRect(),
                getView().getViewport());
        double yPos = _axes.getYValue(angle, value, getView().getWindowRect(),
                getView().getViewport());

        return new Point(xPos, yPos);
    }

    /**
     * Shared by the property registration below and by the string match in
     * propertyUpdatedOverride, so both must keep the same text.
     */
    public static final String ValueMemberPathPropertyName = "ValueMemberPath";

    public String setValueMemberPath(String value) {
        setValue(valueMemberPathProperty, value);
        return value;
    }

    public String getValueMemberPath() {
        return (String) getValue(valueMemberPathProperty);
    }

    /**
     * Registered with a null default; the change callback forwards the old and new values through
     * raisePropertyChanged under the same property name.
     */
    public static DependencyProperty valueMemberPathProperty = DependencyProperty
            .register(ValueMemberPathPropertyName, String.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(null, new PropertyChangedCallback() {
                        public void invoke(DependencyObject sender,
                                DependencyPropertyChangedEventArgs e) {
                            ((AnchoredRadialSeriesImplementation) sender)
                                    .raisePropertyChanged(
                                            ValueMemberPathPropertyName,
                                            e.getOldValue(), e.getNewValue());
                        }
                    }));

    /**
     * Plain field, not a dependency property; it changes only through the private setter, which is
     * driven by the FastItemsSource and ValueMemberPath handling.
     */
    private IFastItemColumn__1<Double> _valueColumn;

    public static final String ValueColumnPropertyName = "ValueColumn";

    private IFastItemColumn__1<Double> setValueColumn(
            IFastItemColumn__1<Double> value) {
        // Compares references, so assigning the same column again raises no change notification;
        // assigning null after a non-null column does raise one.
        if (_valueColumn != value) {
            IFastItemColumn__1<Double> oldValueColumn = _valueColumn;
            _valueColumn = value;

            // Tell anybody listening that we changed
            raisePropertyChanged(ValueColumnPropertyName, oldValueColumn,
                    _valueColumn);

        }

        return value;
    }

    public IFastItemColumn__1<Double> getValueColumn() {
        return _valueColumn;
    }

    public TrendLineType setTrendLineType(TrendLineType value) {
        setValue(trendLineTypeProperty, value);
        return value;
    }

    public TrendLineType getTrendLineType() {
        return (TrendLineType) getValue(trendLineTypeProperty);
    }

    /**
     * Defaults to NONE; the selected type is passed to the trend line manager's prepareLine on
     * every frame.
     */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty
            .register("TrendLineType", TrendLineType.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(TrendLineType.NONE,
                            new PropertyChangedCallback() {
                                public void invoke(DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((AnchoredRadialSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "TrendLineType",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    public Brush setTrendLineBrush(Brush value) {
        setValue(trendLineBrushProperty, value);
        return value;
    }

    public Brush getTrendLineBrush() {
        return (Brush) getValue(trendLineBrushProperty);
    }

    public static DependencyProperty trendLineBrushProperty = DependencyProperty
            .register("TrendLineBrush", Brush.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(null, new PropertyChangedCallback() {
                        public void invoke(DependencyObject sender,
                                DependencyPropertyChangedEventArgs e) {
                            ((AnchoredRadialSeriesImplementation) sender)
                                    .raisePropertyChanged("TrendLineBrush",
                                            e.getOldValue(), e.getNewValue());
                        }
                    }));

    public Brush setActualTrendLineBrush(Brush value) {
        setValue(actualTrendLineBrushProperty, value);
        return value;
    }

    public Brush getActualTrendLineBrush() {
        return (Brush) getValue(actualTrendLineBrushProperty);
    }

    /**
     * Defaults to null; like the other trend line properties, its callback only re-raises the
     * change under the property's name.
     */
    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty
            .register("ActualTrendLineBrush", Brush.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata((Brush) null,
                            new PropertyChangedCallback() {
                                public void invoke(DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((AnchoredRadialSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "ActualTrendLineBrush",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    public double setTrendLineThickness(double value) {
        setValue(trendLineThicknessProperty, value);
        return value;
    }

    public double getTrendLineThickness() {
        // Unboxes the stored Double, so a null stored value would throw NullPointerException here.
        return (Double) getValue(trendLineThicknessProperty);
    }

    /**
     * The default thickness is 1.5 run through DeviceUtils.toPixelUnits, so the value stored
     * depends on the device's pixel scaling.
     */
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty
            .register("TrendLineThickness", Double.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(Double.valueOf(DeviceUtils
                            .toPixelUnits(1.5)), new PropertyChangedCallback() {
                        public void invoke(DependencyObject sender,
                                DependencyPropertyChangedEventArgs e) {
                            ((AnchoredRadialSeriesImplementation) sender)
                                    .raisePropertyChanged("TrendLineThickness",
                                            e.getOldValue(), e.getNewValue());
                        }
                    }));

    public LineCapType setTrendLineDashCap(LineCapType value) {
        setValue(trendLineDashCapProperty, value);
        return value;
    }

    public LineCapType getTrendLineDashCap() {
        return (LineCapType) getValue(trendLineDashCapProperty);
    }

    /**
     * Defaults to FLAT caps on trend line dashes.
     */
    public static DependencyProperty trendLineDashCapProperty = DependencyProperty
            .register("TrendLineDashCap", LineCapType.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(LineCapType.FLAT,
                            new PropertyChangedCallback() {
                                public void invoke(DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((AnchoredRadialSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "TrendLineDashCap",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    public DoubleCollection setTrendLineDashArray(DoubleCollection value) {
        setValue(trendLineDashArrayProperty, value);
        return value;
    }

    public DoubleCollection getTrendLineDashArray() {
        return (DoubleCollection) getValue(trendLineDashArrayProperty);
    }

    /**
     * This metadata supplies only a change callback and no explicit default value.
     */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty
            .register("TrendLineDashArray", DoubleCollection.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(new PropertyChangedCallback() {
                        public void invoke(DependencyObject sender,
                                DependencyPropertyChangedEventArgs e) {
                            ((AnchoredRadialSeriesImplementation) sender)
                                    .raisePropertyChanged("TrendLineDashArray",
                                            e.getOldValue(), e.getNewValue());
                        }
                    }));

    public int setTrendLinePeriod(int value) {
        setValue(trendLinePeriodProperty, value);
        return value;
    }

    public int getTrendLinePeriod() {
        // Unboxes the stored Integer, so a null stored value would throw NullPointerException.
        return (Integer) getValue(trendLinePeriodProperty);
    }

    /**
     * Defaults to 7; the period goes to prepareLine together with the trend line type and the
     * value column.
     */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty
            .register("TrendLinePeriod", Integer.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(Integer.valueOf(7),
                            new PropertyChangedCallback() {
                                public void invoke(DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((AnchoredRadialSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "TrendLinePeriod",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    /**
     * Registered ahead of its accessors, which is fine because static fields are initialized
     * before any instance calls setValue or getValue.
     */
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty
            .register("TrendLineZIndex", Integer.class,
                    AnchoredRadialSeriesImplementation.class,
                    new PropertyMetadata(Integer.valueOf((int) 1),
                            new PropertyChangedCallback() {
                                public void invoke(DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((AnchoredRadialSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "TrendLineZIndex",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    public int setTrendLineZIndex(int value) {
        setValue(trendLineZIndexProperty, value);
        return value;
    }

    public int getTrendLineZIndex() {
        return (Integer) getValue(trendLineZIndexProperty);
    }

    /**
     * Supplies axis ranges from the value column: the angle axis gets the index range, for example
     * 12 items give 0..11, and the value axis gets the column minimum and maximum. A null or empty
     * column, or any other axis, yields null. If one axis were both, the angle branch would win.
     */
    public AxisRange getRange(AxisImplementation axis) {
        if (axis != null && axis == getAngleAxis() && getValueColumn() != null
                && getValueColumn().getCount() > 0) {
            return new AxisRange(0, getValueColumn().getCount() - 1);
        } else if (axis != null && axis == getValueAxis()
                && getValueColumn() != null && getValueColumn().getCount() > 0) {

            return new AxisRange((double) getValueColumn().getMinimum(),
                    (double) getValueColumn().getMaximum());
        } else {
            return null;
        }
    }

    /**
     * After the base handling, the trend line manager is asked first whether the change concerns
     * it, and if so the series re-renders and its thumbnail is marked changed; the property-name
     * checks below run afterwards either way.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName,
            Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (this.getAnchoredRadialView().getTrendLineManager()
                .propertyUpdated(sender, propertyName, oldValue, newValue)) {
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }

        // Null when the value axis is missing or not a NumericAxisBaseImplementation, which turns
        // off the range-driven re-render branches below.
        NumericAxisBaseImplementation valueAxis = (NumericAxisBaseImplementation) Caster
                .dynamicCast(getValueAxis(),
                        NumericAxisBaseImplementation.class);

        {
            ;
            String switchVariable0 = propertyName;
            // On a new items source, the column is released from the old source and cleared, then
            // a new column is registered on the new source for the current path and the buckets
            // are recomputed. The series renders here only when updateRange returns false.
            if ("FastItemsSource".equals(switchVariable0)) {
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null) {
                    ((IFastItemsSource) oldValue)
                            .deregisterColumn(getValueColumn());
                    setValueColumn(null);
                }
                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null) {
                    setValueColumn(registerDoubleColumn(getValueMemberPath()));
                    getAnchoredRadialView().getBucketCalculator()
                            .calculateBuckets(getResolution());
                }
                if (valueAxis != null && !(valueAxis.updateRange())) {
                    getAnchoredRadialView().getBucketCalculator()
                            .calculateBuckets(getResolution());
                    renderSeries(false);
                }
            } else if (ValueMemberPathPropertyName.equals(switchVariable0)) {
                if (getFastItemsSource() != null) {
                    getFastItemsSource().deregisterColumn(getValueColumn());
                    setValueColumn(registerDoubleColumn(getValueMemberPath()));
                }
            } else if (ValueColumnPropertyName.equals(switchVariable0)) {
                if (valueAxis != null && !valueAxis.updateRange()) {
                    getAnchoredRadialView().getBucketCalculator()
                            .calculateBuckets(getResolution());
                    renderSeries(false);
                }
            } else if ("TrendLineBrush".equals(switchVariable0)) {
                updateIndexedProperties();
            } else if ("TrendLineType".equals(switchVariable0)) {
                notifyThumbnailAppearanceChanged();
            }
        }
    }

    /**
     * Reset, insert and remove re-bucket before the trend line manager is told about the change,
     * so the manager's dataUpdated runs after the bucket calculator is current. Each action then
     * re-renders only when the value axis exists and updateRange returns false. Replace also needs
     * a value path and a positive bucket size, and change needs the changed property to equal the
     * value path. Other actions trigger no render.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action,
            int position, int count, String propertyName) {
        {
            ;
            FastItemsSourceEventAction switchVariable1 = action;
            if (switchVariable1.equals(FastItemsSourceEventAction.RESET)
                    || switchVariable1
                            .equals(FastItemsSourceEventAction.INSERT)
                    || switchVariable1.equals(FastItemsSourceEventAction.REMOVE)) {
                getAnchoredRadialView().getBucketCalculator().calculateBuckets(
                        getResolution());
            }
        }

        getAnchoredRadialView().getTrendLineManager().dataUpdated(action,
                position, count, propertyName);

        {
            ;
            FastItemsSourceEventAction switchVariable2 = action;
            if (switchVariable2.equals(FastItemsSourceEventAction.RESET)) {
                if (getValueAxis() != null
                        && !(getValueAxis().updateRange())) {
                    renderSeries(true);
                }
            } else if (switchVariable2
                    .equals(FastItemsSourceEventAction.INSERT)) {
                if (getValueAxis() != null
                        && !(getValueAxis().updateRange())) {
                    renderSeries(true);
                }
            } else if (switchVariable2
                    .equals(FastItemsSourceEventAction.REMOVE)) {
                if (getValueAxis() != null
                        && !(getValueAxis().updateRange())) {
                    renderSeries(true);
                }
            } else if (switchVariable2
                    .equals(FastItemsSourceEventAction.REPLACE)) {
                if (getValueMemberPath() != null
                        && getAnchoredRadialView().getBucketCalculator()
                                .getBucketSize() > 0) {
                    if (getValueAxis() != null
                            && !(getValueAxis().updateRange())) {
                        renderSeries(true);
                    }
                }
            } else if (switchVariable2
                    .equals(FastItemsSourceEventAction.CHANGE)) {
                if (StringHelper.areEqual(propertyName, getValueMemberPath())) {
                    if (getValueAxis() != null
                            && !(getValueAxis().updateRange())) {
                        renderSeries(true);
                    }
                }
            }
        }
    }

    /**
     * Starts from the base result and forces false on any blocking condition, so this override can
     * only narrow validity, never restore it.
     */
    public boolean validateSeries(Rect viewportRect, Rect windowRect,
            SeriesView view) {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);

        AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView) view;

        // An infinite actual minimum or maximum on the value axis, or a bucket size under 1, marks
        // the series invalid even when data and axes exist.
        if (
        // no source
        getFastItemsSource() == null
                || getFastItemsSource().getCount() == 0
                // no angle axis
                || getAngleAxis() == null
                // no value column
                || getValueColumn() == null
                // or angle axis without points
                || getAngleAxis().cachedItemsCount == 0
                // no valueaxis
                || getValueAxis() == null
                // no projection
                || Double.isInfinite(getValueAxis().getActualMinimumValue())
                || Double.isInfinite(getValueAxis().getActualMaximumValue())
                // no buckets
                || anchoredView.getBucketCalculator().getBucketSize() < 1) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Exposes the same angle offset that prepareFrame adds to every bucket, computed for the
     * current view.
     */
    public double getOffsetValue() {
        return getOffset(getAngleAxis(), getView().getWindowRect(), getView()
                .getViewport(), getEffectiveViewport(getView()));
    }

    /**
     * Assumes an angle axis and a view are present; both are dereferenced without checks.
     */
    public double getCategoryWidth() {
        return getAngleAxis().getCategorySize(getView().getWindowRect(),
                getView().getViewport(), getEffectiveViewport(getView()));
    }

    protected boolean getIsClosed() {
        return false;
    }

    /**
     * Picks the angle offset from the category mode. A preferred MODE0 on an axis not in MODE0
     * falls back to MODE1. MODE1 gives half a category, for example a category size of 0.2 gives
     * 0.1. MODE2 uses the group center for getMode2Index. Any other mode leaves 0, and an inverted
     * axis negates the result, so 0.1 becomes -0.1.
     */
    protected double getOffset(CategoryAngleAxisImplementation angleAxis,
            Rect windowRect, Rect viewportRect, Rect effectiveViewportRect) {
        double offset = 0;

        CategoryMode categoryMode = preferredCategoryMode(angleAxis);

        if (categoryMode == CategoryMode.MODE0
                && angleAxis.getCategoryMode() != CategoryMode.MODE0) {
            categoryMode = CategoryMode.MODE1;
        }

        {

            ;
            CategoryMode switchVariable3 = categoryMode;
            if (switchVariable3.equals(CategoryMode.MODE0)) {
                offset = 0;
            } else if (switchVariable3.equals(CategoryMode.MODE1)) {
                offset = 0.5 * (angleAxis.getCategorySize(windowRect,
                        viewportRect, effectiveViewportRect));
            } else if (switchVariable3.equals(CategoryMode.MODE2)) {
                offset = angleAxis.getGroupCenter(getMode2Index(), windowRect,
                        viewportRect, effectiveViewportRect);
            }
        }

        if (angleAxis.getIsInverted()) {
            offset = -offset;
        }

        return offset;
    }

    /**
     * The anonymous classes in prepareFrame can capture only effectively final locals, so mutable
     * per-frame values such as lastBucket live on one shared object referenced by a final local.
     */
    class PrepareFrameState {
        public Rect windowRect;

        public Rect viewportRect;

        public double offset;

        public int lastBucket;

        public RadialFrame frame;

        public RadialBaseView view;
    }

    /**
     * Fills the frame from the view's buckets; it assumes both axes are present. The order
     * matters: clear the frame, compute the offset, set up the trend line manager and prepare the
     * line, then walk the buckets into polar coordinates and markers.
     */
    public void prepareFrame(RadialFrame frame, RadialBaseView view) {

        // Here we make local copy so that inner delegates can get access to the
        // state.
        //
        final PrepareFrameState frameState = new PrepareFrameState();

        frameState.frame = frame;
        frameState.view = view;

        frameState.windowRect = frameState.view.getWindowRect();
        frameState.viewportRect = frameState.view.getViewport();

        Rect effectiveViewportRect = getEffectiveViewport(frameState.view);

        final CategoryAngleAxisImplementation angleAxis = getAngleAxis();
        final NumericRadiusAxisImplementation valueAxis = getValueAxis();

        double minValue = valueAxis.getActualMinimumValue();
        double maxValue = valueAxis.getActualMaximumValue();

        // All three lists are cleared, so a reused frame never carries points from an earlier
        // render.
        frameState.frame.buckets.clear();
        frameState.frame.markers.clear();
        frameState.frame.trend.clear();

        // markers
        boolean markers = shouldDisplayMarkers();
        int markerCount = 0;

        AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView) frameState.view;
        // A fresh avoider per frame means markers can collide only with markers already placed in
        // this pass.
        CollisionAvoider collisionAvoider = new CollisionAvoider();

        frameState.offset = 0.0;
        frameState.lastBucket = frameState.view.getBucketCalculator()
                .getLastBucket();

        // get offset
        frameState.offset = this.getOffset(angleAxis, frameState.windowRect,
                frameState.viewportRect, effectiveViewportRect);

        // prepare the trend line
        anchoredRadialView.getTrendLineManager().setRadiusExtentScale(
                getValueAxis().getActualRadiusExtentScale());
        anchoredRadialView.getTrendLineManager().setInnerRadiusExtentScale(
                getValueAxis().getActualInnerRadiusExtentScale());

        anchoredRadialView.getTrendLineManager().setProjectX(
                new Func__3<Double, Double, Double>() {
                    @Override
                    public Double invoke(Double angle, Double radius) {
                        return projectX(angle, radius, frameState.windowRect,
                                frameState.viewportRect);
                    }
                });
        anchoredRadialView.getTrendLineManager().setProjectY(
                new Func__3<Double, Double, Double>() {
                    @Override
                    public Double invoke(Double angle, Double radius) {
                        return projectY(angle, radius, frameState.windowRect,
                                frameState.viewportRect);
                    }
                });

        // The trend clipper targets frame.trend and clips against the viewport, so trend points
        // are written into that list.
        Clipper clipper = new Object() {
            public Clipper invoke() {
                Clipper result = new Clipper(frameState.viewportRect, false);
                result.setTarget(frameState.frame.trend);
                return result;
            }
        }.invoke();

        // resParams takes lastBucket before the repeat check below can lower it, so the trend line
        // covers the full bucket range even when the marker loop drops the final bucket.
        TrendResolutionParams resParams = new Object() {
            public TrendResolutionParams invoke() {
                TrendResolutionParams result = new TrendResolutionParams();
                result.setBucketSize(frameState.view.getBucketCalculator()
                        .getBucketSize());
                result.setFirstBucket(frameState.view.getBucketCalculator()
                        .getFirstBucket());
                result.setLastBucket(frameState.lastBucket);
                result.setOffset(frameState.offset);
                result.setResolution(getResolution());
                result.setViewport(frameState.viewportRect);
                result.setWindow(frameState.windowRect);
                return result;
            }
        }.invoke();

        anchoredRadialView.getTrendLineManager().prepareLine(
                frameState.frame.trend,
                this.getTrendLineType(),
                getValueColumn(),
                getTrendLinePeriod(),
                new Func__2<Double, Double>() {
                    @Override
                    public Double invoke(Double a) {
                        return getAngleAxis().getScaledAngle(a);
                    }
                },
                new Func__2<Double, Double>() {
                    @Override
                    public Double invoke(Double r) {
                        return getValueAxis().getScaledValue(r);
                    }
                }, resParams, clipper);

        // Stays true until a bucket has finite y values, so the lastBucket extensions below apply
        // only to the leading stretch of unknown values.
        boolean inNans = true;

        // find any repeat buckets
        if (repeatExists(frameState.view)) {
            frameState.lastBucket--;
        }

        for (int i = frameState.view.getBucketCalculator().getFirstBucket(); i <= frameState.lastBucket; i++) {
            int index = i;

            // Bucket positions past the data wrap back by whole passes. Example: 12 items, bucket
            // size 2, i = 6 gives 6*2 = 12 >= 12, so index becomes 6 - 12/2 = 0.
            if (index * frameState.view.getBucketCalculator().getBucketSize() >= getAngleAxis().cachedItemsCount) {
                index -= getAngleAxis().cachedItemsCount
                        / frameState.view.getBucketCalculator().getBucketSize();
            }

            float[] bucket = frameState.view.getBucketCalculator()
                    .getBucketizerBucket(index);

            // A NaN angle means an empty bucket. For a closed series with a visible center, a
            // leading empty bucket extends the loop by one, so the range still covers the same
            // number of non-empty buckets.
            if (Float.isNaN(bucket[0])) {
                // whiteSpace
                if (inNans && getIsClosed() && centerVisible()) {
                    frameState.lastBucket++;
                }
                continue;
            }

            // x
            bucket[0] = (float) (angleAxis.getScaledAngle(bucket[0]) + frameState.offset);

            // y0
            if (bucket[1] < minValue || bucket[1] > maxValue) {
                continue;
            }

            bucket[1] = (float) valueAxis.getScaledValue(bucket[1]);

            // y1
            if (frameState.view.getBucketCalculator().getBucketSize() > 1) {
                if (bucket[2] < minValue || bucket[2] > maxValue) {
                    continue;
                }

                bucket[2] = (float) valueAxis.getScaledValue(bucket[2]);
            } else {
                bucket[2] = bucket[1];
            }

            // A bucket with a NaN value is still added, but while only unknowns have been seen on
            // a closed series with a visible center, the range is extended by one.
            if ((Float.isNaN(bucket[1]) || Float.isNaN(bucket[2]))
                    && inNans
                    && getIsClosed()
                    && centerVisible()) {
                frameState.lastBucket++;
            } else {
                inNans = false;
            }

            // add to bucket
            frameState.frame.buckets.add(bucket);

            if (markers) {
                // Maps the bucket back to its first data item, capped at the last item. Example:
                // bucket size 4, index 3, 10 items gives min(12, 9) = 9.
                int j = Math.min(index
                        * frameState.view.getBucketCalculator().getBucketSize(),
                        getFastItemsSource().getCount() - 1);

                double x = _axes.getXValue(bucket[0], bucket[1],
                        frameState.windowRect, frameState.viewportRect);

                double y = _axes.getYValue(bucket[0], bucket[1],
                        frameState.windowRect, frameState.viewportRect);

                // An 11 by 11 rectangle centered on the marker feeds the collision check.
                Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

                // Only finite, non-overlapping positions become markers; each one reuses the
                // view's marker at markerCount and rebinds its DataContext to the data item.
                if (!Double.isNaN(x) && !Double.isNaN(y)
                        && !Double.isInfinite(x) && !Double.isInfinite(y)
                        && collisionAvoider.tryAdd(markerRect)) {
                    frameState.frame.markers.add(new Point(x, y));

                    Marker marker = (Marker) frameState.view.getMarkers()
                            .getItem(markerCount);

                    ((DataContext) marker.getContent()).setItem(getFastItemsSource()
                            .getItem(j));

                    markerCount++;
                }
            }
        }

        // Trims the marker pool to the markers placed in this pass, so markers left over from a
        // larger earlier frame are not kept.
        frameState.view.getMarkers().setCount(markerCount);
    }

    /**
     * Exposed to the trend line manager through setProjectX, with the window and viewport of the
     * frame being prepared.
     */
    private double projectX(double angle, double radius, Rect windowRect,
            Rect viewportRect) {
        return _axes.getXValue(angle, radius, windowRect, viewportRect);
    }

    private double projectY(double angle, double radius, Rect windowRect,
            Rect viewportRect) {
        return _axes.getYValue(angle, radius, windowRect, viewportRect);
    }

    /**
     * True only for an open series whose buckets span 0 through the cached item count, which is
     * the case where prepareFrame drops the final, wrapped bucket.
     */
    private boolean repeatExists(RadialBaseView view) {
        AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView) view;

        return !(getIsClosed()
                || anchoredView.getBucketCalculator().getFirstBucket() != 0 || anchoredView
                .getBucketCalculator().getLastBucket() != getAngleAxis().cachedItemsCount);
    }

    /**
     * Returns null when endIndex is negative or either rect is empty; otherwise the caller's
     * buckets must contain indices 0 and endIndex.
     */
    public Clipper getLineClipper(List__1<float[]> buckets, int endIndex,
            SeriesView view) {
        Clipper clipper = null;

        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();

        if (endIndex > -1 && !windowRect.getIsEmpty()
                && !viewportRect.getIsEmpty()) {
            // Left and right edges are clipped only when the first or end bucket lies more than
            // 2000 beyond the viewport; otherwise NaN leaves that side open. Example: viewport
            // left 0 and first x -2500 give a left edge of -10. Top and bottom always get a
            // 10-unit margin.
            double left = buckets.at(0)[0] < viewportRect._left - 2000 ? viewportRect._left - 10
                    : Double.NaN;
            double bottom = viewportRect._bottom + 10;
            double right = buckets.at(endIndex)[0] > viewportRect._right + 2000 ? viewportRect._right + 10
                    : Double.NaN;
            double top = viewportRect._top - 10;

            clipper = new Clipper(left, bottom, right, top, false);
        }

        return clipper;
    }

    /**
     * Shared point appended when closing shapes in terminatePolygon; it is protected and can be
     * reassigned.
     */
    protected Point terminationPoint = new Point(0, 0);

    /**
     * Closes polygon0 and line1 by appending the termination point and then their own first point,
     * only when both are non-empty and the shape is unfinished or the chart center is off-screen.
     * polygon01 and line0 are never changed.
     */
    public void terminatePolygon(PointCollection polygon0,
            PointCollection line0, PointCollection polygon01,
            PointCollection line1, boolean finished) {
        if (polygon0.getCount() > 0 && line1.getCount() > 0
                && (!finished || centerNotVisible())) {
            polygon0.add(terminationPoint);
            polygon0.add(polygon0.at(0));

            line1.add(terminationPoint);
            line1.add(line1.at(0));
        }
    }

    private boolean centerVisible() {
        return !centerNotVisible();
    }

    /**
     * The chart center is the world point (0.5, 0.5), the same center that scrollIntoView uses for
     * its polar projection; this reads the main view even when called during a thumbnail or
     * alternate render.
     */
    private boolean centerNotVisible() {
        Rect window = getView().getWindowRect();
        return !window.containsPoint(new Point(.5, .5));
    }

    /**
     * Marker objects are discarded only on a full wipe, but trend line points are always cleared.
     */
    public void clearRendering(boolean wipeClean, SeriesView view) {
        super.clearRendering(wipeClean, view);

        AnchoredRadialSeriesView radView = (AnchoredRadialSeriesView) view;

        if (wipeClean) {
            radView.getMarkers().clear();
        }

        radView.getTrendLineManager().clearPoints();
    }

    /**
     * Expects a frame already filled by prepareFrame for the same view; the trend line is
     * rasterized first, then the markers, then clipping is applied.
     */
    public void renderFrame(RadialFrame frame, RadialBaseView view) {
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(view);
        Rect contentViewport = getContentViewport(view);

        AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView) view;

        // lines
        anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);

        // markers
        CategoryMarkerManager.rasterizeMarkers(this, frame.markers,
                anchoredView.getMarkers(), getUseLightweightMarkers());

        anchoredView.renderMarkers();

        this.applyClipping(viewportRect, windowRect, effectiveViewportRect,
                contentViewport, anchoredView);
    }

    private void applyClipping(Rect viewportRect, Rect windowRect,
            Rect effectiveViewportRect, Rect contentViewport,
            AnchoredRadialSeriesView view) {
        view.applyClipping(viewportRect, windowRect, effectiveViewportRect,
                contentViewport);
    }

    /**
     * A negative index stops the work after the base update, so the trend line brush is refreshed
     * only for an indexed series.
     */
    protected void updateIndexedProperties() {
        super.updateIndexedProperties();

        if (getIndex() < 0) {
            return;
        }

        getAnchoredRadialView().updateTrendlineBrush();
    }

    /**
     * Hits on the trend polyline resolve to no data item; all other senders go to the base lookup.
     */
    public Object item(Object sender, Point location) {
        if (sender == getAnchoredRadialView().getTrendLineManager()
                .getTrendPolyline()) {
            return null;
        }
        return super.item(sender, location);
    }

    /**
     * Scrolls so that the item's polar position sits inside the window. It returns false when axes
     * or the column are missing, when the rects are empty or there is no source (index -1), or
     * when the index is outside the column.
     */
    public boolean scrollIntoView(Object item) {
        // first we need to see where we are in the viewport
        Rect windowRect = getView().getWindowRect();
        Rect viewportRect = getView().getViewport();

        int index = windowRect.getIsEmpty() || viewportRect.getIsEmpty()
                || getFastItemsSource() == null ? -1 : getFastItemsSource()
                .indexOf(item);

        if (getAngleAxis() == null || getValueColumn() == null
                || getValueAxis() == null

                // for cases where the item has been filtered out, this will
                // keep the scroll from blowing up
                || index < 0 || index > getValueColumn().getCount() - 1) {
            return false;
        } else {
            double scaledAngle = getAngleAxis().getScaledAngle(index);
            double scaledRadius = getValueAxis().getScaledValue(
                    getValueColumn().getItem(index));
            double cx, cy;

            // An unknown value is placed midway between the radius extents. Example: inner 0.1 and
            // outer 0.7 give a radius of 0.4.
            if(Double.isNaN(scaledRadius)) scaledRadius = 
                    (getValueAxis().getActualInnerRadiusExtentScale() + 
                    getValueAxis().getActualRadiusExtentScale()) / 2.0;
            
            cx = 0.5 + Math.cos(scaledAngle) * scaledRadius;
            cy = 0.5 + Math.sin(scaledAngle) * scaledRadius;

            // A point within 10% of an edge moves the window so that the point lands 10% in from
            // that edge. Example: left 0.2, width 0.5, cx 0.22 < 0.25 gives cx 0.42 and a new left
            // of 0.17, and 0.22 is 10% of 0.5 from 0.17.
            if (Double.isNaN(cx)) {
                // do nothing
            } else if (cx < windowRect._left + .1 * windowRect._width) {
                // point is within 10% window border
                cx += .4 * windowRect._width;

                windowRect.setX(cx - .5 * windowRect._width);
            } else if (cx > windowRect._right - .1 * windowRect._width) {
                // point is within 10% window border
                cx -= .4 * windowRect._width;
                windowRect.setX(cx - .5 * windowRect._width);
            }

            if (Double.isNaN(cy)) {
                // do nothing
            } else if (cy < windowRect._top + .1 * windowRect._height) {
                // point is within 10% window border
                cy += .4 * windowRect._height;
                windowRect.setY(cy - .5 * windowRect._height);
            } else if (cy > windowRect._bottom - .1 * windowRect._height) {
                // point is within 10% window border
                cy -= .4 * windowRect._height;
                windowRect.setY(cy - .5 * windowRect._height);
            }
            // Without a sync link the adjusted rect is only computed and nothing is notified.
            if (getSyncLink() != null) {
                getSyncLink().windowNotify(getSeriesViewer(), windowRect);
            }

            // At this point index is known to be non-negative, so this always returns true.
            return index >= 0;
        }
    }

    private RadialFrame _thumbnailFrame;

    public RadialFrame setThumbnailFrame(RadialFrame value) {
        _thumbnailFrame = value;
        return value;
    }

    public RadialFrame getThumbnailFrame() {
        return _thumbnailFrame;
    }

    /**
     * The surface is prepared on both paths. A clean thumbnail stops there, and a dirty one
     * re-buckets the thumbnail view before the validity check, because prepareFrame reads those
     * buckets.
     */
    public void renderThumbnail(Rect viewportRect, RenderSurface surface) {
        super.renderThumbnail(viewportRect, surface);

        if (!getThumbnailDirty()) {
            getView().prepSurface(surface);
            return;
        }

        getView().prepSurface(surface);

        AnchoredRadialSeriesView thumbnailView = (AnchoredRadialSeriesView) Caster
                .dynamicCast(getThumbnailView(), AnchoredRadialSeriesView.class);

        // needs to use buckets
        thumbnailView.getBucketCalculator().calculateBuckets(getResolution());

        if (this.clearAndAbortIfInvalid(getThumbnailView())) {
            return;
        }

        // When preparation is skipped, the existing thumbnail frame is rendered as is; the flag
        // resets after a single use.
        if (!(getSkipThumbnailPrepare())) {
            setThumbnailFrame(new RadialFrame(3));
            this.prepareFrame(getThumbnailFrame(), thumbnailView);
        }

        setSkipThumbnailPrepare(false);

        this.renderFrame(getThumbnailFrame(), thumbnailView);

        // Cleared only after a successful render, so a thumbnail that aborts as invalid stays
        // dirty and is redrawn next time.
        setThumbnailDirty(false);
    }

    private RadialFrame _alternateFrame;

    private RadialFrame setAlternateFrame(RadialFrame value) {
        _alternateFrame = value;
        return value;
    }

    private RadialFrame getAlternateFrame() {
        return _alternateFrame;
    }

    /**
     * Renders a named alternate view with the same bucket, prepare and render steps as the
     * thumbnail, except that one alternate frame is created lazily and reused across calls.
     */
    public void renderAlternateView(final Rect viewportRect,
            final Rect windowRect, final RenderSurface surface,
            String viewIdentifier, double effectiveScalingRatio) {
        super.renderAlternateView(viewportRect, windowRect, surface,
                viewIdentifier, effectiveScalingRatio);

        SeriesView view = (SeriesView) getAlternateViews().getItem(
                viewIdentifier);
        AnchoredRadialSeriesView radialSeriesView = (AnchoredRadialSeriesView) view;

        // needs to use buckets
        radialSeriesView.getBucketCalculator().calculateBuckets(getResolution());

        // set new render size
        view.prepAltSurface(surface);

        // Buckets are recalculated and the surface is prepared before this check, so an invalid
        // view still gets the new render size.
        if (clearAndAbortIfInvalid(radialSeriesView)) {
            return;
        }

        if (getAlternateFrame() == null) {
            setAlternateFrame(new RadialFrame(3));
        }

        getAlternateFrame().clearFrame();

        prepareFrame(getAlternateFrame(), radialSeriesView);
        renderFrame(getAlternateFrame(), radialSeriesView);
    }

    /**
     * Adds the trend polyline to the exported visual data after the base shapes, as a shape named
     * trendLine tagged Trend.
     */
    protected void exportVisualDataOverride(SeriesVisualData svd) {
        super.exportVisualDataOverride(svd);

        PolyLineVisualData trendShape = new PolyLineVisualData("trendLine",
                getAnchoredRadialView().getTrendLineManager().getTrendPolyline());
        

        trendShape.getTags().add("Trend");
        svd.getShapes().add(trendShape);
    }
}
