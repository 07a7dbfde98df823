/*
 * An abstract chart series that draws an annotation over the other series instead of plotting its
 * own data. When the SeriesViewer property changes, it moves its subscriptions from the old viewer
 * to the new one. It listens to render requests from every other series, and from every axis when
 * the viewer is a XamDataChartImplementation. Each render prepares a frame and then either draws
 * it at once or starts an animation; progress updates then interpolate a transition frame between
 * the previous and current frames. Cursor input arrives through moveCursorPoint or the
 * CursorPosition property and is stored in currentPosition. Subclasses supply prepareFrame and
 * renderFrame.
 */
package com.lorvotor.controls;

abstract class AnnotationLayerImplementation extends SeriesImplementation {
    public AnnotationLayerImplementation() {
        // Starts the user cursor position as (NaN, NaN), which onCursorPointMoved reads as "not
        // set". Leaving it null would make getUserCursorPosition().getX() in that method throw.
        setUserCursorPosition(new Point(Double.NaN, Double.NaN));
    }

    @Override
    protected SeriesView createView() {
        // onViewCreated casts the created view to AnnotationLayerView, so this override must keep
        // returning that type.
        return new AnnotationLayerView(this);
    }

    @Override
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // Keeps the typed view so renderFrame and onCursorPointMoved can call annotation-specific
        // methods without casting each time.
        setAnnotationView((AnnotationLayerView) view);
    }

    /**
     * Returns whether the given series is a valid, non-annotation series other than this layer.
     @param series
     @return
     */
    protected boolean isSeriesValid(SeriesImplementation series) {
        if (series == null) return false;
        if (series.getIsAnnotationLayer()) return false;
        if (series == this) return false;
        // After the cheap rejections, the candidate is asked to validate itself against its own
        // view's viewport and window rect, not this layer's.
        return series.validateSeries(series.getView().getViewport(), series.getView().getWindowRect(), series.getView());
    }

    /**
     * The custom child view of this series.
     */
    private AnnotationLayerView _annotationView;

    protected AnnotationLayerView setAnnotationView(AnnotationLayerView value) {
        return _annotationView = value;
    }

    protected AnnotationLayerView getAnnotationView() {
        return _annotationView;
    }

    /**
     ///////////////
     UseIndex property
     /////////////////
     Gets or sets whether this layer is assigned a series index.
     */
     public static final String UseIndexPropertyName = "UseIndex";

    /**
     Gets or sets whether this layer is assigned a series index.
     @param value
     */
    public boolean setUseIndex(boolean value) {
        // The dependency property's change callback raises "UseIndex", and propertyUpdatedOverride
        // then assigns or clears the series index.
        setValue(useIndexProperty, value);
        return value;
    }

    /**
     Gets or sets whether this layer is assigned a series index.
     @return
     */
    public boolean getUseIndex() {
        // The registered default is false, so an unset property unboxes to false.
        return (Boolean)getValue(useIndexProperty);
    }

    /**
     * Identifies the UseIndex dependency property.
     */
    public static DependencyProperty useIndexProperty = DependencyProperty.register(UseIndexPropertyName , Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((AnnotationLayerImplementation)sender).raisePropertyChanged(UseIndexPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    @Override
    public boolean getIsDefaultCrosshairBehaviorDisabled() {
        // Follows IsDefaultCrosshairDisabled, whose registered default is true, so a new layer
        // reports the default crosshair as disabled until that property is set to false.
        return getIsDefaultCrosshairDisabled();
    }

    ///////////////
    // Specializations
    ////////////////////

    @Override
    public boolean getIsIndexed() {
        // Either flag is enough to be indexed. For example, UseIndex false with UseLegend true
        // still gives true, so a legend entry also receives a series index.
        return getUseIndex() || getUseLegend();
    }

     public static final String UseLegendPropertyName = "UseLegend";

    public boolean setUseLegend(boolean value) {
        setValue(useLegendProperty, value);
        return value;
    }

    public boolean getUseLegend() {
        return (Boolean)getValue(useLegendProperty);
    }

    public static DependencyProperty useLegendProperty = DependencyProperty.register(UseLegendPropertyName , Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((AnnotationLayerImplementation)sender).raisePropertyChanged(UseLegendPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    @Override
    public boolean getIsUsableInLegend() {
        // Legend use depends on UseLegend alone; UseIndex true by itself keeps the layer out of
        // the legend.
        return getUseLegend();
    }

///////////////
// Crosshair Control Support
/////////////////
     public static final String CursorPositionPropertyName = "CursorPosition";

    /**
     * The change callback reaches the "CursorPosition" case, which caches the value as the user
     * cursor position and moves the cursor to it.
     */
    public Point setCursorPosition(Point value) {
        setValue(cursorPositionProperty, value);
        return (Point)value;
    }

    public Point getCursorPosition() {
        return (Point)getValue(cursorPositionProperty);
    }

    /**
     * The (NaN, NaN) default means "no cursor position", matching the convention used in
     * onCursorPointMoved and getCategoryPosition.
     */
    public static DependencyProperty cursorPositionProperty = DependencyProperty.register(CursorPositionPropertyName , Point.class, AnnotationLayerImplementation.class, new PropertyMetadata(new Point(Double.NaN, Double.NaN), new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((AnnotationLayerImplementation)sender).raisePropertyChanged(CursorPositionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

/////////////
// End Crosshair Control Support
/////////////

///////////////
// Chart Provided Crosshairs
/////////////////
public static final String IsDefaultCrosshairDisabledPropertyName = "IsDefaultCrosshairDisabled";

    public boolean setIsDefaultCrosshairDisabled(boolean value) {
        setValue(isDefaultCrosshairDisabledProperty, value);
        return value;
    }

    public boolean getIsDefaultCrosshairDisabled() {
        return (Boolean)getValue(isDefaultCrosshairDisabledProperty);
    }

    /**
     * Defaults to true, unlike the other boolean properties here, which default to false.
     */
    public static DependencyProperty isDefaultCrosshairDisabledProperty = DependencyProperty.register(IsDefaultCrosshairDisabledPropertyName , Boolean.class, AnnotationLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((AnnotationLayerImplementation)sender).raisePropertyChanged(IsDefaultCrosshairDisabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

///////////////
// End Crosshair Support
///////////////

    /**
     * Reacts to property changes after the base class has handled them.
     @param sender
     @param propertyName
     @param oldValue
     @param newValue
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A switch on a null String throws NullPointerException, so a change without a property
        // name is ignored here.
        if (propertyName == null) return;
        switch (propertyName) {
            // The old viewer is unhooked before the new one is hooked, so a layer moved between
            // viewers never listens to both.
            case "SeriesViewer":
                SeriesViewerImplementation oldViewer = (SeriesViewerImplementation)oldValue;
                SeriesViewerImplementation newViewer = (SeriesViewerImplementation)newValue;

                if (oldViewer != null) {
                    unregisterSeries(oldViewer.getSeries());
                    // The handler passed to remove is built with the same target and name as the
                    // one combined in the newViewer branch.
                    oldViewer.getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.remove(oldViewer.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Series_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { series_CollectionChanged(sender, e);
}
}));
                    // Only XamDataChartImplementation viewers expose an axis collection here;
                    // other viewer types get series hooks only.
                    if ((Caster.dynamicCast(oldViewer, XamDataChartImplementation.class)) != null) {
                        XamDataChartImplementation oldChart = (XamDataChartImplementation)oldViewer;

                        unregisterAxes(oldChart.getAxes());
                        oldChart.getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.remove(oldChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Axes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e);
}
}));
                    }
                }

                if (newViewer != null) {
                    registerSeries(newViewer.getSeries());
                    newViewer.getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.combine(newViewer.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Series_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { series_CollectionChanged(sender, e);
}
}));
                    if ((Caster.dynamicCast(newViewer, XamDataChartImplementation.class)) != null) {
                        XamDataChartImplementation newChart = (XamDataChartImplementation)newViewer;

                        registerAxes(newChart.getAxes());
                        newChart.getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.combine(newChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.AnnotationLayer.Axes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e);
}
}));
                    }
                }
                break;
            case "UseLegend":
            case "UseIndex":
                // An index is assigned only while the layer has none (-1), so toggling the second
                // flag on while the first is already on keeps the existing index.
                if (getIsIndexed()) {
                    if (getIndex() == -1) setIndex(XamDataChartImplementation.findSeriesIndex(this));
                }
                else {
                    // Clearing ActualBrush and ActualOutline makes getCurrentBrush and
                    // getCurrentOutline fall back to Brush and Outline once the layer is no longer
                    // indexed.
                    setIndex(-1);
                    setActualBrush(null);
                    setActualOutline(null);
                }

                // Indexing affects the legend, so the viewer is asked to re-sort it whenever
                // either flag changes.
                if (getSeriesViewer() != null) getSeriesViewer().onLegendSortChanged();

                renderSeries(true);

                break;
            case "TransitionProgress":
                // Interpolate between the previous animation frame and the upcoming frame.
                getTransitionFrame().interpolate((float)(getTransitionProgress()), getPreviousFrame(), getCurrentFrame());

                // Always clear before drawing
                if (clearAndAbortIfInvalid(getView())) return;

                // Continue the current in-progress animation in the rendering context.
                // If this is the final frame, then the series needs to be re-rendered at
                // its ending state.
                if (getTransitionProgress() == 1.0d) {
                    renderFrame(getCurrentFrame(), getView());
                }
                else {
                    renderFrame(getTransitionFrame(), getView());
                }
                break;
            case "IsDefaultCrosshairDisabled":
                // Lets the viewer re-read getIsDefaultCrosshairBehaviorDisabled and update its
                // hover behaviour.
                if (getSeriesViewer() != null) {
                    getSeriesViewer().onHoverBehaviorOverridesChanged();
                }
                break;
                
            case "CursorPosition":
                // cache the user-definable cursor position before the cursor move is handled
                setUserCursorPosition(getCursorPosition());
                // onCursorPointMoved prefers the user position that was just cached. The passed
                // point matters only when the property was set back to (NaN, NaN), and then that
                // call defers clearing the position.
                onCursorPointMoved(getCursorPosition());
                break;

            case "ShouldRenderAsOverlay":
                if (getSeriesViewer() != null) {
                    // Detaches and re-attaches the view so the viewer picks up the new overlay
                    // setting, which getUseOverlaySchdeduler reports.
                    getView().detachFromChart(getSeriesViewer());
                    getView().attachToChart(getSeriesViewer());
                }
                break;
        }
    }

    // The cursor position set through the CursorPosition property; when it is
    // not set, the position passed to onCursorPointMoved is used instead.
    private Point _userCursorPosition;

    /**
     * Written by the constructor and the "CursorPosition" case; read by onCursorPointMoved, where
     * any non-NaN coordinate lets it override the moved point.
     */
    protected Point setUserCursorPosition(Point value) {
        return _userCursorPosition = value;
    }

    protected Point getUserCursorPosition() {
        return _userCursorPosition;
    }

    private void unregisterSeries(SeriesCollection seriesCollection) {
         // Removes this layer's handler from every series except itself, mirroring registerSeries,
         // and then re-renders with animation.
         IEnumerator__1<SeriesImplementation> en = seriesCollection.getEnumerator();
        while (en.moveNext()) {
            SeriesImplementation series = en.getCurrent();
            if (series != this) series.setRenderRequested((EventHandler__1) FunctionDelegate.remove(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e);
}
}));
        }
        renderSeries(true);
    }

    private void unregisterAxes(AxisCollection axisCollection) {
        // Axes are unsubscribed without a self check, since the layer is a series and never
        // appears in the axis collection.
        IEnumerator__1<AxisImplementation> en = axisCollection.getEnumerator();
        while (en.moveNext()) {
            AxisImplementation axis = en.getCurrent();
            axis.setRenderRequested((EventHandler__1) FunctionDelegate.remove(axis.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e);
}
}));
        }
        renderSeries(true);
    }

    private void registerSeries(SeriesCollection seriesCollection) {
         IEnumerator__1<SeriesImplementation> en = seriesCollection.getEnumerator();
        while (en.moveNext()) {
            SeriesImplementation series = en.getCurrent();
            // Skipping this layer means it never receives its own render requests through
            // onDependentSeriesRender.
            if (series != this) series.setRenderRequested((EventHandler__1) FunctionDelegate.combine(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e);
}
}));
        }
        renderSeries(true);
    }

    private void registerAxes(AxisCollection axisCollection) {
        IEnumerator__1<AxisImplementation> en = axisCollection.getEnumerator();
        while (en.moveNext()) {
            AxisImplementation axis = en.getCurrent();
            axis.setRenderRequested((EventHandler__1) FunctionDelegate.combine(axis.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e);
}
}));
        }
        renderSeries(true);
    }

    /**
     * A dependent axis was re-rendered.
     * @param sender
     * @param e
     */
    private void axis_RenderRequested(Object sender, RenderRequestedEventArgs e)
    {
        // Passes the sending axis and its animate flag to the overridable hook.
        onDependentAxisRender((AxisImplementation)sender, e.getAnimate());
    }

    /**
     * A dependent series was re-rendered.
     * @param sender
     * @param e
     */
    private void series_RenderRequested(Object sender, RenderRequestedEventArgs e)
    {
        // Passes the sending series and its animate flag to the overridable hook.
        onDependentSeriesRender((SeriesImplementation) sender, e.getAnimate());
    }

    /**
     * Empty hook; subclasses override it to react when an axis they depend on renders.
     */
    protected void onDependentAxisRender(AxisImplementation axis, boolean animate) {

    }

    /**
     * Empty hook; subclasses override it to react when another series renders.
     */
    protected void onDependentSeriesRender(SeriesImplementation series, boolean animate) {

    }

    private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        onSeriesCollectionChanged(e);
    }

    private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        onAxisCollectionChanged(e);
    }

    /**
     * Returns current or override brush when appropriate
     * @return
     */
    protected Brush getCurrentBrush() {
        // A non-null ActualBrush takes precedence; the "UseIndex" and "UseLegend" cases null it
        // when indexing stops, which restores Brush.
        if (getActualBrush() != null) return getActualBrush();
        return getBrush();
    }

    /**
     * Returns current or override outline when appropriate
     * @return
     */
    protected Brush getCurrentOutline() {
        if (getActualOutline() != null) return getActualOutline();
        return getOutline();
    }

    /**
     * Unsubscribes from render requests of removed axes, subscribes to those of added axes
     * and re-renders the layer.
     * @param e
     */
    protected void onAxisCollectionChanged(NotifyCollectionChangedEventArgs e) {
        // Removed axes are unsubscribed before added axes are subscribed, so an axis listed in
        // both ends up subscribed.
        if (e.getOldItems() != null) {
             IEnumerator en = e.getOldItems().getEnumeratorObject();
            while (en.moveNext()) {
                AxisImplementation axis = (AxisImplementation)en.getCurrentObject();

                axis.setRenderRequested((EventHandler__1) FunctionDelegate.remove(axis.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e);
}
}));
            }
        }

        if (e.getNewItems() != null) {
             IEnumerator en = e.getNewItems().getEnumeratorObject();
            while (en.moveNext()) {
                AxisImplementation axis = (AxisImplementation)en.getCurrentObject();

                axis.setRenderRequested((EventHandler__1) FunctionDelegate.combine(axis.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.axis_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { axis_RenderRequested(sender, e);
}
}));
            }
        }
        renderSeries(true);
    }

    /**
     * Unsubscribes from render requests of removed series, subscribes to those of added series
     * and re-renders the layer.
     * @param e
     */
    protected void onSeriesCollectionChanged(NotifyCollectionChangedEventArgs e) {
        // Removals run before additions, the same order as in onAxisCollectionChanged.
        if (e.getOldItems() != null) {
             IEnumerator en = e.getOldItems().getEnumeratorObject();
            while (en.moveNext()) {
                SeriesImplementation series = (SeriesImplementation)en.getCurrentObject();

                series.setRenderRequested((EventHandler__1) FunctionDelegate.remove(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e);
}
}));
            }
        }

        if (e.getNewItems() != null) {
             IEnumerator en = e.getNewItems().getEnumeratorObject();
            while (en.moveNext()) {
                SeriesImplementation series = (SeriesImplementation)en.getCurrentObject();

                series.setRenderRequested((EventHandler__1) FunctionDelegate.combine(series.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>(this, "Lorvotor.Controls.Charts.AnnotationLayer.series_RenderRequested") { @Override public void invoke(Object sender, RenderRequestedEventArgs e) { series_RenderRequested(sender, e);
}
}));
            }
        }
        renderSeries(true);
    }

/////////////
// Animation
////////////

/**
 * A pointer to each of the frames used in the transition interpolation
 */
private Frame _previousFrame;

/**
 * The previous, current and transition frames rotate in renderSeriesOverride. The
 * "TransitionProgress" case interpolates from previous toward current and writes the result into
 * the transition frame.
 */
protected Frame setPreviousFrame(Frame value) {
        return _previousFrame = value;
}

protected Frame getPreviousFrame() {
        return _previousFrame;
}

private Frame _currentFrame;

protected Frame setCurrentFrame(Frame value) {
        return _currentFrame = value;
}

protected Frame getCurrentFrame() {
        return _currentFrame;
}

private Frame _transitionFrame;

protected Frame setTransitionFrame(Frame value) {
        return _transitionFrame = value;
}

protected Frame getTransitionFrame() {
        return _transitionFrame;
}

//////////////////
// < Animation
//////////////////

/**
 * Re-renders the layer without animation when the window rect changes.
 @param oldWindowRect
 @param newWindowRect
 */
@Override
protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect) {
        // Window rect changes re-render without animation.
        renderSeries(false);
}

/**
 * Re-renders the layer with animation when the viewport changes.
 @param oldWindowRect
 @param newWindowRect
 */
@Override
protected void viewportRectChangedOverride(Rect oldWindowRect, Rect newWindowRect) {
        // Viewport changes re-render with animation.
        renderSeries(true);
}

@Override
public void renderSeriesOverride(boolean animate) {
        super.renderSeriesOverride(animate);

        // When the layer is not valid, the view is cleared and nothing is prepared or drawn.
        if (clearAndAbortIfInvalid(getView())) return;

        // The animated path prepares a new target and animates toward it. Otherwise the current
        // frame is drawn directly, and it is re-prepared first unless SkipPrepare is set.
        if ((shouldAnimate(animate)) && !getSkipPrepare()) {
            // Swap frames so the new state is prepared into a free frame
            Frame previousFrame = getPreviousFrame();

            // Example with frames A, B and C as previous, current and transition. When idle, the
            // swap gives previous B and current A, and A is refilled. During an animation it gives
            // previous C (the frame on screen) and transition A. Current stays B and is refilled,
            // so the new animation starts from what is visible.
            if (animationActive()) {
                // Pending animator work is flushed before the transition frame is reused as the
                // previous frame.
                if (getAnimator().getNeedsFlush()) getAnimator().flush();

                setPreviousFrame(getTransitionFrame());
                setTransitionFrame(previousFrame);
            }
            else {
                setPreviousFrame(getCurrentFrame());
                setCurrentFrame(previousFrame);
            }

            prepareFrame(getCurrentFrame(), getView());

            // Each progress update then arrives as "TransitionProgress" and draws an interpolated
            // frame.
            startAnimation();
        }
        else {
            // With SkipPrepare set, the existing contents of the current frame are redrawn
            // unchanged.
            if (!getSkipPrepare()) prepareFrame(getCurrentFrame(), getView());
            renderFrame(getCurrentFrame(), getView());
        }
}

@Override
public boolean getIsAnnotationLayer() {
        // Because this returns true, isSeriesValid rejects this layer and any other annotation
        // layer as a dependency.
        return true;
}

/**
 Derived classes are expected to override this to fill the frame before rendering
 @param frame
 @param view
 */
protected void prepareFrame(Frame frame, SeriesView view) { }

    /**
     * Derived classes are expected to override this to implement rendering
     @param frame
     @param view
     */
protected void renderFrame(Frame frame, SeriesView view) {
        // The base implementation only notifies the annotation view that a frame is being
        // rendered.
        getAnnotationView().onRenderingFrame();
}

Point _previousPoint = new Point(Double.NaN, Double.NaN);
public void moveCursorPoint(Point point) {
        // Only forwards the point when a coordinate differs from the last forwarded point. For
        // example, (10, 5) followed by (10, 5) is dropped, and (10, 6) is forwarded.
        if (_previousPoint.getX() != point.getX() || _previousPoint.getY() != point.getY()) {

                _previousPoint = point;
                onCursorPointMoved(point);
        }
}

/**
 * Builds a copy of currentPosition and a flag telling whether it is usable for the series'
 * orientation. For a vertical series Y is required and a missing X becomes 0; a horizontal series
 * is the mirror case. For example, a horizontal series with (120, NaN) gives (true, (120, 0)), and
 * (NaN, 40) gives (false, (NaN, 40)).
 */
protected Tuple__2<Boolean, Point> getCategoryPosition(SeriesImplementation series){

        // A new Point is used so that setting a coordinate to 0 never changes the shared
        // currentPosition.
        Point pos = new Point(currentPosition.getX(), currentPosition.getY());
        if(series.getIsVertical()){
                if(Double.isNaN(currentPosition.getY())) return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
                else{
                        if(Double.isNaN(currentPosition.getX())) {
                                pos.setX(0d);
                                return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
                        }
                }
        }
        else {
                if(Double.isNaN(currentPosition.getX())) return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
                else{
                        if(Double.isNaN(currentPosition.getY())){
                                pos.setY(0d);
                                return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
                        }
                }
        }
        return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
}

/**
 * Updates the current position from the user-set or the moved cursor position and re-renders.
 @param point
 */
protected void onCursorPointMoved(Point point) {
        // The user position wins when either of its coordinates is a number. When both the user
        // position and the point are (NaN, NaN), clearing is deferred and nothing is rendered. A
        // point with only one NaN coordinate, such as (NaN, 40), is still stored and left for
        // getCategoryPosition to handle.
        if (Double.isNaN(getUserCursorPosition().getX()) && Double.isNaN(getUserCursorPosition().getY())) {
                if (Double.isNaN(point.getX()) && Double.isNaN(point.getY())) {
                        getAnnotationView().deferPositionClear();
                        return;
                }
                else {
                        getAnnotationView().resetDeferredClear();
                        currentPosition = point;
                }
        }
        else {
                getAnnotationView().resetDeferredClear();
                currentPosition = getUserCursorPosition();
        }
        renderSeries(true);
}

/**
 * Starts as (NaN, NaN) and is replaced only in onCursorPointMoved; getCategoryPosition reads it.
 */
public Point currentPosition = new Point(Double.NaN, Double.NaN);

    /**
     * Also requires the view to be ready.
     @param viewportRect
     @param windowRect
     @param view
     */
@Override
public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view) {
        boolean valid = super.validateSeries(viewportRect, windowRect, view);

        // A view that is not ready makes the layer invalid whatever the base check returned.
        if (!getView().ready()) {
            valid = false;
            return false;
        }

        return valid;
}

@Override
public boolean getUseOverlaySchdeduler() {
    // The overlay scheduler is used exactly when ShouldRenderAsOverlay is true.
    return getShouldRenderAsOverlay();
}

private boolean _shouldRenderAsOverlay = false;

public boolean setShouldRenderAsOverlay(boolean value) {
            boolean oldValue = _shouldRenderAsOverlay;
            // This is a plain field rather than a dependency property. The change is raised with
            // the old and new values without comparing them, and the "ShouldRenderAsOverlay" case
            // then re-attaches the view.
            _shouldRenderAsOverlay = value; raisePropertyChanged("ShouldRenderAsOverlay", oldValue, _shouldRenderAsOverlay); return _shouldRenderAsOverlay;
}

public boolean getShouldRenderAsOverlay() {
     return _shouldRenderAsOverlay;
}
}
