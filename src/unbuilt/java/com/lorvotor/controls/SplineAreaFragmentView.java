/*
 * Draw side of a stacked spline area fragment. It owns two fill polygons and two outlines that the
 * fragment's rasterizer fills, and styles them for normal and hit-test passes. It also renders and
 * exports them as tagged shapes, and gives a draw index from the fragment's place in its parent
 * stack.
 */
package com.lorvotor.controls;

class SplineAreaFragmentView extends SplineSeriesBaseView {

    public SplineAreaFragmentView(SplineAreaFragmentImplementation model) {
        super(model);
        // Keeps a typed reference to the model, which getIndex uses.
        this.setSplineAreaFragmentModel(model);
    }

    private SplineAreaFragmentImplementation _splineAreaFragmentModel;
    private SplineAreaFragmentImplementation setSplineAreaFragmentModel(SplineAreaFragmentImplementation value) {
        this._splineAreaFragmentModel = value;
        return value;
    }
    private SplineAreaFragmentImplementation getSplineAreaFragmentModel() {
        return this._splineAreaFragmentModel;
    }

    public void onInit() {
        super.onInit();

        // Thumbnail views get no legend badge; others use the rect badge render and measure
        // handlers.
        if (!this.getIsThumbnailView())
        {
            DataTemplate template = new DataTemplate();
            template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
            {
                public void invoke(DataTemplateRenderInfo info)
                {
                    LegendTemplates.rectBadgeTemplate(info);
                }
            });

            template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
            {
                public void invoke(DataTemplateMeasureInfo info)
                {
                    LegendTemplates.legendItemBadgeMeasure(info);
                }
            });
            (getModel()).setLegendItemBadgeTemplate(template);

        }
    }

    /**
     * Filled by the fragment's rasterizePolygonPaths: polygon0 at full fill opacity, polygon1 at
     * half.
     */
    public Path polygon0 = new Path();
    public Path polyline0 = new Path();
    public Path polygon1 = new Path();
    public Path polyline1 = new Path();

    /**
     * Called from the fragment's clearRendering to drop all four geometries.
     */
    public void clearRendering() {polygon0.setData(null);
        polygon1.setData(null);
        polyline0.setData(null);
        polyline1.setData(null);
    }

    @Override
    protected void setupAppearanceOverride() {
        super.setupAppearanceOverride();
        {
            Brush brush = 
                    (getModel()).getActualBrush();
            polygon0.setFill(brush);
            polygon1.setFill(brush);
            polygon0.setOpacity((getModel()).getActualAreaFillOpacity());
            // Half opacity matches what renderFrame sets, so both paths agree.
            polygon1.setOpacity((0.5 * (getModel()).getActualAreaFillOpacity()));
            Brush outline = 
                    (getModel()).getActualOutline();
            polyline0.setStroke(outline);
            polyline0.setStrokeThickness((getModel()).getThickness());
            polyline0.setStrokeDashArray((getModel()).getDashArray());
            polyline0.setStrokeDashCap((getModel()).getDashCap().getValue());
            polyline1.setStroke(outline);
            polyline1.setStrokeThickness((getModel()).getThickness());
            polyline1.setStrokeDashArray((getModel()).getDashArray());
            polyline1.setStrokeDashCap((getModel()).getDashCap().getValue());
        }
    }

    @Override
    protected void setupHitAppearanceOverride() {
        super.setupHitAppearanceOverride();
        {
            // The hit pass uses the hit brush at full opacity with strokes 3 wider, so thickness 2
            // becomes 5.
            Brush brush = getHitBrush();
            polygon0.setFill(brush);
            polygon1.setFill(brush);
            polygon1.setOpacity(1.0);
            polygon0.setOpacity(1.0);
            polyline0.setStroke(brush);
            polyline0.setStrokeThickness((getModel()).getThickness() + 3.0);
            polyline1.setStroke(brush);
            polyline1.setStrokeThickness((getModel()).getThickness() + 3.0);
        }
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext) {
        super.renderOverride(context, isHitContext);
        // Only when the context should render; the outlines are rendered after both fills.
        if (context.getShouldRender())
            {
                context.renderPath(polygon0);
                context.renderPath(polygon1);
                context.renderPath(polyline0);
                context.renderPath(polyline1);
            }
    }

    /**
     * Fragments are indexed in reverse of their order in the parent. With parent index 10, four
     * fragments and this one at position 1, reverseIndex is 2 and the result is 12.
     */
    public int getIndex() {
        StackedSeriesBaseImplementation parentSeries = (getSplineAreaFragmentModel()).getParentSeries();
        int fragmentCount = parentSeries.getSeries().getCount();
        int actualIndex = parentSeries.getSeries().indexOf((getSplineAreaFragmentModel()).getLogicalSeriesLink());
        int reverseIndex = fragmentCount - 1 - actualIndex;
        int parentIndex = parentSeries.getView().getIndex();
        return parentIndex + reverseIndex;
    }

    /**
     * Adds all four paths after the base shapes; polyline1 is the only one tagged Main.
     */
    public void exportViewShapes(SeriesVisualData svd) {
        super.exportViewShapes(svd);
        PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
        lowerShape.getTags().add("Lower");
        PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
        upperShape.getTags().add("Upper");
        upperShape.getTags().add("Main");
        PathVisualData translucent = new PathVisualData("translucentShape", this.polygon0);
        translucent.getTags().add("Translucent");
        PathVisualData fill = new PathVisualData("fillShape", this.polygon1);
        fill.getTags().add("Fill");
        svd.getShapes().add(lowerShape);
        svd.getShapes().add(upperShape);
        svd.getShapes().add(translucent);
        svd.getShapes().add(fill);
    }

}
