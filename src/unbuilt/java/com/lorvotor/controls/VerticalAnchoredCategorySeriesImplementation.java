/*
 * Specializes an anchored category series for a vertical layout, with categories on a category Y
 * axis and values on a numeric X axis. Geometry queries such as offset, category width, index
 * lookups, distance, series value and position pass the Y axis and the view's rectangles into
 * shared helper methods. Those helpers get getExactUnsortedItemIndex as the callback that maps a
 * world point to a fractional index. Both axes are stored as dependency properties whose change
 * callbacks raise property-changed notifications under the names XAxis and YAxis.
 * propertyUpdatedOverride reacts to those names by moving axis registration, recalculating
 * buckets, refreshing the X axis range and re-rendering.
 */
package com.lorvotor.controls;

/**
 * Abstract, so concrete vertical series supply the rendering while this class fixes which axis
 * carries categories and which carries values.
 */
abstract class VerticalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
    @Override
    public boolean getIsVertical()
    {
        return true;
    }

    @Override
    protected CategoryAxisBaseImplementation getCategoryAxis()
    {
        // The Y axis is returned here, so base-class code that works on the category axis operates
        // along the vertical direction.
        return this.getYAxis();
    }

    @Override
    public double getOffsetValue()
    {
        // Offset is computed against the Y axis from the view's window rect, viewport and
        // effective viewport, the same inputs getCategoryWidth uses.
        return this.getFramePreparer().getOffset(
            this.getYAxis(), 
            this.getView().getWindowRect(), 
            this.getView().getViewport(), 
            this.getEffectiveViewport(this.getView()));
    }

    @Override
    public double getCategoryWidth()
    {
        return this.getYAxis().getCategorySize(
            this.getView().getWindowRect(), 
            this.getView().getViewport(), 
            this.getEffectiveViewport(this.getView()));
    }

    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        // The helper searches along the Y axis and reads values from the value column, using the
        // callback to turn the world point into an unsorted fractional index.
        return this.getNextOrExactIndexHelper(world, 
            skipUnknowns, 
            this.getYAxis(), 
            new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetExactUnsortedItemIndex")
            {
                @Override
                public Double invoke(Point arg1)
                {
                    return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1);
                }
            }, 
            this.getValueColumn());
    }

    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        // Mirrors getNextOrExactIndex but asks the helper for the item at or before the world
        // point.
        return this.getPreviousOrExactIndexHelper(world, 
            skipUnknowns, 
            this.getYAxis(), 
            new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetExactUnsortedItemIndex")
            {
                @Override
                public Double invoke(Point arg1)
                {
                    return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1);
                }
            }, 
            this.getValueColumn());
    }

    /**
     * Get the distance between a world point and an item in a series.
     */
    @Override
    protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParamsImplementation p, double offset)
    {
        // Without a value column the distance is positive infinity, which compares greater than
        // any finite distance.
        if (this.getValueColumn() == null)
        {
            return Double.POSITIVE_INFINITY;
        }
        else
        {
            // The value column's count is passed as the item count, so the helper can bound the
            // index it measures against.
            return this.getDistanceToIndexHelper(world, index, this.getYAxis(), p, offset, this.getValueColumn().getCount(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetExactUnsortedItemIndex")
            {
                @Override
                public Double invoke(Point arg1)
                {
                    return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1);
                }
            });
        }
    }

    /**
     * Return the value under a given world position.
     */
    @Override
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // Without a series viewer there is no actual window rect to scale against, so the value is
        // NaN.
        if (this.getSeriesViewer() == null)
        {
            return Double.NaN;
        }

        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        // These scaler params and the offset below use the viewer's actual window rect, whereas
        // getOffsetValue and getCategoryWidth use the view's window rect.
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(
            this.getSeriesViewer().getActualWindowRect(), 
            this.getView().getViewport(), 
            this.getYAxis().getIsInverted(), 
            effectiveViewportRect);
        double offset = this.getFramePreparer().getOffset(
            this.getYAxis(), 
            this.getSeriesViewer().getActualWindowRect(), 
            this.getView().getViewport(), 
            effectiveViewportRect);
        return this.getSeriesValueHelper(
            this.getValueColumn(), 
            world, 
            this.getYAxis(), 
            yParams, 
            offset, 
            new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetExactUnsortedItemIndex")
            {
                @Override
                public Double invoke(Point arg1)
                {
                    return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1);
                }
            }, 
            useInterpolation, 
            skipUnknowns);
    }

    /**
     * Return the closest point on a series corresponding to the world position.
     */
    @Override
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // The offset is built from the view's window rect; both axes are passed, and the last
        // three arguments are left null.
        return this.getSeriesValuePositionHelper(world, 
            useInterpolation, 
            skipUnknowns, 
            this.getFramePreparer().getOffset(
                this.getYAxis(), 
                this.getView().getWindowRect(), 
                this.getView().getViewport(), 
                this.getEffectiveViewport(this.getView())), 
            this.getXAxis(), 
            this.getYAxis(), 
            null, 
            null, 
            null);
    }

    @Override
    public AxisImplementation fetchXAxis()
    {
        return this.getXAxis();
    }

    @Override
    public AxisImplementation fetchYAxis()
    {
        return this.getYAxis();
    }

    @Override
    public void setXAxis(AxisImplementation xAxis)
    {
        // Narrows the general axis to the numeric X axis type and stores it through the typed
        // setter below.
        this.setXAxis((NumericXAxisImplementation)Caster.dynamicCast(xAxis, NumericXAxisImplementation.class));
    }

    @Override
    public void setYAxis(AxisImplementation yAxis)
    {
        // Narrows the general axis to the category Y axis type and stores it through the typed
        // setter below.
        this.setYAxis((CategoryYAxisImplementation)Caster.dynamicCast(yAxis, CategoryYAxisImplementation.class));
    }

    @Override
    public boolean updateNumericAxisRange()
    {
        // Short-circuits, so with no X axis this returns false without calling updateRange.
        return this.getXAxis() != null && this.getXAxis().updateRange();
    }

    @Override
    public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
    {
        // Category items for an ordered index range are read through the Y axis, since it holds
        // the categories.
        return this.getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getYAxis());
    }

    /**
     * Maps the world Y position onto a fractional row index, or -1 when it cannot be computed.
     */
    @Override
    public double getExactItemIndex(Point world)
    {
        // With no viewer the window rect is empty, which fails the guard below and leaves the
        // result at -1.
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = this.getView().getViewport();
        Rect contentViewport = this.getContentViewport(this.getView());
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        // -1 is the result whenever the axis is missing or either rect is empty.
        double rowIndex = -1.0;
        if (this.getYAxis() != null && !windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
        {
            ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
            // The content viewport's top and bottom edges are unscaled to axis values, giving the
            // index range the visible content spans.
            double top = this.getYAxis().getUnscaledValue(contentViewport._top, p);
            double bottom = this.getYAxis().getUnscaledValue(contentViewport._bottom, p);
            // windowY is the world Y as a fraction of the window height. For example, a point a
            // quarter of the way down gives 0.25.
            double windowY = (world.getY() - windowRect._top) / windowRect._height;
            // Interpolates linearly between the two edge values. With top 0 and bottom 10, a
            // windowY of 0.25 gives bucket 2.5.
            double bucket = top + windowY * (bottom - top);
            if (this.getYAxis().getCategoryMode() != CategoryMode.MODE0)
            {
                // For any category mode other than MODE0, half a category is subtracted, so the
                // 2.5 from the example becomes 2.0.
                bucket -= 0.5;
            }

            rowIndex = bucket;
        }

        return rowIndex;
    }

    @Override
    public double getExactUnsortedItemIndex(Point world)
    {
        return this.getExactUnsortedItemIndexHelper(world, this.fetchYAxis());
    }

    @Override
    public int getItemIndex(Point world)
    {
        // Rounds half up, so 2.5 becomes 3, and values from -0.5 up to below 0.5 become 0. The -1
        // failure value stays -1.
        return (int)Math.round(this.getExactItemIndex(world));
    }

    @Override
    public Object getItem(Point world)
    {
        int index = this.getItemIndex(world);
        // Returns null unless the rounded index is non-negative, an items source exists and the
        // index is below its count.
        return index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount() ? this.getFastItemsSource().getItem(index) : null;
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Base handling runs first, then the axis-specific reactions below.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A null name is mapped to the empty string, because switching on a null String throws a
        // NullPointerException.
        switch (propertyName == null ? "" : propertyName)
        {
            case VerticalAnchoredCategorySeriesImplementation.XAxisPropertyName:
                // Reference comparison, so re-assigning the same axis instance does nothing.
                if (oldValue != newValue)
                {
                    // The old axis is deregistered before the new one is registered, so the series
                    // stays attached to only the current axis.
                    this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
                    this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
                    // Buckets are recalculated at the current resolution before the range update
                    // and render that depend on them.
                    this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.updateNumericAxisRange();
                    this.renderSeries(false);
                    this.notifyThumbnailAppearanceChanged();
                }

                break;
            case VerticalAnchoredCategorySeriesImplementation.YAxisPropertyName:
                if (oldValue != newValue)
                {
                    this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
                    this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
                    this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
                    // A Y axis change also refreshes the numeric X axis range, as an X axis
                    // change does.
                    this.updateNumericAxisRange();
                    this.renderSeries(false);
                    this.notifyThumbnailAppearanceChanged();
                }

                break;
        }

    }

    public boolean canUseAsYAxis(Object axis)
    {
        // Only a category Y axis qualifies for the vertical category direction.
        if (Caster.dynamicCast(axis, CategoryYAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    public boolean canUseAsXAxis(Object axis)
    {
        // Only a numeric X axis qualifies for the value direction.
        if (Caster.dynamicCast(axis, NumericXAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * This name is used both to register the property and as a switch label in
     * propertyUpdatedOverride, so the two must match.
     */
    public static final String XAxisPropertyName = "XAxis";

    public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
    {
        // Stores the value through the registered dependency property and returns the same
        // argument.
        this.setValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty, value);
        return value;
    }

    public NumericXAxisImplementation getXAxis()
    {
        return (NumericXAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty);
    }

    /**
     * Registered with a null default; on change the callback raises a property-changed
     * notification named XAxis carrying the old and new axes.
     */
    public static DependencyProperty xAxisProperty = DependencyProperty.register(VerticalAnchoredCategorySeriesImplementation.XAxisPropertyName, NumericXAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((VerticalAnchoredCategorySeriesImplementation)sender).raisePropertyChanged(VerticalAnchoredCategorySeriesImplementation.XAxisPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));

    public static final String YAxisPropertyName = "YAxis";

    /**
     * Stores the value through the Y axis dependency property and returns the same argument.
     */
    public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
    {
        this.setValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty, value);
        return value;
    }

    public CategoryYAxisImplementation getYAxis()
    {
        return (CategoryYAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty);
    }

    /**
     * Registered with a null default; on change the callback raises a property-changed
     * notification named YAxis carrying the old and new axes.
     */
    public static DependencyProperty yAxisProperty = DependencyProperty.register(VerticalAnchoredCategorySeriesImplementation.YAxisPropertyName, CategoryYAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((VerticalAnchoredCategorySeriesImplementation)sender).raisePropertyChanged(VerticalAnchoredCategorySeriesImplementation.YAxisPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
}
