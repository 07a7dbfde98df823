/*
 * A legend control that pairs itself with a LegendBaseView: the constructor creates the view,
 * records it, initializes it and then builds an empty UIElement children collection. Container
 * hand-off and the four style strings are not kept here but delegated through getView, so the view
 * must exist before they are used. Owners are resolved with the series owner first and the chart
 * owner second. Legend item pointer events and property changes go to one handler field each,
 * raised only when that field is non-null. exportVisualData walks the children to build a
 * LegendVisualData, and exportSerializedVisualData turns that into a string.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
abstract class LegendBaseImplementation extends ContentControl implements INotifyPropertyChanged
{
	// region View

	/**
	 * @hidden 
	 */
	public LegendBaseView createView()
	{
		// Called from the constructor, so an overriding subclass runs it before its own
		// constructor body and must not depend on its own fields.
		return new LegendBaseView(this);
	}

	/**
	 * @hidden 
	 */
	public void onViewCreated(LegendBaseView view)
	{
		// Stores the new view so that getView returns it from here on; until this runs, getView
		// returns null.
		this.setView(view);
	}

	/**
	 * @hidden 
	 */
    private LegendBaseView _view;
    public LegendBaseView setView(LegendBaseView value)
    {
        this._view = value;
		return value;
    }
    public LegendBaseView getView()
    {
        return this._view;
    }

	// endregion

    /**
     * @hidden 
     */
    public LegendBaseImplementation()
	{
        // Order matters: the view is created and stored before onInit runs, and the children
        // collection is assigned only afterwards, so getChildren still returns null while the view
        // initializes.
        LegendBaseView view = this.createView();
        this.onViewCreated(view);
        view.onInit();
        
		// The collection is built with UIElement type information to match its declared element
		// type.
		this.setChildren(new ObservableCollection__1(new TypeInfo(UIElement.class)));
    }

	/**
	 * @hidden 
	 */
	private ObservableCollection__1<UIElement> _children;
    /**
     * Private, so the collection object is replaced only by the constructor; other code changes
     * the legend's items by mutating the collection that getChildren returns.
     */
    private ObservableCollection__1<UIElement> setChildren(ObservableCollection__1<UIElement> value)
    {
        this._children = value;
		return value;
    }
	public ObservableCollection__1<UIElement> getChildren()
    {
        return this._children;
    }

	/**
	 * @hidden 
	 */
	public void addChildInOrder(UIElement legendItem, SeriesImplementation series)
	{
	}

	/**
	 * @hidden 
	 */
	public void createLegendItems(List__1<UIElement> legendItems, Control itemsHost)
	{
	}

	/**
	 * @hidden 
	 */
	private Object _seriesOwner;
	public Object setSeriesOwner(Object value)
	{
		_seriesOwner = value;
		return value;
	}
	public Object getSeriesOwner()
	{
		return _seriesOwner;
	}

	/**
	 * @hidden 
	 */
	private Object _chartOwner;
	public Object setChartOwner(Object value)
	{
		_chartOwner = value;
		return value;
	}
	public Object getChartOwner()
	{
		return _chartOwner;
	}

	/**
	 * @hidden 
	 */
	public Object getOwner()
	{
		// The series owner wins when both are set. For example, if the series owner is S and the
		// chart owner is C, the result is S; if only C is set, the result is C; if neither is set,
		// the result is null.
		return this.getSeriesOwner() != null ? this.getSeriesOwner() : this.getChartOwner();
	}

	// region INotifyPropertyChanged implementation

	/**
	* Event fired when a property is changed.
	*/
	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * Holds a single handler rather than a list: each set replaces the previous handler, and
	 * setting null stops notifications.
	 */
	public void setPropertyChanged(PropertyChangedEventHandler handler) { this.propertyChanged = handler; }
	public PropertyChangedEventHandler getPropertyChanged() { return this.propertyChanged; }

	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler handler) { this.propertyUpdated = handler; }
	public PropertyUpdatedEventHandler getPropertyUpdated() { return this.propertyUpdated; }

	/**
    * Marks a property as changed and triggers change notification.
    * 
	 * @param propertyName
	 * The name of the changed property.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// Listeners of propertyChanged get only the property name, while listeners of
		// propertyUpdated also get the old and new values. Each handler is checked for null on its
		// own, and propertyChanged is always invoked before propertyUpdated.
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	// endregion

	// region Legend item events

	/**
	 * Event fired on a legend item when the user presses the device primary pointing device button.
	 */
	public DataChartLegendMouseButtonEventHandler legendItemMouseLeftButtonDown = null;
	public void setLegendItemMouseLeftButtonDown(DataChartLegendMouseButtonEventHandler handler) { this.legendItemMouseLeftButtonDown = handler; }
	public DataChartLegendMouseButtonEventHandler getLegendItemMouseLeftButtonDown() { return this.legendItemMouseLeftButtonDown; }

	/**
	 * @hidden 
	 */
    public void onLegendItemMouseLeftButtonDown(DataChartLegendMouseButtonEventArgs args)
	{
		// The sender passed to the handler is this legend, not the legend item; the args carry the
		// item. Without a handler, the event is dropped.
		if (this.getLegendItemMouseLeftButtonDown() != null)
		{
			this.getLegendItemMouseLeftButtonDown().invoke(this, args);
		}
	}

	/**
	 * Event fired on a legend item when the user releases the device primary pointing device button.
	 */
    public DataChartLegendMouseButtonEventHandler legendItemMouseLeftButtonUp = null;
    public void setLegendItemMouseLeftButtonUp(DataChartLegendMouseButtonEventHandler handler) { this.legendItemMouseLeftButtonUp = handler; }
    public DataChartLegendMouseButtonEventHandler getLegendItemMouseLeftButtonUp() { return this.legendItemMouseLeftButtonUp; }

	/**
	 * @hidden 
	 */
	public void onLegendItemMouseLeftButtonUp(DataChartLegendMouseButtonEventArgs args)
	{
		// Same pattern as the button-down case: the args are passed through unchanged with this
		// legend as the sender.
		if (this.getLegendItemMouseLeftButtonUp() != null)
		{
			this.getLegendItemMouseLeftButtonUp().invoke(this, args);
		}
	}

	/**
	 * Event fired when the pointer enters a legend item.
	 */
    public DataChartLegendMouseEventHandler legendItemMouseEnter = null;
    public void setLegendItemMouseEnter(DataChartLegendMouseEventHandler handler) { this.legendItemMouseEnter = handler; }
    public DataChartLegendMouseEventHandler getLegendItemMouseEnter() { return this.legendItemMouseEnter; }

	/**
	 * @hidden 
	 */
    public void onLegendItemMouseEnter(ChartLegendMouseEventArgs args)
	{
		// The enter, leave and move relays take ChartLegendMouseEventArgs, which the view's
		// createMouseArgs builds, and pass them on as they are.
		if (this.getLegendItemMouseEnter() != null)
		{
			this.getLegendItemMouseEnter().invoke(this, args);
		}
	}

	/**
	 * Event fired when the pointer leaves a legend item.
	 */
    public DataChartLegendMouseEventHandler legendItemMouseLeave = null;
    public void setLegendItemMouseLeave(DataChartLegendMouseEventHandler handler) { this.legendItemMouseLeave = handler; }
    public DataChartLegendMouseEventHandler getLegendItemMouseLeave() { return this.legendItemMouseLeave; }

	/**
	 * @hidden 
	 */
    public void onLegendItemMouseLeave(ChartLegendMouseEventArgs args)
	{
		if (this.getLegendItemMouseLeave() != null)
		{
			this.getLegendItemMouseLeave().invoke(this, args);
		}
	}

	/**
	 * Event fired when the pointer moves over a legend item.
	 */
    public DataChartLegendMouseEventHandler legendItemMouseMove = null;
    public void setLegendItemMouseMove(DataChartLegendMouseEventHandler handler) { this.legendItemMouseMove = handler; }
    public DataChartLegendMouseEventHandler getLegendItemMouseMove() { return this.legendItemMouseMove; }

	/**
	 * @hidden 
	 */
    public void onLegendItemMouseMove(ChartLegendMouseEventArgs args)
	{
		if (this.getLegendItemMouseMove() != null)
		{
			this.getLegendItemMouseMove().invoke(this, args);
		}
	}

	// endregion

	/**
	 * @hidden 
	 */
	public void provideContainer(Object container)
	{
		// Goes through the view to its view manager, so it needs the view that the constructor
		// installs.
		this.getView().onContainerProvided(container);
	}

	//region LegendItemsListStyle
    public String setLegendItemsListStyle(String value)
    {
	    // The style string is stored only in the view. The setter returns its argument rather than
	    // reading the value back from the view.
	    this.getView().setLegendItemsListStyle(value);
		
		return value;
    }
    public String getLegendItemsListStyle()
    {
	    // Reads the value back from the view, so it reflects whatever was last set there, whether
	    // directly or through this class.
	    return this.getView().getLegendItemsListStyle();
    }
    //endregion // LegendItemsListStyle

	//region LegendItemStyle
    public String setLegendItemStyle(String value)
    {
	    this.getView().setLegendItemStyle(value);
		
		return value;
    }
    public String getLegendItemStyle()
    {
	    return this.getView().getLegendItemStyle();
    }
    //endregion // LegendItemStyle

	//region LegendItemBadgeStyle
    public String setLegendItemBadgeStyle(String value)
    {
	    this.getView().setLegendItemBadgeStyle(value);
		
		return value;
    }
    public String getLegendItemBadgeStyle()
    {
	    return this.getView().getLegendItemBadgeStyle();
    }
    //endregion // LegendItemBadgeStyle

	//region LegendItemTextStyle
    public String setLegendItemTextStyle(String value)
    {
	    this.getView().setLegendItemTextStyle(value);
		
		return value;
    }
    public String getLegendItemTextStyle()
    {
	    return this.getView().getLegendItemTextStyle();
    }
    //endregion // LegendItemTextStyle	

    //region ExternalObject
    private Object _externalObject;
    /**
     * Stored and returned without inspection; nothing in this legend's logic reads it.
     */
    public Object setExternalObject(Object value)
    {
        this._externalObject = value;
		return value;
    }
    public Object getExternalObject()
    {
        return this._externalObject;
    }
    //endregion // ExternalObject

    /**
	 * Returns the visual data in the form of a LegendVisualData.
	 */
	public LegendVisualData exportVisualData()
	{
		// Produces one item per child, in the children's enumeration order.
		LegendVisualData legend = new LegendVisualData();
		IEnumerator__1<UIElement> en = this.getChildren().getEnumerator();
		while (en.moveNext())
		{
			UIElement child = en.getCurrent();
			// Each child is treated as a ContentControl. Its content's class is compared for exact
			// equality, so a subclass of a listed context type matches none of the branches.
			ContentControl contentControl = (ContentControl)Caster.dynamicCast(child, ContentControl.class);
			LegendItemVisualData item = new LegendItemVisualData();
			// When the content matches none of the three types, the item is still added, but with
			// no label and no appearance.
			if (contentControl.getContent().getClass() == PieSliceDataContext.class)
			{
				PieSliceDataContext context = (PieSliceDataContext)Caster.dynamicCast(contentControl.getContent(), PieSliceDataContext.class);
				item.setLabel((String)context.getLegendLabel());
				item.setAppearance(new PrimitiveAppearanceData());
				// Pie slices prefer the actual item brush and fall back to the item brush only
				// when the actual brush is null.
				if (context.getActualItemBrush() != null)
					{
		            item.getAppearance().setFill(AppearanceHelper.fromBrush(context.getActualItemBrush()));
					}
				else
					{
					item.getAppearance().setFill(AppearanceHelper.fromBrush(context.getItemBrush()));
					}
			}
			else if (contentControl.getContent().getClass() == FunnelSliceDataContext.class)
			{
				FunnelSliceDataContext context = (FunnelSliceDataContext)Caster.dynamicCast(contentControl.getContent(), FunnelSliceDataContext.class);
				// Funnel and plain data contexts use the item label, whereas pie slices use the
				// legend label.
				item.setLabel((String)context.getItemLabel());
				item.setAppearance(new PrimitiveAppearanceData());
	            item.getAppearance().setFill(AppearanceHelper.fromBrush(context.getActualItemBrush()));
			}
			else if (contentControl.getContent().getClass() == DataContext.class)
			{
				DataContext context = (DataContext)Caster.dynamicCast(contentControl.getContent(), DataContext.class);
				item.setLabel((String)context.getItemLabel());
				item.setAppearance(new PrimitiveAppearanceData());
	            item.getAppearance().setFill(AppearanceHelper.fromBrush(context.getActualItemBrush()));
			}
			// Added regardless of which branch ran, so the item count equals the child count.
			legend.getItems().add(item);
		}
		return legend;
	}

	/**
	 * Returns the visual data in the form of a serialized string.
	 */
	public String exportSerializedVisualData()
	{
		// Builds the visual data first and then serializes it, so the string reflects the children
		// at the time of the call.
		LegendVisualData vd = this.exportVisualData();
		return vd.serialize();
	}
}
