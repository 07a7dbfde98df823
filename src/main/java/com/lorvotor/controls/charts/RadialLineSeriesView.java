/*
 * Draws a radial line series from three paths that the model's line rasterizer fills together:
 * line0 for the lower line, line1 for the upper line and area01 for the region between them.
 * Unlike the polar line view, hit testing uses separate paths that take the visible paths'
 * geometry but carry the hit brush, so the visible strokes are left alone. In both passes the area
 * is drawn first and the two lines over it. The export lists the lower, upper and translucent
 * shapes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * The view of a radial line series: the line through the projected buckets, its lower and upper
 * halves and the area between them.
 */
public class RadialLineSeriesView extends AnchoredRadialSeriesView
{
	/**
	 * This is the same model passed to the base constructor, kept with its concrete type so
	 * renderRadialLine can reach the line rasterizer.
	 */
	private RadialLineSeriesImplementation _radialLineModel;
	protected RadialLineSeriesImplementation setRadialLineModel(RadialLineSeriesImplementation value)
	{
		_radialLineModel = value;
		return value;
	}
	protected RadialLineSeriesImplementation getRadialLineModel()
	{
		return _radialLineModel;
	}

	public RadialLineSeriesView(RadialLineSeriesImplementation model)
	{
		super(model);
		setRadialLineModel(model);
	}

	/**
	 * Only line0 and line1 get a stroke in setupAppearanceOverride. area01 is given no stroke or
	 * fill in this view.
	 */
	private Path line0 = new Path();
	private Path area01 = new Path();
	private Path line1 = new Path();

	/**
	 * Hides the line.
	 */
	public void clearRadialLine()
	{
		area01.setData(null);
		line0.setData(null);
		line1.setData(null);
		this.makeDirty();
	}

	/**
	 * Builds the line paths from the projected buckets (x, y of the first value, then x, y of the
	 * second value).
	 */
	public void renderRadialLine(int bucketCount, List__1<float[]> buckets, boolean useX0AsX1, UnknownValuePlotting unknownValuePlotting, Clipper lineClipper, int bucketSize, double resolution)
	{
		// All three paths are rebuilt in one call, so they always describe the same buckets. The
		// view is then marked dirty so the new geometry gets drawn.
		this.getRadialLineModel().getLineRasterizer().rasterizePolylinePaths(line0, area01, line1, bucketCount, buckets, useX0AsX1, unknownValuePlotting, lineClipper, bucketSize, resolution);
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		ScatterLineSeriesView.setupLineAppearance(line0, getModel());
		ScatterLineSeriesView.setupLineAppearance(line1, getModel());
	}

	/**
	 * These are the hit-test copies. Each takes whatever geometry its visible path holds at the
	 * moment setupHitAppearanceOverride runs.
	 */
	private Path _hitPolyline1 = new Path();

	private Path _hitPolyline0 = new Path();

	private Path _hitPolygon01 = new Path();

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		_hitPolyline0.setData(line0.getData());
		_hitPolyline1.setData(line1.getData());
		_hitPolygon01.setData(area01.getData());
		Brush hitBrush = this.getHitBrush();
		ScatterLineSeriesView.setupLineHitAppearance(_hitPolyline0, hitBrush, getModel());
		ScatterLineSeriesView.setupLineHitAppearance(_hitPolyline1, hitBrush, getModel());
		// The area is filled with the hit brush at full opacity, so the region between the lines
		// takes part in the hit pass, not just the two strokes.
		_hitPolygon01.setFill(hitBrush);
		_hitPolygon01.setOpacity(1);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			// The hit pass draws only the hit copies and the normal pass draws only the visible
			// paths. Both keep the same area-then-lines order.
			if (isHitContext)
			{
				context.renderPath(_hitPolygon01);
				context.renderPath(_hitPolyline0);
				context.renderPath(_hitPolyline1);
			}
			else
			{
				context.renderPath(area01);
				context.renderPath(line0);
				context.renderPath(line1);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// line0 is tagged both Lower and Main, which makes the lower line the main shape. The
		// upper line gets only Upper, and the area gets only Translucent.
		PathVisualData lowerSvData = new PathVisualData("lowerShape", line0);
		lowerSvData.getTags().add("Lower");
		lowerSvData.getTags().add("Main");
		PathVisualData svdata = new PathVisualData("upperShape", line1);
		svdata.getTags().add("Upper");
		PathVisualData bottomSvData = new PathVisualData("translucentShape", area01);
		bottomSvData.getTags().add("Translucent");
		svd.getShapes().add(lowerSvData);
		svd.getShapes().add(svdata);
		svd.getShapes().add(bottomSvData);
	}
}
