package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * The view of a scatter spline series: the markers of the scatter base and the path through the
 * points, which the series fills.
 */
public class ScatterSplineSeriesView extends ScatterBaseView
{
	private ScatterSplineSeriesImplementation _scatterSplineModel;
	protected ScatterSplineSeriesImplementation setScatterSplineModel(ScatterSplineSeriesImplementation value)
	{
		_scatterSplineModel = value;
		return value;
	}
	protected ScatterSplineSeriesImplementation getScatterSplineModel()
	{
		return _scatterSplineModel;
	}

	public ScatterSplineSeriesView(ScatterSplineSeriesImplementation model)
	{
		super(model);
		setScatterSplineModel(model);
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
		super.clearRendering(clearMarkers);
		polyline.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		polyline.setStroke(this.getModel().getActualBrush());
		polyline.setStrokeThickness(this.getModel().getThickness());
		polyline.setStrokeDashArray(this.getModel().getDashArray());
		polyline.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		polyline.setStroke(hitBrush);
		polyline.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			context.renderPath(polyline);
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		PathVisualData pv = new PathVisualData("polyline", polyline);
		pv.getTags().add("Main");
		svd.getShapes().add(pv);
	}
}
