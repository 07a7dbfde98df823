package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * The view of a scatter line series: the markers of the scatter base and the path through the
 * points, which the series fills.
 */
public class ScatterLineSeriesView extends ScatterBaseView
{
	/**
	 * The scatter spline view draws its path the same way, so it passes its own model here.
	 */
	public ScatterLineSeriesView(ScatterBaseImplementation model)
	{
		super(model);
	}

	/**
	 * The path the series draws through its points.
	 */
	public Path polyline = new Path();

	/**
	 * Removes the path as well as what the scatter base clears.
	 */
	@Override
	public void clearRendering(boolean clearMarkers)
	{
		// The base clears first, then the path, so the path is cleared even when clearMarkers is
		// false.
		super.clearRendering(clearMarkers);
		polyline.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		setupLineAppearance(polyline, this.getModel());
	}

	/**
	 * Strokes a line path with the series' brush, thickness, dash array and dash cap (the polar
	 * and radial line views stroke theirs the same way).
	 */
	static void setupLineAppearance(Path line, SeriesImplementation model)
	{
		line.setStroke(model.getActualBrush());
		line.setStrokeThickness(model.getThickness());
		line.setStrokeDashArray(model.getDashArray());
		line.setStrokeDashCap(model.getDashCap().getValue());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		setupLineHitAppearance(polyline, this.getHitBrush(), this.getModel());
	}

	/**
	 * Strokes a line path for the hit test: the hit brush, 3 units wider than the visible line.
	 */
	static void setupLineHitAppearance(Path line, Brush hitBrush, SeriesImplementation model)
	{
		// Restyles the given path in place; it keeps the hit style until the normal appearance is
		// applied again.
		line.setStroke(hitBrush);
		line.setStrokeThickness(model.getThickness() + HIT_THICKNESS_AUGMENT);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			// Drawn after the base, so the path lies above what the base draws.
			context.renderPath(polyline);
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		exportLine(svd, "polyline", polyline);
	}

	/**
	 * Adds the line path to the exported shapes under the given name, tagged "Main".
	 */
	static void exportLine(SeriesVisualData svd, String name, Path line)
	{
		// A new PathVisualData is added on every export call.
		PathVisualData pv = new PathVisualData(name, line);
		pv.getTags().add("Main");
		svd.getShapes().add(pv);
	}
}
