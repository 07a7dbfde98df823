/*
 * Renders one fragment of a stacked spline area series. Each frame is rasterized into two fill
 * polygons and two outlines held by SplineAreaFragmentView. The first polygon is then closed
 * either down to the zero line or back along the flattened line of the nearest earlier valid
 * series in the same positive or negative stack, so each area sits on the one below it. Fill
 * opacity comes from this fragment, or from the parent series when unset.
 */
package com.lorvotor.controls;

class SplineAreaFragmentImplementation extends SplineFragmentBaseImplementation {

    public SplineAreaFragmentImplementation() {
        super();
        setDefaultStyleKey(SplineAreaFragmentImplementation.class);
    }

    @Override
    protected SeriesView createView() {
        return new SplineAreaFragmentView(this);
    }

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // Keeps the typed view for later use.
        setSplineAreaFragmentView((SplineAreaFragmentView)Caster.dynamicCast(view, SplineAreaFragmentView.class));
    }

    private SplineAreaFragmentView _splineAreaFragmentView;
    private SplineAreaFragmentView setSplineAreaFragmentView(SplineAreaFragmentView value) {
        this._splineAreaFragmentView = value;
        return value;
    }
    private SplineAreaFragmentView getSplineAreaFragmentView() {
        return this._splineAreaFragmentView;
    }

    @Override
    public void onApplyTemplate() {
        super.onApplyTemplate();
        // Renders right after the template is applied.
        renderSeries(false);
    }

    private PointCollection _points;
    public PointCollection setPoints(PointCollection value) {
        this._points = value;
        return value;
    }
    public PointCollection getPoints() {
        return this._points;
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view) {
        super.clearRendering(wipeClean, view);
        // A direct cast, so a view of another type throws ClassCastException here.
        SplineAreaFragmentView splineAreaFragmentView = (SplineAreaFragmentView)(view);
        splineAreaFragmentView.clearRendering 
            (
                
            );
    }

    class RenderFrameClosure {
        public CategoryFrame frame;
        public CategorySeriesView view;
    }
    
    

    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
        // Bundles frame and view so the anonymous rasterizer callback can read them.
        final RenderFrameClosure closure = new RenderFrameClosure();
        // Update closure fields
         
            
            closure.frame = frame;
            closure.view = view;
        
        
        super.renderFrame 
            (
                closure.frame, 
                closure.view
            );
        // Tells the rasterizer whether the X axis is a sorting axis before it runs.
        getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null);
        final SplineAreaFragmentView splineView = (SplineAreaFragmentView)Caster.dynamicCast(view, SplineAreaFragmentView.class);
        final int bucketSize = closure.view.getBucketCalculator().bucketSize;
        // Fills all four paths from the frame's buckets using the bucket size and resolution;
        // unknown values are not plotted.
        getLineRasterizer().rasterizePolygonPaths(splineView.polygon0, splineView.polyline0, splineView.polygon1, splineView.polyline1, closure.frame.buckets.getCount(), 
            closure.frame.buckets, true, bucketSize, getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean>()
            {
                public void invoke(PointCollection polygon0, PointCollection polyline0, PointCollection polygon1, PointCollection polyline1, Boolean flag)
                {
                    // Only polygon0 is closed; the callback's other arguments are ignored.
                    terminatePolygon(polygon0, closure.frame.buckets, closure.view);
                }
            }, UnknownValuePlotting.DONT_PLOT);
        splineView.polygon0.setOpacity(getActualAreaFillOpacity());
        // The second polygon gets half the fill opacity, for example 0.8 becomes 0.4.
        splineView.polygon1.setOpacity((0.5 * getActualAreaFillOpacity()));
    }

    public void terminatePolygon(PointCollection polygon, List__1<float[]> buckets, CategorySeriesView view) {
        // Pixel position of data value 0 on the Y axis.
        double worldZeroValue = getWorldZeroValue(view);
        double zero = worldZeroValue;
        boolean positive = getLogicalSeriesLink().getPositive();
        // Positive fragments stack only with positive ones and negative with negative.
        ObservableCollection__1<AnchoredCategorySeriesImplementation> seriesCollection = positive ? getParentSeries().getStackedSeriesManager().getPositiveSeries() : getParentSeries().getStackedSeriesManager().getNegativeSeries();
        int seriesIndex = seriesCollection.indexOf(this);
        // An empty polygon, or a series missing from its stack, gets nothing appended.
        if (polygon.getCount()==0)
                return;
        if (seriesIndex == -(1))
                return;
        boolean foundValidSeries = false;
        // Walks down from this series' index. At index 0 the polygon closes on the zero line;
        // otherwise series index - 1 is tried. With index 2, if series 1 is invalid but series 0
        // is valid, series 0's points are used; if both are invalid, the zero line is used.
        for (
                int index = seriesIndex; index >= 0 && !foundValidSeries;index--)
            {
                if (index == 0)
                    {
                        // Drops from the last x to zero, then runs back to the first x, closing
                        // the outline along the zero line.
                        polygon.add(new Point(((Point)Enumerable.last(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
                        polygon.add(new Point(((Point)Enumerable.first(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
                        break;
                    }
                SplineFragmentBaseImplementation previousSeries = (SplineFragmentBaseImplementation)Caster.dynamicCast(((AnchoredCategorySeriesImplementation[])seriesCollection.inner)[index - 1], SplineFragmentBaseImplementation.class);
                // Skips earlier series that are missing, have no rasterizer or flattened points,
                // or fail validation against this series' view.
                if ((previousSeries == null || (previousSeries.getLineRasterizer() == null) || previousSeries.getLineRasterizer().getFlattenedLinePoints().getCount()<=0) || ((getView() == null) || !previousSeries.validateSeries(getView().getViewport(), getView().getWindowRect(), getView())))
                        continue;
                foundValidSeries = true;
                for (
                        int i = previousSeries.getLineRasterizer().getFlattenedLinePoints().getCount() - 1; i >= 0;i--)
                    {
                        // Appended in reverse so the outline runs back from this line's end along
                        // the line below it.
                        polygon.add(((Point[])previousSeries.getLineRasterizer().getFlattenedLinePoints().inner)[i]);
                    }
            }
    }

    /**
     * Returns 0.0 when the window or viewport is empty or there is no Y axis; otherwise returns
     * the scaled position of 0.
     */
    @Override
    public double getWorldZeroValue(CategorySeriesView view) {
        double value = 0.000000;
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(view);
        if ((!windowRect.getIsEmpty() && !viewportRect.getIsEmpty()) && (getYAxis() != null)) {
                ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, getYAxis().getIsInverted(), effectiveViewportRect);
                value = getYAxis().getScaledValue(0.000000, yParams);
        }
        return value;
    }

    @Override
    protected void updateActualAreaFillOpacity() {
        // Only set when the viewer is a XamDataChartImplementation. A NaN AreaFillOpacity means
        // the parent series' actual opacity is used.
        XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
        if (chart != null)
                setActualAreaFillOpacity(Double.isNaN(getAreaFillOpacity()) ? getParentSeries().getActualAreaFillOpacity() : getAreaFillOpacity());
    }
}
