/*
 * Binds a chart view to its rendering container. When a container arrives, the manager points the
 * owner's schedulers at it, subscribes to its invalidate, after-invalidate and size-change events,
 * and creates the background, main, overlay and hit contexts that the owner draws into. After each
 * invalidation, another one is requested while any series or the highlighting animator is still
 * animating, and size changes are passed on to the owner. The manager also keeps a composite info
 * box in step with a pending content list, caches one hidden rendering context per zoom tile, and
 * runs two restartable timers through the container. Most members that touch the container need
 * onContainerProvided to have been called with a non-null container first.
 */
package com.lorvotor.controls;

class SeriesViewerViewManager
{

    /**
     * Optional context, created only when the owner requires a background; otherwise it stays
     * null.
     */
    private RenderingContext _backgroundContext;
    /**
     * Each setter in this class stores the value and returns that same value, so a call can sit
     * inside an expression.
     */
    public RenderingContext setBackgroundContext(RenderingContext value)
    {
        this._backgroundContext = value;
        return value;
    }
    public RenderingContext getBackgroundContext()
    {
        return this._backgroundContext;
    }
    /**
     * Holds either its own context or the very same object as the main context, depending on
     * whether the owner merges overlays.
     */
    private RenderingContext _overlayContext;
    public RenderingContext setOverlayContext(RenderingContext value)
    {
        this._overlayContext = value;
        return value;
    }
    public RenderingContext getOverlayContext()
    {
        return this._overlayContext;
    }
    private RenderingContext _mainContext;
    public RenderingContext setMainContext(RenderingContext value)
    {
        this._mainContext = value;
        return value;
    }
    public RenderingContext getMainContext()
    {
        return this._mainContext;
    }
    /**
     * Context used for hit testing; it is requested from the container with true and kept off
     * screen.
     */
    private RenderingContext _hitContext;
    public RenderingContext setHitContext(RenderingContext value)
    {
        this._hitContext = value;
        return value;
    }
    public RenderingContext getHitContext()
    {
        return this._hitContext;
    }
    private EventProxy _eventProxy;
    public EventProxy setEventProxy(EventProxy value)
    {
        this._eventProxy = value;
        return value;
    }
    public EventProxy getEventProxy()
    {
        return this._eventProxy;
    }
    /**
     * onContainerProvided never sets or clears this context or the shadow canvas, including when
     * it receives null.
     */
    private RenderingContext _shadowContext;
    public RenderingContext setShadowContext(RenderingContext value)
    {
        this._shadowContext = value;
        return value;
    }
    public RenderingContext getShadowContext()
    {
        return this._shadowContext;
    }
    private Object[] _shadowCanvas;
    public Object[] setShadowCanvas(Object[] value)
    {
        this._shadowCanvas = value;
        return value;
    }
    public Object[] getShadowCanvas()
    {
        return this._shadowCanvas;
    }

    /**
     * Turns on delta zoom for the owner as soon as the manager is built; the owner stays fixed for
     * the manager's lifetime.
     */
    public SeriesViewerViewManager(SeriesViewerView chart)
    {
        this._owner = chart;

        this._owner.setUseDeltaZoom(true);
    }


    /**
     * The chart view this manager serves; every access to the model, schedulers and fonts goes
     * through it.
     */
    private SeriesViewerView _owner;

    private ComponentContainer _container;
    /**
     * The exact handler objects last subscribed, kept so that removeContainerHandlers can
     * unsubscribe them by reference.
     */
    private ContainerInvalidatedEventHandler _invalidatedHandler;
    private ContainerInvalidatedEventHandler _afterInvalidatedHandler;
    private ContainerSizeChangedEventHandler _sizeChangedHandler;
    public ComponentContainer getContainer()
    {
        return this._container;
    }

    /**
     * Wires up a new container, or tears down when given null. Handlers from any earlier container
     * are removed first, so a second call with another container leaves no stale subscriptions. A
     * null argument destroys the event proxy, clears the background, overlay, main and hit
     * contexts and the proxy, and returns without calling into the owner.
     */
    public void onContainerProvided(Object theContainer)
	{
        removeContainerHandlers();
        if (theContainer == null) {
            if (getEventProxy() != null)
                getEventProxy().destroy();

            // The handlers are matched by target and name, as they were added below.
            if (this._container != null) {
                this._container.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.remove(this._container.getInvalidated(), new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleInvalidated")
                {
                    public void invoke(IRenderer renderContext)
                    {
                        handleInvalidated(renderContext);
                    }
                }));
                this._container.setAfterInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.remove(this._container.getAfterInvalidated(), new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.container_AfterInvalidated")
                {
                    public void invoke(IRenderer renderContext)
                    {
                        container_AfterInvalidated(renderContext);
                    }
                }));
                this._container.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.remove(this._container.getSizeChanged(), new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleSizeChanged")
                {
                    public void invoke(double width, double height)
                    {
                        handleSizeChanged(width, height);
                    }
                }));
            }

            setBackgroundContext(null);
            setOverlayContext(null);
            setMainContext(null);
            setHitContext(null);
            setEventProxy(null);
            return;
        }
        // A non-null argument must be a ComponentContainer, otherwise this cast throws.
        ComponentContainer container = (ComponentContainer)theContainer;

        // The pixel ratio is set, and both render schedulers, the overlay scheduler and the
        // content manager receive the container, before the manager stores it in _container.
        container.setPixelScalingRatio(this._owner.getModel().getActualPixelScalingRatio());
        this._owner.getModel().getCanvasRenderScheduler().setContainer(container);
        this._owner.getModel().getAlternateViewRenderScheduler().setContainer(container);
        this._owner.getOverlayScheduler().setContainer(container);
        this._owner.getModel().getChartContentManager().setContainer(container);
        this._container = container;
        // Default brushes and font height are refreshed once _container is assigned and before any
        // rendering context is created.
        this._owner.setDefaultBrushes();
        this._owner.updateCurrentFontHeight();
        // The proxy comes from the container itself, so a later call with null destroys that
        // container's proxy.
        this.setEventProxy(container.getEventProxy());

        // Handlers are combined with any existing ones, so listeners added earlier stay in place.
        // Handlers added by an earlier call are removed from the previous container first.
        container.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(container.getInvalidated(), this._invalidatedHandler = new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleInvalidated")
        {
            public void invoke(IRenderer renderContext)
            {
                handleInvalidated(renderContext);
            }
        }));
        container.setAfterInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(container.getAfterInvalidated(), this._afterInvalidatedHandler = new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.container_AfterInvalidated")
        {
            public void invoke(IRenderer renderContext)
            {
                container_AfterInvalidated(renderContext);
            }
        }));

        container.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(container.getSizeChanged(), this._sizeChangedHandler = new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.HandleSizeChanged")
        {
            public void invoke(double width, double height)
            {
                handleSizeChanged(width, height);
            }
        }));

        // Create the various context's we'll need and set them to do the appropriate things
        if (this.getRequiresBackground())
            setBackgroundContext(this._container.getRenderingContext(false));


        // The main context is always created, whereas the background context above depends on
        // getRequiresBackground.
        setMainContext(this._container.getRenderingContext(false));

        // With a merged overlay, main and overlay share one context. Each scheduler therefore gets
        // an action, in its linked schedules, that schedules the other one's layer.
        if (this._owner.getShouldMergeOverlayContext()) {
            setOverlayContext(this.getMainContext());

            this._owner.getOverlayScheduler().getLinkedSchedules().add(new Action(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.ScheduleMain")
            {
                public void invoke()
                {
                    scheduleMain();
                }
            });

            this._owner.getModel().getCanvasRenderScheduler().getLinkedSchedules().add(new Action(this, "Lorvotor.Controls.Charts.SeriesViewerViewManager.ScheduleOverlay")
            {
                public void invoke()
                {
                    scheduleOverlay();
                }
            });
        } else {
            setOverlayContext(this._container.getRenderingContext(false));
        }

        setHitContext(new RenderingContext(null, null));
        this.setHitContext(this._container.getRenderingContext(true));
        // Hidden so that hit-test drawing never shows on screen.
        this.getHitContext().setDisplayed(false);

        // The background context is handed to the owner only after the main, overlay and hit
        // contexts exist.
        if (this.getRequiresBackground())
            this._owner.provideBackgroundContext(this.getBackgroundContext());

        // Reports the container's current size so the owner lays out at once, then marks the owner
        // dirty so it redraws.
        this._owner.onContainerResized(container.getWidth(), container.getHeight());

        this._owner.makeDirty();
	}

    /**
     * Linked action that asks the canvas render scheduler to draw the main layer.
     */
    private void scheduleMain()
    {
        this._owner.getModel().getCanvasRenderScheduler().schedule();
    }

    /**
     * Linked action for the opposite direction; it schedules the overlay scheduler.
     */
    private void scheduleOverlay()
    {
        this._owner.getOverlayScheduler().schedule();
    }

    /**
     * Unsubscribes the three stored handlers from the current container and forgets them. Only the
     * invalidated handler is tested, because onContainerProvided assigns all three together. The
     * fields are cleared even with no container, so a repeated call does nothing.
     */
    private void removeContainerHandlers()
    {
        if (this._container != null && this._invalidatedHandler != null)
        {
            this._container.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.remove(this._container.getInvalidated(), this._invalidatedHandler));
            this._container.setAfterInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.remove(this._container.getAfterInvalidated(), this._afterInvalidatedHandler));
            this._container.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.remove(this._container.getSizeChanged(), this._sizeChangedHandler));
        }
        this._invalidatedHandler = null;
        this._afterInvalidatedHandler = null;
        this._sizeChangedHandler = null;
    }


    /**
     * Delegates to the owner. onContainerProvided reads it twice, once to create the background
     * context and once to hand it over, so the answer should not change between those two reads.
     */
    protected boolean getRequiresBackground()
    {
        return this._owner.getRequiresBackground();
    }

    /**
     * Runs after each container invalidation. While checkAnimation reports activity it requests a
     * further invalidation, so frames keep coming until every animation has ended.
     */
    void container_AfterInvalidated(IRenderer renderContext)
    {
        boolean animationRunning = this.checkAnimation();
        // keep invalidating while any animation is still active
        if (animationRunning)
        {
            this.getContainer().invalidate();
        }
    }

    /**
     * The width and height arguments are ignored; notifyContainerResized reads the size back from
     * the container.
     */
    void handleSizeChanged(double width, double height)
    {
        this.notifyContainerResized();
    }

    /**
     * Acts only when the main context is not rendering and the owner has no usable font height,
     * meaning NaN or 0. It then measures the font height again and reports a resize so that layout
     * uses the new value. A main context must exist, or the first call throws.
     */
    void handleInvalidated(IRenderer renderContext)
    {
        if (!this.getMainContext().getShouldRender())
        {
            if (Double.isNaN(this._owner.getFontHeight()) || this._owner.getFontHeight() == 0)
            {
                this._owner.updateCurrentFontHeight();
                this.notifyContainerResized();
            }
        }
    }

    /**
     * Does not stop at the first hit: every series is visited, then the highlighting animator.
     * Example: three series with only the second animating and an idle animator gives true.
     */
    private boolean checkAnimation()
    {
        boolean animationRunning = false;
        for (IEnumerator__1<SeriesImplementation> enumerator = this._owner.getModel().getSeries().getEnumerator(); enumerator.moveNext(); )
        {
            SeriesImplementation series = enumerator.getCurrent();
            if (series.animationActive())
            {
                animationRunning = true;
            }
        }

        if (this._owner.getModel().getHighlightingAnimator().animationActive())
        {
            animationRunning = true;
        }
        return animationRunning;
    }

    public void setDefaultCursor()
    {
    }

    public void setHandCursor()
    {
    }

    /**
     * Builds a new brush on each call, so a caller can change the result without affecting any
     * other caller.
     */
    public Brush getBlackBrush()
    {
        return new Object() {
            public Brush invoke() {
                Brush result = new Brush();
                result.setFill("#000000");
                return result;
            }
        }.invoke();
    }

    public void containerSizeChanging(double width, double height)
    {

    }

    /**
     * Requires a container; the info box methods use these offsets to shift their positions.
     */
    public Point getContainerOffsets()
    {
        return this.getContainer().getOffsets();
    }

    /**
     * Fills all five out-parameters. brushes and outlines each get five entries in the same order,
     * so fill i pairs with outline i, and both collections are marked not dirty once filled. The
     * axis brush, font brush and font are new objects on each call; the font is built by appending
     * the 12-unit size, converted to pixel units, to "Verdana;".
     */
    public void getDefaultPalette(ByRefParam<BrushCollection> brushes, ByRefParam<BrushCollection> outlines, ByRefParam<Brush> fontBrush, ByRefParam<FontInfo> font, ByRefParam<Brush> axisLineBrush)
    {
        int axisLineCount = 0;
        boolean axisLineFound;
        int palleteCounter = 1;
        int numPaletteColors = 0;
        axisLineFound = true;
        brushes.value = new BrushCollection();
        outlines.value = new BrushCollection();

        if (numPaletteColors == 0)
        {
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

            palleteCounter = 6;
            numPaletteColors = 5;
            brushes.value.setIsDirty(false);
            outlines.value.setIsDirty(false);
        }

        if (axisLineCount == 0)
        {
            axisLineFound = false;
        }

        Brush axisStroke = new Brush();
        axisStroke.setFill("#D0D0D0");

        axisLineBrush.value = axisStroke;

        fontBrush.value = new Brush();
        fontBrush.value.setFill("#9B9B9B");

        font.value = FontUtil.toFontInfo(StringHelper.add("Verdana;", toFontPixelUnits(12.0)));
    }

    /**
     * Content queued for the info box; showInfoBox reconciles the box's children against this
     * list.
     */
    private List__1<CustomContent> _infoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));
    private CompositeCustomContent _infoBox = null;

    /**
     * Creates the info box lazily from the tool-tip factory the first time it is needed. It
     * returns false while no box exists and no factory is set, and every info box method then
     * returns without effect.
     */
    private boolean ensureInfoBox()
    {
        if (_infoBox == null && getCreateCompositeToolTipContent() != null)
        {
            _infoBox = getCreateCompositeToolTipContent().invoke();
        }
        if (_infoBox == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Empties only the pending list; the box keeps its current children until showInfoBox runs.
     */
    public void clearInfoBox()
    {
        if (!ensureInfoBox())
            return;
        _infoBoxContent.clear();
    }

    private CreateCompositeContentHandler _createCompositeToolTipContent;
    public CreateCompositeContentHandler setCreateCompositeToolTipContent(CreateCompositeContentHandler value)
    {
        this._createCompositeToolTipContent = value;
        return value;
    }
    public CreateCompositeContentHandler getCreateCompositeToolTipContent()
    {
        return this._createCompositeToolTipContent;
    }

    /**
     * Sets x to the argument plus the container's x offset plus the viewport's left edge, and
     * keeps the current y but never above the container's y offset. Example: x 10, offsets (100,
     * 50), viewport left 20 and current y 30 give (130, 50).
     */
    public void updateInfoBoxXTranslation(double x)
    {
        if (!ensureInfoBox())
            return;
        Point pos = this._infoBox.getCurrentPosition();
        Point container = getContainerOffsets();
        this._infoBox.updatePosition(
            x + container.getX() + this._owner.getModel().getViewportRect()._left,
            Math.max(pos.getY(), container.getY())
        );

    }

    /**
     * Keeps the current x and sets y to the argument plus the container's y offset plus the
     * viewport top. Example: y 5, container y 50 and viewport top 15 give y 70.
     */
    public void updateInfoBoxYTranslation(double y)
    {
        if (!ensureInfoBox())
            return;
        Point pos = this._infoBox.getCurrentPosition();
        Point container = getContainerOffsets();
        this._infoBox.updatePosition(
            pos.getX(),
            y + container.getY() + this._owner.getModel().getViewportRect()._top
        );
    }

    /**
     * Returns null until ensureInfoBox has managed to create the box.
     */
    public CompositeCustomContent getInfoBox()
    {
        return _infoBox;
    }

    /**
     * The control must be a CustomContent, or the cast throws; it is only queued, and nothing
     * appears until showInfoBox.
     */
    public void addToInfoBox(Object control)
    {
        if (!ensureInfoBox())
            return;
        this._infoBoxContent.add((CustomContent)control);
    }

    public void hideInfoBox()
    {
        if (!ensureInfoBox())
            return;
        this._infoBox.ensureHidden();
    }

    /**
     * Makes the box's children match the pending list, then shows the box. Children missing from
     * the list are removed, list entries that are not yet children are added and shown, and
     * entries found in both are left alone. Example: children A and B with list B and C removes A,
     * adds and shows C, and keeps B.
     */
    public void showInfoBox()
    {
        if (!ensureInfoBox())
            return;

        // Both dictionaries serve as sets, with each object as its own key and value, to test
        // membership in the loops below.
        Dictionary__2<BaseCustomContent, BaseCustomContent> prev = new Dictionary__2<BaseCustomContent, BaseCustomContent>(
            new TypeInfo(BaseCustomContent.class),
            new TypeInfo(BaseCustomContent.class)
        );
        Dictionary__2<BaseCustomContent, BaseCustomContent> curr = new Dictionary__2<BaseCustomContent, BaseCustomContent>(
            new TypeInfo(BaseCustomContent.class),
            new TypeInfo(BaseCustomContent.class)
        );

        // The children are copied before anything is removed, so removing inside the loop below
        // does not shift the indices it walks.
        List__1<BaseCustomContent> prevContent = new List__1<BaseCustomContent>(new TypeInfo(BaseCustomContent.class));

        for (int i = 0; i < this._infoBox.getChildContentCount(); i++)
        {
            prev.setItem(_infoBox.getChildContentAtIndex(i), _infoBox.getChildContentAtIndex(i));
            prevContent.add(_infoBox.getChildContentAtIndex(i));
        }
        for (int j = 0; j < this._infoBoxContent.getCount(); j++)
        {
            curr.setItem(this._infoBoxContent.inner[j], this._infoBoxContent.inner[j]);
        }

        for (int k = 0; k < prevContent.getCount(); k++)
        {
            if (!curr.containsKey(prevContent.inner[k]))
            {
                this._infoBox.removeChildContent(prevContent.inner[k]);
            }
        }

        for (int m = 0; m < this._infoBoxContent.getCount(); m++)
        {
            if (!prev.containsKey(this._infoBoxContent.inner[m]))
            {
                this._infoBox.addChildContent(this._infoBoxContent.inner[m]);
                this._infoBoxContent.inner[m].ensureShown();
            }
        }

        this._infoBox.ensureShown();
    }

    public void addTooltipToView(Object control)
    {
    }

    public void removeTooltipFromView(Object control)
    {
    }

    /**
     * Requires a container; it passes the container's current width and height to the owner.
     */
    public void notifyContainerResized()
    {
        this._owner.onContainerResized(this._container.getWidth(), this._container.getHeight());
    }

    /**
     * Default fonts are built once, when the manager is constructed, by appending a size converted
     * to pixel units to "Verdana;".
     */
    private FontInfo _defaultChartTitleFont = FontUtil.toFontInfo(StringHelper.add("Verdana;", toFontPixelUnits(16.0)));
    public FontInfo getDefaultChartTitleFont()
    {
        return this._defaultChartTitleFont;
    }

    public static double toPixelUnits(double value)
    {
        return DeviceUtils.toPixelUnits(value);
    }

    /**
     * Uses the same conversion as toPixelUnits but serves font sizes.
     */
    public static double toFontPixelUnits(double value)
    {
        return DeviceUtils.toPixelUnits(value);
    }

    /**
     * Margin values pass through toPixelUnits once, at construction, so they stay fixed for this
     * instance.
     */
    private Thickness _defaultChartTitleMargin = new Thickness(toPixelUnits(0.0), toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(5.0));
    public Thickness getDefaultChartTitleMargin()
    {
        return this._defaultChartTitleMargin;
    }

    private String _defaultChartTitleTextAlign="center";
    public String getDefaultChartTitleTextAlign()
    {
        return this._defaultChartTitleTextAlign;
    }

    private String _defaultChartSubTitleTextAlign="center";
    public String getDefaultChartSubTitleTextAlign()
    {
        return this._defaultChartSubTitleTextAlign;
    }

    private Thickness _defaultChartSubTitleMargin = new Thickness(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));
    public Thickness getDefaultChartSubTitleMargin()
    {
        return this._defaultChartSubTitleMargin;
    }

    /**
     * Each default colour brush is its own instance even where the settings match, so changing one
     * leaves the others unchanged.
     */
    private Brush _defaultChartTitleColor = new Object() {
        public Brush invoke() {
            Brush result = new Brush();
            result.setFill("#696969");
            return result;
        }
    }.invoke();
    public Brush getDefaultChartTitleColor()
    {
        return this._defaultChartTitleColor;
    }

    private Brush _defaultChartSubTitleColor = new Object() {
        public Brush invoke() {
            Brush result = new Brush();
            result.setFill("#696969");
            return result;
        }
    }.invoke();
    public Brush getDefaultChartSubTitleColor()
    {
        return this._defaultChartSubTitleColor;
    }

    private FontInfo _defaultChartSubTitleFont = FontUtil.toFontInfo(StringHelper.add("Verdana;", toFontPixelUnits(12.0)));
    public FontInfo getDefaultChartSubTitleFont()
    {
        return this._defaultChartSubTitleFont;
    }

    private AxisTitlePosition _defaultAxisTitlePosition = AxisTitlePosition.AUTO;
    public AxisTitlePosition getDefaultHorizontalAxisTitlePosition()
    {
        return this._defaultAxisTitlePosition;
    }

    private AxisTitlePosition _defaultVerticalAxisTitlePosition = AxisTitlePosition.AUTO;
    public AxisTitlePosition getDefaultVerticalAxisTitlePosition()
    {
        return this._defaultVerticalAxisTitlePosition;
    }

    private FontInfo _defaultVerticalAxisFont = FontUtil.toFontInfo(StringHelper.add("Verdana;", toFontPixelUnits(12.0)));
    public FontInfo getDefaultVerticalAxisFont()
    {
        return this._defaultVerticalAxisFont;
    }

    private Brush _defaultVerticalAxisColor = new Object() {
        public Brush invoke() {
            Brush result = new Brush();
            result.setFill("#696969");
            return result;
        }
    }.invoke();
    public Brush getDefaultVerticalAxisColor()
    {
        return this._defaultVerticalAxisColor;
    }

    private FontInfo _defaultHorizontalAxisFont = FontUtil.toFontInfo(StringHelper.add("Verdana;", toFontPixelUnits(12.0)));
    public FontInfo getDefaultHorizontalAxisFont()
    {
        return this._defaultHorizontalAxisFont;
    }

    private Brush _defaultHorizontalAxisColor = new Object() {
        public Brush invoke() {
            Brush result = new Brush();
            result.setFill("#696969");
            return result;
        }
    }.invoke();
    public Brush getDefaultHorizontalAxisColor()
    {
        return this._defaultHorizontalAxisColor;
    }

    public void styleUpdated()
    {
    }

    private Thickness _defaultHorizontalAxisTitleMargin = new Thickness(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));
    public Thickness getDefaultHorizontalAxisTitleMargin()
    {
        return this._defaultHorizontalAxisTitleMargin;
    }

    private Thickness _defaultVerticalAxisTitleMargin = new Thickness(toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0));
    public Thickness getDefaultVerticalAxisTitleMargin()
    {
        return this._defaultVerticalAxisTitleMargin;
    }

    /**
     * Reports 0.7, the same opacity that getChartSpecificDefaults returns.
     */
    public void getDefaultAreaFillOpacity(ByRefParam<Double> areaFillOpacity)
    {
        areaFillOpacity.value = 0.7d;
    }

    public void ensureCorrectSize(double containerWidth, double containerHeight)
    {

    }

    /**
     * Margins come back as four NaN values, and any arithmetic on them also gives NaN, so callers
     * must test them with isNaN. The two axis strokes are separate new brushes, the tick length is
     * 5 converted to pixel units, and gridline alignment is on.
     */
    public void getChartSpecificDefaults(ByRefParam<Double> areaFillOpacity, ByRefParam<double[]> chartMargins, ByRefParam<Brush> axisStroke, ByRefParam<Brush> axisMajorStroke, ByRefParam<Double> categoryAxisTickLength, ByRefParam<Boolean> alignGridlines)
    {
        areaFillOpacity.value = 0.7d;
        chartMargins.value = new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
        alignGridlines.value = true;
        axisStroke.value = new Object() {
            public Brush invoke() {
                Brush result = new Brush();
                result.setFill("#D0D0D0");
                return result;
            }
        }.invoke();
        axisMajorStroke.value = new Object() {
            public Brush invoke() {
                Brush result = new Brush();
                result.setFill("#D0D0D0");
                return result;
            }
        }.invoke();
        categoryAxisTickLength.value = toPixelUnits(5.0);
    }

    public void isPagePanningAllowedChanged(boolean allowed)
    {
    }

    private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
    public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
    {
        this._createCustomRenderingContainer = value;
        return value;
    }
    public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
    {
        return this._createCustomRenderingContainer;
    }

    private CreateCustomRenderingContainerHandler _createLegendBadgeContainer;
    public CreateCustomRenderingContainerHandler setCreateLegendBadgeContainer(CreateCustomRenderingContainerHandler value)
    {
        this._createLegendBadgeContainer = value;
        return value;
    }
    public CreateCustomRenderingContainerHandler getCreateLegendBadgeContainer()
    {
        return this._createLegendBadgeContainer;
    }

    private CreateCompositeContentHandler _createRelativeToolTipContainer;
    public CreateCompositeContentHandler setCreateRelativeToolTipContainer(CreateCompositeContentHandler value)
    {
        this._createRelativeToolTipContainer = value;
        return value;
    }
    public CreateCompositeContentHandler getCreateRelativeToolTipContainer()
    {
        return this._createRelativeToolTipContainer;
    }

    /**
     * Maps a tile's ID, written as a string by NumberUtil.intToString, to the hidden rendering
     * context that holds that tile's drawing.
     */
    private Dictionary__2<String, RenderingContext> _tileMap = new Dictionary__2<String, RenderingContext>(
        new TypeInfo(String.class),
        new TypeInfo(RenderingContext.class)
    );

    /**
     * Holder object so the anonymous class below can read and replace the canvas, since the locals
     * it captures must be effectively final.
     */
    class AcquireTileContentState
    {
        public RenderingContext canvas;
        public TileZoomTile tile;
    }
    /**
     * Uses the cached context for the tile, or else a new hidden one from the container, which is
     * then cached; either way every series is redrawn into it. The viewport is a tileSize square
     * at the origin, and window is passed to each series unchanged. If the container cannot supply
     * a context, it returns null and caches nothing.
     */
    public Object acquireTileContent(Rect window, TileZoomTile tile, int tileSize)
    {
        AcquireTileContentState state = new AcquireTileContentState();
        state.tile = tile;

        state.canvas = null;
        // The anonymous object wraps tryGetValue's by-reference output and copies it back into
        // state.canvas.
        if (!(
            new Object() {
                boolean invoke() {
                    ByRefParam<RenderingContext> canvasHolder;
                    boolean found = _tileMap.tryGetValue(
                        NumberUtil.intToString(state.tile.getID()),
                        (canvasHolder = new ByRefParam<RenderingContext>(state.canvas))
                    );
                    state.canvas = canvasHolder.value;
                    return found;
                }
            }.invoke()
        )) {
            state.canvas = getContainer().getRenderingContext(false);
            if (state.canvas == null) {
                return null;
            }
            state.canvas.setDisplayed(false);
            _tileMap.add(NumberUtil.intToString(state.tile.getID()), state.canvas);
        }

        Rect viewport = new Rect(0, 0, tileSize, tileSize);
        RenderSurface surface = new RenderSurface();
        surface.setSurface(state.canvas);
        // Each series draws its alternate view tagged "tile"; the alternate view scheduler is
        // flushed once, after the loop and before the canvas is returned.
        for (int i = 0; i < _owner.getModel().getSeries().getCount(); i++)
        {
            SeriesImplementation series = _owner.getModel().getSeries().inner[i];
            series.renderAlternateView(viewport, window, surface, "tile", 1);
        }
        _owner.getModel().getAlternateViewRenderScheduler().flush();
        return state.canvas;
    }

    /**
     * Drops only the cache entry; a later acquireTileContent for the same ID creates a fresh
     * context.
     */
    public void destroyTileContent(TileZoomTile tile)
    {
        this._tileMap.removeKey(NumberUtil.intToString(tile.getID()));
    }

    public void destroyAllTileContent()
    {
        this._tileMap.clear();
    }

    /**
     * Each tile's content must be a RenderingContext, as acquireTileContent returns. Its bitmap is
     * drawn into the owner's overlay context, shifted by the viewport's left and top. Example: a
     * tile at (0, 256) with the viewport at (40, 10) is drawn at (40, 266).
     */
    public void renderTiles(List__1<TileZoomTile> visibleTiles)
    {
        for (int i = 0; i < visibleTiles.getCount(); i++)
        {
            TileZoomTile tile = visibleTiles.inner[i];
            _owner.getOverlayContext().drawImage(
                ((RenderingContext)tile.getContent()).getBitmap(),
                1,
                tile.getXPosition() + _owner.getModel().getViewportRect()._left,
                tile.getYPosition() + _owner.getModel().getViewportRect()._top,
                tile.getWidth(),
                tile.getHeight()
            );
        }
    }

    /**
     * -1 means no timer is recorded; any other value is a timeout ID from the container.
     */
    private int _cacheClearID = -1;
    /**
     * Restarts a 5000 ms timer, cancelling any pending one first, so after repeated calls the tile
     * zoom cache is cleared only 5 s after the last of them.
     */
    public void deferCacheClear()
    {
        if (this._cacheClearID != -1)
        {
            this.cancelDeferredCacheClear();
        }
        this._cacheClearID = this.getContainer().setTimeout(new Action() {
            @Override
            public void invoke() {
                SeriesViewerViewManager.this._owner.getModel().deferredClearOfTileZoomCache();
            }
        }, 5000);
    }

    public void cancelDeferredCacheClear()
    {
        if (this._cacheClearID != -1)
        {
            this.getContainer().clearTimeout(this._cacheClearID);
            this._cacheClearID = -1;
        }
    }

    /**
     * Same -1 convention as _cacheClearID, for the end-of-tiled-zoom timer.
     */
    private int _endTileID = -1;
    /**
     * Same restart pattern with the caller's delay: tiled zooming ends only once no new call has
     * arrived for that many milliseconds.
     */
    public void deferEndToTiledZoom(int delay)
    {
        if (this._endTileID != -1)
        {
            this.cancelEndToTiledZoom();
        }
        this._endTileID = this.getContainer().setTimeout(new Action() {
            @Override
            public void invoke() {
                SeriesViewerViewManager.this._owner.getModel().endTiledZoomingIfRunning();
            }
        }, delay);
    }

    /**
     * Does nothing when no timer is recorded; otherwise it clears the timeout and resets the ID to
     * -1.
     */
    public void cancelEndToTiledZoom()
    {
        if (this._endTileID != -1)
        {
            this.getContainer().clearTimeout(this._endTileID);
            this._endTileID = -1;
        }
    }

    /**
     * Passes the owner's current actual pixel scaling ratio to the container; a container must
     * already be set.
     */
    public void pixelScalingRatioChanged()
    {
        this.getContainer().setPixelScalingRatio(this._owner.getModel().getActualPixelScalingRatio());
    }
}
