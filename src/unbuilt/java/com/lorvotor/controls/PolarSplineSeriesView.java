/*
 * Draws a polar spline series as one stroked path. renderPolarSpline builds spline figures from
 * the frame's points, and clearPolarSpline empties them; both then call makeDirty. The appearance
 * methods style the stroke for normal drawing or, wider, for hit testing, and exportViewShapes
 * publishes the path as the "Main" shape.
 */
package com.lorvotor.controls;

class PolarSplineSeriesView extends PolarLineSeriesBaseView
{
	private PolarSplineSeriesImplementation _polarSplineModel;
	protected PolarSplineSeriesImplementation setPolarSplineModel(PolarSplineSeriesImplementation value)
	{
		this._polarSplineModel = value;
		return value;
	}
	protected PolarSplineSeriesImplementation getPolarSplineModel()
	{
		return this._polarSplineModel;
	}

	public PolarSplineSeriesView (PolarSplineSeriesImplementation model)
	{
		super(model);
		this.setPolarSplineModel(model);
	}

	@Override
	public void onInit()
	{
		super.onInit();

		// onInit replaces the starting geometry with one holding a single empty PathFigure.
		PathGeometry pathGeometry = new PathGeometry();
		pathGeometry.getFigures().add(new PathFigure());

		this.path.setData(pathGeometry);
	}

	private static Path createPathWithEmptyGeometry()
	{
		Path path = new Path();
		path.setData(new PathGeometry());
		return path;
	}

	/**
	 * The path starts with an empty PathGeometry so clearPolarSpline can cast its data even before
	 * onInit runs.
	 */
	private Path path = createPathWithEmptyGeometry();

	public void clearPolarSpline ()
	{
		Extensions.reset((PathGeometry)path.getData());


		this.makeDirty();
	}
	class RenderPolarSplineClosure
	{
		public List__1<Point> points;
	}
	/**
	 * Unlike the area view, the spline uses exactly count samples with no wrap back to the first
	 * point, so the curve stays open: 4 points give indices 0 to 3.
	 */
	public void renderPolarSpline (List__1<Point> points, final double stiffness)
	{
		final RenderPolarSplineClosure closure = new RenderPolarSplineClosure();
		closure.points = points;
		((PathGeometry)path.getData()).setFigures(Numeric.spline2D(closure.points.getCount(), new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return ((Point[])closure.points.inner)[_i].getX(); } }, new Func__2<Integer, Double>() { @Override public Double invoke(Integer _i) { return ((Point[])closure.points.inner)[_i].getY(); } }, stiffness));


		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

				// The stroke uses the series brush, thickness, dash array and dash cap.
				this.path.setStroke(getModel().getActualBrush());
		this.path.setStrokeThickness(getModel().getThickness());
		this.path.setStrokeDashArray(getModel().getDashArray());
		this.path.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// For hit testing the stroke uses the hit brush and is widened by 3, e.g. thickness 1
		// becomes 4.
		Brush hitBrush = this.getHitBrush();

		this.path.setStroke(hitBrush);
		this.path.setStrokeThickness(getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

					// The path is drawn without checking getShouldRender, unlike the area view.
					context.renderPath(path);

	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		final PathVisualData polarShape = new PathVisualData("polarShape", this.path);
		polarShape.getTags().add("Main");
		
		svd.getShapes().add(polarShape);
	}

	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Default drop shadow: half-transparent grey, blur 3, offset 1 across and 4 down, with
		// single shadow turned off.
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");

		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(3);
		this.getModel().setShadowOffsetX(1);
		this.getModel().setShadowOffsetY(4);
		this.getModel().setUseSingleShadow(false);
	}
}
