package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Path;

/**
*  The implementation of SplineAreaSeries.
/// SplineAreaSeries is a over Category series type that draws fills the area from the axis to the data point  connecting the data points by splines. The fill is a solid color with some opacity.
*/
public class SplineAreaSeriesImplementation
    extends SplineSeriesBaseImplementation
{
    
    /**
     * Set in onViewCreated; null until a view exists.
     */
    private SplineAreaSeriesView _splineAreaView;
    
    
    public SplineAreaSeriesImplementation()
    {
        this.setDefaultStyleKey(SplineAreaSeriesImplementation.class);
    }
    
    
    @Override protected com.lorvotor.controls.charts.SeriesView createView()
    {
        return new SplineAreaSeriesView(this);
    }
    
    @Override protected com.lorvotor.controls.charts.CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return com.lorvotor.controls.charts.CategoryTransitionInMode.FROMZERO;
    }
    
    /// <summary>
    /// Called after a view is created.
    /// </summary>
    /// <param name="view"></param>
    @Override public void onViewCreated(com.lorvotor.controls.charts.SeriesView view)
    {
        super.onViewCreated(view);
        // Kept so later code can use the spline area view without casting; createView always
        // returns this type, so the cast holds for views it creates.
        this.setSplineAreaView((SplineAreaSeriesView) view);
    }
    
    public com.lorvotor.controls.charts.SplineAreaSeriesView setSplineAreaView(com.lorvotor.controls.charts.SplineAreaSeriesView value)
    {
        _splineAreaView = value;
        return value;
    }
    
    public com.lorvotor.controls.charts.SplineAreaSeriesView getSplineAreaView()
    {
        return _splineAreaView;
    }
    
    /// <summary>
    /// Returns the preferred category mode for the specified axis.
    /// </summary>
    /// <param name="axis">The axis.</param>
    /// <returns>CategoryMode.Mode0</returns>
    @Override public com.lorvotor.controls.charts.CategoryMode preferredCategoryMode(com.lorvotor.controls.charts.CategoryAxisBaseImplementation axis)
    {
        return com.lorvotor.controls.charts.CategoryMode.MODE0;
    }
    
    /// <summary>
    /// Clears any visual elements in the series that are connected to data.
    /// </summary>
    /// <param name="resetTransition">Indicates whether to reset any transition that is in progress.</param>
    /// <param name="view"></param>
    @Override public void clearRendering(boolean resetTransition, com.lorvotor.controls.charts.SeriesView view)
    {
        // Base rendering is cleared before the spline area shapes.
        super.clearRendering(resetTransition, view);
        ((SplineAreaSeriesView)view).clearSplineArea();
    }
    
    /// <summary>
    /// Renders data for the specified frame. This method may be called repeatedly during a transition.
    /// </summary>
    /// <param name="category1">The frame.</param>
    /// <param name="view"></param>
    @Override public void renderFrame(com.lorvotor.controls.charts.CategoryFrame category1, com.lorvotor.controls.charts.CategorySeriesView view)
    {
        // The frame and view are held in a final object so the anonymous callback below can reach
        // them; Java lets inner classes use only effectively final locals.
        final RenderFrameClosure closure = new RenderFrameClosure();
        closure.frame = category1;
        closure.view = view;

        // The base frame is rendered first, and the bucket size is read only after it.
        super.renderFrame(closure.frame, closure.view);
        int bucketSize = closure.view.getBucketCalculator().bucketSize;

        com.lorvotor.controls.charts.SplineAreaSeriesView splineAreaView = Caster.dynamicCast(closure.view, com.lorvotor.controls.charts.SplineAreaSeriesView.class);
        List__1 buckets = closure.frame.buckets;

        renderManager.initCategoryRenderSettings(
            this,
            this.shouldOverrideCategoryStyle(),
            this.getCachedXAxis(), 
            new GetCategoryItemsHandler() {
                @Override
                public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                    return SplineAreaSeriesImplementation.this.getCategoryItems(orderedStartIndex,orderedEndIndex);
                }
            },
            this.getBucketSize(closure.view),
            this.getFirstBucket(closure.view));

        // Style override runs only when the render manager produced override args for this frame.
        boolean hasCategoryItems = renderManager.getCategoryOverrideArgs() != null;
        if (hasCategoryItems)
        {
            com.lorvotor.controls.charts.ScalerParams xAxisParams = new com.lorvotor.controls.charts.ScalerParams(closure.view.getWindowRect(), closure.view.getViewport(), this.getCachedXAxis().getIsInverted());

            this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), xAxisParams, closure.view.getIsThumbnailView());
        }

        Path splineSeg0 = splineAreaView.getLine0();
        Path splineSeg1 = splineAreaView.getLine1();
        Path splinePoly0 = splineAreaView.getPolygon0();
        Path splinePoly1 = splineAreaView.getPolygon1();

        // Both lines take one flag set and both polygons take the opposite set, so the two halves
        // of each pair render alike.
        renderManager.setCategoryShapeAppearance(splineSeg0, true, false, true, true);
        renderManager.setCategoryShapeAppearance(splineSeg1, true, false, true, true);
        renderManager.setCategoryShapeAppearance(splinePoly0, false, true, false, false);
        renderManager.setCategoryShapeAppearance(splinePoly1, false, true, false, false);

        splinePoly0.setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        // The lower fill is drawn at half the upper fill's opacity. Both scale by the render
        // opacity times the area fill opacity; for example 1.0 and 0.6 give 0.6 for the upper
        // polygon and 0.3 for the lower one.
        splinePoly1.setOpacity(renderManager.actualRenderOpacity * 0.5 * this.getActualAreaFillOpacity());

        // if the category frame has not been rendered, then render it and update the version.
        if (closure.view.checkFrameDirty(closure.frame))
        {
            // prepare the segments and render them.
            splineAreaView.rasterizeSplineArea(
                closure.frame.buckets.getCount(), buckets, true, bucketSize, this.getResolution(),
                new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
            {
                @Override
                public void invoke(
                    PointCollection line0,
                    PointCollection line1,
                    PointCollection poly0,
                    PointCollection poly1,
                    Boolean flag)
                {
                    // The polygon is closed from line0 alone, using the frame's bucket count.
                    SplineAreaSeriesImplementation.this.terminatePolygon(
                        line0, closure.frame.buckets.getCount(), closure.view);
                }
            },
            com.lorvotor.controls.charts.UnknownValuePlotting.DONTPLOT);

            // The version is recorded only after rasterizing, so later calls with the same frame
            // skip the rasterize step until the frame changes.
            closure.view.updateFrameVersion(closure.frame);
        }

        com.lorvotor.controls.charts.NumericYAxisImplementation yAxis = (com.lorvotor.controls.charts.NumericYAxisImplementation)this.fetchYAxis();

    }
    
    /**
     * Per-call holder for the frame and view captured by the rasterize callback.
     */
    class RenderFrameClosure
    {
        public com.lorvotor.controls.charts.CategoryFrame frame;
        public com.lorvotor.controls.charts.CategorySeriesView view;
    }
    
}
