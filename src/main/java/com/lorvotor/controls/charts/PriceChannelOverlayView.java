/*
 * Draws a price channel as a filled band bounded by two edge lines, taking its bucket values from
 * a PriceChannelBucketCalculator created for this view. A render pass calls clearRendering and
 * then renderChannel, which feeds the polygon and both polylines from index-based coordinate
 * functions. The hit-test shapes share those same point collections and use the hit brush.
 * renderOverride draws either the visible set or the hit set, and exportViewShapes publishes the
 * three visible shapes with tags.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Flattener;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * @hide
 */
class PriceChannelOverlayView extends FinancialSeriesView
{
	/**
	 * Receives the points of both edges in one sequence, so its fill covers the area between them.
	 */
	private Polygon polygon;
	public Polygon getFillArea()
		{
			return polygon;
		}
	private Polyline polyline0;
	public Polyline getLine0()
		{
			return polyline0;
		}
	private Polyline polyline1;
	public Polyline getLine1()
		{
			return polyline1;
		}
	public PriceChannelOverlayView(PriceChannelOverlayImplementation model)
		{
			super(model);
			polygon = new Polygon();
			polyline0 = new Polyline();
			polyline1 = new Polyline();
			// The model is stored in a second, type-specific field beside the one passed to the
			// superclass constructor.
			this.setPriceChannelOverlayModel(model);
		}
	@Override
	public void onInit()
		{
			super.onInit();
			// Thumbnail views get no legend badge. The anonymous object's invoke is called
			// immediately, only to build the template inline.
			if (!this.getIsThumbnailView())
				this.getModel().setLegendItemBadgeTemplate(new Object( )
					{
						public DataTemplate invoke()
						{
							DataTemplate template = new DataTemplate();
							// Badge drawing and sizing are delegated to the shared rectangular
							// badge helpers in LegendTemplates.
							template.setRender(new DataTemplateRenderHandler()
							{
								public void invoke(DataTemplateRenderInfo info)
								{
									LegendTemplates.rectBadgeTemplate(info);
								}
							});
							template.setMeasure(new DataTemplateMeasureHandler()
							{
								public void invoke(DataTemplateMeasureInfo info)
								{
									LegendTemplates.legendItemBadgeMeasure(info);
								}
							});
							return template;
						}
					}.invoke());
		}
	@Override
	protected FinancialBucketCalculator createBucketCalculator()
		{
			// The calculator is given this view so it can reach the view's model and data.
			return new PriceChannelBucketCalculator(this);
		}
	/**
	 * Clears all three shapes before geometry is rebuilt so points from an earlier frame are not
	 * appended to.
	 */
	public void clearRendering()
		{
			// empty the geometry objects prior to progressive rendering
			polygon.getPoints().clear();
			polyline0.getPoints().clear();
			polyline1.getPoints().clear();
			// Marks the view for redraw so the emptied shapes are not left on screen.
			this.makeDirty();
		}
	/**
	 * Points go in order: bottom edge left to right, then top edge right to left, so the polygon
	 * outlines the band while each polyline stays a single edge.
	 */
	public void renderChannel(int count, Func__2<java.lang.Integer, java.lang.Double> px, Func__2<java.lang.Integer, java.lang.Double> nx, Func__2<java.lang.Integer, java.lang.Double> y0, Func__2<java.lang.Integer, java.lang.Double> y1)
		{
			// render the channel
			IEnumerator__1<java.lang.Integer> en = Flattener.flatten(count, px, y0, this.getModel().getResolution()).getEnumerator();
			while (en.moveNext())
			{
				int i = en.getCurrent();
				polygon.getPoints().add(new Point(px.invoke(i), y0.invoke(i)));
				polyline0.getPoints().add(new Point(px.invoke(i), y0.invoke(i)));
			}
			
			// The upper edge is flattened separately with nx and y1, so the two edges may keep
			// different indices and different point counts.
			en = Flattener.flatten(count, nx, y1, this.getModel().getResolution()).getEnumerator();
			while (en.moveNext())
			{
				int i = en.getCurrent();
				polygon.getPoints().add(new Point(nx.invoke(i), y1.invoke(i)));
				polyline1.getPoints().add(new Point(nx.invoke(i), y1.invoke(i)));
			}
			// Without this the new geometry would not be drawn.
			this.makeDirty();
		}
	/**
	 * Set once from the constructor. The setter returns the value it stored.
	 */
	private PriceChannelOverlayImplementation _priceChannelOverlayModel;
	public PriceChannelOverlayImplementation setPriceChannelOverlayModel(PriceChannelOverlayImplementation value)
		{
			_priceChannelOverlayModel = value;
			return value;
		}
	public PriceChannelOverlayImplementation getPriceChannelOverlayModel()
		{
			return _priceChannelOverlayModel;
		}
	/**
	 * These hit shapes stay empty until setupHitAppearanceOverride links them to the visible
	 * shapes' points.
	 */
	private Polygon _hitPolygon0 = new Polygon();
	private Polyline _hitPolyline0 = new Polyline();
	private Polyline _hitPolyline1 = new Polyline();
	@Override
	protected void setupHitAppearanceOverride()
		{
			super.setupHitAppearanceOverride();
			// The hit shapes share point collections with the visible shapes, so they follow each
			// rebuild without being copied.
			_hitPolygon0.setPoints(polygon.getPoints());
			_hitPolyline0.setPoints(polyline0.getPoints());
			_hitPolyline1.setPoints(polyline1.getPoints());
			Brush hitBrush = this.getHitBrush();
			_hitPolygon0.setFill(hitBrush);
			// Full opacity keeps the hit brush colour exact in the hit fill.
			_hitPolygon0.setOpacity(1.0);
			_hitPolyline0.setStroke(hitBrush);
			// Hit lines are 3 units wider than the drawn thickness, making the thin edges easier
			// to hit.
			_hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
			_hitPolyline1.setStroke(hitBrush);
			_hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		}
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
		{
			// The superclass renders first, so these shapes are drawn on top of whatever it draws.
			super.renderOverride(context, isHitContext);
			if (context.getShouldRender())
			{
				// A hit context draws the hit-brush copies instead of the styled shapes. Both sets
				// use the same points, so their outlines match.
				if (isHitContext)
				{
					context.renderPolygon(_hitPolygon0);
					context.renderPolyline(_hitPolyline0);
					context.renderPolyline(_hitPolyline1);
				}
				else
				{
					context.renderPolygon(polygon);
					context.renderPolyline(polyline0);
					context.renderPolyline(polyline1);
				}
			}
		}
	@Override
	public void exportViewShapes(SeriesVisualData svd)
		{
			super.exportViewShapes(svd);
			PolygonVisualData poly = new PolygonVisualData("fill", polygon);
			// polyline0 carries the y0 (bottom) values, so it is exported as the lower, main line.
			PolyLineVisualData poly0 = new PolyLineVisualData("bottom", polyline0);
			PolyLineVisualData poly1 = new PolyLineVisualData("top", polyline1);
			poly.getTags().add("Fill");
			poly0.getTags().add("Lower");
			poly0.getTags().add("Main");
			poly1.getTags().add("Upper");
			// Shapes are added in the order fill, lower, upper.
			svd.getShapes().add(poly);
			svd.getShapes().add(poly0);
			svd.getShapes().add(poly1);
		}
}
