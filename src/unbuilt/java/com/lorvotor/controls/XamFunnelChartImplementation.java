/*
 * Implements a funnel chart control that keeps its settings as properties and reports every change
 * as a message on an outgoing configuration channel. Registered dependency properties call
 * onPropertyChanged from their change callbacks, and plain-field setters call it directly.
 * onPropertyChanged first offers each change to handlers for the items source, brushes, visibility
 * and transition duration, and otherwise sends a generic PropertyChangedMessage. Items flow from
 * ItemsSource into a FastItemsSource wrapper whose columns are registered from the member paths,
 * and the wrapper's events become DataUpdatedMessages. Incoming model messages arrive once a
 * service provider is set, and selection and visual export go through the connector's controller.
 */
package com.lorvotor.controls;

/// <summary>
/// A control that displays data in the shape of a funnel.
/// </summary>
class XamFunnelChartImplementation extends Control implements IItemProvider
{
	/**
	 * Builds state in a fixed order. The message handler and the configuration channel are created
	 * before sendDefaults, because sendDefaults and sendItemProvider send through that channel.
	 * The fast-items delegate is created before any wrapper can be assigned, so
	 * handleItemsSourceChanges always has a delegate to subscribe. The default values are sent
	 * before the connector exists. The two legend templates are set last, and their setters also
	 * reach onPropertyChanged and the same channel.
	 */
	public XamFunnelChartImplementation()
	{
		// Combines with any handler already on the collection rather than replacing it, so earlier
		// subscribers keep receiving change notifications.
		this._selectedItems.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this._selectedItems.getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SelectedItems_CollectionChanged") {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				XamFunnelChartImplementation.this.selectedItems_CollectionChanged(sender, e);
			}
		}));
		// Dispatch is keyed by message class. messageReceived hands every incoming model message
		// to this handler, which routes slice clicks and selection changes to the two methods
		// registered below.
		this.setMessageHandler(new MessageHandler());
		this.getMessageHandler().addHandler(SliceClickedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SliceClickedMessageReceived") { @Override public void invoke(Message m) { XamFunnelChartImplementation.this.sliceClickedMessageReceived(m); } } );
		this.getMessageHandler().addHandler(SelectedItemsChangedMessage.class, new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.SelectedItemsChangedMessageReceived") { @Override public void invoke(Message m) { XamFunnelChartImplementation.this.selectedItemsChangedMessageReceived(m); } } );
		// Carries every property and data message this control emits. onServiceProviderChanged
		// links it onward to the provider's rendering channel.
		this.setConfigurationMessages(new MessageChannel());
		// Held in a field so that handleItemsSourceChanges passes this same delegate instance to
		// both the combine and the remove calls on a FastItemsSource event.
		this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>()
		{
			@Override
			public void invoke(Object o, FastItemsSourceEventArgs e)
			{
				// Passes the action, position, count and property name unchanged to dataUpdated,
				// which turns them into a message.
				XamFunnelChartImplementation.this.dataUpdated(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
			}
		};
		// Must run after the configuration channel exists, since every default value is sent
		// through it.
		this.sendDefaults();
		this.setDefaultStyleKey(XamFunnelChartImplementation.class);
		// Pairs a new view with this control. Badge creation, selection and visual export later
		// reach the controller through this connector.
		this.setConnector(new XamFunnelConnector(new XamFunnelView(), this));
		// Builds the default legend item template inline. Rendering and measuring are delegated to
		// static LegendTemplates methods.
		this.setLegendItemTemplate(new Object() { public DataTemplate invoke() { 
            DataTemplate result = new DataTemplate();
            result.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.FunnelLegendItemRender") { @Override public void invoke(DataTemplateRenderInfo info) {
                LegendTemplates.funnelLegendItemRender(info); } } );
            result.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure") { @Override public void invoke(DataTemplateMeasureInfo info) {
                LegendTemplates.defaultLegendItemMeasure(info); } } );
            return result; } }.invoke());
		// Builds the default legend badge template in the same way, with its own render and
		// measure routines.
		this.setLegendItemBadgeTemplate(new Object() { public DataTemplate invoke() { 
            DataTemplate result = new DataTemplate();
            result.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.FunnelBadgeTemplate") { @Override public void invoke(DataTemplateRenderInfo info) {
                LegendTemplates.funnelBadgeTemplate(info); } } );
            result.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { @Override public void invoke(DataTemplateMeasureInfo info) {
                LegendTemplates.legendItemBadgeMeasure(info); } } );
            return result; } }.invoke());
	}
	
	public MessageHandler setMessageHandler(MessageHandler value)
	{
		this._messageHandler = value;
		return value;
	}
	
	public MessageHandler getMessageHandler()
	{
		return this._messageHandler;
	}
	private MessageHandler _messageHandler;

	/**
	 * Announces the starting values the receiver needs before any user change. Each value goes
	 * through onPropertyChanged, so the same special handlers apply as for a real change. The
	 * method ends by publishing this control as the item provider.
	 */
	private void sendDefaults()
	{
		// BottomEdgeWidth is the only default sent with an explicit old value, 0.0, so by default
		// it goes out as 0.0 to 0.35. The other calls pass the current value as both old and new.
		this.onPropertyChanged("BottomEdgeWidth", 0.0, this.getBottomEdgeWidth());
		// Goes through handleVisibilityChanges, so the receiver gets booleans. With the default
		// VISIBLE, both old and new are true.
		this.onPropertyChanged("InnerLabelVisibility", this.getInnerLabelVisibility(), this.getInnerLabelVisibility());
		this.onPropertyChanged("OuterLabelAlignment", this.getOuterLabelAlignment(), this.getOuterLabelAlignment());
		this.onPropertyChanged("FunnelSliceDisplay", this.getFunnelSliceDisplay(), this.getFunnelSliceDisplay());
		this.onPropertyChanged("UpperBezierControlPoint", this.getUpperBezierControlPoint(), this.getUpperBezierControlPoint());
		this.onPropertyChanged("LowerBezierControlPoint", this.getLowerBezierControlPoint(), this.getLowerBezierControlPoint());
		// Sent last, after the property defaults.
		this.sendItemProvider();
	}
	
	/**
	 * Sends this control itself as the new ItemProvider value directly on the channel, bypassing
	 * onPropertyChanged. The receiver can then call getItem and getCount on it.
	 */
	private void sendItemProvider()
	{
		PropertyChangedMessage pm = new PropertyChangedMessage();
		pm.setPropertyName("ItemProvider");
		pm.setOldValue(null);
		pm.setNewValue(this);
		this.getConfigurationMessages().sendMessage(pm);
	}
	
	/**
	 * Swaps the provider and then lets onServiceProviderChanged rewire the channels with both the
	 * old and the new provider. Setting the same provider again detaches from it and reattaches.
	 */
	public ServiceProvider setServiceProvider(ServiceProvider value)
	{
		ServiceProvider oldValue = this._serviceProvider;
		this._serviceProvider = value;
		this.onServiceProviderChanged(oldValue, this._serviceProvider);
		return value;
	}
	
	public ServiceProvider getServiceProvider()
	{
		return this._serviceProvider;
	}
	private ServiceProvider _serviceProvider;

	public MessageChannel setConfigurationMessages(MessageChannel value)
	{
		this._configurationMessages = value;
		return value;
	}
	
	public MessageChannel getConfigurationMessages()
	{
		return this._configurationMessages;
	}
	private MessageChannel _configurationMessages;
	
	public XamFunnelConnector setConnector(XamFunnelConnector value)
	{
		this._connector = value;
		return value;
	}
	
	public XamFunnelConnector getConnector()
	{
		return this._connector;
	}
	private XamFunnelConnector _connector;

	/**
	 * Unhooks from the old provider before hooking to the new one. Services are looked up by name
	 * and cast with dynamicCast. When no ModelUpdateMessages channel is found, no incoming target
	 * is attached or detached.
	 */
	private void onServiceProviderChanged(ServiceProvider oldValue, ServiceProvider newValue)
	{
		if (oldValue != null)
		{
			MessageChannel channel = (MessageChannel)Caster.dynamicCast(oldValue.getService("ModelUpdateMessages"), MessageChannel.class);
			if (channel != null)
			{
				// Detaches with a freshly built handler that carries this instance and the same
				// name string as the one attached in the new-provider branch below.
				channel.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.MessageReceived") { @Override public void invoke(Message message) { XamFunnelChartImplementation.this.messageReceived(message); } } );
			}
			// Cuts the outgoing configuration channel loose from the old provider's rendering
			// channel. This runs even when the old provider had no model channel.
			this.getConfigurationMessages().detachFromNext();
		}
		if (newValue != null)
		{
			MessageChannel channel1 = (MessageChannel)Caster.dynamicCast(newValue.getService("ModelUpdateMessages"), MessageChannel.class);
			if (channel1 != null)
			{
				// From here on, model messages from the provider reach messageReceived and then
				// the message handler.
				channel1.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelChart.MessageReceived") { @Override public void invoke(Message message) { XamFunnelChartImplementation.this.messageReceived(message); } } );
			}
			// The provider's ConfigurationMessages channel becomes the next hop for everything
			// this control sends. Its lookup result is passed to connectTo as it is.
			MessageChannel rendering = (MessageChannel)Caster.dynamicCast(newValue.getService("ConfigurationMessages"), MessageChannel.class);
			this.getConfigurationMessages().connectTo(rendering);
		}
	}
	
	/**
	 * Entry point for model messages. Routing by message type is done by the handlers registered
	 * in the constructor.
	 */
	private void messageReceived(Message m)
	{
		this.getMessageHandler().messageReceived(m);
	}
	
	
	/**
	 * Its change callback leads to handleItemsSourceChanges, which replaces the FastItemsSource
	 * wrapper instead of sending a generic message.
	 */
	public IEnumerable setItemsSource(IEnumerable value)
	{
		this.setValue(itemsSourceProperty, value);
		return value;
	}
	
	public IEnumerable getItemsSource()
	{
		return (IEnumerable)this.getValue(itemsSourceProperty);
	}
	
	/**
	 * Default null. Like every registered property in this class, the callback funnels the change
	 * into onPropertyChanged with the old and new values.
	 */
	public static DependencyProperty itemsSourceProperty = DependencyProperty.register("ItemsSource", IEnumerable.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("ItemsSource", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String ItemsSourcePropertyName = "ItemsSource";
	
	
	public FastItemsSource setFastItemsSource(FastItemsSource value)
	{
		this.setValue(fastItemsSourceProperty, value);
		return value;
	}
	
	public FastItemsSource getFastItemsSource()
	{
		return (FastItemsSource)this.getValue(fastItemsSourceProperty);
	}
	
	/**
	 * Registered without an explicit default value. Its changes move the data-event subscription
	 * and the column registrations in handleItemsSourceChanges.
	 */
	public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register("FastItemsSource", FastItemsSource.class, XamFunnelChartImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("FastItemsSource", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String FastItemsSourcePropertyName = "FastItemsSource";
	
	private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;
	
	/**
	 * Holds the method arguments for the anonymous builder below, which can only read final
	 * locals.
	 */
	class DataUpdatedClosure {
		public int position;
		public int count;
		public String propertyName;
	}
	/**
	 * Converts a wrapper event into a DataUpdatedMessage. Position and count pass through
	 * unchanged; for example, inserting 2 items at index 4 gives position 4, count 2 and action
	 * INSERT. Before sending, it re-announces the three column properties with equal old and new
	 * values, so the receiver holds the current columns before the data message arrives.
	 */
	protected void dataUpdated(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
final DataUpdatedClosure closure = new DataUpdatedClosure();
closure.position = position;
closure.count = count;
closure.propertyName = propertyName;

		DataUpdatedMessage m = new Object() { public DataUpdatedMessage invoke() { 
            DataUpdatedMessage result = new DataUpdatedMessage();
            result.setPosition(closure.position);
            result.setCount(closure.count);
            result.setPropertyName(closure.propertyName);
            return result; 
        } }.invoke();
		// Maps each FastItemsSourceEventAction to the ItemsSourceAction of the same name. An
		// action not listed here leaves the message action unset.
		switch (action)
		{
			case CHANGE:
				{
					m.setAction(ItemsSourceAction.CHANGE);
					break;
				}
			case INSERT:
				{
					m.setAction(ItemsSourceAction.INSERT);
					break;
				}
			case REMOVE:
				{
					m.setAction(ItemsSourceAction.REMOVE);
					break;
				}
			case REPLACE:
				{
					m.setAction(ItemsSourceAction.REPLACE);
					break;
				}
			case RESET:
				{
					m.setAction(ItemsSourceAction.RESET);
					break;
				}
		}
		// These go out ahead of the data message, so the columns that message depends on are
		// already known to the receiver.
		this.onPropertyChanged("ValueColumn", this.getValueColumn(), this.getValueColumn());
		this.onPropertyChanged("InnerLabelColumn", this.getInnerLabelColumn(), this.getInnerLabelColumn());
		this.onPropertyChanged("OuterLabelColumn", this.getOuterLabelColumn(), this.getOuterLabelColumn());
		this.getConfigurationMessages().sendMessage(m);
	}
	
	
	/**
	 * A new path is handled twice. handleValueMemberPathChange swaps the registered column on the
	 * current wrapper, and the path itself is still forwarded as a generic property message.
	 */
	public String setValueMemberPath(String value)
	{
		this.setValue(valueMemberPathProperty, value);
		return value;
	}
	
	public String getValueMemberPath()
	{
		return (String)this.getValue(valueMemberPathProperty);
	}
	
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register("ValueMemberPath", String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("ValueMemberPath", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";
	
	
	/**
	 * Private, so only handleValueMemberPathChange assigns columns. The reference check means
	 * setting the same column again sends nothing, while a different column sends a ValueColumn
	 * change with the previous column as the old value.
	 */
	private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		if (this.valueColumn != value)
		{
			IFastItemColumn__1<Double> oldValueColumn = this.valueColumn;
			this.valueColumn = value;
			this.onPropertyChanged("ValueColumn", oldValueColumn, this.valueColumn);
		}
		return value;
	}
	
	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this.valueColumn;
	}
	private IFastItemColumn__1<Double> valueColumn;
	public static final String ValueColumnPropertyName = "ValueColumn";
	
	
	/**
	 * Changes are claimed by handleBrushChanges, which forwards them typed as brush collections.
	 */
	public BrushCollection setBrushes(BrushCollection value)
	{
		this.setValue(brushesProperty, value);
		return value;
	}
	
	public BrushCollection getBrushes()
	{
		return (BrushCollection)this.getValue(brushesProperty);
	}
	
	/**
	 * Default null, so no brush collection is sent until one is set.
	 */
	public static DependencyProperty brushesProperty = DependencyProperty.register("Brushes", BrushCollection.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)sender).onPropertyChanged("Brushes", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String BrushesPropertyName = "Brushes";
	
	
	public BrushCollection setOutlines(BrushCollection value)
	{
		this.setValue(outlinesProperty, value);
		return value;
	}
	
	public BrushCollection getOutlines()
	{
		return (BrushCollection)this.getValue(outlinesProperty);
	}
	
	public static DependencyProperty outlinesProperty = DependencyProperty.register("Outlines", BrushCollection.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)sender).onPropertyChanged("Outlines", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String OutlinesPropertyName = "Outlines";
	
	
	/**
	 * Boxed into a Double on set and unboxed on get. The default 0.35 comes from the metadata
	 * below.
	 */
	public double setBottomEdgeWidth(double value)
	{
		this.setValue(bottomEdgeWidthProperty, value);
		return value;
	}
	
	public double getBottomEdgeWidth()
	{
		return ((Double)this.getValue(bottomEdgeWidthProperty)).doubleValue();
	}
	
	public static DependencyProperty bottomEdgeWidthProperty = DependencyProperty.register("BottomEdgeWidth", Double.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Double(0.35), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("BottomEdgeWidth", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String BottomEdgeWidthPropertyName = "BottomEdgeWidth";
	/**
	 * Same number as the metadata default registered above.
	 */
	public static final double BottomEdgeWidth_Default = 0.35d;
	
	
	/**
	 * Drives the inner label column through handleValueMemberPathChange, in the same way as
	 * ValueMemberPath.
	 */
	public String setInnerLabelMemberPath(String value)
	{
		this.setValue(innerLabelMemberPathProperty, value);
		return value;
	}
	
	public String getInnerLabelMemberPath()
	{
		return (String)this.getValue(innerLabelMemberPathProperty);
	}
	
	public static DependencyProperty innerLabelMemberPathProperty = DependencyProperty.register("InnerLabelMemberPath", String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("InnerLabelMemberPath", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String InnerLabelMemberPathPropertyName = "InnerLabelMemberPath";
	
	
	/**
	 * Same guard as setValueColumn: only a change of reference is announced, here as
	 * InnerLabelColumn.
	 */
	private IFastItemColumn__1<Object> setInnerLabelColumn(IFastItemColumn__1<Object> value)
	{
		if (this._innerLabelColumn != value)
		{
			IFastItemColumn__1<Object> oldInnerLabelColumn = this._innerLabelColumn;
			this._innerLabelColumn = value;
			this.onPropertyChanged("InnerLabelColumn", oldInnerLabelColumn, this.getInnerLabelColumn());
		}
		return value;
	}
	
	public IFastItemColumn__1<Object> getInnerLabelColumn()
	{
		return this._innerLabelColumn;
	}
	private IFastItemColumn__1<Object> _innerLabelColumn;
	public static final String InnerLabelColumnPropertyName = "InnerLabelColumn";
	
	
	public String setOuterLabelMemberPath(String value)
	{
		this.setValue(outerLabelMemberPathProperty, value);
		return value;
	}
	
	public String getOuterLabelMemberPath()
	{
		return (String)this.getValue(outerLabelMemberPathProperty);
	}
	
	public static DependencyProperty outerLabelMemberPathProperty = DependencyProperty.register("OuterLabelMemberPath", String.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("OuterLabelMemberPath", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String OuterLabelMemberPathPropertyName = "OuterLabelMemberPath";
	
	
	/**
	 * Same guard again: only a different column reference produces an OuterLabelColumn message.
	 */
	private IFastItemColumn__1<Object> setOuterLabelColumn(IFastItemColumn__1<Object> value)
	{
		if (this._outerLabelColumn != value)
		{
			IFastItemColumn__1<Object> oldOuterLabelColumn = this._outerLabelColumn;
			this._outerLabelColumn = value;
			this.onPropertyChanged("OuterLabelColumn", oldOuterLabelColumn, this.getOuterLabelColumn());
		}
		return value;
	}
	
	public IFastItemColumn__1<Object> getOuterLabelColumn()
	{
		return this._outerLabelColumn;
	}
	private IFastItemColumn__1<Object> _outerLabelColumn;
	public static final String OuterLabelColumnPropertyName = "OuterLabelColumn";
	
	
	/**
	 * Sent as a boolean that is true only for VISIBLE. For example, a change from COLLAPSED to
	 * VISIBLE goes out as false to true.
	 */
	public Visibility setInnerLabelVisibility(Visibility value)
	{
		this.setValue(innerLabelVisibilityProperty, value);
		return value;
	}
	
	public Visibility getInnerLabelVisibility()
	{
		return (Visibility)this.getValue(innerLabelVisibilityProperty);
	}
	
	public static DependencyProperty innerLabelVisibilityProperty = DependencyProperty.register("InnerLabelVisibility", Visibility.class, XamFunnelChartImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("InnerLabelVisibility", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String InnerLabelVisibilityPropertyName = "InnerLabelVisibility";
	
	
	public Visibility setOuterLabelVisibility(Visibility value)
	{
		this.setValue(outerLabelVisibilityProperty, value);
		return value;
	}
	
	public Visibility getOuterLabelVisibility()
	{
		return (Visibility)this.getValue(outerLabelVisibilityProperty);
	}
	
	/**
	 * Default COLLAPSED, so outer labels start hidden, unlike inner labels, which default to
	 * VISIBLE.
	 */
	public static DependencyProperty outerLabelVisibilityProperty = DependencyProperty.register("OuterLabelVisibility", Visibility.class, XamFunnelChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("OuterLabelVisibility", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String OuterLabelVisibilityPropertyName = "OuterLabelVisibility";
	
	
	public OuterLabelAlignment setOuterLabelAlignment(OuterLabelAlignment value)
	{
		this.setValue(outerLabelAlignmentProperty, value);
		return value;
	}
	
	public OuterLabelAlignment getOuterLabelAlignment()
	{
		return (OuterLabelAlignment)this.getValue(outerLabelAlignmentProperty);
	}
	
	/**
	 * Default LEFT. sendDefaults reports the current value at construction.
	 */
	public static DependencyProperty outerLabelAlignmentProperty = DependencyProperty.register("OuterLabelAlignment", OuterLabelAlignment.class, XamFunnelChartImplementation.class, new PropertyMetadata(OuterLabelAlignment.LEFT, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("OuterLabelAlignment", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String OuterLabelAlignmentPropertyName = "OuterLabelAlignment";
	
	
	public FunnelSliceDisplay setFunnelSliceDisplay(FunnelSliceDisplay value)
	{
		this.setValue(funnelSliceDisplayProperty, value);
		return value;
	}
	
	public FunnelSliceDisplay getFunnelSliceDisplay()
	{
		return (FunnelSliceDisplay)this.getValue(funnelSliceDisplayProperty);
	}
	
	/**
	 * Default UNIFORM. It is also announced by sendDefaults.
	 */
	public static DependencyProperty funnelSliceDisplayProperty = DependencyProperty.register("FunnelSliceDisplay", FunnelSliceDisplay.class, XamFunnelChartImplementation.class, new PropertyMetadata(FunnelSliceDisplay.UNIFORM, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("FunnelSliceDisplay", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String FunnelSliceDisplayPropertyName = "FunnelSliceDisplay";
	
	
	/**
	 * Plain field rather than a dependency property, so the change is announced here directly. A
	 * message goes out on every call, even when the same function is set again.
	 */
	public Func__4<Object, Integer, Object, String> setFormatInnerLabel(Func__4<Object, Integer, Object, String> value)
	{
		Object oldValue = this._formatInnerLabel;
		this._formatInnerLabel = value;
		this.onPropertyChanged("FormatInnerLabel", oldValue, value);
		return value;
	}
	
	public Func__4<Object, Integer, Object, String> getFormatInnerLabel()
	{
		return this._formatInnerLabel;
	}
	private Func__4<Object, Integer, Object, String> _formatInnerLabel;
	public static final String FormatInnerLabelPropertyName = "FormatInnerLabel";
	
	
	/**
	 * Same pattern as setFormatInnerLabel, for outer labels.
	 */
	public Func__4<Object, Integer, Object, String> setFormatOuterLabel(Func__4<Object, Integer, Object, String> value)
	{
		Object oldValue = this._formatOuterLabel;
		this._formatOuterLabel = value;
		this.onPropertyChanged("FormatOuterLabel", oldValue, value);
		return value;
	}
	
	public Func__4<Object, Integer, Object, String> getFormatOuterLabel()
	{
		return this._formatOuterLabel;
	}
	private Func__4<Object, Integer, Object, String> _formatOuterLabel;
	public static final String FormatOuterLabelPropertyName = "FormatOuterLabel";
	
	
	/**
	 * Default 0. Changes are claimed by handleTimespans, which forwards the boxed values as they
	 * are.
	 */
	public int setTransitionDuration(int value)
	{
		this.setValue(transitionDurationProperty, value);
		return value;
	}
	
	public int getTransitionDuration()
	{
		return ((Integer)this.getValue(transitionDurationProperty)).intValue();
	}
	
	public static DependencyProperty transitionDurationProperty = DependencyProperty.register("TransitionDuration", Integer.class, XamFunnelChartImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("TransitionDuration", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String TransitionDurationPropertyName = "TransitionDuration";
	
	
	/**
	 * Default false. Changes are forwarded as generic property messages.
	 */
	public boolean setIsInverted(boolean value)
	{
		this.setValue(isInvertedProperty, value);
		return value;
	}
	
	public boolean getIsInverted()
	{
		return ((Boolean)this.getValue(isInvertedProperty)).booleanValue();
	}
	
	public static DependencyProperty isInvertedProperty = DependencyProperty.register("IsInverted", Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("IsInverted", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String IsInvertedPropertyName = "IsInverted";
	
	
	/**
	 * Default (0.5, 0.0), paired with the lower point's default (0.5, 1.0). Both are announced by
	 * sendDefaults.
	 */
	public Point setUpperBezierControlPoint(Point value)
	{
		this.setValue(upperBezierControlPointProperty, value);
		return value;
	}
	
	public Point getUpperBezierControlPoint()
	{
		return (Point)this.getValue(upperBezierControlPointProperty);
	}
	
	public static DependencyProperty upperBezierControlPointProperty = DependencyProperty.register("UpperBezierControlPoint", Point.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Point(0.5, 0.0), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("UpperBezierControlPoint", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String UpperBezierControlPointPropertyName = "UpperBezierControlPoint";
	
	
	public Point setLowerBezierControlPoint(Point value)
	{
		this.setValue(lowerBezierControlPointProperty, value);
		return value;
	}
	
	public Point getLowerBezierControlPoint()
	{
		return (Point)this.getValue(lowerBezierControlPointProperty);
	}
	
	public static DependencyProperty lowerBezierControlPointProperty = DependencyProperty.register("LowerBezierControlPoint", Point.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Point(0.5, 1.0), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("LowerBezierControlPoint", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String LowerBezierControlPointPropertyName = "LowerBezierControlPoint";
	
	
	/**
	 * Default false. It is forwarded generically, like the control points.
	 */
	public boolean setUseBezierCurve(boolean value)
	{
		this.setValue(useBezierCurveProperty, value);
		return value;
	}
	
	public boolean getUseBezierCurve()
	{
		return ((Boolean)this.getValue(useBezierCurveProperty)).booleanValue();
	}
	
	public static DependencyProperty useBezierCurveProperty = DependencyProperty.register("UseBezierCurve", Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("UseBezierCurve", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String UseBezierCurvePropertyName = "UseBezierCurve";
	
	
	/**
	 * Default false. The selection methods near the end of the class work through the controller's
	 * selection manager whatever this value is.
	 */
	public boolean setAllowSliceSelection(boolean value)
	{
		this.setValue(allowSliceSelectionProperty, value);
		return value;
	}
	
	public boolean getAllowSliceSelection()
	{
		return ((Boolean)this.getValue(allowSliceSelectionProperty)).booleanValue();
	}
	
	public static DependencyProperty allowSliceSelectionProperty = DependencyProperty.register("AllowSliceSelection", Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("AllowSliceSelection", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String AllowSliceSelectionPropertyName = "AllowSliceSelection";
	
	
	public boolean setUseUnselectedStyle(boolean value)
	{
		this.setValue(useUnselectedStyleProperty, value);
		return value;
	}
	
	public boolean getUseUnselectedStyle()
	{
		return ((Boolean)this.getValue(useUnselectedStyleProperty)).booleanValue();
	}
	
	public static DependencyProperty useUnselectedStyleProperty = DependencyProperty.register("UseUnselectedStyle", Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("UseUnselectedStyle", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String UseUnselectedStylePropertyName = "UseUnselectedStyle";
	
	
	public Style setSelectedSliceStyle(Style value)
	{
		this.setValue(selectedSliceStyleProperty, value);
		return value;
	}
	
	public Style getSelectedSliceStyle()
	{
		return (Style)this.getValue(selectedSliceStyleProperty);
	}
	
	public static DependencyProperty selectedSliceStyleProperty = DependencyProperty.register("SelectedSliceStyle", Style.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("SelectedSliceStyle", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String SelectedSliceStylePropertyName = "SelectedSliceStyle";
	
	
	public Style setUnselectedSliceStyle(Style value)
	{
		this.setValue(unselectedSliceStyleProperty, value);
		return value;
	}
	
	public Style getUnselectedSliceStyle()
	{
		return (Style)this.getValue(unselectedSliceStyleProperty);
	}
	
	public static DependencyProperty unselectedSliceStyleProperty = DependencyProperty.register("UnselectedSliceStyle", Style.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("UnselectedSliceStyle", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String UnselectedSliceStylePropertyName = "UnselectedSliceStyle";
	
	
	/**
	 * Accepts any object and forwards it unchanged as a generic message.
	 */
	public Object setToolTip(Object value)
	{
		this.setValue(toolTipProperty, value);
		return value;
	}
	
	public Object getToolTip()
	{
		return (Object)this.getValue(toolTipProperty);
	}
	
	public static DependencyProperty toolTipProperty = DependencyProperty.register("ToolTip", Object.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("ToolTip", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String ToolTipPropertyName = "ToolTip";
	
	
	/**
	 * Observable list returned by getSelectedItems. The constructor subscribes to its change
	 * notifications.
	 */
	private ObservableCollection__1<Object> _selectedItems = new ObservableCollection__1<Object>(new TypeInfo(Object.class));
	/**
	 * Dictionary keyed by item, of the same shape as the companion maps that mergeItems takes
	 * beside each list.
	 */
	private Dictionary__2<Object, Object> _selectedItemsDict = new Dictionary__2<Object, Object>(new TypeInfo(Object.class), new TypeInfo(Object.class));

	
	/**
	 * Returns the collection field itself cast to IList, so edits by callers raise its change
	 * notifications.
	 */
	public IList getSelectedItems()
	{
		return (IList)this._selectedItems;
	}
	
	
	public ItemLegendImplementation setLegend(ItemLegendImplementation value)
	{
		this.setValue(legendProperty, value);
		return value;
	}
	
	public ItemLegendImplementation getLegend()
	{
		return (ItemLegendImplementation)this.getValue(legendProperty);
	}
	
	public static DependencyProperty legendProperty = DependencyProperty.register("Legend", ItemLegendImplementation.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("Legend", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String LegendPropertyName = "Legend";
	
	
	/**
	 * Default null in the metadata, but the constructor replaces it with the funnel legend
	 * template.
	 */
	public DataTemplate setLegendItemTemplate(DataTemplate value)
	{
		this.setValue(legendItemTemplateProperty, value);
		return value;
	}
	
	public DataTemplate getLegendItemTemplate()
	{
		return (DataTemplate)this.getValue(legendItemTemplateProperty);
	}
	
	public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register("LegendItemTemplate", DataTemplate.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("LegendItemTemplate", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
	
	
	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
	{
		this.setValue(legendItemBadgeTemplateProperty, value);
		return value;
	}
	
	public DataTemplate getLegendItemBadgeTemplate()
	{
		return (DataTemplate)this.getValue(legendItemBadgeTemplateProperty);
	}
	
	public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, XamFunnelChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("LegendItemBadgeTemplate", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
	
	
	public boolean setUseOuterLabelsForLegend(boolean value)
	{
		this.setValue(useOuterLabelsForLegendProperty, value);
		return value;
	}
	
	public boolean getUseOuterLabelsForLegend()
	{
		return ((Boolean)this.getValue(useOuterLabelsForLegendProperty)).booleanValue();
	}
	
	public static DependencyProperty useOuterLabelsForLegendProperty = DependencyProperty.register("UseOuterLabelsForLegend", Boolean.class, XamFunnelChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("UseOuterLabelsForLegend", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String UseOuterLabelsForLegendPropertyName = "UseOuterLabelsForLegend";
	
	
	/**
	 * Plain field. Every call sends a TextStyle message, including a call that sets the same value
	 * again.
	 */
	public FontInfo setTextStyle(FontInfo value)
	{
		Object oldValue = this._textStyle;
		this._textStyle = value;
		this.onPropertyChanged("TextStyle", oldValue, (Object)value);
		return value;
	}
	
	public FontInfo getTextStyle()
	{
		return this._textStyle;
	}
	private FontInfo _textStyle = null;
	public static final String TextStylePropertyName = "TextStyle";
	
	
	public FontInfo setOuterLabelTextStyle(FontInfo value)
	{
		Object oldValue = this._outerLabelTextStyle;
		this._outerLabelTextStyle = value;
		this.onPropertyChanged("OuterLabelTextStyle", oldValue, (Object)value);
		return value;
	}
	
	public FontInfo getOuterLabelTextStyle()
	{
		return this._outerLabelTextStyle;
	}
	private FontInfo _outerLabelTextStyle;
	public static final String OuterLabelTextStylePropertyName = "OuterLabelTextStyle";
	
	
	public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
	{
		Object oldValue = this._createLegendItemContent;
		this._createLegendItemContent = value;
		this.onPropertyChanged("CreateLegendItemContent", oldValue, (Object)value);
		return value;
	}
	
	public CreateCustomContentHandler getCreateLegendItemContent()
	{
		return this._createLegendItemContent;
	}
	private CreateCustomContentHandler _createLegendItemContent;
	public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
	
	
	/**
	 * Stored without any notification; unlike the text style setters, no message is sent.
	 */
	public CustomContent setCurrentLegendItemContent(CustomContent value)
	{
		this._currentLegendItemContent = value;
		return value;
	}
	
	public CustomContent getCurrentLegendItemContent()
	{
		return this._currentLegendItemContent;
	}
	private CustomContent _currentLegendItemContent;
	
	
	public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value)
	{
		this._currentLegendBadge = value;
		return value;
	}
	
	public CustomRenderingContainer getCurrentLegendBadge()
	{
		return this._currentLegendBadge;
	}
	private CustomRenderingContainer _currentLegendBadge;
	
	
	public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value)
	{
		this._currentLegendBadgeRenderingContext = value;
		return value;
	}
	
	public RenderingContext getCurrentLegendBadgeRenderingContext()
	{
		return this._currentLegendBadgeRenderingContext;
	}
	private RenderingContext _currentLegendBadgeRenderingContext;
	
	
	/**
	 * Asks the controller's funnel view for its badge container factory and invokes it, creating a
	 * new container on each call. The connector and its controller must already exist.
	 */
	public CustomRenderingContainer createLegendBadgeContainer()
	{
		return this.getConnector().getController().funnelView.getCreateLegendBadgeContainer().invoke();
	}

	
	/**
	 * Created lazily on the first legend request, with capacity 100. It holds legend contents
	 * keyed by data item.
	 */
	private LRUCache__2<Object, CustomContent> _items = null;

	/**
	 * Returns the cached content for the context's item, or on a miss creates one with the
	 * CreateLegendItemContent factory and caches it. The key is the item, not the context, so two
	 * contexts for the same item share one content object. The factory must have been set before
	 * the first miss.
	 */
	public CustomContent getDiscreteLegendItem(DataContext context)
	{
		if (_items == null)
			_items = new LRUCache__2<Object, CustomContent>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
		if (_items.containsKey(context.getItem()))
			return (CustomContent)_items.getItem(context.getItem());
		CustomContent container = this.getCreateLegendItemContent().invoke();
		_items.setItem(context.getItem(), container);
		return container;
	}

	
	private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;

	/**
	 * Same caching scheme as getDiscreteLegendItem. On a miss it creates a badge container through
	 * the view and stores that container's rendering context with it, so later requests for the
	 * same item reuse both.
	 */
	public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext context)
	{
		if (_badges == null)
			_badges = new LRUCache__2<Object, DiscreteLegendBadgeInformation>(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
		if (_badges.containsKey(context.getItem()))
			return (DiscreteLegendBadgeInformation)_badges.getItem(context.getItem());
		DiscreteLegendBadgeInformation info = new DiscreteLegendBadgeInformation();
		info.setBadge(this.createLegendBadgeContainer());
		info.setContext(info.getBadge().getRenderingContext());
		_badges.setItem(context.getItem(), info);
		return info;
	}
	
	
	class OnPropertyChangedClosure {
		public String propertyName;
		public Object oldValue;
		public Object newValue;
	}
	/**
	 * Central route for all property changes, both from dependency property callbacks and from
	 * plain-field setters. The closure copies the arguments so the anonymous message builder below
	 * can read them.
	 */
	private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
final OnPropertyChangedClosure closure = new OnPropertyChangedClosure();
closure.propertyName = propertyName;
closure.oldValue = oldValue;
closure.newValue = newValue;

		// The handlers are tried in this order and short-circuit. The first one that returns true
		// has already done its own sending, and no generic message follows. ItemsSource and
		// FastItemsSource therefore never go out as generic messages. Member paths are handled and
		// still fall through; for example, setting ValueMemberPath to Amount registers the column,
		// which sends a ValueColumn message, and then also sends a generic ValueMemberPath
		// message.
		if (this.handleItemsSourceChanges(closure.propertyName, closure.oldValue, closure.newValue) || this.handleBrushChanges(closure.propertyName, closure.oldValue, closure.newValue) || this.handleVisibilityChanges(closure.propertyName, closure.oldValue, closure.newValue) || this.handleTimespans(closure.propertyName, closure.oldValue, closure.newValue))
			return;
		this.getConfigurationMessages().sendMessage(new Object() {
            public PropertyChangedMessage invoke() { 
				PropertyChangedMessage result = new PropertyChangedMessage();
				result.setPropertyName(closure.propertyName);
				result.setOldValue(closure.oldValue);
				result.setNewValue(closure.newValue);
				return result;
			}
		}.invoke());
	}
	
	class HandleBrushChangesClosure {
		public String propertyName;
		public Object oldValue;
		public Object newValue;
	}
	/**
	 * Claims only Brushes and Outlines. Non-null values are cast to BrushCollection before
	 * sending, so a value of another type fails here with a ClassCastException instead of reaching
	 * the receiver.
	 */
	private boolean handleBrushChanges(String propertyName, Object oldValue, Object newValue)
	{
		final HandleBrushChangesClosure closure = new HandleBrushChangesClosure();
		closure.propertyName = propertyName;
		closure.oldValue = oldValue;
		closure.newValue = newValue;
		if (!StringHelper.areEqual(closure.propertyName, "Brushes") && !StringHelper.areEqual(closure.propertyName, "Outlines"))
			return false;
		this.getConfigurationMessages().sendMessage(new Object() {
            public PropertyChangedMessage invoke() { 
                PropertyChangedMessage result = new PropertyChangedMessage();
                result.setPropertyName(closure.propertyName);
                result.setOldValue((closure.oldValue == null) ? null : (BrushCollection)closure.oldValue);
                result.setNewValue((closure.newValue == null) ? null : (BrushCollection)closure.newValue);
                return result; }
        }.invoke());

		return true;
	}
	
	/**
	 * Handles three groups of properties. For a new ItemsSource it drops the old wrapper and then
	 * builds a fresh one around getItemsSource(). Each setFastItemsSource call re-enters
	 * onPropertyChanged as a FastItemsSource change, so a switch from A to B runs twice: old
	 * wrapper to null (unsubscribe, deregister columns), then null to new wrapper (subscribe,
	 * register columns).
	 */
	private boolean handleItemsSourceChanges(String propertyName, Object oldValue, Object newValue)
	{
		if (StringHelper.areEqual(propertyName, "ItemsSource"))
		{
			// Skipped when the old value is null, so the first assignment goes straight to
			// building a wrapper. Setting ItemsSource to null only drops the wrapper.
			if (oldValue != null)
				this.setFastItemsSource(null);
			if (newValue != null)
				this.setFastItemsSource(new Object() { public FastItemsSource invoke() { 
					FastItemsSource result = new FastItemsSource();
					result.setItemsSource(getItemsSource());
					return result; } 
					}.invoke());
			return true;
		}
		else
			if (StringHelper.areEqual(propertyName, "FastItemsSource"))
			{
				// Detaches the stored delegate from the old wrapper, so its events no longer reach
				// dataUpdated.
				if (oldValue != null)
					((FastItemsSource)oldValue).setEvent((EventHandler__1)FunctionDelegate.remove(((FastItemsSource)oldValue).getEvent(), this.fastItemsSource_Event));
				// Attaches the delegate to the new wrapper, combining it with any handler already
				// there.
				if (newValue != null)
					((FastItemsSource)newValue).setEvent((EventHandler__1)FunctionDelegate.combine(((FastItemsSource)newValue).getEvent(), this.fastItemsSource_Event));
				// Then moves the columns: they are cleared when there is no new wrapper, and
				// registered against it when there is one.
				this.handleValueMemberPathChange(propertyName, oldValue, newValue);
				return true;
			}
		else
			if (StringHelper.areEqual(propertyName, "ValueMemberPath") || StringHelper.areEqual(propertyName, "InnerLabelMemberPath") || StringHelper.areEqual(propertyName, "OuterLabelMemberPath"))
			{
				// Returning false lets onPropertyChanged also forward the path as a generic
				// message.
				this.handleValueMemberPathChange(propertyName, oldValue, newValue);
				return false;
			}
		return false;
	}
	/**
	 * Value columns hold doubles and label columns hold arbitrary objects, so the two kinds are
	 * registered with different calls.
	 */
	private IFastItemColumn__1<Double> registerDoubleColumn(FastItemsSource itemsSource, String columnName)
	{
		return itemsSource.registerColumn(columnName);
	}
	private IFastItemColumn__1<Object> registerObjectColumn(FastItemsSource itemsSource, String columnName)
	{
		return itemsSource.registerColumnObject(columnName);
	}
	/**
	 * Serves both wrapper changes, whose values are FastItemsSource objects, and member-path
	 * changes, whose values are strings. The branches tell the two apart by value type. With no
	 * current wrapper it only tears down: if the old value was a wrapper, every registered column
	 * is deregistered from it and cleared. A path change made while no wrapper exists does nothing
	 * here; its column is registered later, when a wrapper arrives.
	 */
	private void handleValueMemberPathChange(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getFastItemsSource() == null)
		{
			FastItemsSource oldSource = (FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class);
			if (oldSource != null)
			{
				if (this.getValueColumn() != null)
					oldSource.deregisterColumn(this.getValueColumn());
				if (this.getInnerLabelColumn() != null)
					oldSource.deregisterColumn(this.getInnerLabelColumn());
				if (this.getOuterLabelColumn() != null)
					oldSource.deregisterColumn(this.getOuterLabelColumn());
				this.setValueColumn(null);
				this.setInnerLabelColumn(null);
				this.setOuterLabelColumn(null);
			}
			return;
		}
		// An old path means one role's column is deregistered from the current wrapper before the
		// new one is registered, so a path swap leaves one column per role.
		if (oldValue != null && oldValue instanceof String)
		{
			switch (propertyName)
			{
				case "ValueMemberPath":
					{
						this.getFastItemsSource().deregisterColumn(this.getValueColumn());
						this.setValueColumn(null);
						break;
					}
				case "InnerLabelMemberPath":
					{
						this.getFastItemsSource().deregisterColumn(this.getInnerLabelColumn());
						this.setInnerLabelColumn(null);
						break;
					}
				case "OuterLabelMemberPath":
					{
						this.getFastItemsSource().deregisterColumn(this.getOuterLabelColumn());
						this.setOuterLabelColumn(null);
						break;
					}
			}
		}
		// A new wrapper gets one column for each path that is set. A null path gets no column.
		if (newValue != null && Caster.dynamicCast(newValue, FastItemsSource.class) != null)
		{
			if (this.getValueMemberPath() != null)
				this.setValueColumn(this.registerDoubleColumn((FastItemsSource)newValue, this.getValueMemberPath()));
			if (this.getInnerLabelMemberPath() != null)
				this.setInnerLabelColumn(this.registerObjectColumn((FastItemsSource)newValue, this.getInnerLabelMemberPath()));
			if (this.getOuterLabelMemberPath() != null)
				this.setOuterLabelColumn(this.registerObjectColumn((FastItemsSource)newValue, this.getOuterLabelMemberPath()));
		}
		// A new path with an existing wrapper registers only that role's column. For example,
		// changing InnerLabelMemberPath from Name to Title deregisters the Name column above and
		// registers Title here. Changing it to null deregisters without registering.
		if (newValue != null && newValue instanceof String)
		{
			switch (propertyName)
			{
				case "ValueMemberPath":
					{
						this.setValueColumn(this.registerDoubleColumn(this.getFastItemsSource(), this.getValueMemberPath()));
						break;
					}
				case "InnerLabelMemberPath":
					{
						this.setInnerLabelColumn(this.registerObjectColumn(this.getFastItemsSource(), this.getInnerLabelMemberPath()));
						break;
					}
				case "OuterLabelMemberPath":
					{
						this.setOuterLabelColumn(this.registerObjectColumn(this.getFastItemsSource(), this.getOuterLabelMemberPath()));
						break;
					}
			}
		}
	}
	
	class HandleVisibilityChangesClosure {
		public boolean old;
		public boolean newVal;
		public String propertyName;
	}
	/**
	 * Claims the two visibility properties and converts them to booleans that are true only for
	 * VISIBLE. COLLAPSED and null both become false.
	 */
	private boolean handleVisibilityChanges(String propertyName, Object oldValue, Object newValue)
	{
		final HandleVisibilityChangesClosure closure = new HandleVisibilityChangesClosure();
		closure.propertyName = propertyName;
		if (!(StringHelper.areEqual(closure.propertyName, "InnerLabelVisibility") || StringHelper.areEqual(closure.propertyName, "OuterLabelVisibility")))
			return false;
		closure.old = (Visibility)oldValue == Visibility.VISIBLE;
		closure.newVal = (Visibility)newValue == Visibility.VISIBLE;
		this.getConfigurationMessages().sendMessage(new Object() {
            public PropertyChangedMessage invoke() {
				PropertyChangedMessage result = new PropertyChangedMessage();
				result.setPropertyName(closure.propertyName);
				result.setNewValue(closure.newVal);
				result.setOldValue(closure.old);
				return result;
			}
		}.invoke());
		return true;
	}
	/**
	 * Claims TransitionDuration only. A null old or new value is left unset on the message rather
	 * than assigned, and other values pass through unchanged.
	 */
	private boolean handleTimespans(String propertyName, Object oldValue, Object newValue)
	{
		if (StringHelper.areEqual(propertyName, "TransitionDuration"))
		{
			PropertyChangedMessage pm = new PropertyChangedMessage();
			pm.setPropertyName(propertyName);
			if (oldValue != null)
				pm.setOldValue(oldValue);
			if (newValue != null)
				pm.setNewValue(newValue);
			this.getConfigurationMessages().sendMessage(pm);
			return true;
		}
		return false;
	}
	/**
	 * Does nothing when no SliceClicked handler is set. Otherwise it always passes the index, and
	 * attaches the data item only when the index lies in 0..count-1. For example, with 3 items,
	 * index 2 gets its item, while 3 or -1 gets none. It reads the count from FastItemsSource, so
	 * a wrapper is expected whenever a handler is present.
	 */
	private void sliceClickedMessageReceived(Message m)
	{
		SliceClickedMessage scm = (SliceClickedMessage)m;
		if (this.getSliceClicked() != null)
		{
			FunnelSliceClickedEventArgs args = new FunnelSliceClickedEventArgs();
			args.setIndex(scm.getIndex());
			if (this.getFastItemsSource().getCount() > scm.getIndex() && scm.getIndex() >= 0)
			{
				args.setItem(this.getFastItemsSource().getItem(scm.getIndex()));
			}
			this.getSliceClicked().invoke(this, args);
		}
	}
	/**
	 * A single handler: setSliceClicked replaces it rather than combining with it.
	 */
	public FunnelSliceClickedEventHandler sliceClicked = null;
	public void setSliceClicked(FunnelSliceClickedEventHandler handler)
	{
		this.sliceClicked = handler;
	}
	public FunnelSliceClickedEventHandler getSliceClicked()
	{
		return this.sliceClicked;
	}
	private void selectedItemsChangedMessageReceived(Message m)
	{
	}
	//not implemented
	private void selectedItems_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
	}
	/**
	 * Brings listA and dictA into line with listB and dictB. Items of listA that are absent from
	 * dictB are first collected and then removed, so listA is not changed while it is being
	 * enumerated. Each item of listB not yet in dictA is then appended in listB's order. For
	 * example, A=[x,y] and B=[y,z] give A=[y,z]. dictA is updated as items are added, so a
	 * duplicate in listB is added once.
	 */
	private void mergeItems(IList__1<Object> listA, Dictionary__2<Object, Object> dictA, IList__1<Object> listB, Dictionary__2<Object, Object> dictB)
	{
		List__1<Object> toRemove = new List__1<Object>(new TypeInfo(Object.class));
		IEnumerator__1<Object> itemsA = listA.getEnumerator();
		while (itemsA.moveNext())
		{
			Object item = itemsA.getCurrent();
			if (!(dictB).containsKey(item))
				toRemove.addObject(item);
		}
		IEnumerator__1<Object> removedItems = toRemove.getEnumerator();
		while (removedItems.moveNext())
		{
			Object removedItem = removedItems.getCurrent();
			listA.remove(removedItem);
			dictA.removeKey(removedItem);
		}
		IEnumerator__1<Object> itemsB = listB.getEnumerator();
		while (itemsB.moveNext())
		{
			Object addedItem = itemsB.getCurrent();
			if (!(dictA).containsKey(addedItem))
			{
				listA.add(addedItem);
				dictA.add(addedItem, addedItem);
			}
		}
	}
	
	/**
	 * Looks an item up by position in the wrapper. Unlike getCount, which reports 0 without a
	 * wrapper, it needs FastItemsSource to be set.
	 */
	@Override
	public Object getItem(int index)
	{
		return this.getFastItemsSource().getItem(index);
	}
	
	@Override
	public int getCount()
	{
		return (this.getFastItemsSource() != null) ? this.getFastItemsSource().getCount() : 0;
	}
	
	/**
	 * Last container passed to provideContainer.
	 */
	private Object _container = null;
	
	
	/**
	 * Not a registered property, so it calls onPropertyChanged directly. No special handler claims
	 * Container, so it goes out as a generic PropertyChangedMessage.
	 */
	public void provideContainer(Object container)
	{
		Object oldContainer = this._container;
		this._container = container;
		this.onPropertyChanged("Container", oldContainer, this._container);
	}
	
	/**
	 * Sends a size-change message with no dimensions attached.
	 */
	public void notifyResized()
	{
		this.getConfigurationMessages().sendMessage((Message)new ContainerSizeChangedMessage());
	}
	
	/**
	 * Each notify method turns an external collection change into collection-changed args and
	 * hands them to notifyData. For REPLACE, the new item is passed before the old one.
	 */
	public void notifySetItem(Object source, int index, Object oldItem, Object newItem)
	{
		this.notifyData(source, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}
	
	public void notifyClearItems(Object source)
	{
		this.notifyData(source, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}
	
	public void notifyInsertItem(Object source, int index, Object newItem)
	{
		this.notifyData(source, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}
	
	public void notifyRemoveItem(Object source, int index, Object oldItem)
	{
		this.notifyData(source, new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}


	/**
	 * Forwards only changes whose source is the current ItemsSource, compared by reference, and
	 * only when a wrapper exists. Notifications about any other collection are ignored.
	 */
	private void notifyData(Object source, NotifyCollectionChangedEventArgs args)
	{
		if (source == this.getItemsSource())
		{
			FastItemsSource itemsSource = this.getFastItemsSource();
			if (itemsSource != null)
				itemsSource.handleCollectionChanged(args);
		}
	}
	
	/**
	 * Default -1, matching OutlineThickness_Default. Changes are forwarded as generic property
	 * messages.
	 */
	public double setOutlineThickness(double value)
	{
		this.setValue(outlineThicknessProperty, value);
		return value;
	}
	
	public double getOutlineThickness()
	{
		return ((Double)this.getValue(outlineThicknessProperty)).doubleValue();
	}
	
	public static DependencyProperty outlineThicknessProperty = DependencyProperty.register("OutlineThickness", Double.class, XamFunnelChartImplementation.class, new PropertyMetadata(new Double(-1), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamFunnelChartImplementation)o).onPropertyChanged("OutlineThickness", e.getOldValue(), e.getNewValue()); } } ));;
	public static final String OutlineThicknessPropertyName = "OutlineThickness";
	public static final double OutlineThickness_Default = -1d;
	/**
	 * Returns null when there is no connector. The selection methods use this to return early.
	 */
	private XamFunnelController cntrl() 
	{
		XamFunnelConnector con = this.getConnector();
		return con == null ? null : con.getController();
	}
	/**
	 * Returns null when there is no controller, so callers need only one null check.
	 */
	private SliceSelectionManager ssm()
	{
		XamFunnelController con = cntrl();
		return con == null ? null : con.getSliceSelectionManager();
	}
	/**
	 * Replaces the selection. It clears it, then calls toggleSelection for each listed index
	 * together with that slice's value from the controller's value column, and then marks the
	 * visuals for refresh and redraws them. With no selection manager it changes nothing. In every
	 * case it returns the argument.
	 */
	public int[] setSelectedIndexes(int[] value)
	{
		SliceSelectionManager ssm = ssm();
		if (ssm == null)
			return value;
		XamFunnelController contr = cntrl();
		ssm.clearSelection();
		// The decrement happens in the condition, so for length 3 the body sees 2, 1, 0 in that
		// order. A null array gives zero iterations, leaving only the cleared selection.
		for (int i = value == null ? 0 : value.length; i-- > 0;)
		{
			ssm.toggleSelection(value[i], contr.getValueColumn().getValues().getItem(value[i]));
		}
		contr.setRefreshRequired(true);
		contr.refreshVisuals();
		return value;
	}
	/**
	 * Returns null, not an empty array, when there is no selection manager.
	 */
	public int[] getSelectedIndexes()
	{
		SliceSelectionManager ssm = ssm();
		return ssm == null ? null : ssm.getSelectedItems();
	}
	/**
	 * Looks up the slice value first and toggles only when it is non-null. Unlike
	 * setSelectedIndexes, it skips the refresh when nothing was toggled.
	 */
	public void toggleSelection(int index)
	{
		SliceSelectionManager ssm = ssm();
		if (ssm == null)
			return;
		XamFunnelController contr = cntrl();
		Object item = contr.getValueColumn().getValues().getItem(index);
		if (item != null)
		{
			contr.getSliceSelectionManager().toggleSelection(index, item);
			contr.setRefreshRequired(true);
			contr.refreshVisuals();
		}
	}

	/**
	 * Builds a snapshot of the current layout: one visual-data entry per slice in slice order, the
	 * control name, and a viewport rectangle at the origin sized to the controller's viewport
	 * width and height. The connector and its controller must be present.
	 */
	public FunnelChartVisualData exportVisualData() { 
		FunnelChartVisualData chart = new FunnelChartVisualData();
		SliceInfoList slices = this.getConnector().getController().getSlices();
		for (int i = 0; i < slices.getCount(); i++)
		{
			// Reads the slice list's backing array directly. Only the first getCount entries are
			// visited.
			FunnelSliceVisualData slice = ((SliceInfo[])slices.inner)[i].exportVisualData();
			chart.getSlices().add(slice);
		}
		chart.setName(this.getName());
		chart.setViewport(new Rect(0, 0, this.getConnector().getController().getViewportWidth(), this.getConnector().getController().getViewportHeight()));
		return chart;
	}

	public String exportSerializedVisualData()
	{
		this.exportVisualData();
		return null;
	}

}
