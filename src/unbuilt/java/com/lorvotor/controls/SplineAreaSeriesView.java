/*
 * Implements the view for a spline area chart series, holding two filled polygons and two outline
 * polylines that the model's line rasterizer fills in and the view then draws. Rasterizing writes
 * new geometry into these four paths and clearing empties them; both then mark the view dirty. For
 * hit testing, setupHitAppearanceOverride copies that geometry into a second set of paths styled
 * with the hit brush, and renderOverride draws one set or the other depending on the context. The
 * view also assigns a rectangular legend badge template, exports the paths as tagged shapes, and
 * supplies default drop shadow settings.
 */
package com.lorvotor.controls;

class SplineAreaSeriesView extends SplineSeriesBaseView
{
    private SplineAreaSeriesImplementation _splineAreaModel;
    /**
     * Returns the value it stores, so a call can be used inline.
     */
    protected SplineAreaSeriesImplementation setSplineAreaModel(SplineAreaSeriesImplementation value) { this._splineAreaModel = value; return value; }
    protected SplineAreaSeriesImplementation getSplineAreaModel() { return this._splineAreaModel; }
    public SplineAreaSeriesView(SplineAreaSeriesImplementation model)
    {
        super(model);
        // Keeps a reference typed as the spline area model alongside the one the base class holds.
        this.setSplineAreaModel(model);
    }
    @Override
    public void onInit()
    {
        super.onInit();
        // Thumbnail views get no legend badge template from this method.
        if (!this.getIsThumbnailView())
        {
            // The anonymous object exists only so its invoke can build the template in place.
            this.getModel().setLegendItemBadgeTemplate(new Object()
            {
                public DataTemplate invoke()
                {
                    DataTemplate template = new DataTemplate();
                    template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
                    {
                        @Override
                        public void invoke(DataTemplateRenderInfo info)
                        {
                            LegendTemplates.rectBadgeTemplate(info);
                        }
                    });
                    template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
                    {
                        @Override
                        public void invoke(DataTemplateMeasureInfo info)
                        {
                            LegendTemplates.legendItemBadgeMeasure(info);
                        }
                    });
                    return template;
                }
            }.invoke());
        }
    }
    /**
     * Index 0 and index 1 pair each polygon with its polyline; exportViewShapes tags polyline0
     * Lower, polyline1 Upper and Main, polygon1 Translucent and polygon0 Fill.
     */
    private Path polygon0 = new Path();
    private Path polyline0 = new Path();
    private Path polygon1 = new Path();
    private Path polyline1 = new Path();
    public Path getLine0()
    {
        return this.polyline0;
    }
    public Path getLine1()
    {
        return this.polyline1;
    }
    public Path getPolygon0()
    {
        return this.polygon0;
    }
    public Path getPolygon1()
    {
        return this.polygon1;
    }
    public void clearSplineArea()
    {
        // Removes all geometry so nothing is drawn until the next rasterization.
        this.polygon0.setData(null);
        this.polygon1.setData(null);
        this.polyline0.setData(null);
        this.polyline1.setData(null);
        this.makeDirty();
    }
    public void rasterizeSplineArea(int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
    {
        // Same as the full overload, with a null clipper.
        this.rasterizeSplineArea(count, buckets, useX0AsX1, bucketSize, resolution, terminatePolygon, unknownValuePlotting, null);
    }
    public void rasterizeSplineArea(int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting, Clipper clipper)
    {
        // Recomputed on every rasterization, so it follows the current x axis; it is true only
        // when that axis casts to ISortingAxis.
        this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
        // The rasterizer writes into this view's own paths, so their order in the argument list
        // decides which of them becomes each polygon and line.
        this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, count, buckets, useX0AsX1, bucketSize, resolution, terminatePolygon, unknownValuePlotting, clipper);
        this.makeDirty();
    }
    /**
     * The hit shapes are kept separate so that hit styling never changes the visible paths.
     */
    private Path _hitPolygon0 = new Path();
    private Path _hitPolyline0 = new Path();
    private Path _hitPolygon1 = new Path();
    private Path _hitPolyline1 = new Path();
    @Override
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();
        // Prepare and sync shapes for hit testing.
        this._hitPolygon0.setData(this.polygon0.getData());
        this._hitPolyline0.setData(this.polyline0.getData());
        this._hitPolygon1.setData(this.polygon1.getData());
        this._hitPolyline1.setData(this.polyline1.getData());
        // Set hit shape appearance.
        Brush hitBrush = this.getHitBrush();
        this._hitPolygon0.setFill(hitBrush);
        // Full opacity keeps the hit brush colour from being blended with anything else.
        this._hitPolygon0.setOpacity(1.0);
        this._hitPolygon1.setFill(hitBrush);
        this._hitPolygon1.setOpacity(1.0);
        this._hitPolyline0.setStroke(hitBrush);
        // Widens the hit line by 3, so a thickness of 2 becomes 5 and points just beside the drawn
        // line still count as hits.
        this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3.0);
        this._hitPolyline1.setStroke(hitBrush);
        this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3.0);
    }
    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context, isHitContext);
        if (isHitContext)
        {
            context.renderPath(this._hitPolygon0);
            context.renderPath(this._hitPolygon1);
            context.renderPath(this._hitPolyline0);
            context.renderPath(this._hitPolyline1);
        }
        else
        {
            // Polygons are drawn before polylines, so the outlines appear above the fills.
            context.renderPath(this.polygon0);
            context.renderPath(this.polygon1);
            context.renderPath(this.polyline0);
            context.renderPath(this.polyline1);
        }
    }
    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);
        // Lower
        PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
        lowerShape.getTags().add("Lower");
        // Main
        PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
        upperShape.getTags().add("Upper");
        upperShape.getTags().add("Main");
        // Translucent.
        PathVisualData translucent = new PathVisualData("translucentShape", this.polygon1);
        translucent.getTags().add("Translucent");
        // Fill shape.
        PathVisualData fill = new PathVisualData("fillShape", this.polygon0);
        fill.getTags().add("Fill");
        // Shapes are added in the order lower, upper, translucent, fill.
        svd.getShapes().add(lowerShape);
        svd.getShapes().add(upperShape);
        svd.getShapes().add(translucent);
        svd.getShapes().add(fill);
    }
    @Override
    protected void applyDropShadowDefaultSettings()
    {
        Color color = new Color();
        // The default shadow is a half-transparent grey with blur 5, offset 1 in x and -3 in y.
        color.setColorString("rgba(95,95,95,0.5)");
        this.getModel().setShadowColor(color);
        this.getModel().setShadowBlur(5.0);
        this.getModel().setShadowOffsetX(1.0);
        this.getModel().setShadowOffsetY(-3.0);
    }
}
