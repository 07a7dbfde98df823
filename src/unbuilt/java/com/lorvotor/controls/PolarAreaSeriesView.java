/*
 * Holds the two paths of a polar area series: a polyline for the outline and a polygon for the
 * fill. Both are drawn from one shared point list through the model's current renderer. Normal and
 * hit-test appearance are set on the two paths separately, and the fill is drawn under the
 * outline. The view also exports both shapes as tagged visual data, installs a rectangular legend
 * badge and sets default drop shadow values.
 */
package com.lorvotor.controls;

// Polar area series view
class PolarAreaSeriesView extends PolarLineSeriesBaseView {
    // ---------- Variables, properties ---------------

    // shell representing series
    private PolarAreaSeriesImplementation _polarAreaModel;


    protected PolarAreaSeriesImplementation setPolarAreaModel(PolarAreaSeriesImplementation value) {
        this._polarAreaModel = value;
        return value;
    }

    protected PolarAreaSeriesImplementation getPolarAreaModel() {
        return this._polarAreaModel;
    }

    public PolarAreaSeriesView(PolarAreaSeriesImplementation model) {
        super(model);
        this.setPolarAreaModel(model);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Thumbnail views get no legend badge template. Other views get one whose render and
        // measure steps come from LegendTemplates.
        if (this.getIsThumbnailView() == false) {
            this.getModel().setLegendItemBadgeTemplate(new Object() {
                public DataTemplate invoke() {
                    DataTemplate __ret = new DataTemplate();
                    __ret.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { @Override public void invoke(DataTemplateRenderInfo info) { LegendTemplates.rectBadgeTemplate(info);} });
                    __ret.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { @Override public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info);} });
                    return __ret;
                }
            }.invoke());
        }
    }

    // ---------- Variables, properties ---------------
    private Path polyline = new Path();
    private Path polygon = new Path();

    public Path getPolygon() {
        return this.polygon;
    }

    /**
     * Both paths lose their data, and the view is marked dirty so the cleared state gets redrawn.
     */
    public void clearPolarArea() {
        this.polygon.setData(null);
        this.polyline.setData(null);
        this.makeDirty();
    }

    // ---------- Rendering ---------------
    public void renderPolarArea(IEnumerable__1<Point> points, double Resolution) {
        // The points are copied into a List__1 once, so the outline and the fill both render from
        // the same list at the same resolution.
        List__1<Point> pointsList = new List__1<Point>(new TypeInfo(Point.class), points);
        this.getPolarAreaModel().getCurrentRenderer().render(this.polyline, pointsList, Resolution);
        this.getPolarAreaModel().getCurrentRenderer().render(this.polygon, pointsList, Resolution);
        this.makeDirty();
    }

    @Override
    protected void setupAppearanceOverride() {
        super.setupAppearanceOverride();
        this.polyline.setStroke(this.getModel().getActualOutline());
        this.polyline.setStrokeThickness(this.getModel().getThickness());
        this.polyline.setStrokeDashArray(this.getModel().getDashArray());
        this.polyline.setStrokeDashCap(this.getModel().getDashCap().getValue());
        // The fill uses the series brush at the area fill opacity, while the outline uses the
        // outline brush, thickness, dash array and dash cap.
        this.polygon.setFill(this.getModel().getActualBrush());
        this.polygon.setOpacity(this.getModel().getActualAreaFillOpacity());
    }

    @Override
    protected void setupHitAppearanceOverride() {
        super.setupHitAppearanceOverride();
        Brush hitBrush = this.getHitBrush();

        this.polyline.setStroke(hitBrush);
        this.polyline.setStrokeThickness(this.getModel().getThickness() + 3); // invisible in Hit tests so  we need extra thickness

        this.polygon.setFill(hitBrush);
        // Full opacity makes the whole filled area count in hit tests, not only the outline.
        this.polygon.setOpacity(1);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext) {
        super.renderOverride(context, isHitContext);

        if (context.getShouldRender()) {
            // The fill is drawn before the outline so the outline stays visible on top. Nothing is
            // drawn when the context says it should not render.
            context.renderPath(polygon);
            context.renderPath(polyline);
        }
    }

    @Override
    public void exportViewShapes(SeriesVisualData svd) {
        super.exportViewShapes(svd);

        // The outline is exported as "polarShape" tagged "Main", and the fill as "fillShape"
        // tagged "Fill". Both are added after the shapes from the base view.
        PathVisualData polarShape = new PathVisualData("polarShape", this.polyline);
        polarShape.getTags().add("Main");
        PathVisualData fill = new PathVisualData("fillShape", this.polygon);
        fill.getTags().add("Fill");
        svd.getShapes().add(polarShape);
        svd.getShapes().add(fill);
    }

    @Override
    protected void applyDropShadowDefaultSettings() {
        Color color = new Color();
        // The default shadow is a half-transparent grey, with a blur of 5 and offsets of 5 in both
        // X and Y.
        color.setColorString("rgba(95,95,95,0.5)");

        this.getModel().setShadowColor(color);
        this.getModel().setShadowBlur(5);
        this.getModel().setShadowOffsetX(5);
        this.getModel().setShadowOffsetY(5);

    }
}
