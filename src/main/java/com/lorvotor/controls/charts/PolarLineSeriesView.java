/*
 * Draws a polar line series as one path. The model's current path renderer fills the path from
 * screen points, and the shared scatter line helpers stroke it for display or for hit testing. The
 * path is exported as "polarShape", tagged Main. Each change to the path marks the view dirty so
 * it is drawn again.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * The view of a polar line series: one path through the points of the current frame.
 */
public class PolarLineSeriesView extends PolarLineSeriesBaseView
{
	/**
	 * This is the same model passed to the base constructor, kept with its concrete type so
	 * renderPolarLine can reach the current renderer.
	 */
	private PolarLineSeriesImplementation _polarLineModel;
	protected PolarLineSeriesImplementation setPolarLineModel(PolarLineSeriesImplementation value)
	{
		_polarLineModel = value;
		return value;
	}
	protected PolarLineSeriesImplementation getPolarLineModel()
	{
		return _polarLineModel;
	}

	public PolarLineSeriesView(PolarLineSeriesImplementation model)
	{
		super(model);
		setPolarLineModel(model);
	}

	private Path polyline = new Path();

	/**
	 * Removes the line and marks the view for redraw.
	 */
	public void clearPolarLine()
	{
		polyline.setData(null);
		this.makeDirty();
	}

	/**
	 * Builds the line through the points with the series' current path renderer.
	 */
	public void renderPolarLine(IList__1<Point> points, double resolution)
	{
		this.getPolarLineModel().getCurrentRenderer().render(polyline, points, resolution);
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		// The base appearance is set up first, then the series stroke is put on the line.
		super.setupAppearanceOverride();
		ScatterLineSeriesView.setupLineAppearance(polyline, this.getModel());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// This reuses the visible path itself and replaces its stroke with the hit brush and a
		// wider thickness.
		ScatterLineSeriesView.setupLineHitAppearance(polyline, this.getHitBrush(), this.getModel());
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		// One path serves both passes. Whether it carries the visible stroke or the hit stroke
		// depends on which setup method ran last.
		if (context.getShouldRender())
		{
			context.renderPath(polyline);
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		ScatterLineSeriesView.exportLine(svd, "polarShape", polyline);
	}
}
