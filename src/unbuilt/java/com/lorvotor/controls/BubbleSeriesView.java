/*
 * Scatter view for bubble series that plugs a BubbleMarkerManager into the scatter base. Its
 * strategies are wired to this view's marker pool, to the model's items source, and to the view's
 * marker locations and active indexes. createMarkerSizes and setMarkerColors hand the manager's
 * parallel marker and radius lists to the bubble model. clearMarkerBrushes resets the item brush
 * on each of those markers. The view also installs a point legend badge and builds a default HTML
 * tooltip template from the model's title and member paths.
 */
package com.lorvotor.controls;

class BubbleSeriesView extends ScatterBaseView
{
	/**
	 * A typed reference to the model, used for the bubble-specific calls that the base model type
	 * does not offer.
	 */
	private BubbleSeriesImplementation _bubbleModel;
	protected BubbleSeriesImplementation setBubbleModel(BubbleSeriesImplementation value)
	{
		this._bubbleModel = value;
		return value;
	}
	protected BubbleSeriesImplementation getBubbleModel()
	{
		return this._bubbleModel;
	}

	public BubbleSeriesView(BubbleSeriesImplementation model)
	{
		super(model);
		this.setBubbleModel(model);
		this.setTrendLineManager(new ScatterTrendLineManager());
	}


	@Override 
	public void onInit()
	{
		super.onInit();

		if (!this.getIsThumbnailView())
		{
			// Only non-thumbnail views set the marker type to automatic.
			this.getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);

			// bubble series use PointBadgeTemplate as their legend badge.
			DataTemplate template = new DataTemplate();
			template.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PointBadgeTemplate")
			{
				@Override
				public void invoke(DataTemplateRenderInfo info)
				{
					LegendTemplates.pointBadgeTemplate(info);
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
	 * Creates a marker manager for the view.
	*/
	@Override 
	protected MarkerManagerBase createMarkerManager()
	{
		// Markers come from the view's marker pool, keyed by data item. The item for an index
		// comes from the fast items source in the model's axis info cache.
		return new BubbleMarkerManager(
			new Func__2<Object,Marker>() {@Override public Marker invoke(Object item) {
				return (Marker)((HashPool__2)BubbleSeriesView.this.getMarkers()).getItem(item); } } ,
			new Func__2<Integer,Object>() {@Override public Object invoke(Integer i) {
				return BubbleSeriesView.this.getScatterModel().getAxisInfoCache().getFastItemsSource().getItem(i);	} } ,
			new Action__1<IDictionary__2<Object,OwnedPoint>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.RemoveUnusedMarkers"){@Override public void invoke(IDictionary__2<Object,OwnedPoint> markers) {BubbleSeriesView.this.removeUnusedMarkers(markers); } } ,
			new Func__1<Point[]>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetMarkerLocations"){@Override public Point[] invoke() {return BubbleSeriesView.this.getMarkerLocations(); } } ,
			new Func__1<IList__1<Integer>>(this, "Lorvotor.Controls.Charts.ScatterBaseView.GetActiveIndexes"){@Override public IList__1<Integer> invoke() {return ArrayCaster.toIListInt(BubbleSeriesView.this.getActiveIndexes()); } }
		);
	}

	public void createMarkerSizes()
	{
		
			BubbleMarkerManager bubbleManager = ((BubbleMarkerManager)this.getMarkerManager());
			// The cast relies on the manager that createMarkerManager builds. The lists passed are
			// the ones filled by the latest winnow, and the last argument is true only when this
			// view is the model's thumbnail view.
			this.getBubbleModel()
				.sizeBubbles(
				bubbleManager.getActualMarkers(),
				bubbleManager.getActualRadiusColumn(),
				this.getViewport(),
				this == this.getModel().getThumbnailView()
			);
		this.makeDirty();
	}

	public void setMarkerColors()
	{
		
			BubbleMarkerManager bubbleManager = ((BubbleMarkerManager)this.getMarkerManager());
			// Colours are applied to the same marker list that sizing uses.
			this.getBubbleModel().setMarkerColors(bubbleManager.getActualMarkers());
	}

	public void clearMarkerBrushes()
	{
		
			BubbleMarkerManager bubbleManager = ((BubbleMarkerManager)this.getMarkerManager());
			IEnumerator__1<Marker> en = bubbleManager.getActualMarkers().getEnumerator();
			while(en.moveNext()) {
				Marker marker = en.getCurrent();
				// Markers whose content is not a DataContext come back null and are skipped.
				DataContext markerContext = (DataContext)Caster.dynamicCast(marker.getContent(), DataContext.class);
				if (markerContext != null)
				{
					markerContext.setItemBrush(null);
				}
			}
	}

	@Override 
	public String getDefaultTooltipTemplate()
	{
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'><span";
		// The outline colour is used only when it exists and its alpha is above zero, so a missing
		// or transparent outline leaves the title span unstyled.
		boolean nonTransparentOutline = this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null && this.getModel().getActualOutline().getColor().getA() > 0;

		if (nonTransparentOutline)
		{
			tooltipTemplate += StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
		}

		// Example: title Sales with X path a and Y path b appends
		// >Sales</span><br/><span>(${item.a}, ${item.b})</span> after the opening span.
		tooltipTemplate = tooltipTemplate +
			StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", this.getBubbleModel().getTitle()), "</span><br/><span>"), "(${item."),
			this.getBubbleModel().getXMemberPath()), "}, ${item."), this.getBubbleModel().getYMemberPath()), "})</span>");
		// Example: a radius path r adds <span>, Radius: ${item.r}</span>. A null or empty path
		// adds nothing.
		if (!StringHelper.isNullOrEmpty(this.getBubbleModel().getRadiusMemberPath()))
		{
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>, Radius: ${item.",this.getBubbleModel().getRadiusMemberPath()), "}</span>");
		}
		tooltipTemplate += "</div>";

		return tooltipTemplate;
	}
}
