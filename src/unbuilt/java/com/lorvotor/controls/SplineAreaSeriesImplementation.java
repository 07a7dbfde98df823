/*
 * Draws a spline series as a filled area through a SplineAreaSeriesView. createView builds that
 * view, and onViewCreated stores it in a field. Each frame render first hands the frame to the
 * base spline renderer, then applies any category style override. It then styles two lines and two
 * polygons and rasterizes the spline area only when the view reports the frame dirty.
 * clearRendering also wipes the spline area from the view it is given. MODE0 is preferred for any
 * axis.
 */
package com.lorvotor.controls;

/**
 * Spline series that fills the area under its curve, drawing it through a SplineAreaSeriesView.
 */
class SplineAreaSeriesImplementation extends SplineSeriesBaseImplementation
{
    /**
     * Stays null until onViewCreated runs; clearRendering and renderFrame cast the view they are
     * passed instead of reading this field.
     */
    private SplineAreaSeriesView _splineAreaView;
    @Override
    protected SeriesView createView()
    {
        return new SplineAreaSeriesView(this);
    }
    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.FROM_ZERO;
    }
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The cast assumes the view came from createView; a view of any other type would throw
        // ClassCastException here.
        this.setSplineAreaView((SplineAreaSeriesView) view);
    }
    public SplineAreaSeriesView setSplineAreaView(SplineAreaSeriesView value) { this._splineAreaView = value; return value; }
    public SplineAreaSeriesView getSplineAreaView() { return this._splineAreaView; }
    public SplineAreaSeriesImplementation()
    {
        super();
        this.setDefaultStyleKey(SplineAreaSeriesImplementation.class);
    }
    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        // The axis argument is not consulted, so the mode is the same whichever axis asks.
        return CategoryMode.MODE0;
    }
    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);
        // Cast after the base class has cleared its own rendering, so the spline area is removed
        // in addition to whatever the base clears.
        SplineAreaSeriesView splineAreaView = (SplineAreaSeriesView) view;
        splineAreaView.clearSplineArea();
    }
    class RenderFrameState
    {
        public CategoryFrame frame;
        public CategorySeriesView view;
    }
    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view)
    {
        // Frame and view are held in a final object so the anonymous terminatePolygon callback
        // below can read them.
        final RenderFrameState state = new RenderFrameState();
        state.frame = frame;
        state.view = view;
        super.renderFrame(state.frame, state.view);
        // Read after the base renderFrame has run and passed to the rasterizer as the bucket size.
        int bucketSize = state.view.getBucketCalculator().bucketSize;
        SplineAreaSeriesView splineAreaView = (SplineAreaSeriesView) Caster.dynamicCast(state.view, SplineAreaSeriesView.class);
        // With exactly one bucket no line clipper is handed to the rasterizer; otherwise the
        // clipper is built up to the last bucket index.
        List__1<float[]> buckets = state.frame.buckets;
        Rect effectiveViewportRect = this.getEffectiveViewport(state.view);
        // Apply style override.
        this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), /*requestCallback*/ new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
            {
                @Override
                public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
                {
                    // Forwards the render manager's requested index range to this series' category
                    // items.
                    return SplineAreaSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
                }
            }, this.getBucketSize(state.view), this.getFirstBucket(state.view));
        // Any non-null override args from the render manager mean an override is in effect for
        // this pass.
        boolean areStylesOverriden = false;
        AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
        if (args != null)
        {
            areStylesOverriden = true;
        }
        if (areStylesOverriden)
        {
            // The override covers all data, not only the buckets of the current frame.
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(state.view.getWindowRect(), state.view.getViewport(), this.getCachedXAxis().getIsInverted(), effectiveViewportRect);
            this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), xParams, state.view.getIsThumbnailView());
        }
        Path line0 = splineAreaView.getLine0();
        Path line1 = splineAreaView.getLine1();
        Path polygon0 = splineAreaView.getPolygon0();
        Path polygon1 = splineAreaView.getPolygon1();
        // Set appearance.
        this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(polygon0, false, true, false, false);
        this.renderManager.setCategoryShapeAppearance(polygon1, false, true, false, false);
        // Fill opacity is the product of render and area opacities; for example 1.0 and 0.6 give
        // 0.6 here and 0.3 for the second polygon.
        polygon0.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        // The second polygon is drawn at half the opacity of the first, giving the translucent
        // band.
        polygon1.setOpacity(0.5 * this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        // Render geometry.
        if (state.view.checkFrameDirty(state.frame))
        {
            // Render spline area.
            splineAreaView.rasterizeSplineArea(state.frame.buckets.getCount(), buckets, true, bucketSize, this.getResolution(), /*terminatePolygon*/ new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
                {
                    // Called by the rasterizer to close polygon0 against the frame's bucket count
                    // in the current view.
                    @Override
                    public void invoke(PointCollection polygon0Points, PointCollection line0Points, PointCollection polygon1Points, PointCollection line1Points, Boolean isNegative)
                    {
                        // Only the first polygon's points are closed off; the other three
                        // collections and the sign flag are ignored here.
                        SplineAreaSeriesImplementation.this.terminatePolygon(polygon0Points, state.frame.buckets.getCount(), state.view);
                    }
                }, UnknownValuePlotting.DONT_PLOT, state.frame.buckets.getCount() == 1 ? null : this.getLineClipper(buckets, buckets.getCount() - 1, state.view.getViewport(), state.view.getWindowRect(), true));
            // Mark the frame as rendered.
            state.view.updateFrameVersion(state.frame);
        }
        NumericYAxisImplementation yAxis = (NumericYAxisImplementation) this.fetchYAxis();
    }
}
