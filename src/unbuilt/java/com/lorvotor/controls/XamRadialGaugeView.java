/*
 * Sits between a gauge implementation and a component container. It creates and tracks the labels,
 * tick paths and range paths the gauge requests, and shows or hides them by visibility. On each
 * container invalidation it draws them in a fixed order through the rendering context, and it can
 * export the visible shapes into gauge visual data. Default colours are pushed to the gauge in
 * onInit, and user-set brushes are recorded as they change so that clearing one restores its
 * default. _ignoreBrushChanged stops those pushes from being recorded as user choices.
 * onContainerProvided must run before anything that uses _container or _context, such as
 * rendering, measuring or resizing.
 */
package com.lorvotor.controls;

class XamRadialGaugeView
{
    private static final String FILL_COLOR_NAME = "background-color";
    private static final String OUTLINE_COLOR_NAME = "border-color";
    
    /**
     * Every colour push, viewport update, arrange and event forward goes through this gauge,
     * reached via getGauge.
     */
    private XamRadialGaugeImplementation _gauge;

    public XamRadialGaugeView(XamRadialGaugeImplementation gauge)
    {
       this.setGauge(gauge);
       // Starts empty. Each onBrushChanged call clears it and adds at most one entry, so it never
       // holds more than one element name.
       this._actualBrushes = new Dictionary__2<String, Dictionary__2<String, String>>(new TypeInfo(String.class),
               new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
       this.setActiveLabels(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
       this.setActivePaths(new List__1<Path>(new TypeInfo(Path.class)));
       this.setActiveRangePaths(new List__1<Path>(new TypeInfo(Path.class)));
       // Fallback fill for labels whose own brush is null in setTextBrush, until updateBrush
       // replaces it for the "label" element.
       this._labelBrush = new Brush();
       this._labelBrush.setFill("black");
    }

    protected XamRadialGaugeImplementation setGauge(XamRadialGaugeImplementation Value)
    {
        this._gauge = Value;
        return Value;
    }
    protected XamRadialGaugeImplementation getGauge()
    {
        return this._gauge;
    }

    /**
     * Only toggles visibility; the label stays in the active list, and exportViewShapes skips it
     * while it is collapsed.
     */
    public void labelActivate(TextBlock tb)
    {
        tb.setVisibility(Visibility.VISIBLE);
    }

    public void labelDeactivate(TextBlock tb)
    {
        tb.setVisibility(Visibility.COLLAPSED);
    }

    /**
     * Removing the label from the active list is all that happens here, so render and
     * exportViewShapes stop seeing it.
     */
    public void labelDestroy(TextBlock tb)
    {
        this.getActiveLabels().remove(tb);
    }

    /**
     * Registering the new label in the active list is what makes render draw it and
     * exportViewShapes consider it.
     */
    public TextBlock labelCreate()
    {
        TextBlock tb = new TextBlock();
        this.getActiveLabels().add(tb);

        return tb;
    }


    public void pathActivate(Path p)
    {
        p.setVisibility(Visibility.VISIBLE);
    }

    public void pathDeactivate(Path p)
    {
        p.setVisibility(Visibility.COLLAPSED);
    }

    public void pathDestroy(Path p)
    {
        this.getActivePaths().remove(p);
    }

    /**
     * Same create, activate, deactivate and destroy pattern as the labels, but for tick mark
     * paths. Paths in this list are drawn after the labels and exported as tick marks when
     * visible.
     */
    public Path pathCreate()
    {
        Path p = new Path();
        this.getActivePaths().add(p);

        return p;
    }

    public void rangePathActivate(Path p)
    {
        p.setVisibility(Visibility.VISIBLE);
    }

    public void rangePathDeactivate(Path p)
    {
        p.setVisibility(Visibility.COLLAPSED);
    }

    public void rangePathDestroy(Path p)
    {
        this.getActiveRangePaths().remove(p);
    }


    /**
     * Range paths are tracked for export only. render draws ranges from _rangesInOrder instead, as
     * set by setRangeRenderOrder.
     */
    public Path rangePathCreate()
    {
        Path p = new Path();
        this.getActiveRangePaths().add(p);

        return p;
    }

    List__1<Path> setActiveRangePaths(List__1<Path> Value)
    {
        this._activeRangePaths = Value;
        return Value;
    }

    List__1<Path> getActiveRangePaths()
    {
        return this._activeRangePaths;
    }
    private List__1<Path> _activeRangePaths;

    List__1<Path> setActivePaths(List__1<Path> Value)
    {
        this._activePaths = Value;
        return Value;
    }

    List__1<Path> getActivePaths()
    {
        return this._activePaths;
    }

    private List__1<Path> _activePaths;

    List__1<TextBlock> setActiveLabels(List__1<TextBlock> Value)
    {
        this._activeLabels = Value;
        return Value;
    }

    List__1<TextBlock> getActiveLabels()
    {
        return this._activeLabels;
    }

    private List__1<TextBlock> _activeLabels;

    /**
     * Fixed paths that the gauge fills through the getters. render draws backing and scale first,
     * and needle, underlay and overlay last, under the needle's transform.
     */
    Path _needlePath  = new Path();
    Path _scalePath   = new Path();
    Path _backingPath = new Path();

    Path _overlayPath  = new Path();
    Path _underlayPath = new Path();

    EventProxy eventProxy;

    private static final double TEXT_MARGIN = 0;

    private Dictionary__2<String, Dictionary__2<String, String>> _actualBrushes;

    /**
     * Always reports readiness, so callers never wait on this view.
     */
    public boolean ready()
    {
        return true;
    }




    public Path getNeedlePath() 
    { 
        return _needlePath; 
    };

    public Path getScalePath() 
    { 
        return _scalePath; 
    };

    /**
     * Returns 0 for a non-TextBlock, for null text, or before onContainerProvided has supplied a
     * rendering context.
     */
    public double getDesiredWidth(Object element)
    {
        TextBlock tb = (TextBlock)Caster.dynamicCast(element, TextBlock.class);
        if (tb != null && (tb.getText() != null) && _context != null)
        {
            // The font is set again before each measurement because render and updateStyle also
            // change the context's font.
            _context.setFontInfo(_font);
            return _context.measureTextWidth(tb.getText());
        }
        return 0;
    }

    /**
     * The NaN sentinel makes the height a lazy cache. It is read once from the container font,
     * because null is passed, and reused for every later label.
     */
    public Size getLabelSize(TextBlock tb)
    {
        if (Double.isNaN(_currentFontHeight))
        {
            _currentFontHeight = getCurrentFontHeight(null);
        }

        double width = getDesiredWidth(tb);
        double height = _currentFontHeight;

        return new Size(width, height);
    }

    /**
     * Order of this array is the order updateBrushes visits entries in _actualBrushes.
     */
    private String[] _brushNames = new String[]{"needle", "needlePivot", "backing", "scale", "tick", "minorTick", "label"};

    /**
     * Defaults built by getDefaultColors; onRange*Changed restores them when the user's collection
     * is cleared.
     */
    BrushCollection _rangeBrushes;
    BrushCollection _rangeOutlines;

    /**
     * Resets the range fills and outlines to the defaults and pushes each to the gauge unless the
     * user has set that collection. The flag
     * stops onRangeBrushesChanged from recording these defaults as user-chosen collections.
     */
    private void getDefaultColors()
    {
        this._ignoreBrushChanged = true;
        ByRefParam<BrushCollection> rangeBrush = new ByRefParam<BrushCollection>(this._rangeBrushes);
        ByRefParam<BrushCollection> rangeOutline = new ByRefParam<BrushCollection>(this._rangeOutlines);
        getDefaultBrushColors(rangeBrush, rangeOutline);
        this._rangeBrushes = (BrushCollection)rangeBrush.value;
        this._rangeOutlines = (BrushCollection)rangeOutline.value;
        // A user-supplied collection wins; defaults are pushed only where the user has set
        // nothing.
        if (this._userRangeBrushes == null)
            this.getGauge().setRangeBrushes(_rangeBrushes);
        if (this._userRangeOutlines == null)
            this.getGauge().setRangeOutlines(_rangeOutlines);

        this._ignoreBrushChanged = false;
    }

    /**
     * The incoming values are ignored and replaced. Brushes get a new collection of five solid
     * fills, and outlines get a new collection with a single transparent brush.
     */
    public void getDefaultBrushColors(ByRefParam<BrushCollection> rangeBrushes, ByRefParam<BrushCollection> rangeOutlines)
    {
        rangeBrushes.value = new BrushCollection();

        //reset the ranges to some default colors
        Brush brush = new Brush();

        brush.setFill("#50A8BE");
        ((BrushCollection)rangeBrushes.value).add(brush);

        brush = new Brush();
        brush.setFill("#FC6754");
        ((BrushCollection)rangeBrushes.value).add(brush);

        brush = new Brush();
        brush.setFill("#FEC33C");
        ((BrushCollection)rangeBrushes.value).add(brush);

        brush = new Brush();
        brush.setFill("#3C6399");
        ((BrushCollection)rangeBrushes.value).add(brush);

        brush = new Brush();
        brush.setFill("#91AF49");
        ((BrushCollection)rangeBrushes.value).add(brush);

        //reset the outlines to some default colors
        rangeOutlines.value = new BrushCollection();
        brush = new Brush();
        brush.setFill("Transparent");
        ((BrushCollection)rangeOutlines.value).add(brush);
    }

    /**
     * Runs with the ignore flag set, so the gauge setters called from updateBrush are not recorded
     * as user brushes by onBrushChanged.
     */
    private void updateBrushes()
    {
        this._ignoreBrushChanged = true;
        int namesCount = this._brushNames.length;

        int i = 0;
        for (; i < namesCount; i++)
        {
            String name = this._brushNames[i];

            if (this._actualBrushes.containsKey(name))
            {
                this.updateBrush(name, this._actualBrushes.getItem(name));
            }
        }
        this._ignoreBrushChanged = false;
    }

    /**
     * Builds a fill brush from the "background-color" key and an outline brush from the
     * "border-color" key. A key that is absent leaves its brush null; for example, a "scale" entry
     * carries only a fill.
     */
    private void updateBrush(String name, Dictionary__2<String, String> actualValues)
    {
        Brush colorBrush = null;
        Brush outlineBrush = null;
        actualValues.getCount();

        // Process the colors
        IEnumerator__1<String> en = actualValues.getKeys().getEnumerator();
        while(en.moveNext())
        {
            String key = en.getCurrent();
            
            // A key whose value is null still yields a new Brush, just without a fill set.
            switch(key)
            {
                case FILL_COLOR_NAME:
                    colorBrush = new Brush();
                    if (actualValues.getItem(key) != null)
                        colorBrush.setFill(actualValues.getItem(key));
                    break;
                case OUTLINE_COLOR_NAME:
                    outlineBrush = new Brush();
                    if (actualValues.getItem(key) != null)
                        outlineBrush.setFill(actualValues.getItem(key));
                    break;
            }
        }

        // Each default is pushed only if the matching _user field is null. If the user cleared the
        // needle fill but had set an outline, only the fill is reset.
        switch (name)
        {
            case "needle":
                if (this._userNeedleBrush == null)
                {
                    this.getGauge().setNeedleBrush(colorBrush);
                }
                if (_userNeedleOutline == null)
                {
                    this.getGauge().setNeedleOutline(outlineBrush);
                }
                break;
            case "needlePivot":
                if (this._userNeedlePivotBrush == null)
                {
                    this.getGauge().setNeedlePivotBrush(colorBrush);
                }
                if (_userNeedlePivotOutline == null)
                {
                    this.getGauge().setNeedlePivotOutline(outlineBrush);
                }
                break;
            case "backing":
                if (this._userBackingBrush == null)
                {
                    this.getGauge().setBackingBrush(colorBrush);
                }
                if (this._userBackingOutline == null)
                {
                    this.getGauge().setBackingOutline(outlineBrush);
                }
                break;
            case "scale":
                if (this._userScaleBrush == null)
                {
                    this.getGauge().setScaleBrush(colorBrush);
                }
                break;
            case "tick":
                if (this._userTickBrush == null)
                {
                    this.getGauge().setTickBrush(colorBrush);
                }
                break;
            case "minorTick":
                if (this._userMinorTickBrush == null)
                {
                    this.getGauge().setMinorTickBrush(colorBrush);
                }
                break;
            // Label colour is kept locally rather than pushed to the gauge; setTextBrush applies
            // it to labels that have no brush of their own.
            case "label":
                this._labelBrush = colorBrush;
                break;
        }
    }

    /**
     * True while this view pushes its own brushes, so brush change notifications are not taken as
     * user choices.
     */
    private boolean _ignoreBrushChanged = false;

    /**
     * Default element colours; onInit applies them, and onBrushChanged re-records them as the
     * values to restore.
     */
    private static final String NEEDLE_FILL_COLOR_STRING = "#CED3D8";
    private static final String NEEDLE_OUTLINE_COLOR_STRING = "#B2B9C0";
    private static final String TICK_FILL_COLOR_STRING = "#617583";
    private static final String SCALE_FILL_COLOR_STRING = "#FFC73C";
    private static final String BACKING_FILL_COLOR_STRING = "#EBEDEF";
    private static final String BACKING_OUTLINE_COLOR_STRING = "#B2B9C0";

    private static final String NEEDLEPIVOT_FILL_COLOR_STRING = "#CED3D8";
    private static final String NEEDLEPIVOT_OUTLINE_COLOR_STRING = "#B2B9C0";
    private static final String MINORTICK_FILL_COLOR_STRING = "rgba(100,107,114,.74)";

    /**
     * Gives every gauge element a fresh default brush under the ignore flag, so none of them
     * counts as user-set.
     */
    public void onInit()
    {
        this._ignoreBrushChanged = true;
        
        Brush brush = new Brush();
        brush.setFill(NEEDLE_FILL_COLOR_STRING);
        this.getGauge().setNeedleBrush(brush);

        brush = new Brush();
        brush.setFill(NEEDLE_OUTLINE_COLOR_STRING);
        this.getGauge().setNeedleOutline(brush);

        brush = new Brush();
        brush.setFill(TICK_FILL_COLOR_STRING);
        this.getGauge().setTickBrush(brush);

        brush = new Brush();
        brush.setFill(SCALE_FILL_COLOR_STRING);
        this.getGauge().setScaleBrush(brush);

        brush = new Brush();
        brush.setFill(BACKING_FILL_COLOR_STRING);
        this.getGauge().setBackingBrush(brush);

        brush = new Brush();
        brush.setFill(BACKING_OUTLINE_COLOR_STRING);
        this.getGauge().setBackingOutline(brush);

        brush = new Brush();
        brush.setFill(NEEDLEPIVOT_FILL_COLOR_STRING);
        this.getGauge().setNeedlePivotBrush(brush);

        brush = new Brush();
        brush.setFill(NEEDLEPIVOT_OUTLINE_COLOR_STRING);
        this.getGauge().setNeedlePivotOutline(brush);

        brush = new Brush();
        brush.setFill(MINORTICK_FILL_COLOR_STRING);
        this.getGauge().setMinorTickBrush(brush);

        this._ignoreBrushChanged = false;
    }


    /**
     * Marks an arrange as pending; it is cleared only when arrange actually runs.
     */
    boolean _scheduled = false;

    /**
     * Repeated calls before arrange runs queue only one pending action. If no container exists
     * yet, the flag stays set and the next handleInvalidated performs the arrange.
     */
    public void scheduleArrange()
    {
        if (!this._scheduled)
        {
            this._scheduled = true;
            if (this._container != null)
            {
                _container.makePending(new Action(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.Arrange")
                {
                    public void invoke()
                    {
                        XamRadialGaugeView.this.arrange();
                    }
                });
            }
        }
    }

    public void arrange()
    {
        if (this._scheduled)
        {
            // The flag is cleared before arrangeGauge, so a scheduleArrange issued during the
            // arrange queues a new pass instead of being lost.
            this._scheduled = false;
            this.getGauge().arrangeGauge();
        }
    }


    /**
     * Requires a container; it forces a redraw, which reaches render through handleInvalidated.
     */
    public void flush()
    {
        this._container.forceInvalidate();
    }


    public void positionLabel(TextBlock tb, double x, double y)
    {
        tb.setCanvasLeft(x);
        tb.setCanvasTop(y);
    }


    FontInfo _font = null;
    Brush _fontBrush = new Brush();

    ComponentContainer _container;
    RenderingContext _context;

    /**
     * Wires the container's size and invalidation events to this view, then replaces the contact
     * event proxy. Finally it resizes and restyles, so the gauge has a viewport and font before
     * its first arrange.
     */
    public void onContainerProvided(Object container)
    {
        ComponentContainer componentContainer = (ComponentContainer)container;
        this._container = componentContainer;
        this._context = this._container.getRenderingContext(false);

        componentContainer.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(componentContainer.getSizeChanged(),
            new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.HandleSizeChanged")
            {
                public void invoke(double width, double height)
                {
                    XamRadialGaugeView.this.handleSizeChanged(width, height);
                }
            }));
        componentContainer.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(componentContainer.getInvalidated(),
            new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.HandleInvalidated")
            {
                public void invoke(IRenderer renderList)
                {
                    XamRadialGaugeView.this.handleInvalidated(renderList);
                }
            }));

        // Detaches the handlers from the previous proxy and destroys it before the container's
        // proxy is taken, so contacts are not forwarded through two proxies.
        if (this.eventProxy != null)
        {
            this.eventProxy.setOnContactStarted((ContactHandler) FunctionDelegate.remove(this.eventProxy.getOnContactStarted(),
                new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactStarted")
                {
                    public void invoke(Point point, boolean isFinger)
                    {
                        XamRadialGaugeView.this.eventProxy_OnContactStarted(point, isFinger);
                    }
                }));
            this.eventProxy.setOnContactMoved((ContactHandler) FunctionDelegate.remove(this.eventProxy.getOnContactMoved(),
                new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactMoved")
                {
                    public void invoke(Point point, boolean isFinger)
                    {
                        XamRadialGaugeView.this.eventProxy_OnContactMoved(point, isFinger);
                    }
                }));
            this.eventProxy.setOnContactCompleted((ContactHandler) FunctionDelegate.remove(this.eventProxy.getOnContactCompleted(),
                new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactCompleted")
                {
                    public void invoke(Point point, boolean isFinger)
                    {
                        XamRadialGaugeView.this.eventProxy_OnContactCompleted(point, isFinger);
                    }
                }));
            this.eventProxy.destroy();
        }
        // The new proxy gets the same three handlers, each forwarding to the gauge's mouse
        // methods.
        this.eventProxy = this._container.getEventProxy();

        this.eventProxy.setOnContactStarted((ContactHandler) FunctionDelegate.combine(this.eventProxy.getOnContactStarted(),
            new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactStarted")
            {
                public void invoke(Point point, boolean isFinger)
                {
                    XamRadialGaugeView.this.eventProxy_OnContactStarted(point, isFinger);
                }
            }));
        this.eventProxy.setOnContactMoved((ContactHandler) FunctionDelegate.combine(this.eventProxy.getOnContactMoved(),
            new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactMoved")
            {
                public void invoke(Point point, boolean isFinger)
                {
                    XamRadialGaugeView.this.eventProxy_OnContactMoved(point, isFinger);
                }
            }));
        this.eventProxy.setOnContactCompleted((ContactHandler) FunctionDelegate.combine(this.eventProxy.getOnContactCompleted(),
            new ContactHandler(this, "Lorvotor.Controls.Gauges.XamRadialGaugeView.EventProxy_OnContactCompleted")
            {
                public void invoke(Point point, boolean isFinger)
                {
                    XamRadialGaugeView.this.eventProxy_OnContactCompleted(point, isFinger);
                }
            }));

        // At the time of creating the view, may need to force a resize as the renderList will need the sizes
        this.onContainerResized();
        // Resolves default range colours and the font, then schedules the first arrange.
        this.styleUpdated();
    }

    /**
     * Forwarding is skipped while no gauge is set; isFinger is not passed on for contact end.
     */
    void eventProxy_OnContactCompleted(com.lorvotor.controls.Point point, boolean isFinger) {
        if (this.getGauge() != null) {
            this.getGauge().onMouseUp(point);
        }
    }

    void eventProxy_OnContactMoved(com.lorvotor.controls.Point point, boolean isFinger) {
        if (this.getGauge() != null) {
            this.getGauge().onMouseMove(point, isFinger);
        }
    }

    void eventProxy_OnContactStarted(com.lorvotor.controls.Point point, boolean isFinger) {
        if (this.getGauge() != null) {
            this.getGauge().onMouseDown(point, isFinger);
        }
    }

    void handleSizeChanged(double width, double height)
    {
        onContainerResized();
    }

    /**
     * Any pending arrange runs before drawing, so render uses up-to-date geometry.
     */
    void handleInvalidated(IRenderer renderList)
    {
        if (this._scheduled) {
            this.arrange();
        }
        this.render();
    }


    /**
     * A null brush falls back to _labelBrush, which starts as black in the constructor.
     */
    public void setTextBrush(TextBlock tb, Brush b)
    {
        if (b != null)
        {
            tb.setFill(b);
        }
        else
            tb.setFill(this._labelBrush);
    }


    /**
     * Order matters: default colours are pushed and the font resolved before the arrange is
     * scheduled, so the arrange sees current style.
     */
    public void styleUpdated()
    {
        this.getDefaultColors();
        this.updateStyle();
        this.scheduleArrange();
    }

    /**
     * A gauge font wins. When it is null, the container's font is used, and the context is updated
     * only when both the context and the font exist.
     */
    public void updateStyle()
    {
        // We always look at the gauge - we allow setting the font to null and restoring the container font
        if (this.getGauge().getFont() != null)
        {
            this._font = this.getGauge().getFontInfo();
        }
        else
        {
            this._font = FontUtil.getFont(this._container);
        }

        if (this._context != null && this._font != null)
        {
            this._context.setFontInfo(_font);
        }
    }

    /**
     * Invalidating the container leads to handleInvalidated and thus to render; with no container,
     * nothing is redrawn.
     */
    public void arrangeComplete()
    {
        if (this._container != null)
        {
            this._container.invalidate();
        }
    }



    // #region Rendering

    private Brush _labelBrush;
    /**
     * Draws back to front: backing, scale, ranges in the given order, labels, tick paths, then
     * underlay, needle and overlay. Later items paint over earlier ones.
     */
    private void render()
    {
        // Only the gauge's viewport rectangle is cleared before repainting.
        this._context.clearRectangle(this.getGauge().getViewport()._left, this.getGauge().getViewport()._top, this.getGauge().getViewport()._width, this.getGauge().getViewport()._height);
        this._context.renderPath(this._backingPath);
        this._context.renderPath(this._scalePath);

        // Ranges are drawn only after setRangeRenderOrder has supplied a list, and in that list's
        // order.
        if (this._rangesInOrder != null)
        {
            for (int i = 0; i < this._rangesInOrder.getCount(); i++)
            {
                this._context.renderPath(((Path[])this._rangesInOrder.inner)[i]);
            }
        }

        // Now render according to the active lists
        for (int labelIndex = 0; labelIndex < this.getActiveLabels().getCount(); labelIndex++)
        {
            this._context.setFontInfo(_font);
            TextBlock label = ((TextBlock[])getActiveLabels().inner)[labelIndex];
            this._context.renderTextBlock(((TextBlock[])getActiveLabels().inner)[labelIndex]);
        }


        for (int pathIndex = 0; pathIndex < this.getActivePaths().getCount(); pathIndex++)
        {
            this._context.renderPath(((Path[])this.getActivePaths().inner)[pathIndex]);
        }

        // The needle has a transform, so handle that
        boolean saved = false;
        // The context is saved only when the needle has a transform, so the rotation applies to
        // underlay, needle and overlay and is undone before the next frame.
        if (this._needlePath.getRenderTransform() != null)
        {
            saved = true;
            this._context.save();
            this._context.applyTransform(this._needlePath.getRenderTransform());
        }

        this._context.renderPath(this._underlayPath);
        this._context.renderPath(this._needlePath);
        this._context.renderPath(this._overlayPath);

        if (saved)
        {
            this._context.restore();
        }
    }

    private double _currentFontHeight = Double.NaN;

    /**
     * A null font means the container's current font height; otherwise the height is computed from
     * the given font.
     */
    public double getCurrentFontHeight(FontInfo font)
    {
        if (font == null)
        {
            return this._container.getCurrentFontHeight();
        }
        else
            return FontUtil.getCurrentFontHeight(font);
    }

    // #endregion

    // #region Size handling


    private List__1<Path> _rangesInOrder;

    /**
     * The list is kept by reference, so later changes to it show up in the next render.
     */
    public void setRangeRenderOrder(List__1<Path> ranges)
    {
        this._rangesInOrder = ranges;
    }

    public Path getBackingPath()
    {
        return this._backingPath;
    }

    public Path getUnderlayPath()
    {
        return this._underlayPath;
    }

    public Path getOverlayPath()
    {
        return this._overlayPath;
    }

    private int _canvasWidth = -1;
    private int _canvasHeight = -1;

    /**
     * User-chosen brushes. A non-null value blocks updateBrush from overwriting that gauge
     * property with a default.
     */
    private Brush _userNeedleBrush;
    private Brush _userNeedleOutline;
    private Brush _userNeedlePivotBrush;
    private Brush _userNeedlePivotOutline;
    private Brush _userBackingBrush;
    private Brush _userBackingOutline;
    private Brush _userScaleBrush;
    private Brush _userTickBrush;
    private Brush _userMinorTickBrush;


    /**
     * Requires a container. The viewport always starts at the origin and matches the container
     * size, e.g. a 300 by 200 container gives Rect(0, 0, 300, 200).
     */
    public void onContainerResized()
    {
        double width = this._container.getWidth();
        double height = this._container.getHeight();

        // We need to tell the gauge the viewport, so that it can position the widget
        this.getGauge().setViewport(new Rect(0, 0, width, height));

        // The proxy gets the same rectangle as the gauge, so contact points line up with the
        // gauge's geometry.
        if (this.eventProxy != null)
        {
            eventProxy.setViewport(this.getGauge().getViewport());
        }
    }

    // Exports the view's paths and labels into the gauge visual data
    public void exportViewShapes(GaugeVisualData gauge)
    {
        gauge.setScalePath(new PathVisualData("Scale", _scalePath));
        gauge.setNeedlePath(new PathVisualData("Needle", _needlePath));
        // Requires the needle's render transform to be a TransformGroup whose first child is a
        // RotateTransform; the needle angle is read from that child.
        double needleAngle = ((RotateTransform)(Object)((Transform[])((TransformGroup)_needlePath.getRenderTransform()).getChildren().inner)[0]).getAngle();
        gauge.getNeedle().setAngle(needleAngle);
        gauge.setBackingPath(new PathVisualData("Backing", _backingPath));
        gauge.setOverlayPath(new PathVisualData("Overlay", _overlayPath));
        gauge.setUnderlayPath(new PathVisualData("Underlay", _underlayPath));

        String fontFamily = "Helvetica";
        double fontSize = 10;

        IEnumerator__1<TextBlock> labelEnumerator = this.getActiveLabels().getEnumerator();
        while (labelEnumerator.moveNext())
        {
            TextBlock label = labelEnumerator.getCurrent();
            // Collapsed labels, ticks and ranges are left out of the export; only visible ones are
            // added.
            if (label.getVisibility() == Visibility.VISIBLE) {

                // grab the font characteristics from the individual labels
                FontInfo fontInfo = FontUtil.getFontInfo(label, _font);

                ScaleLabelVisualData labelVisual = new ScaleLabelVisualData();

                labelVisual.setLabelValue(label.getText());
                labelVisual.setLabelPosition(new Point(label.getCanvasLeft(), label.getCanvasTop()));
                labelVisual.setLabelSize(this.getLabelSize(label));

                labelVisual.setAppearance(AppearanceHelper.fromTextElement(label, fontInfo));

                gauge.getScaleLabels().add(labelVisual);
            }
        }

        IEnumerator__1<Path> pathEnumerator = this.getActivePaths().getEnumerator();
        while (pathEnumerator.moveNext()) {
            Path path = pathEnumerator.getCurrent();
            if (path.getVisibility() == Visibility.VISIBLE) {
                ScaleTickmarkVisualData tickVisual = new ScaleTickmarkVisualData();
                tickVisual.setTickPath(new PathVisualData("tickmarks", path));
                gauge.getScaleTickmarks().add(tickVisual);
            }
        }

        IEnumerator__1<Path> rangePathEnumerator = this.getActiveRangePaths().getEnumerator();
        while (rangePathEnumerator.moveNext())
        {
            Path rangePath = rangePathEnumerator.getCurrent();
            if (rangePath.getVisibility() == Visibility.VISIBLE) {
                RangeVisualData rangeVisual = new RangeVisualData();
                PathVisualData rangeVisualPath = new PathVisualData("range", rangePath);

                rangeVisual.setRangePath(rangeVisualPath);
                gauge.getRanges().add(rangeVisual);
            }
        }
    }

    // #endregion

    // #region brush handling

    public void onBrushChanged(String propertyName, Object oldValue, Object newValue)
    {
        Brush oldBrush = (Brush)oldValue;
        Brush newBrush = (Brush)newValue;

        // Runs even when notifications are ignored, so after any call at most the entry added
        // below remains.
        this._actualBrushes.clear();

        // Records the user's brush for the named property. It also stores that element's default
        // fill and outline strings so they can be restored.
        if (!this._ignoreBrushChanged)
        {
            switch (propertyName)
            {
                case "NeedleBrush":
                    this._userNeedleBrush = newBrush;
                    this._actualBrushes.add("needle", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("needle").add(FILL_COLOR_NAME, NEEDLE_FILL_COLOR_STRING);
                    this._actualBrushes.getItem("needle").add(OUTLINE_COLOR_NAME, NEEDLE_OUTLINE_COLOR_STRING);
                    break;
                case "NeedleOutline":
                    this._userNeedleOutline = newBrush;
                    this._actualBrushes.add("needle", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("needle").add(FILL_COLOR_NAME, NEEDLE_FILL_COLOR_STRING);
                    this._actualBrushes.getItem("needle").add(OUTLINE_COLOR_NAME, NEEDLE_OUTLINE_COLOR_STRING);
                    break;
                case "NeedlePivotBrush":
                    this._userNeedlePivotBrush = newBrush;
                    this._actualBrushes.add("needlePivot", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("needlePivot").add(FILL_COLOR_NAME, NEEDLEPIVOT_FILL_COLOR_STRING);
                    this._actualBrushes.getItem("needlePivot").add(OUTLINE_COLOR_NAME, NEEDLEPIVOT_OUTLINE_COLOR_STRING);
                    break;
                case "NeedlePivotOutline":
                    this._userNeedlePivotOutline = newBrush;
                    this._actualBrushes.add("needlePivot", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("needlePivot").add(FILL_COLOR_NAME, NEEDLEPIVOT_FILL_COLOR_STRING);
                    this._actualBrushes.getItem("needlePivot").add(OUTLINE_COLOR_NAME, NEEDLEPIVOT_OUTLINE_COLOR_STRING);
                    break;
                case "BackingBrush":
                    this._userBackingBrush = newBrush;
                    this._actualBrushes.add("backing", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("backing").add(OUTLINE_COLOR_NAME, BACKING_OUTLINE_COLOR_STRING);
                    this._actualBrushes.getItem("backing").add(FILL_COLOR_NAME, BACKING_FILL_COLOR_STRING);
                    break;
                case "BackingOutline":
                    this._userBackingOutline = newBrush;
                    this._actualBrushes.add("backing", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("backing").add(FILL_COLOR_NAME, BACKING_FILL_COLOR_STRING);
                    this._actualBrushes.getItem("backing").add(OUTLINE_COLOR_NAME, BACKING_OUTLINE_COLOR_STRING);
                    break;
                case "ScaleBrush":
                    this._userScaleBrush = newBrush;
                    this._actualBrushes.add("scale", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("scale").add(FILL_COLOR_NAME, SCALE_FILL_COLOR_STRING);
                    break;
                case "TickBrush":
                    this._userTickBrush = newBrush;
                    this._actualBrushes.add("tick", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("tick").add(FILL_COLOR_NAME, TICK_FILL_COLOR_STRING);
                    break;
                case "MinorTickBrush":
                    this._userMinorTickBrush = newBrush;
                    this._actualBrushes.add("minorTick", new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class)));
                    this._actualBrushes.getItem("minorTick").add(FILL_COLOR_NAME, MINORTICK_FILL_COLOR_STRING);
                    break;
            }

            // Only clearing a brush triggers a restore. For example, setting NeedleBrush to null
            // stores both needle defaults, and updateBrushes pushes the default fill, plus the
            // default outline if no user outline is set.
            if (newBrush == null)
            {
                this.updateBrushes();
            }
        }
    }

    // #region Range Brushes

    private BrushCollection _userRangeBrushes = null;
    private BrushCollection _userRangeOutlines = null;

    /**
     * Tracks the user's range fills. Clearing them pushes back the defaults from getDefaultColors,
     * while notifications raised by getDefaultColors itself are skipped.
     */
    public void onRangeBrushesChanged(BrushCollection oldValue, BrushCollection newValue)
    {
        if (!this._ignoreBrushChanged)
        {
            this._userRangeBrushes = newValue;
            if (this._userRangeBrushes == null)
            {
                this.getGauge().setRangeBrushes(_rangeBrushes);
            }
        }
    }

    public void onRangeOutlinesChanged(BrushCollection oldValue, BrushCollection newValue)
    {
        if (!this._ignoreBrushChanged)
        {
            // Same rule as range fills, applied to range outlines.
            this._userRangeOutlines = newValue;
            if (this._userRangeOutlines == null)
            {
                this.getGauge().setRangeOutlines(_rangeOutlines);
            }
        }
    }

    // #endregion

    // #endregion

}
