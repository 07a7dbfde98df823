/*
 * Draws a stacked series as horizontal bars, with categories on the Y axis and stacked values on
 * the X axis. Data changes come in through dataUpdatedOverride: it recalculates the view's buckets
 * for reset, insert and remove, then re-renders when the X axis range update returns false.
 * Property changes come in through propertyUpdatedOverride. The view made by createView is stored
 * by onViewCreated, so getStackedBarView and getSeriesView return null before that call.
 * renderFragment turns one fragment's pixel buckets into rectangles, and only draws once
 * validateSeries has passed for the view.
 */
package com.lorvotor.controls;

/**
 * getScaler returns the Y axis as the category scaler and getYScaler returns the X axis as the
 * value scaler; this swap is what lays categories out vertically and values horizontally.
 */
class StackedBarSeriesImplementation extends VerticalStackedSeriesBaseImplementation
        implements
            IIsCategoryBased,
            IBarSeries {
    /**
     * Set only by onViewCreated, by casting the view that createView built.
     */
    private StackedBarSeriesView _stackedBarView;

    public StackedBarSeriesImplementation() {
        this.setDefaultStyleKey(StackedBarSeriesImplementation.class);
    }

    @Override
    public void onApplyTemplate() {
        super.onApplyTemplate();
        // Renders once the template has been applied, because the base onApplyTemplate runs first.
        this.renderSeries(false);
    }

    protected SeriesView createView() {
        return new StackedBarSeriesView(this);
    }

    public StackedBarSeriesView setStackedBarView(StackedBarSeriesView value) {
        _stackedBarView = value;
        return value;
    }

    public StackedBarSeriesView getStackedBarView() {
        return _stackedBarView;
    }

    /**
     * The base handling runs before the typed view is stored, so the stored reference always
     * matches the view the base class was given.
     */
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        this
                .setStackedBarView((StackedBarSeriesView) view);
    }

    public static final String RadiusXPropertyName = "RadiusX";

    public double setRadiusX(double value) {
        this.setValue(StackedBarSeriesImplementation.radiusXProperty, value);
        return value;
    }

    public double getRadiusX() {
        return (Double) this
                .getValue(StackedBarSeriesImplementation.radiusXProperty);
    }

    /**
     * Defaults to 2.0. On change it raises a property-changed notification named "RadiusX" with
     * the old and new values; that name matches the RadiusX case in propertyUpdatedOverride.
     */
    public static DependencyProperty radiusXProperty = DependencyProperty
            .register(
                    "RadiusX",
                    Double.class,
                    StackedBarSeriesImplementation.class,
                    new PropertyMetadata(2.0,
                            new PropertyChangedCallback() {
                                public void invoke(
                                        DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((StackedBarSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "RadiusX",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    public static final String RadiusYPropertyName = "RadiusY";

    public double setRadiusY(double value) {
        this.setValue(StackedBarSeriesImplementation.radiusYProperty, value);
        return value;
    }

    public double getRadiusY() {
        return (Double) this
                .getValue(StackedBarSeriesImplementation.radiusYProperty);
    }

    /**
     * Same as radiusXProperty, with the name "RadiusY" and a default of 2.0.
     */
    public static DependencyProperty radiusYProperty = DependencyProperty
            .register(
                    "RadiusY",
                    Double.class,
                    StackedBarSeriesImplementation.class,
                    new PropertyMetadata(2.0,
                            new PropertyChangedCallback() {
                                public void invoke(
                                        DependencyObject sender,
                                        DependencyPropertyChangedEventArgs e) {
                                    ((StackedBarSeriesImplementation) sender)
                                            .raisePropertyChanged(
                                                    "RadiusY",
                                                    e.getOldValue(),
                                                    e.getNewValue());
                                }
                            }));

    /**
     * Returns null until onViewCreated has stored the stacked bar view.
     */
    public CategorySeriesView getSeriesView() {
        return this.getStackedBarView();
    }

    /**
     * Returns MODE2 for any axis, so getPreferredCategoryMode and getCurrentCategoryMode are
     * always MODE2.
     */
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        return CategoryMode.MODE2;
    }

    /**
     * Walks the viewer's series in collection order and counts the earlier ones that are bar
     * series on the same Y axis and prefer MODE2; the count is this series' slot. For example, the
     * list [bar on same Y axis, line series, this] gives 1.
     */
    public int getMode2Index() {
        int result = 0;
        IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries()
                .getEnumerator();
        while (en.moveNext()) {
            SeriesImplementation currentSeries = (SeriesImplementation) en.getCurrent();
            if (currentSeries == this) {
                return result;
            }

            // only bar series sharing this Y axis in mode 2 take a slot before this one
            IBarSeries currentCategorySeries = (IBarSeries) Caster.dynamicCast(
                    currentSeries, IBarSeries.class);
            if (currentCategorySeries != null
                    && currentCategorySeries.getYAxis() == this.getYAxis()
                    && currentCategorySeries.getPreferredCategoryMode() == CategoryMode.MODE2) {
                result = result + 1;
            }

        }
        // Reaching this point means this series was not found in its own viewer's series
        // collection; the method asserts and returns -1.
        Debug.doAssert(false,
                "CategorySeries.GetMode2Index failed to find series");
        return -1;
    }

    /**
     * Scales the X axis reference value into viewport pixels using the viewer's current window. It
     * returns 0 when there is no viewer, the window or viewport is empty, or there is no X axis.
     */
    public double getScaledWorldZeroValue() {
        double value = 0;
        Rect windowRect = this.getSeriesViewer() != null ? this
                .getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = this.getView().getViewport();
        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty()
                && this.getXAxis() != null) {
            Rect effectiveViewportRect = this.getEffectiveViewport(this
                    .getView());
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(
                    windowRect, viewportRect, this.getXAxis().getIsInverted(),
                    effectiveViewportRect);
            value = this.getXAxis().getScaledValue(
                    this.getXAxis().getReferenceValue(), xParams);
        }

        return value;
    }

    /**
     * The same reference value before scaling; it is 0 when there is no X axis.
     */
    public double getUnscaledWorldZeroValue() {
        if (this.getXAxis() != null) {
            return this.getXAxis().getReferenceValue();
        }

        return 0;
    }

    /**
     * With 5 items the Y (category) range is 0..4. For the X axis, prepareData runs first so that
     * getMinimum and getMaximum are read after it. Any other axis, or a missing items source,
     * gives null.
     */
    public AxisRange getRange(AxisImplementation axis) {
        if (this.getItemsSource() == null) {
            return null;
        } else if (axis == this.getYAxis()) {
            return new AxisRange(0, this.getFastItemsSource().getCount() - 1);
        } else if (axis == this.getXAxis()) {
            this.prepareData();
            return new AxisRange(this.getMinimum(), this.getMaximum());
        }

        return null;
    }

    /**
     * Scales with unit rectangles, so the item positions are fractions of the whole chart and can
     * be compared directly with the actual window rectangle. The window is then moved so the item
     * lies inside it. Returns whether the item was found in the items source.
     */
    public boolean scrollIntoView(Object item) {
        int index = getFastItemsSource() != null ? this.getFastItemsSource()
                .indexOf(item) : -1;
        Rect windowRect = this.getSeriesViewer() != null ? this
                .getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = this.getView().getViewport();
        Rect unitRect = new Rect(0, 0, 1, 1);
        Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this
                .getView());
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(
                unitRect, unitRect, this.getXAxis() != null && this.getXAxis().getIsInverted(),
                effectiveViewportRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(
                unitRect, unitRect, this.getYAxis() != null && this.getYAxis().getIsInverted(),
                effectiveViewportRect);
        if (index >= 0 && windowRect != null && viewportRect != null) {
            if (this.getYAxis() != null) {
                double cy = this.getYAxis().getScaledValue(index, yParams);
                // Vertical example: window top 0.2, height 0.5, item at cy 0.22. Since 0.22 < 0.25
                // (the top 10%), cy becomes 0.42, and the window y becomes 0.42 - 0.25 = 0.17. The
                // item then sits 10% down from the new top.
                if (cy < windowRect._top + 0.10000000000000001 * windowRect._height) {
                    cy = cy + 0.40000000000000002 * windowRect._height;
                }

                if (cy > windowRect._bottom - 0.10000000000000001
                        * windowRect._height) {
                    cy = cy - 0.40000000000000002 * windowRect._height;
                }

                double tempVar = cy - 0.5 * windowRect._height;
                windowRect.setY(tempVar);
            }

            // The highs and lows arrays hold each item's stacked bar ends. The bar is looked up
            // only when the index is within highs.
            if (this.getXAxis() != null && this.getHighs() != null
                    && index < this.getHighs().length) {
                double high = this.getXAxis().getScaledValue(
                        this.getHighs()[index], xParams);
                double low = this.getXAxis().getScaledValue(
                        this.getLows()[index], xParams);
                if (!Double.isNaN(high) && !Double.isNaN(low)) {
                    double width = Math.abs(low - high);
                    // If the bar is wider than the window, the window widens to the bar and starts
                    // at its left end. Otherwise the low end is nudged by the same 10%/40% rule
                    // used vertically, and the window is centred on it.
                    if (windowRect._width < width) {
                        windowRect.setWidth(width);
                        windowRect.setX(Math.min(low, high));
                    } else {
                        if (low < windowRect._left + 0.10000000000000001
                                * windowRect._width) {
                            low = low + 0.40000000000000002 * windowRect._width;
                        }

                        if (low > windowRect._right - 0.10000000000000001
                                * windowRect._width) {
                            low = low - 0.40000000000000002 * windowRect._width;
                        }

                        windowRect.setX(low - 0.5 * windowRect._width);
                    }

                }

            }

            // The changed window is pushed through the sync link rather than set on the viewer
            // here.
            this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
        }

        return index >= 0;
    }

    /**
     * When this fails it also sets bucketSize to 0. That zero makes the REPLACE case in
     * dataUpdatedOverride skip rendering and makes validateFragmentSeries fail.
     */
    public boolean validateSeries(Rect viewportRect, Rect windowRect,
            SeriesView view) {
        boolean isValid = true;
        CategorySeriesView categoryView = (CategorySeriesView) view;
        if (!view.hasSurface()
                || windowRect.getIsEmpty()
                || viewportRect.getIsEmpty()
                || this.getYAxis() == null
                || this.getYAxis().getItemsSource() == null
                || this.getXAxis() == null
                || this.getFastItemsSource() == null
                || this.getXAxis().getSeriesViewer() == null
                || this.getYAxis().getSeriesViewer() == null
                || this.getXAxis().getActualMinimumValue() == this.getXAxis()
                        .getActualMaximumValue()) {
            categoryView.getBucketCalculator().bucketSize = 0;
            isValid = false;
        }

        return isValid;
    }

    protected void dataUpdatedOverride(FastItemsSourceEventAction action,
            int position, int count, String propertyName) {
        // Only changes that alter the item count need new buckets; REPLACE and CHANGE keep the
        // existing bucket layout.
        switch (action) {
            case RESET :
            case INSERT :
            case REMOVE :
                this.getCategoryView().getBucketCalculator()
                        .calculateBuckets(this.getResolution());
                break;
            default :
                break;
        }

        switch (action) {
            case RESET :
                if (this.getXAxis() != null && !this.getXAxis().updateRange()) {
                    this.renderSeries(true);
                }
                break;
            case INSERT :
                if (this.getXAxis() != null && !this.getXAxis().updateRange()) {
                    this.renderSeries(true);
                }
                break;
            case REMOVE :
                if (this.getXAxis() != null && !this.getXAxis().updateRange()) {
                    this.renderSeries(true);
                }
                break;
            case REPLACE :
                // A bucket size above 0 means validateSeries last passed, so re-rendering only
                // happens when there is something drawable.
                if (this.getCategoryView().getBucketCalculator().bucketSize > 0) {
                    this.renderSeries(true);
                }
                break;
            case CHANGE :
                if (this.getXAxis() != null && !this.getXAxis().updateRange()) {
                    this.renderSeries(true);
                }
                break;
            default :
                break;
        }
    }

    /**
     * Maps the point's vertical fraction of the window onto the category range covered by the
     * content viewport. Example: unscaled top 0 and bottom 10, with the point halfway down the
     * window, gives windowY 0.5 and bucket 5. Outside MODE0 this becomes 4.5, which rounds to 5.
     * The result can fall outside the item range, so callers bound-check it.
     */
    public int getItemIndex(Point world) {
        Rect windowRect = this.getSeriesViewer() != null ? this
                .getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = this.getView().getViewport();
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        ScalerParamsImplementation p = new ScalerParamsImplementation(
                windowRect, viewportRect,
                this.getYAxis().getIsInverted(), effectiveViewportRect);
        int rowIndex = -1;
        if (this.getYAxis() != null && !windowRect.getIsEmpty()
                && !viewportRect.getIsEmpty()) {
            Rect contentViewport = this.getContentViewport(this.getView());
            double top = this.getYAxis().getUnscaledValue(contentViewport._top,
                    p);
            double bottom = this.getYAxis().getUnscaledValue(
                    contentViewport._bottom, p);
            double windowY = (world.getY() - windowRect._top)
                    / windowRect._height;
            double bucket = top + windowY * (bottom - top);
            // Outside MODE0 the value is shifted back by half a category before rounding.
            if (this.getYAxis().getCategoryMode() != CategoryMode.MODE0) {
                bucket = bucket - 0.5;
            }

            int bucketNumber = (int) Math.round(bucket);
            rowIndex = bucketNumber;
        }

        return rowIndex;
    }

    /**
     * Gives null for any index below 0 or at or past the item count, and when there is no items
     * source.
     */
    public Object getItem(Point world) {
        int index = this.getItemIndex(world);
        return index >= 0 && this.getFastItemsSource() != null
                && index < this.getFastItemsSource().getCount() ? this
                .getFastItemsSource().getItem(index) : null;
    }

    /**
     * Forces a range refresh on both axes through updateRange(true), unlike the argument-free
     * updateRange used elsewhere in this class.
     */
    public void updateAxisRanges() {
        if (this.getXAxis() != null) {
            this.getXAxis().updateRange(true);
        }

        if (this.getYAxis() != null) {
            this.getYAxis().updateRange(true);
        }

    }

    public int getFragmentItemIndex(Point world) {
        return this.getItemIndex(world);
    }

    /**
     * Uses the same structural checks as validateSeries, minus the equal X axis range test, and
     * never resets bucketSize. It also requires the fragment to have at least one value and a
     * bucket size of 1 or more.
     */
    public boolean validateFragmentSeries(AnchoredCategorySeriesImplementation series,
            Rect viewportRect, Rect windowRect, SeriesView view) {
        boolean isValid = true;
        if (!view.hasSurface() || windowRect.getIsEmpty()
                || viewportRect.getIsEmpty() || this.getYAxis() == null
                || this.getYAxis().getItemsSource() == null
                || this.getXAxis() == null
                || this.getFastItemsSource() == null
                || this.getXAxis().getSeriesViewer() == null
                || this.getYAxis().getSeriesViewer() == null) {
            isValid = false;
        }

        CategorySeriesView categoryView = (CategorySeriesView) view;
        if (series.getValueColumn() == null
                || series.getValueColumn().getCount() == 0
                || categoryView.getBucketCalculator().bucketSize < 1) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * The Y axis group size for the view's current window, viewport and effective viewport.
     * renderFragment uses this same group size as each bar's height.
     */
    public double getItemSpan() {
        return this.getYAxis().getGroupSize(
                this.getView().getWindowRect(), this.getView().getViewport(),
                this.getEffectiveViewport(this.getView()));
    }

    /**
     * Each bucket is [category centre y, right x, left x] in pixels. Example: bucket {50, 300,
     * 120} with groupWidth 20 gives a rectangle with top 40, height 20, width 180, placed at x
     * 120.
     */
    public void renderFragment(AnchoredCategorySeriesImplementation series,
            CategoryFrame frame, CategorySeriesView view) {
        BarFragmentImplementation barSeries = (BarFragmentImplementation) Caster.dynamicCast(
                series, BarFragmentImplementation.class);
        ColumnFragmentView fragmentView = (ColumnFragmentView) Caster.dynamicCast(view, ColumnFragmentView.class);
        if (this.validateSeries(view.getViewport(), view.getWindowRect(), view)
                && barSeries != null && fragmentView != null) {
            double groupWidth = this.getYAxis().getGroupSize(
                    view.getWindowRect(), view.getViewport(),
                    this.getEffectiveViewport(view));
            // A NaN or infinite group size leaves the fragment with no rectangles.
            if (!Double.isNaN(groupWidth) && !Double.isInfinite(groupWidth)) {
                int counter = 0;
                IEnumerator__1<float[]> en = frame.buckets.getEnumerator();
                while (en.moveNext()) {
                    float[] bucket = (float[]) en.getCurrent();
                    if (!Double.isInfinite(bucket[0])
                            && !Double.isNaN(bucket[0])
                            && !Double.isInfinite(bucket[1])
                            && !Double.isInfinite(bucket[2])
                            && !Double.isNaN(bucket[1])
                            && !Double.isNaN(bucket[2])) {
                        double top = bucket[0] - 0.5 * groupWidth;
                        double right = bucket[1];
                        double left = bucket[2];
                        // keep bar edges close to the viewport
                        left = Math.max(left, -100);
                        // For example, with a viewport right edge of 800, a right end of 5000 is
                        // cut to 900, and a left end of -4000 becomes -100.
                        right = Math.min(right,
                                view.getViewport()._right + 100);
                        // Rectangles are reused by position. counter only advances for valid
                        // buckets, so skipped buckets leave no gaps.
                        Rectangle column = (Rectangle) fragmentView.getColumns().getItem(counter);
                        column.setHeight(groupWidth);
                        column.setWidth(Math.abs(right - left));
                        fragmentView.positionRectangle(column,
                                Math.min(right, left), top);
                        counter++;
                    }

                }

                // Trims the rectangle collection to the number actually positioned, dropping those
                // left from earlier renders.
                fragmentView.getColumns().setCount(counter);
            } else {
                barSeries.getColumnFragmentView().getColumns().setCount(0);
            }

        }
    }

    protected void propertyUpdatedOverride(Object sender, String propertyName,
            Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A switch on a null String throws NullPointerException in Java, so a null name is mapped
        // to an empty string that falls to default.
        switch (propertyName != null ? propertyName : "") {
            case "RadiusX" :
            case "RadiusY" :
                IEnumerator__1<StackedFragmentSeriesImplementation> en = this
                        .getActualSeries().getEnumerator();
                while (en.moveNext()) {
                    StackedFragmentSeriesImplementation series = (StackedFragmentSeriesImplementation) en
                            .getCurrent();
                    // Both radii are pushed to every fragment whichever one changed, then the
                    // whole series re-renders.
                    series.updateRadiusX();
                    series.updateRadiusY();
                }

                this.renderSeries(false);
                break;
            case "SyncLink" :
                if (this.getXAxis() != null) {
                    this.getXAxis().updateRange();
                }
                break;
            case "FastItemsSource" :
                // Buckets are recalculated only when the X axis range update returns false;
                // rendering happens in either case.
                if (this.getXAxis() != null && !this.getXAxis().updateRange()) {
                    this.getStackedBarView().getBucketCalculator()
                            .calculateBuckets(this.getResolution());
                }

                this.renderSeries(false);
                break;
            case "SeriesViewer" :
                // A detach deregisters both axes, and an attach registers them. Replacing one
                // viewer with another does neither.
                if (oldValue != null && newValue == null) {
                    this.deregisterForAxis(this.getXAxis());
                    this.deregisterForAxis(this.getYAxis());
                }

                if (oldValue == null && newValue != null) {
                    this.registerForAxis(this.getXAxis());
                    this.registerForAxis(this.getYAxis());
                }

                this.getStackedBarView().getBucketCalculator()
                        .calculateBuckets(this.getResolution());
                this.renderSeries(false);
                if (this.getXAxis() != null) {
                    this.getXAxis().updateRange();
                }
                break;
            default :
                break;
        }
    }

    public CategoryMode getPreferredCategoryMode() {
        return this.preferredCategoryMode(this.getYAxis());
    }

    public CategoryMode getCurrentCategoryMode() {
        return this.preferredCategoryMode(this.getYAxis());
    }

    public ICategoryScaler getScaler() {
        return this.getYAxis();
    }

    public IScaler getYScaler() {
        return this.getXAxis();
    }
}
