/*
 * Draws a spline area series as two filled polygons and two outlining polylines, which the
 * anchored model's line rasterizer writes into four Path fields that rendering, hit testing and
 * export all read. The owning implementation calls rasterizeSplineArea when a frame changes and
 * clearSplineArea when rendering is wiped. Both of these mark the view dirty so it is redrawn.
 * setupHitAppearanceOverride copies the four visible geometries into a parallel set of hit-test
 * paths painted with the hit brush, so it must run after rasterizing for hit testing to match what
 * is shown.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class SplineAreaSeriesView extends SplineSeriesBaseView
{
	/**
	 * This is the same object passed to the base constructor, kept with its concrete type so
	 * area-specific members can be reached without casting.
	 */
	private SplineAreaSeriesImplementation _splineAreaModel;
	protected SplineAreaSeriesImplementation setSplineAreaModel(SplineAreaSeriesImplementation value)
	{
		return _splineAreaModel = value;
	}
	protected SplineAreaSeriesImplementation getSplineAreaModel()
	{
		return _splineAreaModel;
	}
	/**
	* Initializes a new instance of the {@link #SplineAreaSeriesView}  class.
	* 
	* @param implementation A non-null SeriesImplementation
	*/
	public SplineAreaSeriesView(SplineAreaSeriesImplementation implementation)
	{
		super(implementation);
		setSplineAreaModel(implementation);
	}
	/**
	* for internal lorvotor use only
	* 
	*/
	@Override
	public void onInit()
	{
		super.onInit();
		// Thumbnail views get no legend badge; other views get a rectangular badge built by an
		// anonymous factory that is invoked immediately.
		if (!getIsThumbnailView())
		{
			getModel().setLegendItemBadgeTemplate((new Object()
			{
				public DataTemplate invoke()
				{
					DataTemplate template = new DataTemplate();
					template.setRender(new DataTemplateRenderHandler()
					{
						public void invoke(DataTemplateRenderInfo ctx)
						{
							com.lorvotor.controls.charts.LegendTemplates.rectBadgeTemplate(ctx);
						}
					});
					template.setMeasure(new DataTemplateMeasureHandler()
					{
						public void invoke(DataTemplateMeasureInfo ctx)
						{
							com.lorvotor.controls.charts.LegendTemplates.legendItemBadgeMeasure(ctx);
						}
					});
					return template;
				}
			})
			.invoke());
		}
	}
	// shapes that are rendered on screen
	private Path polygon0 = new Path();
	private Path polyline0 = new Path();
	private Path polygon1 = new Path();
	private Path polyline1 = new Path();
	public Path getLine0()
	{
		return polyline0;
	}
	public Path getLine1()
	{
		return polyline1;
	}
	public Path getPolygon0()
	{
		return polygon0;
	}
	public Path getPolygon1()
	{
		return polygon1;
	}
	public void clearSplineArea()
	{
		// Nulling all four geometries empties the visible shapes, and the hit shapes take the
		// empty data at the next hit setup.
		this.polygon0.setData(null);
		this.polygon1.setData(null);
		this.polyline0.setData(null);
		this.polyline1.setData(null);
		this.makeDirty();
	}
	public void rasterizeSplineArea(int N, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> transformAndTerminatePolygon, UnknownValuePlotting unknownValues)
	{
		// The rasterizer is told whether the x axis sorts its values; a null from the dynamic cast
		// means the axis does not implement ISortingAxis.
		ISortingAxis sortingAxis = Caster.dynamicCast(getCategoryModel().fetchXAxis(), ISortingAxis.class);
		getAnchoredModel().getLineRasterizer().setIsSortingAxis(sortingAxis != null);
		// Fills the four visible paths in place, which is why the hit setup and the export read
		// those paths afterwards.
		getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(polygon0, polyline0, polygon1, polyline1, N, buckets, useX0AsX1, bucketSize, resolution, transformAndTerminatePolygon, unknownValues);
		this.makeDirty();
	}
	// shapes used for hit testing
	private Path _hitPolygon0 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline1 = new Path();
	/**
	* for internal lorvotor use only
	* 
	*/
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// The hit shapes take the geometry the visible paths hold when this runs, so hit testing
		// follows the last rasterized area.
		_hitPolygon0.setData(polygon0.getData());
		_hitPolyline0.setData(polyline0.getData());
		_hitPolygon1.setData(polygon1.getData());
		_hitPolyline1.setData(polyline1.getData());
		Brush hitBrush = getHitBrush();
		_hitPolygon0.setFill(hitBrush);
		// Fills are drawn fully opaque in the hit context, regardless of the visible polygons'
		// opacity.
		_hitPolygon0.setOpacity(1);
		_hitPolygon1.setFill(hitBrush);
		_hitPolygon1.setOpacity(1);
		_hitPolyline0.setStroke(hitBrush);
		// Lines are widened by HIT_THICKNESS_AUGMENT beyond the model thickness, so a thin outline
		// is easier to hit.
		_hitPolyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		_hitPolyline1.setStroke(hitBrush);
		_hitPolyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}
	/**
	* for internal lorvotor use only
	* 
	* @param ctx
	* @param isHitContext
	*/
	@Override
	protected void renderOverride(RenderingContext ctx, boolean isHitContext)
	{
		super.renderOverride(ctx, isHitContext);
		if (isHitContext)
		{
			// In both branches the polygons are drawn first and the polylines last, so the
			// outlines are painted over the fills.
			ctx.renderPath(_hitPolygon0);
			ctx.renderPath(_hitPolygon1);
			ctx.renderPath(_hitPolyline0);
			ctx.renderPath(_hitPolyline1);
		}
		else
		{
			ctx.renderPath(polygon0);
			ctx.renderPath(polygon1);
			ctx.renderPath(polyline0);
			ctx.renderPath(polyline1);
		}
	}
	/**
	* for internal lorvotor use only
	* 
	* @param svd
	*/
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// The tags map paths to roles: polyline0 is the lower line, polyline1 is the upper and
		// main line, polygon0 is the translucent area and polygon1 is the fill.
		PathVisualData lowerShape = new PathVisualData("lowerShape", polyline0);
		lowerShape.getTags().add("Lower");
		PathVisualData upperShape = new PathVisualData("upperShape", polyline1);
		upperShape.getTags().add("Upper");
		upperShape.getTags().add("Main");
		PathVisualData translucent = new PathVisualData("translucentShape", polygon0);
		translucent.getTags().add("Translucent");
		PathVisualData fill = new PathVisualData("fillShape", polygon1);
		fill.getTags().add("Fill");
		svd.getShapes().add(lowerShape);
		svd.getShapes().add(upperShape);
		svd.getShapes().add(translucent);
		svd.getShapes().add(fill);
	}
	@Override
	protected void applyDropShadowDefaultSettings()
	{
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		getModel().setShadowColor(color);
		getModel().setShadowBlur(5);
		getModel().setShadowOffsetX(1);
		getModel().setShadowOffsetY(-3);
	}
}
