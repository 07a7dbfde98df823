/*
 * Draws a funnel chart from messages and turns user input into messages going the other way. The
 * constructor maps each incoming message class to a handler. These handlers clear the canvases,
 * draw slice polygons and inner labels on the main context, draw outer labels on the label
 * context, and record panel widths, tooltip text and font changes. Setting the service provider
 * attaches the view to the "RenderingMessages" channel and links interactionMessages to the
 * "InteractionMessages" channel. A "Container" property change then supplies the container: it
 * creates the rendering contexts and chains mouse handlers whose positions go out as interaction
 * messages. The view also measures label text for the two decider interfaces, using lazily cached
 * fonts and font heights.
 */
package com.lorvotor.controls;

class XamFunnelView implements IOuterLabelWidthDecider, IFunnelLabelSizeDecider
{
	/**
	 * The field is replaced before onServiceProviderChanged runs, so that method gets both the old
	 * provider and the new one. The argument is returned, not a value read back.
	 */
	public ServiceProvider setServiceProvider(ServiceProvider value)
	{
		ServiceProvider oldValue = _serviceProvider;
		this._serviceProvider = value;
		this.onServiceProviderChanged(oldValue, this._serviceProvider);
		return value;
	}
	public ServiceProvider getServiceProvider()
	{
		return this._serviceProvider;
	}
	private ServiceProvider _serviceProvider;
	public MessageHandler messageHandler;
	/**
	 * Outgoing channel for mouse, viewport, decider and property messages. Where they go depends
	 * on what onServiceProviderChanged connects it to.
	 */
	public MessageChannel interactionMessages = new MessageChannel();
	private void canvasMouseLeave(Point p) {
		this.interactionMessages.sendMessage((new MouseLeaveMessage()));
	}
	/**
	 * Only the position reaches the message; onMouseMove and isFinger are not passed on.
	 */
	private void canvasMouseMove(Point p, boolean onMouseMove, boolean isFinger) {
		MouseMoveMessage m = (new MouseMoveMessage());
		m.setPosition(p);
		this.interactionMessages.sendMessage((MouseMoveMessage)m);
	}
	private void canvasMouseDown(Point p) {
		MouseButtonMessage m = (new MouseButtonMessage());
		m.setPosition(p);
		m.setAction(MouseButtonAction.DOWN);
		// The button comes from the event proxy's current state, not from p. Any press the proxy
		// does not report as right is sent as LEFT.
		m.setType(this.eventProxy.getRightButton() ? MouseButtonType.RIGHT : MouseButtonType.LEFT);
		m.setModifiers(this.eventProxy.getCurrentModifiers());
		this.interactionMessages.sendMessage((MouseButtonMessage)m);
	}
	private void canvasMouseUp(Point p) {
		MouseButtonMessage m = (new MouseButtonMessage());
		m.setPosition(p);
		m.setAction(MouseButtonAction.UP);
		m.setType(this.eventProxy.getRightButton() ? MouseButtonType.RIGHT : MouseButtonType.LEFT);
		m.setModifiers(this.eventProxy.getCurrentModifiers());
		this.interactionMessages.sendMessage((MouseButtonMessage)m);
	}
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createCustomRenderingContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
	{
		return this._createCustomRenderingContainer;
	}
	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	public CreateCustomRenderingContainerHandler setCreateLegendBadgeContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createLegendBadgeContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateLegendBadgeContainer()
	{
		return this._createLegendBadgeContainer;
	}
	private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;
	public ComponentContainer setContainer(ComponentContainer value)
	{
		this._container = value;
		return value;
	}
	public ComponentContainer getContainer()
	{
		return this._container;
	}
	private ComponentContainer _container;
	/**
	 * The three contexts are set together in onContainerProvided and set to null together when the
	 * container is removed. Only clearMessageReceived checks them for null before use.
	 */
	RenderingContext backgroundContext;
	RenderingContext mainContext;
	RenderingContext labelContext;
	EventProxy eventProxy;
	Brush fontBrush;
	Brush fontSliceBrush;
	FontInfo _font;
	FontInfo fontSlice;
	
	/**
	 * A rectangle at the origin with the container's size, rebuilt by containerResized. It stays
	 * null until a container has been provided.
	 */
	private Rect viewport;
	private void clearMessageReceived(Message m) {
		// Without a main context or a viewport nothing is cleared. The background and label
		// contexts are cleared over the same rectangle only when they exist.
		Rect r = this.viewport;
		RenderingContext c = this.mainContext;
		if (c != null && r != null)
		{
			double x = r._left;
			double y = r._top;
			double w = r._width;
			double h = r._height;
			c.clearRectangle(x, y, w, h);
			c = this.backgroundContext;
			if (c != null)
			{
				c.clearRectangle(x, y, w, h);
			}
	
			c = this.labelContext;
			if (c != null)
			{
				c.clearRectangle(x, y, w, h);
			}
			if (this.getContainer() != null)
				this.getContainer().invalidate();
		}
	
	}
	
	/**
	 * Panel widths come from SetAreaSizeMessage and start at 0. The left width shifts slice
	 * geometry to the right, and the right width sets where outer labels start.
	 */
	private double _leftWidth = 0;
	private double _rightWidth = 0;
	
	private void setAreaSizeMessageReceived(Message m) {
		double width = (double)((SetAreaSizeMessage)m).getWidth();
		String id = ((SetAreaSizeMessage)m).getAreaID();
		// Any area id other than these two is ignored.
		if (StringHelper.areEqual(id,"LeftPanel"))
		{
			this._leftWidth = width;
		}
	
		if (StringHelper.areEqual(id,"RightPanel"))
		{
			this._rightWidth = width;
		}
	
	}
	
	private void renderSliceMessageReceived( Message m) {
		SliceAppearance slice = ((RenderSliceMessage)m).getSlice();
		// Needs mainContext to be non-null, so a slice arriving before a container is provided
		// would fail here.
		RenderingContext mc = this.mainContext;
	
		Polygon p = (new Polygon());
		PointCollection pc = new PointCollection();
		for (int i = 0; i < slice.getPoints().getCount(); i++)
		{
			Point point = ((Point[])slice.getPoints().inner)[i];
			// Each point is moved by the left panel width plus the slice offset. For example,
			// point (10,20) with left width 50 and offset (2,3) becomes (62,23).
			pc.add(new Point(point.getX() + this._leftWidth + slice.getOffset().getX(), point.getY() + slice.getOffset().getY()));
		}
	
		p.setPoints(pc);
		p.setStrokeThickness(((RenderSliceMessage)m).outlineThickness);
		p.setOpacity(slice.getOpacity());
		p.setFill(slice.getFill());
		// thin outlines are drawn in the fill colour
		p.setStroke(((RenderSliceMessage)m).outlineThickness < 1 ? slice.getFill() : slice.getOutline());
		// After the style is applied, the polygon's fill, stroke, thickness and opacity are copied
		// back onto the slice, so later reads of the slice see the styled look.
		if (slice.getStyle() != null)
		{
			mc.applyStyle((DependencyObject)p, slice.getStyle());
	
			slice.setFill((Brush)p.getFill());
			slice.setOutline((Brush)p.getStroke());
			slice.setOutlineThickness((double)p.getStrokeThickness());
			slice.setOpacity((double)p.getOpacity());
		}
	
		mc.renderPolygon((Polygon)p);
		// Thickness is copied back after rendering whether or not a style was applied.
		slice.setOutlineThickness((double)p.getStrokeThickness());
	
		if (slice.getHasInnerLabel())
		{
			TextBlock tb = new TextBlock();
	
			// The brush is created on first use and reused for every later inner label.
			if (this.fontSliceBrush == null)
			{
	
				this.fontSliceBrush = (new Brush());
				this.fontSliceBrush.setFill("#000000");
			}
	
			tb.setFill(this.fontSliceBrush);
			// The inner font is set before measuring, so the width matches the font the text is
			// drawn in.
			mc.setFontInfo(this.getFont(true));
			String tStr = slice.getInnerLabel().toString();
			double w = mc.measureTextWidth(tStr);
			double h = this.getFontHeight(true);
			tb.setText(tStr);
			// The label is centred on innerLabelPosition by subtracting half the font height and
			// half the measured width. For example, x 100, left width 50, offset 0 and width 40
			// give a left edge of 130.
			tb.setCanvasTop(slice.getInnerLabelPosition().getY() + slice.getOffset().getY() - h / 2);
			tb.setCanvasLeft(slice.getInnerLabelPosition().getX() + this._leftWidth + slice.getOffset().getX() - w / 2);
			// need to add this to the slice for hit testing...
			slice.setInnerLabelBounds(new Rect(tb.getCanvasLeft(), tb.getCanvasTop(), w, h));
			// Visibility is copied from the freshly made TextBlock, not from the slice's earlier
			// state.
			slice.setVisibility(tb.getVisibility());
			mc.renderTextBlock((TextBlock)tb);
			if (this.getContainer() != null)
				this.getContainer().invalidate();
		}
	
		if (this.getContainer() != null)
				this.getContainer().invalidate();
	}
	
	private void renderOuterLabelMessageReceived( Message m) {
	
		double xPos = 0;
		// With no right panel, labels start at x 0. Otherwise they start at viewport width minus
		// panel width, for example 600 - 150 = 450. This path needs viewport to be non-null.
		if (this._rightWidth > 0)
		{
			xPos = this.viewport._width - this._rightWidth;
		}
	
		RenderOuterLabelMessage olm = (RenderOuterLabelMessage)m;
	
		RenderingContext mc = this.labelContext;
	
		TextBlock tb = new TextBlock();
		tb.setText(olm.getLabel().toString());
		mc.setFontInfo(this.getFont(false));
	
		if (this.fontBrush == null)
		{
			this.fontBrush = new Brush();
			this.fontBrush.setFill("#000000");
		}
		tb.setFill(this.fontBrush);
		double h = this.getFontHeight(false);
		// The text is centred vertically on the label position's y by subtracting half the font
		// height.
		double yPos = (double)olm.getPosition().getY() - (double)h / (double)2;
	
		double w = mc.measureTextWidth((String)tb.getText());
		tb.setCanvasLeft(xPos);
		tb.setCanvasTop(yPos);
		// The outer label bounds are stored on the slice, as the inner label bounds are in
		// renderSliceMessageReceived.
		olm.getSliceInfo().getSlice().setOuterLabelBounds(new Rect(xPos, yPos, w, h));
		// render on the label canvas
		mc.renderTextBlock((TextBlock)tb);
	
	
	}
	
	/**
	 * Holds the last value from a TooltipValueChangedMessage; null until one arrives.
	 */
	private String _tooltip = null;
	
	private void tooltipValueChangedMessageReceived(Message m) {
	
		this._tooltip = (String)((TooltipValueChangedMessage)m).getValue();
	
	}
	
	private void tooltipUpdateMessageReceived(Message m) {
		doTooltip((TooltipUpdateMessage)m);
	}
	
	private void clearTooltipMessageReceived(Message m) {
		// A null message is passed to doTooltip to mean the tooltip is cleared.
		doTooltip(null);
	}
	
	private void doTooltip(TooltipUpdateMessage m) {
	}
	
	private void propertyChangedMessageReceived(Message m) {
	    PropertyChangedMessage msg = (PropertyChangedMessage)m;
	    String property = msg.getPropertyName();
		// A null property name is mapped to "" because switching on a null String throws
		// NullPointerException. Names without a case are ignored.
		switch (property == null ? "" : property)
		{
	
	        case "Container":
	            this.onContainerProvided(msg.getNewValue());
	            break;
	
	        case "TextStyle":
	            this._font = (FontInfo)msg.getNewValue();
	            // Setting both heights to -1 makes getFontHeight measure again with the new font
	            // on its next call.
	            this.fontHeight = -1;
	            this.fontSliceHeight = -1;
	            break;
		}
	}
	
	/**
	 * Passes the work to the container's makePending, so a container must already be set.
	 */
	public void queueWork( Action work) {
		this._container.makePending(work);
	}
	
	private void onContainerProvided( Object theContainer) {
	
	    // A null container tears the view down. The event proxy is destroyed and the container,
	    // contexts and proxy are set to null, so later renders have nothing to draw on.
	    if (theContainer == null)
	    {
	        if (this.eventProxy != null)
	        {
	            this.eventProxy.destroy();
	        }
	        this.setContainer(null);
	        this.labelContext = null;
	        this.mainContext = null;
	        this.backgroundContext = null;
	        this.eventProxy = null;
	
	        return;
	    }
	    else this._container = (ComponentContainer)theContainer;
	    // FunctionDelegate.combine keeps any existing size-changed handlers and adds this view's
	    // handler after them. The mouse hooks below follow the same pattern.
	    this._container.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(this._container.getSizeChanged(), new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelView._container_SizeChanged") { public void invoke(double width, double height) {XamFunnelView.this._container_SizeChanged(width, height); } }));
	    this.backgroundContext = this._container.getRenderingContext(false);
	    // All three contexts are requested with the same false argument; each is kept in its own
	    // field.
	    this.mainContext = this._container.getRenderingContext(false);
	    this.labelContext = this._container.getRenderingContext(false);
	    this.eventProxy = this._container.getEventProxy();
	    this.eventProxy.setOnMouseOver((MouseOverHandler)FunctionDelegate.combine(this.eventProxy.getOnMouseOver(), new MouseOverHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseMove") { public void invoke(Point point,boolean onMouseMove, boolean isFinger) {XamFunnelView.this.canvasMouseMove(point,onMouseMove, isFinger); } }));
	    this.eventProxy.setOnMouseLeave((TouchHandler)FunctionDelegate.combine(this.eventProxy.getOnMouseLeave(), new TouchHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseLeave") { public void invoke(Point point) {XamFunnelView.this.canvasMouseLeave(point); } }));
	    this.eventProxy.setOnMouseDown((MouseHandler)FunctionDelegate.combine(this.eventProxy.getOnMouseDown(), new MouseHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseDown") { public void invoke(Point point) {XamFunnelView.this.canvasMouseDown(point); } }));
	    this.eventProxy.setOnMouseUp((MouseHandler)FunctionDelegate.combine(this.eventProxy.getOnMouseUp(), new MouseHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.CanvasMouseUp") { public void invoke(Point point) {XamFunnelView.this.canvasMouseUp(point); } }));
	    // Sizing runs at once, so the viewport exists and a ViewportChangedMessage goes out before
	    // the first render.
	    this.containerResized();
	
	}
	
	void _container_SizeChanged(double width, double height) {
	    this.containerResized();
	
	}
	
	public double getDefOutline() {
		return 1;
	
	}
	
	/**
	 * Inner requests read fontSlice and outer requests read _font. If the requested one is null,
	 * the method falls back to _font. If _font is also null, both fields are filled from the
	 * container's font. For example, after a TextStyle change with fontSlice still null,
	 * getFont(true) returns the new _font.
	 */
	public FontInfo getFont(boolean inner) {
		FontInfo font = inner ? this.fontSlice : this._font;
		if (font == null)
		{
			if (this._font == null)
			{
				FontInfo font2 = FontUtil.getFont(this.getContainer());
	
				this.fontSlice = this._font = font2;
			}
	
			return this._font;
		}
		return font;
	}
	double fontHeight = -1;
	double fontSliceHeight = -1;
	/**
	 * A negative value means not yet measured. The first call for each kind measures with getFont
	 * and caches the result in that kind's field.
	 */
	public double getFontHeight(boolean inner) {
		double h = inner ? this.fontSliceHeight : this.fontHeight;
		if (h < 0)
		{
			FontInfo font = this.getFont(inner);
			h = FontUtil.getCurrentFontHeight(font);
			if (inner)
			{
				this.fontSliceHeight = h;
			}
			else
			{
				this.fontHeight = h;
			}
		}
		return h;
	}
	
	private static String[] defFills = new String[] {"#7000ff", "#70ff00", "#00f0f0", "#ff0070", "#ff00ff" };
	private static String[] defLines = new String[] {"#7000dd", "#70dd00", "#00d0d0", "#dd0070", "#dd00dd" };
	private BrushCollection fillBrushes, lineBrushes;
	/**
	 * Both collections are built together on the first call, so testing fillBrushes alone is
	 * enough. They hold five fills and five outlines in matching order; back=true returns the
	 * fills and back=false the outlines.
	 */
	public BrushCollection getDefBrushes(boolean back) {
		if (this.fillBrushes != null)
		{
			return back ? this.fillBrushes : this.lineBrushes;
		}
	
		this.fillBrushes = new BrushCollection();
		this.lineBrushes = new BrushCollection();
	
	    Brush b1Outline = new Brush();
	    b1Outline.setFill("#3d7d8d");
	    Brush b1Fill = new Brush();
	    b1Fill.setFill("#77B5C5");
	    Brush b2Outline = new Brush();
	    b2Outline.setFill("#8f8f8f");
	    Brush b2Fill = new Brush();
	    b2Fill.setFill("#C0C0C0");
	    Brush b3Outline = new Brush(); 
	    b3Outline.setFill("#608f58");
	    Brush b3Fill = new Brush();
	    b3Fill.setFill("#81AE7A");
	    Brush b4Outline = new Brush();
	    b4Outline.setFill("#f77e11");
	    Brush b4Fill = new Brush();
	    b4Fill.setFill("#FAA958");
	    Brush b5Outline = new Brush();
	    b5Outline.setFill("#7d58a2");
	    Brush b5Fill = new Brush();
	    b5Fill.setFill("#A77DBF");
	
	    this.fillBrushes.add(b1Fill);
	    this.fillBrushes.add(b2Fill);
	    this.fillBrushes.add(b3Fill);
	    this.fillBrushes.add(b4Fill);
	    this.fillBrushes.add(b5Fill);
	
	    this.lineBrushes.add(b1Outline);
	    this.lineBrushes.add(b2Outline);
	    this.lineBrushes.add(b3Outline);
	    this.lineBrushes.add(b4Outline);
	    this.lineBrushes.add(b5Outline);
	
	    return back ? this.fillBrushes : this.lineBrushes;
	
	}
	
	/**
	 * Wraps a property change in a PropertyChangedMessage and sends it out on interactionMessages.
	 */
	private void sendPropertyMessageToController( String propertyName,  Object oldValue, Object newValue) {
	    PropertyChangedMessage m = (new PropertyChangedMessage());
	    m.setPropertyName(propertyName);
	    m.setOldValue(oldValue);
	    m.setNewValue(newValue);
	    this.interactionMessages.sendMessage(m);
	}
	
	
	/**
	 * The decider messages are sent first, and then one handler is registered per message class.
	 * The final containerResized call returns early here, because no container has been set yet.
	 */
	public XamFunnelView() {
	    this.sendWidthDecider();
	    this.sendSizeDecider();
	    MessageHandler mh = this.messageHandler = new MessageHandler();
	    mh.addHandler(ClearMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.ClearMessageReceived") { public void invoke(Message m) {XamFunnelView.this.clearMessageReceived(m);}});
	    mh.addHandler(RenderSliceMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.RenderSliceMessageReceived") { public void invoke(Message m) {XamFunnelView.this.renderSliceMessageReceived(m);}});
	    mh.addHandler(RenderOuterLabelMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.RenderOuterLabelMessageReceived") { public void invoke(Message m) {XamFunnelView.this.renderOuterLabelMessageReceived(m);}});
	    mh.addHandler(SetAreaSizeMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.SetAreaSizeMessageReceived") { public void invoke(Message m) {XamFunnelView.this.setAreaSizeMessageReceived(m);}});
	    mh.addHandler(TooltipValueChangedMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.TooltipValueChangedMessageReceived") { public void invoke(Message m) {XamFunnelView.this.tooltipValueChangedMessageReceived(m);}});
	    mh.addHandler(TooltipUpdateMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.TooltipUpdateMessageReceived") { public void invoke(Message m) {XamFunnelView.this.tooltipUpdateMessageReceived(m);}});
	    mh.addHandler(ClearTooltipMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.ClearTooltipMessageReceived") { public void invoke(Message m) {XamFunnelView.this.clearTooltipMessageReceived(m);}});
	    mh.addHandler(PropertyChangedMessage.class, new MessageHandlerEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.PropertyChangedMessageReceived") { public void invoke(Message m) {XamFunnelView.this.propertyChangedMessageReceived(m);}});
	    // A ContainerSizeChangedMessage recomputes the viewport the same way the container's
	    // SizeChanged event does.
	    mh.addHandler(ContainerSizeChangedMessage.class, new MessageHandlerEventHandler() {
	
	            public void invoke(Message data) {
	                XamFunnelView.this.containerResized();
	            }
	        });
	    this.containerResized();
	}
	
	private void messageReceived(Message m) {
	    // Entry point for the rendering channel; the handler table dispatches on the message's
	    // class.
	    this.messageHandler.messageReceived(m);
	
	}
	
	/**
	 * From the old provider, the view detaches from its rendering channel and unlinks
	 * interactionMessages. On the new provider, it attaches to "RenderingMessages" when that
	 * service is a MessageChannel and links interactionMessages to the "InteractionMessages"
	 * service.
	 */
	private void onServiceProviderChanged(ServiceProvider oldValue, ServiceProvider newValue) {
	    if (oldValue != null)
	    {
	        MessageChannel channel = (MessageChannel)Caster.dynamicCast(oldValue.getService("RenderingMessages"), MessageChannel.class);
	        if (channel != null)
	        {
	            channel.detachTarget(new MessageEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.MessageReceived") { public void invoke(Message message) {XamFunnelView.this.messageReceived(message);}});
	        }
	        this.interactionMessages.detachFromNext();
	    }
	    if (newValue != null)
	    {
	        MessageChannel newChannel = (MessageChannel)Caster.dynamicCast(newValue.getService("RenderingMessages"), MessageChannel.class);
	        if (newChannel != null)
	        {
	            newChannel.attachTarget(new MessageEventHandler(this,"Lorvotor.Controls.Charts.XamFunnelView.MessageReceived") { public void invoke(Message message) {XamFunnelView.this.messageReceived(message);}});
	        }
	        MessageChannel rendering = (MessageChannel)Caster.dynamicCast(newValue.getService("InteractionMessages"), MessageChannel.class);
	        this.interactionMessages.connectTo(rendering);
	    }
	}
	
	private void containerResized() {
	    // Without a container there is no size to read, so the viewport and event proxy keep their
	    // old values and no message is sent.
	    if (this.getContainer() == null)
	    {
	        return;
	    }
	    double width = (double)this.getContainer().getWidth();
	    double height = (double)this.getContainer().getHeight();
	    // The viewport always starts at (0,0); only its size follows the container.
	    this.viewport = new Rect(0,0,width,height);
	
	    if (this.eventProxy != null)
	    {
	        this.eventProxy.setViewport(this.viewport);
	    }
	
	    ViewportChangedMessage m = (new ViewportChangedMessage());
	    m.setNewWidth(width);
	    m.setNewHeight(height);
	    this.interactionMessages.sendMessage((ViewportChangedMessage)m);
	}
	/**
	 * Public resize entry that does the same work as the size-changed event.
	 */
	public void onResize() {
		this.containerResized();
	}
	
	/**
	 * Announces this view as the OuterLabelWidthDecider by sending it as a property's new value,
	 * with null as the old value. sendSizeDecider does the same for FunnelLabelSizeDecider.
	 */
	private void sendWidthDecider() {
		ViewPropertyChangedMessage m = (new ViewPropertyChangedMessage());
		m.setPropertyName("OuterLabelWidthDecider");
		m.setOldValue(null);
		m.setNewValue((IOuterLabelWidthDecider)Caster.dynamicCast(this, IOuterLabelWidthDecider.class));
		this.interactionMessages.sendMessage((ViewPropertyChangedMessage)m);
	
	}
	private void sendSizeDecider() {
		ViewPropertyChangedMessage m = (new ViewPropertyChangedMessage());
		m.setPropertyName("FunnelLabelSizeDecider");
		m.setOldValue(null);
		m.setNewValue((IFunnelLabelSizeDecider)Caster.dynamicCast(this, IFunnelLabelSizeDecider.class));
		this.interactionMessages.sendMessage((ViewPropertyChangedMessage)m);
	}
	@Override
	public double decideWidth(ObjectColumn labels) {
		IList__1<Object> list = labels == null ? null : labels.getValues();
		if (list == null)
		{
			return 0;
		}
	
		double largestWidth = 0;
	        labelContext.setFontInfo(this.getFont(false));
	        IEnumerator__1<Object> en = list.getEnumerator();
	        while (en.moveNext())
	        {
	            Object label2 = en.getCurrent();
	            if (label2 != null)
	            {
	                largestWidth = Math.max(labelContext.measureTextWidth(label2.toString()), largestWidth);
	            }
	        }
	    return largestWidth;
	}
	
	@Override
	public Size decideLabelSize( SliceInfo sliceInfo, boolean inner) {
	
	    double width = 0;
		if (sliceInfo.getSlice().getHasInnerLabel())
		{
	            labelContext.setFontInfo(this.getFont(true));
	            width = labelContext.measureTextWidth(sliceInfo.getSlice().getInnerLabel().toString());
	    }
	    return new Size(width, this.getFontHeight(inner));
	}
	/**
	 * Reports success without using col or format.
	 */
	public boolean formatLabels( ObjectColumn col, Object format) {
		return true;
	}
	
	public void exportViewShapes() {
	}
	
	public void preRender() {
	}
}
