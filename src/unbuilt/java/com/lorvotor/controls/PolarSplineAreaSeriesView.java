/*
 * Draws a polar spline area series as two paths built from the same closed spline: a filled
 * polygon and a stroked outline. renderPolarSplineArea fills both path geometries from the frame's
 * points, and clearPolarSplineArea empties them; both then call makeDirty. setupAppearanceOverride
 * styles the paths for normal drawing, and setupHitAppearanceOverride restyles them for hit
 * testing. renderOverride draws them, and exportViewShapes publishes them as "Main" and "Fill"
 * shapes. Outside thumbnail views, onInit also installs a rectangular legend badge template on the
 * model.
 */
package com.lorvotor.controls;

class PolarSplineAreaSeriesView extends PolarLineSeriesBaseView
{
	/**
	 * Typed reference to the spline area model, set by the constructor next to the model the base
	 * class keeps.
	 */
	private PolarSplineAreaSeriesImplementation _polarSplineAreaModel;
	protected PolarSplineAreaSeriesImplementation setPolarSplineAreaModel(PolarSplineAreaSeriesImplementation value)
	{
		this._polarSplineAreaModel = value;
		return value;
	}
	protected PolarSplineAreaSeriesImplementation getPolarSplineAreaModel()
	{
		return this._polarSplineAreaModel;
	}

	public PolarSplineAreaSeriesView (PolarSplineAreaSeriesImplementation model)
	{
		super(model);
		this.setPolarSplineAreaModel(model);
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views get no legend badge template.
		if (!this.getIsThumbnailView())
		{
			DataTemplate template = new DataTemplate();
			// The render and measure handlers only forward to LegendTemplates, so the badge is a
			// rectangle sized by the shared legend badge measure.
			template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate") { @Override public void invoke(DataTemplateRenderInfo info) { LegendTemplates.rectBadgeTemplate(info); } });
			template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { @Override public void invoke(DataTemplateMeasureInfo info) { LegendTemplates.legendItemBadgeMeasure(info); } });

			getModel().setLegendItemBadgeTemplate(template);
		}
	}

	private static Path createPathWithEmptyGeometry()
	{
		Path path = new Path();
		path.setData(new PathGeometry());
		return path;
	}

	/**
	 * The outline path; it starts with an empty PathGeometry so the casts in clear and render
	 * succeed even before the first render.
	 */
	private Path polyline = createPathWithEmptyGeometry();

	/**
	 * The fill path, kept in step with the outline: every reset or render touches both.
	 */
	private Path polygon = createPathWithEmptyGeometry();
	public Path getPolygon()
	{
		return this.polygon;
	}

	public void clearPolarSplineArea ()
	{
		// Reset both geometries together so the fill never outlives its outline or the reverse.
		Extensions.reset((PathGeometry)polygon.getData());
		Extensions.reset((PathGeometry)polyline.getData());

		this.makeDirty();
	}
	class RenderPolarSplineAreaClosure
	{
		public List__1<Point> points;
	}
	// The spline gets one extra point that wraps around to the first one, closing the shape.
	public void renderPolarSplineArea (List__1<Point> points, final double stiffness)
	{
		final RenderPolarSplineAreaClosure closure = new RenderPolarSplineAreaClosure();
		// Worked case: for 4 points the spline gets 5 samples; indices 0 to 3 read points 0 to 3,
		// and index 4 reads point 4 - 4 = 0, the first point again. Both paths receive separately
		// built but identical figure sets.
		closure.points = points;
		((PathGeometry)polyline.getData()).setFigures(Numeric.spline2D(closure.points.getCount() + 1, new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return _i < closure.points.getCount() ? ((Point[])closure.points.inner)[_i].getX() : ((Point[])closure.points.inner)[_i - closure.points.getCount()].getX(); } }, new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return _i < closure.points.getCount() ? ((Point[])closure.points.inner)[_i].getY() : ((Point[])closure.points.inner)[_i - closure.points.getCount()].getY(); } }, stiffness));
		((PathGeometry)polygon.getData()).setFigures(Numeric.spline2D(closure.points.getCount() + 1, new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return _i < closure.points.getCount() ? ((Point[])closure.points.inner)[_i].getX() : ((Point[])closure.points.inner)[_i - closure.points.getCount()].getX(); } }, new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return _i < closure.points.getCount() ? ((Point[])closure.points.inner)[_i].getY() : ((Point[])closure.points.inner)[_i - closure.points.getCount()].getY(); } }, stiffness));

		// Flags the view so the new figures are picked up.
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

				// The fill takes the series brush at the area fill opacity, while the outline
				// below uses the separate outline brush.
				this.polygon.setFill(getModel().getActualBrush());
		this.polygon.setOpacity(this.getModel().getActualAreaFillOpacity());

		this.polyline.setStroke(getModel().getActualOutline());
		this.polyline.setStrokeThickness(getModel().getThickness());
		this.polyline.setStrokeDashArray(getModel().getDashArray());
		this.polyline.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// In hit testing both paths use the hit brush, and the fill opacity is forced to 1 so the
		// hit colour is drawn unblended.
		Brush hitBrush = this.getHitBrush();

		this.polygon.setFill(hitBrush);
		this.polygon.setOpacity(1);

		this.polyline.setStroke(hitBrush);
		// The outline is widened by 3 for hit testing, e.g. thickness 2 becomes 5, making the
		// curve easier to pick.
		this.polyline.setStrokeThickness(getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		// Nothing is drawn unless the context asks for it; the fill goes first so the outline lies
		// on top.
		if (context.getShouldRender())
		{
					context.renderPath(polygon);
	context.renderPath(polyline);

		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// Shapes are exported outline first, tagged "Main", then the fill, tagged "Fill".
		final PathVisualData polarShape = new PathVisualData("polarShape", this.polyline);
		polarShape.getTags().add("Main");
		
		final PathVisualData fill = new PathVisualData("fillShape", this.polygon);
		fill.getTags().add("Fill");
		
		svd.getShapes().add(polarShape);
		svd.getShapes().add(fill);
	}

	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Default drop shadow: half-transparent grey, blur 5, offset 5 both ways.
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");

		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(5);
		this.getModel().setShadowOffsetX(5);
		this.getModel().setShadowOffsetY(5);
	}
}
