/*
 * Draws Bollinger bands as a filled polygon plus three polylines for the lower, centre and upper
 * bands, and keeps a second set of shapes for hit testing. renderBands appends points from the
 * coordinate functions, and clearRendering empties all four point lists; both then mark the view
 * dirty. setupHitAppearanceOverride gives the hit shapes the visible shapes' points and paints
 * them with the hit brush. renderOverride draws the hit set or the visible set depending on the
 * context. exportViewShapes reports the four visible shapes with names and tags.
 */
package com.lorvotor.controls;

class BollingerBandsOverlayView extends FinancialSeriesView {

	private BollingerBandsOverlayImplementation _bollingerBandsOverlayModel;

	public BollingerBandsOverlayImplementation setBollingerBandsOverlayModel(BollingerBandsOverlayImplementation value)
	{
		this._bollingerBandsOverlayModel = value;
		return value;
	}
	public BollingerBandsOverlayImplementation getBollingerBandsOverlayModel()
	{
		return this._bollingerBandsOverlayModel;
	}

	/**
	 * Keeps a typed reference to the model alongside the one passed to the base view.
	 */
	public BollingerBandsOverlayView(BollingerBandsOverlayImplementation model)
	{
		super(model);
		setBollingerBandsOverlayModel(model);
	}

	/** 
	 * Initialization method for the view.
	 *            
	*/
	@Override 
	public void onInit()
	{
		super.onInit();

		// Thumbnail views skip the legend badge template.
		if (!this.getIsThumbnailView())
		{
			DataTemplate template = new DataTemplate();
			// The legend badge is drawn by the rect badge template and sized by the legend item
			// badge measure.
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

	/** 
	 * Creates the bucket calculator for the view.
	*/
	@Override 
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new BollingerBandsBucketCalculator(this);
	}

	/** 
	 * Called to render the bollinger band.
	 *  
	 * @param count 
	 *            The count.
	 * @param px 
	 *            The px.
	 * @param nx 
	 *            The nx.
	 * @param y0 
	 *            The y0.
	 * @param y1 
	 *            The y1.
	 * @param y2 
	 *            The y2.
	*/
	public void renderBands(int count, Func__2<Integer, Double> px, Func__2<Integer, Double> nx, Func__2<Integer, Double> y0, Func__2<Integer, Double> y1, Func__2<Integer, Double> y2)
	{
		// Flattener supplies the indexes to keep at the model's resolution. Each kept lower-band
		// index adds the same point to both the fill polygon and polyline0.
		IEnumerator__1<Integer> lowerEnum = Flattener.flatten(count, px, y0, this.getModel().getResolution()).getEnumerator();
 
		while (lowerEnum.moveNext()) {
			int index = lowerEnum.getCurrent();
			this.polygon.getPoints().add(new Point(px.invoke(index).doubleValue(), y0.invoke(index).doubleValue()));
			this.polyline0.getPoints().add(new Point(px.invoke(index).doubleValue(), y0.invoke(index).doubleValue()));
		}
		// The centre line goes only into polyline1 and never into the fill polygon.
		IEnumerator__1<Integer> centerEnum = Flattener.flatten(count, px, y1, this.getModel().getResolution()).getEnumerator();
 
		while (centerEnum.moveNext()) {
			int centerIndex = centerEnum.getCurrent();
			this.polyline1.getPoints().add(new Point(px.invoke(centerIndex).doubleValue(), y1.invoke(centerIndex).doubleValue()));
		}
		// The upper band takes its x values from nx rather than px. Its points are appended after
		// the lower ones, so the polygon's point list holds the lower band followed by the upper
		// band.
		IEnumerator__1<Integer> upperEnum = Flattener.flatten(count, nx, y2, this.getModel().getResolution()).getEnumerator();
 
		while (upperEnum.moveNext()) {
			int upperIndex = upperEnum.getCurrent();
			this.polygon.getPoints().add(new Point(nx.invoke(upperIndex).doubleValue(), y2.invoke(upperIndex).doubleValue()));
			this.polyline2.getPoints().add(new Point(nx.invoke(upperIndex).doubleValue(), y2.invoke(upperIndex).doubleValue()));
		}
		// renderBands only appends, so clearRendering must run before the bands are rendered
		// again, or old points stay in the shapes.
		this.makeDirty();
	}

	/** 
	 * Clears the current rendering of the bollinger band.
	 *            
	*/
	public void clearRendering()
	{
		this.polygon.getPoints().clear();
		this.polyline0.getPoints().clear();
		this.polyline1.getPoints().clear();
		this.polyline2.getPoints().clear();
		this.makeDirty();
	}

	/** 
	 * Gets the fill area.
	*/
	public Polygon getFillArea()
	{
		return this.polygon;
	}

	/** 
	 * Gets the line0.
	*/
	public Polyline getLine0()
	{
		return this.polyline0;
	}

	/** 
	 * Gets the line1.
	*/
	public Polyline getLine1()
	{
		return this.polyline1;
	}

	/** 
	 * Gets the line2.
	*/
	public Polyline getLine2()
	{
		return this.polyline2;
	}


	/**
	 * polygon is the fill between the bands. polyline0, polyline1 and polyline2 are the lower,
	 * centre and upper lines, as renderBands fills them and exportViewShapes tags them.
	 */
	private Polygon polygon = new Polygon();
	private Polyline polyline0 = new Polyline();
	private Polyline polyline1 = new Polyline();
	private Polyline polyline2 = new Polyline();

	/**
	 * Hit-test counterparts of the four visible shapes, drawn only in a hit context.
	 */
	private Polygon _hitPolygon0 = new Polygon();
	private Polyline _hitPolyline0 = new Polyline();
	private Polyline _hitPolyline1 = new Polyline();
	private Polyline _hitPolyline2 = new Polyline();


	/** 
	 * Setups the hit appearance override.
	 *            
	*/
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		
		// The hit shapes take the visible shapes' point collections, so they follow the current
		// band geometry.
		this._hitPolygon0.setPoints(this.polygon.getPoints());
		this._hitPolyline0.setPoints(this.polyline0.getPoints());
		this._hitPolyline1.setPoints(this.polyline1.getPoints());
		this._hitPolyline2.setPoints(this.polyline2.getPoints());
		
		// All four hit shapes use one hit brush. The polygon is fully opaque, and each line is 3
		// thicker than the model thickness, so a thickness of 2 gives a hit stroke of 5.
		Brush hitBrush =  this.getHitBrush();
		this._hitPolygon0.setFill(hitBrush);
		this._hitPolygon0.setOpacity(1);
		this._hitPolyline0.setStroke(hitBrush);
		this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + 3);
		this._hitPolyline1.setStroke(hitBrush);
		this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + 3);
		this._hitPolyline2.setStroke(hitBrush);
		this._hitPolyline2.setStrokeThickness(this.getModel().getThickness() + 3);
	}

	/** 
	 * The render override actual work.
	 *  
	 * @param context 
	 *            The context.
	 * @param isHitContext 
	 *            The isHitContext.
	*/
	@Override 
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		// The base rendering runs first. The band shapes are drawn only when the context reports
		// that it should render.
		super.renderOverride(context, isHitContext);
		
		if (context.getShouldRender())
		{
			if (isHitContext)
			{
				context.renderPolygon(this._hitPolygon0);
				context.renderPolyline(this._hitPolyline0);
				context.renderPolyline(this._hitPolyline1);
				context.renderPolyline(this._hitPolyline2);
			}
			else
			{
				context.renderPolygon(this.polygon);
				context.renderPolyline(this.polyline0);
				context.renderPolyline(this.polyline1);
				context.renderPolyline(this.polyline2);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// Exported names and tags: FillShape (Fill), BottomLine (Main, Lower), CentralLine
		// (Central), TopLine (Upper).
		PolygonVisualData fill = new PolygonVisualData("FillShape", polygon);
		fill.getTags().add("Fill");
		PolyLineVisualData bottom = new PolyLineVisualData("BottomLine", polyline0);
		bottom.getTags().add("Main");
		bottom.getTags().add("Lower");
		PolyLineVisualData center = new PolyLineVisualData("CentralLine", polyline1);
		center.getTags().add("Central");
		PolyLineVisualData top = new PolyLineVisualData("TopLine", polyline2);
		top.getTags().add("Upper");

		svd.getShapes().add(fill);
		svd.getShapes().add(bottom);
		svd.getShapes().add(center);
		svd.getShapes().add(top);
	}
}
