/*
 * Draws a step-area series from four paths: a fill polygon, a translucent polygon and a lower and
 * an upper outline. rasterizeStepArea has the model's line rasterizer fill them, and clearStepArea
 * empties them. Each change marks the view dirty so it is redrawn. For hit testing,
 * setupHitAppearanceOverride copies their geometry into four parallel paths painted with the hit
 * brush, and renderOverride draws one set or the other. exportViewShapes publishes the same four
 * paths with tags.
 */
package com.lorvotor.controls;

class StepAreaSeriesView extends AnchoredCategorySeriesView
{

	/** 
	 * Protected field accessors
	 */
	private StepAreaSeriesImplementation _stepAreaModel;
	/**
	 * Returns the value it stores so the call can be chained.
	 */
	protected StepAreaSeriesImplementation setStepAreaModel(StepAreaSeriesImplementation value)
	{
		_stepAreaModel = value;
		return value;
	}
	protected StepAreaSeriesImplementation getStepAreaModel()
	{
		return _stepAreaModel;
	}

	/**
	 * The model goes to the base class and is also kept under its step-area type for use by this
	 * view.
	 */
	public StepAreaSeriesView(StepAreaSeriesImplementation model)
	{
		super(model);
		setStepAreaModel(model);
	}

	public void onInit()
	{
		super.onInit();
		// Thumbnail views get no legend badge; other views get a template that draws a rectangle
		// badge and measures it with the standard legend item badge measure.
		if (!getIsThumbnailView())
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
			getModel().setLegendItemBadgeTemplate(template);
		}
	}
	/**
	 * Exported as "fillShape"; polyline0 below is "lowerShape", polygon1 is "translucentShape" and
	 * polyline1 is "upperShape", tagged "Main".
	 */
	private Path polygon0 = new Path();

	public Path getPolygon0()
	{
		return polygon0;
	}
	private Path polyline0 = new Path();

	public Path getPolyline0()
	{
		return polyline0;
	}
	private Path polygon1 = new Path();

	public Path getPolygon1()
	{
		return polygon1;
	}
	private Path polyline1 = new Path();

	public Path getPolyline1()
	{
		return polyline1;
	}

	public void clearStepArea()
	{
		polygon0.setData(null);
		polygon1.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
		// With all four data set to null, nothing is drawn until the next rasterize call.
		makeDirty();
	}

	public void rasterizeStepArea(int count, List__1<float[]> buckets, boolean reverse, int bucketSize, double clipValue, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> lineTerminationSampler, UnknownValuePlotting unknownValuePlotting)
	{
		// Same as the full overload with no clipper.
		rasterizeStepArea(count, buckets, reverse, bucketSize, clipValue, lineTerminationSampler, unknownValuePlotting, null);
	}

	public void rasterizeStepArea(int count, List__1<float[]> buckets, boolean reverse, int bucketSize, double clipValue, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> lineTerminationSampler, UnknownValuePlotting unknownValuePlotting, Clipper clipper)
	{
		// The rasterizer lives on the model, so its sorting flag is reset on each call from the
		// current x axis: true when that axis implements ISortingAxis.
		getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.<ISortingAxis>dynamicCast(getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(polygon0, polyline0, polygon1, polyline1, count, buckets, reverse, bucketSize, clipValue, lineTerminationSampler, unknownValuePlotting, clipper);
		makeDirty();
	}
	/**
	 * Separate hit paths let the hit brush be applied without overwriting the fill and stroke of
	 * the visible paths.
	 */
	private Path _hitPolygon0 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline1 = new Path();

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// Only the geometry present when this runs is copied, so it must run after rasterizing for
		// hits to match what is drawn.
		_hitPolygon0.setData(polygon0.getData());
		_hitPolyline0.setData(polyline0.getData());
		_hitPolygon1.setData(polygon1.getData());
		_hitPolyline1.setData(polyline1.getData());
		Brush hitBr = getHitBrush();
		_hitPolygon0.setFill(hitBr);
		_hitPolygon0.setOpacity(1.0);
		_hitPolygon1.setFill(hitBr);
		_hitPolygon1.setOpacity(1.0);
		_hitPolyline0.setStroke(hitBr);
		// The hit line is 3 units wider than the drawn line, so a thickness of 2 gives a 5-wide
		// hit target.
		_hitPolyline0.setStrokeThickness(getModel().getThickness() + 3);
		_hitPolyline1.setStroke(hitBr);
		_hitPolyline1.setStrokeThickness(getModel().getThickness() + 3);
	}

	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		// Both passes draw the polygons before the polylines, so the outlines lie over the fills.
		if (isHitTest)
		{
			context.renderPath(_hitPolygon0);
			context.renderPath(_hitPolygon1);
			context.renderPath(_hitPolyline0);
			context.renderPath(_hitPolyline1);
		}
		else
		{
			context.renderPath(polygon0);
			context.renderPath(polygon1);
			context.renderPath(polyline0);
			context.renderPath(polyline1);
		}
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		PathVisualData pvdLower = new PathVisualData("lowerShape", polyline0);
		pvdLower.getTags().add("Lower");
		PathVisualData pvdUpper = new PathVisualData("upperShape", polyline1);
		pvdUpper.getTags().add("Upper");
		pvdUpper.getTags().add("Main");
		PathVisualData pvdTransslucent = new PathVisualData("translucentShape", polygon1);
		pvdTransslucent.getTags().add("Translucent");
		// polygon0 is tagged "Fill", while the translucent shape is polygon1.
		PathVisualData pvdFill = new PathVisualData("fillShape", polygon0);
		pvdFill.getTags().add("Fill");
		svd.getShapes().add(pvdLower);
		svd.getShapes().add(pvdUpper);
		svd.getShapes().add(pvdTransslucent);
		svd.getShapes().add(pvdFill);
	}
}
