/*
 * The view side of a legend. It keeps a back-reference to its LegendBaseImplementation model and a
 * LegendBaseViewManager created in its constructor, forwarding container and item visual
 * operations to that manager. It stores the four legend style strings that the model's style
 * properties read and write. To build pointer event args for a legend item, it first fills chart,
 * series and item through fetchLegendEnvironment and then wraps them together with fresh, empty
 * mouse args.
 */
package com.lorvotor.controls;

class LegendBaseView
{
	// region Init

	/**
	 * @hidden 
	 */
	public LegendBaseView(LegendBaseImplementation model)
	{
		// The model is assigned first, so getModel already returns it when the manager is
		// constructed with this view.
		this.setModel(model);
		this.setViewManager(new LegendBaseViewManager(this));
		this.mouseOver = false;
	}
	// endregion

	// region ViewManager
    private LegendBaseViewManager _viewManager;
    public LegendBaseViewManager setViewManager(LegendBaseViewManager value)
    {
        this._viewManager = value;
		return value;
    }
    public LegendBaseViewManager getViewManager()
    {
        return this._viewManager;
    }

    // endregion

    // region Model
    private LegendBaseImplementation _model;
    public LegendBaseImplementation setModel(LegendBaseImplementation value)
    {
        this._model = value;
		return value;
	}
    public LegendBaseImplementation getModel()
    {
        return this._model;
    }

    // endregion

	/**
	 * @hidden 
	 */
	public void onInit()
	{
		// do nothing
	}

	/**
	 * @hidden 
	 */
	public boolean getIsDiscrete() { return false; }

	// region view manager abstractions
	class CreateMouseButtonArgsClosure
	{
		public SeriesViewerImplementation chart;
		public SeriesImplementation series;
		public Object item;
		public Object legendItem;
	}
	
	/**
	 * @hidden 
	 */
	protected DataChartLegendMouseButtonEventArgs createMouseButtonArgs(Object legendItem)
	{
		// Chart, series and item start as null. They are wrapped in ByRefParam holders, filled by
		// fetchLegendEnvironment, then copied back into the closure.
		CreateMouseButtonArgsClosure closure = new CreateMouseButtonArgsClosure();
		closure.legendItem = legendItem;
		{
			closure.chart = null;
		}
		{
			closure.series = null;
		}
		{
			closure.item = null;
		}
		ByRefParam<SeriesViewerImplementation> chartRef = new ByRefParam(closure.chart);
		ByRefParam<SeriesImplementation> seriesRef = new ByRefParam(closure.series);
		ByRefParam<Object> itemRef = new ByRefParam(closure.item);
		this.fetchLegendEnvironment(closure.legendItem, chartRef, seriesRef, itemRef);
		closure.chart = chartRef.value;
		closure.series = seriesRef.value;
		closure.item = itemRef.value;
		// A new, empty MouseButtonEventArgs is created here; no data from a real input event is
		// carried into the args.
		MouseButtonEventArgs be = new MouseButtonEventArgs();
		DataChartLegendMouseButtonEventArgs args = new DataChartLegendMouseButtonEventArgs(closure.chart, closure.series, closure.item, be, closure.legendItem);
		return args;
	}
	
	/**
	 * @hidden 
	 */
	class CreateMouseArgsClosure
	{
		public SeriesViewerImplementation chart;
		public SeriesImplementation series;
		public Object item;
		public Object legendItem;
	}
	
	/**
	 * @hidden 
	 */
	protected ChartLegendMouseEventArgs createMouseArgs(Object legendItem)
	{
		// Mirrors createMouseButtonArgs, but it wraps a plain MouseEventArgs and yields
		// ChartLegendMouseEventArgs for enter, leave and move.
		CreateMouseArgsClosure closure = new CreateMouseArgsClosure();
		closure.legendItem = legendItem;
		{
			closure.chart = null;
		}
		{
			closure.series = null;
		}
		{
			closure.item = null;
		}
		ByRefParam<SeriesViewerImplementation> chartRef = new ByRefParam(closure.chart);
		ByRefParam<SeriesImplementation> seriesRef = new ByRefParam(closure.series);
		ByRefParam<Object> itemRef = new ByRefParam(closure.item);
		this.fetchLegendEnvironment(closure.legendItem, chartRef, seriesRef, itemRef);
		closure.chart = chartRef.value;
		closure.series = seriesRef.value;
		closure.item = itemRef.value;
		MouseEventArgs be = new MouseEventArgs();
		ChartLegendMouseEventArgs args = new ChartLegendMouseEventArgs(closure.chart, closure.series, closure.item, be, closure.legendItem);
		return args;
	}
	
	/**
	 * @hidden 
	 */
	public void fetchLegendEnvironment(Object legendItem, ByRefParam<SeriesViewerImplementation> chart, ByRefParam<SeriesImplementation> series, ByRefParam<Object> item)
	{
		// The chart defaults to the model's owner, which is the series owner if set and otherwise
		// the chart owner. Series and item are reset to null, so a null legend item, or one
		// without a data context, leaves only the chart set.
		chart.value = (SeriesViewerImplementation)Caster.dynamicCast(this.getModel().getOwner(), SeriesViewerImplementation.class);
		series.value = null;
		item.value = null;
		if (legendItem != null)
		{
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(legendItem, ContentControl.class);
			// Only a ContentControl whose content is non-null and casts to DataContext supplies a
			// series and an item.
			if (contentControl != null && contentControl.getContent() != null && Caster.dynamicCast(contentControl.getContent(), DataContext.class) != null)
			{
				DataContext dc = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
				series.value = (SeriesImplementation)Caster.dynamicCast(dc.getSeries(), SeriesImplementation.class);
				// When a series is found, its viewer replaces the owner-derived chart, so the
				// series' chart takes precedence.
				if (series.value != null)
				{
					chart.value = ((SeriesImplementation)series.value).getSeriesViewer();
				}
				// The item comes from the data context even when the series cast produced null.
				item.value = dc.getItem();
			}
		}
	}
	/**
	 * @hidden 
	 */
	public void detachContent()
	{
	}
	/**
	 * @hidden 
	 */
	public boolean ready()
	{
		// Always reports readiness; this view has no pending setup to wait for.
		return true;
	}
	/**
	 * @hidden 
	 */
	public void attachItemEvents(final UIElement uiElement)
	{
	}
	/**
	 * @hidden 
	 */
	public void removeItemEvents(final UIElement uiElement)
	{
	}
	// endregion

	// region IViewManager forward
	/**
	 * @hidden 
	 */
	public void onContainerProvided(Object container)
	{
		// The model's provideContainer reaches the view manager through this method.
		this.getViewManager().onContainerProvided(container);
	}
	/**
	 * @hidden 
	 */
	public void removeItemVisual(Object item)
	{
		this.getViewManager().removeItemVisual(item);
	}
	/**
	 * @hidden 
	 */
	public void addItemVisual(Object item)
	{
		// The item's position in the model's children is looked up before the manager call, so the
		// item is expected to be a UIElement already in that collection.
		int index = this.getModel().getChildren().indexOf((UIElement)item);
		this.getViewManager().addItemVisual(item, index);
	}
	// endregion

	// region LegendItemsListStyle
    private String _legendItemsListStyle;
    /**
     * These fields back the model's style getters and setters, which hold no copy of their own.
     */
    public String setLegendItemsListStyle(String value)
    {
        this._legendItemsListStyle = value;
		return value;
    }
    public String getLegendItemsListStyle()
    {
        return this._legendItemsListStyle;
    }
    // endregion

	// region LegendItemStyle
    private String _legendItemStyle;
    public String setLegendItemStyle(String value)
    {
        this._legendItemStyle = value;
		return value;
    }
    public String getLegendItemStyle()
    {
        return this._legendItemStyle;
    }
    // endregion

	// region LegendItemBadgeStyle
    private String _legendItemBadgeStyle;
    public String setLegendItemBadgeStyle(String value)
    {
        this._legendItemBadgeStyle = value;
		return value;
    }
    public String getLegendItemBadgeStyle()
    {
        return this._legendItemBadgeStyle;
    }
    // endregion

	// region LegendItemTextStyle
    private String _legendItemTextStyle;
    public String setLegendItemTextStyle(String value)
    {
        this._legendItemTextStyle = value;
		return value;
    }
    public String getLegendItemTextStyle()
    {
        return this._legendItemTextStyle;
    }
    // endregion

    // region mouseOver
    private boolean mouseOver;
    // endregion

	/**
	 * @hidden 
	 */
	public void onSizeChanged()
	{
	}
}
