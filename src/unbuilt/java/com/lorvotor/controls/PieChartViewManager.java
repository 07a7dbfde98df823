/*
 * Connects a pie chart view to the container it draws into and relays the container's events to
 * the owning view. onContainerProvided stores the container, takes its event proxy, adds resize
 * and invalidate handlers and four rendering contexts, and routes pointer events to the owner.
 * Passing null instead destroys the proxy and clears the contexts. Resizes flow through
 * notifyContainerResized and onContainerResized into the stored width and height, which resize()
 * and exportViewData read back. The tooltip shows only after updateTooltipValue has supplied a
 * container whose first child is the content.
 */
package com.lorvotor.controls;

class PieChartViewManager  {
	protected Rect setViewport(Rect value) {
		_viewport = value;
		return value;
	}
	protected Rect getViewport() {
		return _viewport;
	}
	private Rect _viewport;
	public RenderingContext setBackgroundContext(RenderingContext value) {
		_backgroundContext = value;
		return value;
	}
	public RenderingContext getBackgroundContext() {
		return _backgroundContext;
	}
	private RenderingContext _backgroundContext;
	public RenderingContext setMainContext(RenderingContext value) {
		_mainContext = value;
		return value;
	}
	public RenderingContext getMainContext() {
		return _mainContext;
	}
	private RenderingContext _mainContext;
	public RenderingContext setLabelContext(RenderingContext value) {
		_labelContext = value;
		return value;
	}
	public RenderingContext getLabelContext() {
		return _labelContext;
	}
	private RenderingContext _labelContext;
	public RenderingContext setOverlayContext(RenderingContext value) {
		_overlayContext = value;
		return value;
	}
	public RenderingContext getOverlayContext() {
		return _overlayContext;
	}
	private RenderingContext _overlayContext;
	public ComponentContainer getContainer() {
		return _container;
	}
	private double _containerWidth = 0D;
	private double _containerHeight = 0D;
	private ComponentContainer _container;
	private PieChartBaseView _owner;
	public PieChartViewManager(PieChartBaseView owner) {
		_owner = owner;
	}
	/**
	 * Returns early while there is no event proxy, which is the case before a container is
	 * provided or after a null container detached it; otherwise it reads the container's current
	 * size.
	 */
	public void notifyContainerResized() {
		if (getEventProxy() == null) {
			return;
		}
		onContainerResized(_container.getWidth(), _container.getHeight());
	}
	/**
	 * Requires a non-null event proxy. The proxy's viewport is always rebuilt, but _sizeChanged is
	 * only raised when a dimension differs from the stored one, for example 300x200 followed by
	 * 300x250. The owner is asked to resize after the new size is stored, so it sees the new
	 * values.
	 */
	public void onContainerResized(double width, double height) {
		getEventProxy().setViewport(new Rect(0, 0, width, height));
		if (_containerWidth !=  width) {
			_sizeChanged = true; }
		_containerWidth = width;
		if (_containerHeight !=  height) {
			_sizeChanged = true; }
		_containerHeight = height;
		_owner.resize();
	}
	private boolean _sizeChanged = false;
	/**
	 * Builds the viewport at the origin from the last stored container size; before any resize
	 * this is 0 by 0.
	 */
	public Rect resize() {
		setViewport(new Rect(0, 0, _containerWidth, _containerHeight));
		return getViewport();
	}
	public FontInfo getOwnerFont() {
		return _owner.getFont();
	}
	public Point getContainerOffsets() {
		return getContainer().getOffsets();
	}
	/**
	 * Precondition: a container must already have been provided, since the work is handed straight
	 * to it.
	 */
	public void queueWork(Action work) {
		
		
		_container.makePending(work);
	}
	/**
	 * Fills the four out-parameters from the shared defaults, passing the owner model's font brush
	 * as the override.
	 */
	public void getDefaultStyle(
ByRefParam<BrushCollection>  brushes,
ByRefParam<BrushCollection>  outlines,
ByRefParam<Brush>  fontBrush,
ByRefParam<FontInfo>  font) {
		PieChartViewManager.getDefaultBrushes(this.getContainer(), this._owner.getModel().getFontBrush(), 
brushes,
outlines,
fontBrush,
font);
	}




	/**
	 * Produces five fill and five outline brushes, in parallel order, so the fill at index i pairs
	 * with the outline at index i. Every call creates new collections and brushes.
	 */
	public static void getDefaultBrushes(
		ComponentContainer container,
		Brush ownerFontBrush,
	ByRefParam<BrushCollection>  brushes,
	ByRefParam<BrushCollection>  outlines,
	ByRefParam<Brush>  fontBrush,
	ByRefParam<FontInfo>  font) {


		brushes.value = new BrushCollection();
		outlines.value = new BrushCollection();



		Brush b1Outline = new Brush();
		b1Outline.setFill("#3d7d8d");

		Brush b1Fill = new Brush();
		b1Fill.setFill("#77B5C5");


		Brush b2Outline= new Brush();
		b2Outline.setFill("#8f8f8f");


		Brush b2Fill= new Brush();
		b2Fill.setFill("#C0C0C0");

		Brush b3Outline= new Brush();
		b3Outline.setFill("#608f58");

		Brush b3Fill= new Brush();
		b3Fill.setFill("#81AE7A");

		Brush b4Outline= new Brush();
		b4Outline.setFill("#f77e11");

		Brush b4Fill= new Brush();
		b4Fill.setFill("#FAA958");

		Brush b5Outline= new Brush();
		b5Outline.setFill("#7d58a2");

		Brush b5Fill= new Brush();
		b5Fill.setFill("#A77DBF");


		brushes.value.add(b1Fill);
		brushes.value.add(b2Fill);
		brushes.value.add(b3Fill);
		brushes.value.add(b4Fill);
		brushes.value.add(b5Fill);



		outlines.value.add(b1Outline);
		outlines.value.add(b2Outline);
		outlines.value.add(b3Outline);
		outlines.value.add(b4Outline);
		outlines.value.add(b5Outline);

		fontBrush.value = new Brush();
		fontBrush.value.setFill("black");

		// A non-null owner brush replaces the black default, which is then dropped.
		if (ownerFontBrush != null) {
			fontBrush.value = ownerFontBrush;
		}

		// The font is resolved from the container, so the container given must be the one being
		// drawn into.
		font.value = FontUtil.getFont(container);

	}

	/**
	 * Creates fresh stroke and fill brushes on each call, so no two slice paths share a brush
	 * instance.
	 */
	public void setDefaultSliceBrushes(Path slicePath) {
		slicePath.setStroke(new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("#000000"); return brush; } }.invoke());
		slicePath.setFill(new Object() { public Brush invoke() { Brush brush = new Brush(); brush.setFill("#222222"); return brush; } }.invoke());
	}
	protected EventProxy setEventProxy(EventProxy value) {
		_eventProxy = value;
		return value;
	}
	protected EventProxy getEventProxy() {
		return _eventProxy;
	}
	private EventProxy _eventProxy;
	/**
	 * A null argument means detach: the proxy is destroyed before the references are cleared,
	 * while it can still be reached.
	 */
	public void onContainerProvided(Object theContainer) {

		if (theContainer == null) {
			if (getEventProxy() != null) {
				getEventProxy().destroy();
			}

			setBackgroundContext(null);
			setMainContext(null);
			setLabelContext(null);
			setOverlayContext(null);
			setEventProxy(null);

			
			return;
		}


		
		// Throws ClassCastException for any non-null object that is not a ComponentContainer.
		ComponentContainer container = (ComponentContainer)theContainer;
		// Stored before the owner's setup calls below, so getContainer returns this container from
		// here on.
		_container = container;
		
		_owner.setDefaultBrushes();
		_owner.updateCurrentFontHeight();

		setEventProxy(container.getEventProxy());
		

		// Handlers are combined with any already present rather than replacing them, so existing
		// subscribers keep receiving events.
		container.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(container.getInvalidated(), 
			new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.PieChartViewManager.container_Invalidated")
		{
			public void invoke(IRenderer renderContext) {
				
				container_Invalidated(renderContext);
			}
		}));

		container.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(container.getSizeChanged(), 
			new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.PieChartViewManager.container_SizeChanged")
		{
			public void invoke(double width, double height) {
				
				container_SizeChanged(width, height);
			}
		}));






		// Each call requests its own context, so the four layers are drawn separately.
		setBackgroundContext(container.getRenderingContext(false));
		setMainContext(container.getRenderingContext(false));
		setLabelContext(container.getRenderingContext(false));
		setOverlayContext(container.getRenderingContext(false));

		// Mouse and touch input from the proxy goes to the owner's canvas handlers, with the point
		// in proxy coordinates.
		getEventProxy().setOnMouseOver((MouseOverHandler)FunctionDelegate.combine(getEventProxy().getOnMouseOver(), 
			new MouseOverHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseMove")
		{
			public void invoke(Point point, boolean onMouseMove, boolean isFinger) {
				
				_owner.canvasMouseMove(point, onMouseMove, isFinger);
			}
		}));
		getEventProxy().setOnMouseLeave((TouchHandler)FunctionDelegate.combine(getEventProxy().getOnMouseLeave(), 
			new TouchHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseLeave")
		{
			public void invoke(Point point) {
				
				_owner.canvasMouseLeave(point);
			}
		}));

		getEventProxy().setOnMouseDown((MouseHandler)FunctionDelegate.combine(getEventProxy().getOnMouseDown(), 
			new MouseHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseDown")
		{
			public void invoke(Point point) {
				
				_owner.canvasMouseDown(point);
			}
		}));

		getEventProxy().setOnMouseUp((MouseHandler)FunctionDelegate.combine(getEventProxy().getOnMouseUp(), 
			new MouseHandler(_owner, "Lorvotor.Controls.Charts.PieChartBaseView.CanvasMouseUp")
		{
			public void invoke(Point point) {
				
				_owner.canvasMouseUp(point);
			}
		}));

		// Copies the model's current interaction flag; later changes arrive through
		// onIsSurfaceInteractionDisabledChanged.
		getEventProxy().setIsInteractionDisabled(_owner.getModel().getIsSurfaceInteractionDisabled());

		// Runs a first resize so the viewport matches the container without waiting for a
		// size-changed event.
		notifyContainerResized();


	}
	void container_SizeChanged(double width, double height) {
		notifyContainerResized();

	}
	void container_Invalidated(IRenderer renderContext) {

	}
	/**
	 * Ignored while no proxy exists; the next onContainerProvided reads the flag from the model
	 * again.
	 */
	public void onIsSurfaceInteractionDisabledChanged(boolean newValue) {
		if (getEventProxy() == null) {
			return;
		}
		getEventProxy().setIsInteractionDisabled(newValue);

	}
	public Object fetchContainer() {
		return getContainer();

	}
	/**
	 * Exports the last known container size, not the viewport.
	 */
	public void exportViewData(PieChartVisualData visualData) {
		visualData.setWidth(_containerWidth);

		visualData.setHeight(_containerHeight);
		

	}



	/**
	 * Tooltip state: updateTooltipValue sets the first two, and updateInfo is created once and
	 * then reused by every position update.
	 */
	CompositeCustomContent tooltipContainer = null;
	CustomContent tooltipContent = null;
	CustomContentUpdateInfo updateInfo = null;

	public void hideTooltip(PieSliceDataContext context) {
		if (tooltipContainer != null && tooltipContainer.getIsOpen()) {
			tooltipContainer.ensureHidden();
		}

	}
	/**
	 * Accepts a CompositeCustomContent or null; its child at index 0 becomes the content, and null
	 * clears both fields.
	 */
	public void updateTooltipValue(Object value) {
		tooltipContainer = (CompositeCustomContent)value;
		tooltipContent = tooltipContainer != null ? (CustomContent)tooltipContainer.getChildContentAtIndex(0) : null;

	}
	/**
	 * Does nothing until updateTooltipValue has set both fields. It refreshes the slice's brush,
	 * outline and others flag on the context first, so the content is rendered with the slice's
	 * current style. The update runs between the before and after hooks, and the tooltip is shown
	 * and then moved.
	 */
	public void updateTooltipPosition(Point pos_, PieSliceDataContext context_) {
		if (tooltipContent != null && tooltipContainer != null) {
			if (updateInfo == null) {
				updateInfo = new CustomContentUpdateInfo();
			}

			// update item style
			context_.setItemBrush(_owner.getActualBackground(context_.getSlice()));
			context_.setOutline(_owner.getActualOutline(context_.getSlice()));
			context_.setIsOthersSlice(context_.getSlice().getIsOthersSlice());

			tooltipContainer.onBeforeUpdateChildContent(tooltipContent);

			// update content
			tooltipContent.updateContent(context_, updateInfo);

			// When updateContent produced a new native element, the old child is removed and the
			// content is added back in its place.
			if (tooltipContent.getIsNewNativeContent()) {
				// replace content
				tooltipContainer.removeChildContentAtIndex(0);
				tooltipContainer.addChildContent(tooltipContent);
			}

			tooltipContainer.onAfterUpdateChildContent(tooltipContent);
			tooltipContainer.ensureShown();

			tooltipContainer.updatePosition(pos_.getX(), pos_.getY());
		}
	}

	/**
	 * A null style yields a null brush rather than a default.
	 */
	public Brush getStyleBackground(Style style_) {
		if (style_ != null) {
			return style_.getFill();
		}

		return null;
	}

	public Brush getStyleOutline(Style style_) {
		if (style_ != null) {
			return style_.getStroke();
		}

		return null;
	}

	/**
	 * The two creation handlers are only stored here; nothing in this class invokes them.
	 */
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value) {
		_createCustomRenderingContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer() {
		return _createCustomRenderingContainer;
	}
	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	public CreateCustomRenderingContainerHandler setCreateLegendBadgeContainer(CreateCustomRenderingContainerHandler value) {
		_createLegendBadgeContainer = value;
		return value;
	}
	public CreateCustomRenderingContainerHandler getCreateLegendBadgeContainer() {
		return _createLegendBadgeContainer;
	}
	private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;
}
