/*
 * Draws a range area series as three shapes: a lower line, an upper line and a filled polygon
 * between them. A second set of the same three shapes is kept for hit testing. rasterizeRangeArea
 * fills the visible shapes from bucket data and marks the view dirty. setupHitAppearanceOverride
 * gives the hit shapes those points with the hit brush, and renderOverride draws one set or the
 * other depending on the context.
 */
package com.lorvotor.controls;

class RangeAreaSeriesView extends RangeCategorySeriesView
{
	


	/**
	 * Same object as the constructor's model, stored with its range-area type.
	 */
	private RangeAreaSeriesImplementation _rangeAreaModel;

	protected RangeAreaSeriesImplementation setRangeAreaModel(RangeAreaSeriesImplementation value)
	{
		this._rangeAreaModel = value;
		return value;
	}

	protected RangeAreaSeriesImplementation getRangeAreaModel()
	{
		return _rangeAreaModel;
	}


	public RangeAreaSeriesView(RangeAreaSeriesImplementation model)
	{
		super(model);
	
		this.setRangeAreaModel(model);

	}

	@Override
	public void onInit()
	{
		super.onInit();

		// Thumbnail views skip this; other views give the model's legend item a rectangle badge
		// template with its render and measure handlers.
		if (!this.getIsThumbnailView())
		{
			DataTemplate template = new DataTemplate();
			template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.RectBadgeTemplate")
			{
				@Override
				public void invoke(DataTemplateRenderInfo info)
				{
					LegendTemplates.rectBadgeTemplate(info);
				}
			});
			template.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
			{
				@Override
				public void invoke(DataTemplateMeasureInfo info)
				{
					LegendTemplates.legendItemBadgeMeasure(info);
				}
			});
			this.getModel().setLegendItemBadgeTemplate(template);
		}
	}

	private Polyline lowerPolyline = new Polyline();
	/**
	 * Returns the lower line; getPolyline1 returns the upper line and getPolygon01 the fill
	 * between them.
	 */
	public Polyline getPolyline0()
	{
		return this.lowerPolyline;
	}
	private Polygon fillPolygon = new Polygon();
	public Polygon getPolygon01()
	{
		return this.fillPolygon;
	}
	private Polyline upperPolyline = new Polyline();
	public Polyline getPolyline1()
	{
		return this.upperPolyline;
	}

	/**
	 * Empties the point lists of the three visible shapes only; the hit shapes get their points
	 * again in setupHitAppearanceOverride.
	 */
	public void clearRangeArea()
	{
		this.fillPolygon.getPoints().clear();
		this.lowerPolyline.getPoints().clear();
		this.upperPolyline.getPoints().clear();
	}

	public void rasterizeRangeArea(int count, List__1<float []> buckets, boolean useX0asX1)
	{
		// The inherited rasterizePolygon fills the lower line, fill and upper line from count and
		// buckets; makeDirty follows so the new points get drawn.
		this.rasterizePolygon(this.lowerPolyline, this.fillPolygon, this.upperPolyline, count, buckets, useX0asX1);

		this.makeDirty();
	}

	private Polyline _hitUpperPolyline = new Polyline();
	private Polyline _hitLowerPolyline = new Polyline();
	private Polygon _hitFillPolygon = new Polygon();

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		// The hit shapes take the point lists of the visible shapes, so hit testing follows the
		// last rasterized geometry.
		this._hitLowerPolyline.setPoints(this.lowerPolyline.getPoints());
		this._hitUpperPolyline.setPoints(this.upperPolyline.getPoints());
		this._hitFillPolygon.setPoints(this.fillPolygon.getPoints());

		Brush hitBrush = this.getHitBrush();

		this._hitLowerPolyline.setStroke(hitBrush);
		// Hit lines are 3 units thicker than the model thickness, so thickness 2 gives a hit
		// stroke of 5.
		this._hitLowerPolyline.setStrokeThickness(this.getModel().getThickness() + 3);

		this._hitUpperPolyline.setStroke(hitBrush);
		this._hitUpperPolyline.setStrokeThickness(this.getModel().getThickness() + 3);

		this._hitFillPolygon.setFill(hitBrush);
		this._hitFillPolygon.setOpacity(1);
	}

	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		if (context.getShouldRender())
		{
			if (isHitContext)
			{
				// In both branches the fill is drawn before the two lines, so the lines stay on
				// top of it.
				context.renderPolygon(this._hitFillPolygon);
				context.renderPolyline(this._hitLowerPolyline);
				context.renderPolyline(this._hitUpperPolyline);
			}
			else
			{
				context.renderPolygon(this.fillPolygon);
				context.renderPolyline(this.lowerPolyline);
				context.renderPolyline(this.upperPolyline);
			}

		}
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		PolyLineVisualData lowerShape = new PolyLineVisualData("lowerShape", this.lowerPolyline);
		lowerShape.getTags().add("Lower");

		PolyLineVisualData upperShape = new PolyLineVisualData("upperShape", this.upperPolyline);
		upperShape.getTags().add("Upper");
		// The upper line carries the extra Main tag; the lower line and the fill carry only their
		// own tag.
		upperShape.getTags().add("Main");

		PolygonVisualData fill = new PolygonVisualData("fillShape", this.fillPolygon);
		fill.getTags().add("Fill");

		svd.getShapes().add(lowerShape);
		svd.getShapes().add(upperShape);
		svd.getShapes().add(fill);
	}
}
