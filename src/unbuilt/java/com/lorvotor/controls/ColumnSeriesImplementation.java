/*
 * Holds the settings and per-frame layout of a horizontal column series. createView supplies a
 * ColumnSeriesView and onViewCreated caches it typed as such. RadiusX and RadiusY are dependency
 * properties with a default of 2 whose changes are re-raised as named property changes.
 * renderFrame turns each frame bucket into a pooled rectangle: it scales the value axis reference
 * into a baseline, sizes every column to the x-axis group width, spans it from the bucket's top to
 * that baseline, then trims the pool to the number of columns actually used. clearRendering
 * empties the pool when asked to wipe clean.
 */
package com.lorvotor.controls;

/**
 * Represents a ColumnSeries, which is a base, horizontally oriented series type.
*/
class ColumnSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
    /**
     * Set in onViewCreated; the same view object as the base-class view, typed as
     * ColumnSeriesView.
     */
    private ColumnSeriesView _columnView;

    /**
     * Creates an instance of the ColumnSeriesView class
     * 
     * @return 
    */
    protected SeriesView createView()
    {
        return new ColumnSeriesView(this);
    }

    public ColumnSeriesView setColumnView(ColumnSeriesView value)
    {
        _columnView = value;
    
        return value;
    }
    public ColumnSeriesView getColumnView()
    {
        return _columnView;
    }

    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);

        // The cast holds for views from createView; any other view type would throw
        // ClassCastException here.
        setColumnView((ColumnSeriesView)view);
    }

    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        // New columns transition in from the zero baseline.
        return CategoryTransitionInMode.FROM_ZERO;
    }

    /**
     * Creates an instance of the ColumnSeriesImplementation class
    */
    public ColumnSeriesImplementation()
    {
        setDefaultStyleKey(ColumnSeriesImplementation.class);
    }

    /**
     * Name of the RadiusX property.
     */
    public final static String RadiusXPropertyName = "RadiusX"; 
    
    /**
     * Sets the x-radius value to use for rounding the corners of the rectangle
    */
    public double setRadiusX(double value)
    {
        // The value is stored boxed as a Double, matching the type registered for the property;
        // the change callback then raises RadiusX with old and new values.
        setValue(radiusXProperty, (double)value);
        return value;
    }
    public double getRadiusX()
    {
        // Unboxes the stored Double; with nothing set it returns the registered default of 2.
        return (Double)getValue(radiusXProperty);
    }
    /**
     * Identifies the RadiusX dependency property
     */
    public static DependencyProperty radiusXProperty = 
        DependencyProperty.register("RadiusX", Double.class, ColumnSeriesImplementation.class, new PropertyMetadata(
            (double)2, 
            new PropertyChangedCallback() {public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((ColumnSeriesImplementation)sender).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
                }}));

    /**
     * Name of the RadiusY property.
     */
    public final static String RadiusYPropertyName = "RadiusY"; 
    
    /**
     * Sets the y-radius value to use for rounding the corners of the rectangle
    */
    public double setRadiusY(double value)
    {
        // Works the same way as setRadiusX, raising RadiusY on change.
        setValue(radiusYProperty, (double)value);
        return value;
    }
    public double getRadiusY()
    {
        return (Double)getValue(radiusYProperty);
    }
    /**
     * Identifies the RadiusY dependency property
     */
    public static DependencyProperty radiusYProperty = 
        DependencyProperty.register("RadiusY", Double.class, ColumnSeriesImplementation.class, new PropertyMetadata(
            (double)2, 
            new PropertyChangedCallback() {public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((ColumnSeriesImplementation)sender).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
                }}));


    /**
     * Gets a value indicating whether this series is made up of individual
     * elements descriptive of the data.
     * 
     * @return 
    */
    protected boolean getHasIndividualElements()
    {
        return true;
    }

    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        return CategoryMode.MODE2;
    }

    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);
        ColumnSeriesView columnView = (ColumnSeriesView)view;

        // With wipeClean, shrinking the pool to 0 releases every column through the pool's
        // handlers; without it the columns stay as they are.
        if (wipeClean && columnView.getColumns() != null)
        {
            columnView.getColumns().setCount(0);
        }
    }

    /**
     * Gets the default item span used if no spacing is available.
     * 
     * @return 
    */
    public double getItemSpan()
    {
        // Uses the same group-size call as renderFrame's column width, so the reported span
        // matches the drawn width.
        return getCachedXAxis().getGroupSize(getView().getWindowRect(), getView().getViewport(), getEffectiveViewport(getView()));
    }

    public void renderFrame(com.lorvotor.controls.CategoryFrame frame, com.lorvotor.controls.CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        // Each bucket is a float array whose [0] is the x centre and [1] the scaled value, both in
        // pixels.
        List__1<float[]> buckets = frame.buckets;

        // Don't render if not ready
        if (!view.ready())
        {
            // Returning here leaves the previous frame's columns untouched.
            return;
        }

        // Setup scalers for rendering
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(view);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, getCachedYAxis().getIsInverted(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, getCachedXAxis().getIsInverted(), effectiveViewportRect);
        NumericYAxisImplementation yscale = getCachedYAxis();
        // Pixel position of the y-axis reference value; every column stretches between this
        // baseline and its bucket's top.
        double zero = yscale.getScaledValue(yscale.getReferenceValue(), yParams);
        double groupWidth = getCachedXAxis().getGroupSize(windowRect, viewportRect, effectiveViewportRect);

        // Create the rectangles
        CategoryAxisBaseImplementation xAxis = getCachedXAxis();
        ColumnSeriesView columnView = (ColumnSeriesView)view;

        // Only render when the group width is finite
        if (!Double.isNaN(groupWidth) && !Double.isInfinite(groupWidth))
        {
            GetCategoryItemsHandler getCategoryItems = new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems") { public Object[] invoke(int i1, int i2) { return ColumnSeriesImplementation.this.getCategoryItems(i1, i2); }};
            renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), getCategoryItems, getBucketSize(view), getFirstBucket(view));
            // Radii are seeded into the render manager before the per-column appearance step and
            // read back from actualRenderRadiusX/Y after it.
            renderManager.initialRenderRadiusX = getRadiusX();
            renderManager.initialRenderRadiusY = getRadiusY();
            renderManager.actualRenderRadiusX = getRadiusX();
            renderManager.actualRenderRadiusY = getRadiusY();

            boolean areStylesOverriden = false;
            AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
            // Non-null override args mean category style overrides are applied to each column
            // below.
            if (args != null)
            {
                areStylesOverriden = true;
            }
            getCachedXAxis().getIsSorting();
            int valueCount = getValueColumn().getCount();
            int bucketSize = getBucketSize(view);
            Rectangle column;
            int columnIndex;
            int i;
            int bucketCount = 0;
            for (i = 0; i < buckets.getCount(); i++)
            {
                // Columns are centred on the bucket's x: centre 100 with group width 20 gives left
                // 90.
                double left = ((float[][])buckets.inner)[i][0] - 0.5 * groupWidth;
                double top = ((float[][])buckets.inner)[i][1];
                double bottom = zero;
                // Top is clamped to at least -100 and the baseline to at most 100 below the
                // viewport bottom, limiting columns that run far off screen.
                top = Math.max(top, -100.0);
                bottom = Math.min(bottom, viewportRect._bottom + 100);
                double height = Math.abs((double)(bottom - top));
                // A bucket with infinite height consumes no pool slot, so the used columns stay
                // numbered 0..bucketCount-1 with no gaps.
                if (!Double.isInfinite(height))
                {
                    column = (Rectangle)columnView.getColumns().getItem(bucketCount);
                    bucketCount++;

                    column.setWidth(groupWidth);
                    column.setHeight(height);
                    if (areStylesOverriden)
                    {
                        performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
                    }
                    if (column.getDataContext() != null)
                    {
                        DataContext dc = (DataContext)column.getDataContext();
                        // The data item is set only when each bucket holds one value and its index
                        // is in the items source; buckets holding several values get a null item.
                        if (bucketSize == 1)
                        {
                            columnIndex = renderManager.getBucketBounds(valueCount, i)[0];
                            if (columnIndex >= 0 && columnIndex < getFastItemsSource().getCount())
                            {
                                dc.setItem(getFastItemsSource().getItem(columnIndex));
                            }
                        }
                        else
                        {
                            dc.setItem(null);
                        }
                    }
                    renderManager.setCategoryShapeAppearance(column, false, false, false, false);
                    column.setRadiusX(renderManager.actualRenderRadiusX);
                    column.setRadiusY(renderManager.actualRenderRadiusY);
                    // Taking the smaller of top and baseline puts the rectangle's top edge at
                    // whichever is higher on screen: baseline 300 with top 350 gives height 50
                    // placed at 300, a column growing down.
                    columnView.positionRectangle(column, left, Math.min(bottom, top));
                }
            }
            // release the columns that were not used in this frame
            columnView.getColumns().setCount(bucketCount);

            // The frame version is updated only on the finite-width path, after the unused columns
            // were released.
            view.updateFrameVersion(frame);
        }
        else
        {
            // Releases every pooled column when the group width is not finite.
            columnView.getColumns().setCount(0);
        }
    }

}
