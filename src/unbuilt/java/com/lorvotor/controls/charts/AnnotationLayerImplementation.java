/*
 * Abstract chart series that draws annotations over the other series and axes of its viewer
 * instead of data of its own. When the SeriesViewer property changes, it passes the
 * RenderRequested handlers of every other series, and of every axis when the viewer is a
 * XamDataChartImplementation, to Delegate.remove for the old viewer and to Delegate.combine for
 * the new one. It does the same for the collection-changed handlers of both collections. Those
 * render requests reach the empty hooks onDependentSeriesRender and onDependentAxisRender. Cursor
 * input from moveCursorPoint or the CursorPosition property sets currentPosition and re-renders.
 * Rendering rotates three Frame references so subclasses fill prepareFrame and renderFrame, while
 * the base renderFrame only marks the view dirty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;

public abstract class AnnotationLayerImplementation extends SeriesImplementation {
    /**
     * Starts with no user-set cursor position, NaN in both coordinates, so onCursorPointMoved
     * follows the points it is given until CursorPosition is set to a number.
     */
    public AnnotationLayerImplementation()
    {
        setUserCursorPosition(new Point(Double.NaN, Double.NaN));
    }
    
    /**
     * Each layer builds an AnnotationLayerView bound to itself; onViewCreated then keeps that same
     * view with its specific type.
     */
    @Override
    protected SeriesView createView()
    {
        return new AnnotationLayerView(this);
    }

    /**
     * Caches the view so cursor clearing and frame rendering can reach its methods; the cast
     * assumes the view came from createView.
     */
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        setAnnotationView((AnnotationLayerView)view);
    }

    /**
     * A series counts only if it exists, is not an annotation layer, is not this layer and passes
     * its own validateSeries. For example, a second annotation layer returns false before any
     * validation runs.
     */
    protected boolean isSeriesValid(SeriesImplementation series)
    {
        if (series == null)
        {
            return false;
        }

        if (series.getIsAnnotationLayer())
        {
            return false;
        }

        if (series == this)
        {
            return false;
        }
        
        // Requires the series to have a view, whose viewport and window rectangles are handed back
        // to that series.
        return series.validateSeries(series.getView().getViewport(), series.getView().getWindowRect(), series.getView());
    }
    
    private AnnotationLayerView _annotationView;
    
    protected AnnotationLayerView setAnnotationView(AnnotationLayerView value)
    {
        _annotationView = value;
        return value;
    }
    protected AnnotationLayerView getAnnotationView()
    {
        return _annotationView;
    }
    

    /**
	 * Identifies the UseIndex dependency property
	 */
	public static final String UseIndexPropertyName = "UseIndex";
    
    /**
	 * Gets or sets whether to use the index of this series as the source for series-thrading.
	 */
    public boolean setUseIndex(boolean value)
	{
		setValue(useIndexProperty, value);
        return value;
	}
    public boolean getUseIndex()
	{
		return (Boolean)getValue(AnnotationLayerImplementation.useIndexProperty);
	}
    /**
     * Changes are re-raised through raisePropertyChanged under the same name, which matches a case
     * in propertyUpdatedOverride.
     */
    public static DependencyProperty useIndexProperty = DependencyProperty.register(
		"UseIndex",
		Boolean.class,
		AnnotationLayerImplementation.class,
		new PropertyMetadata(
			false,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					((AnnotationLayerImplementation)sender).raisePropertyChanged("UseIndex", e.getOldValue(), e.getNewValue());
				}
			})
		);
    /**
	 * Identifies the UseLegend dependency property
	 */
	public static final String UseLegendPropertyName = "UseLegend";
    
    /**
	 * Gets or sets whether this layer is shown in the legend.
	 */
    public boolean setUseLegend(boolean value)
	{
		setValue(useLegendProperty, value);
        return value;
	}
    public boolean getUseLegend()
	{
		return (Boolean)getValue(AnnotationLayerImplementation.useLegendProperty);
	}
    /**
     * Like UseIndex, this flag feeds getIsIndexed and is handled by the same case in
     * propertyUpdatedOverride.
     */
    public static DependencyProperty useLegendProperty = DependencyProperty.register(
		"UseLegend",
		Boolean.class,
		AnnotationLayerImplementation.class,
		new PropertyMetadata(
			false,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					((AnnotationLayerImplementation)sender).raisePropertyChanged("UseLegend", e.getOldValue(), e.getNewValue());
				}
			})
		);
    /**
	 * Identifies the CursorPosition dependency property
	 */
	public static final String CursorPositionPropertyName = "CursorPosition";
    
    /**
	 * Gets or sets the current cursor position.
	 */
    public Point setCursorPosition(Point value)
	{
		setValue(cursorPositionProperty, value);
        return value;
	}
    public Point getCursorPosition()
	{
		return (Point)getValue(AnnotationLayerImplementation.cursorPositionProperty);
	}
    /**
     * The default is NaN, NaN, the same "no position" marker used by currentPosition and the user
     * cursor position.
     */
    public static DependencyProperty cursorPositionProperty = DependencyProperty.register(
		"CursorPosition",
		Point.class,
		AnnotationLayerImplementation.class,
		new PropertyMetadata(
			new Point(Double.NaN, Double.NaN),
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					((AnnotationLayerImplementation)sender).raisePropertyChanged("CursorPosition", e.getOldValue(), e.getNewValue());
				}
			})
		);
    /**
	 * Identifies the IsDefaultCrosshairDisabled dependency property
	 */
	public static final String IsDefaultCrosshairDisabledPropertyName = "IsDefaultCrosshairDisabled";
    
    /**
	 * Gets or sets whether to disable the built-in default crosshair behavior.
	 */
    public boolean setIsDefaultCrosshairDisabled(boolean value)
	{
		setValue(isDefaultCrosshairDisabledProperty, value);
        return value;
	}
    public boolean getIsDefaultCrosshairDisabled()
	{
		return (Boolean)getValue(AnnotationLayerImplementation.isDefaultCrosshairDisabledProperty);
	}
    /**
     * Defaults to true, so a new layer reports the built-in crosshair as disabled until this is
     * set to false.
     */
    public static DependencyProperty isDefaultCrosshairDisabledProperty = DependencyProperty.register(
		"IsDefaultCrosshairDisabled",
		Boolean.class,
		AnnotationLayerImplementation.class,
		new PropertyMetadata(
			true,
			new PropertyChangedCallback()
			{
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					((AnnotationLayerImplementation)sender).raisePropertyChanged("IsDefaultCrosshairDisabled", e.getOldValue(), e.getNewValue());
				}
			})
		);
    
    /**
     * Answers the base-class query from the IsDefaultCrosshairDisabled property.
     */
    @Override
    public boolean getIsDefaultCrosshairBehaviorDisabled()
    {
	    return getIsDefaultCrosshairDisabled();
    }

    /**
     * Indexed when either flag is true. For example, UseIndex false with UseLegend true gives
     * true, so the UseLegend case in propertyUpdatedOverride keeps or assigns an index.
     */
    @Override
    public boolean getIsIndexed()
    {
        if(getUseIndex() == false && getUseLegend() == false)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean getIsUsableInLegend()
    {
        return getUseLegend();
    }
    
    /**
     * Position set through CursorPosition; while both of its coordinates are NaN, the points
     * passed to onCursorPointMoved drive currentPosition instead.
     */
    private Point _userCursorPosition;
    
    /**
     * No Frame is created here, and renderSeriesOverride rotates these references instead of
     * copying them. The transition frame is dereferenced when TransitionProgress changes, so it
     * must be supplied through setTransitionFrame before any transition runs.
     */
    private Frame _previousFrame;
    private Frame _currentFrame;
    private Frame _transitionFrame;
    
    /**
     * Base handling runs first. A null name is returned early because a Java switch on a null
     * String throws NullPointerException.
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (propertyName == null)
        {
            return;
        }
        switch(propertyName)
        {
            // The old viewer's series, and its axes for a chart, go through unregister and
            // Delegate.remove before the new viewer's go through register and Delegate.combine.
            case "SeriesViewer":
                SeriesViewerImplementation oldViewer = (SeriesViewerImplementation)oldValue;
                SeriesViewerImplementation newViewer = (SeriesViewerImplementation)newValue;

                if (oldViewer != null)
                {
                    unregisterSeries(oldViewer.getSeries());
                    oldViewer.getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler)Delegate.remove(oldViewer.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
						
						@Override
						public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
							series_CollectionChanged(sender, e);
							
						}
					}));

                    // dynamicCast yields null for other viewer types, so their axes are left
                    // alone.
                    if (Caster.dynamicCast(oldViewer, XamDataChartImplementation.class) != null)
                    {
                        XamDataChartImplementation oldChart = (XamDataChartImplementation)oldViewer;
                        unregisterAxes(oldChart.getAxes());

                        oldChart.getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler)Delegate.remove(oldChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
							
							@Override
							public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
								axes_CollectionChanged(sender, e);
								
							}
						}));
                    }
                }

                if (newViewer != null)
                {
                    // Existing series are hooked first, then the handler for later additions and
                    // removals is combined.
                    registerSeries(newViewer.getSeries());
                    newViewer.getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler)Delegate.combine(newViewer.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
						
						@Override
						public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
							series_CollectionChanged(sender, e);
							
						}
					}));

                    if (Caster.dynamicCast(newViewer, XamDataChartImplementation.class) != null)
                    {
                        XamDataChartImplementation newChart = (XamDataChartImplementation)newViewer;
                        registerAxes(newChart.getAxes());

                        newChart.getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler)Delegate.combine(newChart.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
							
							@Override
							public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
								axes_CollectionChanged(sender, e);
								
							}
						}));
                    }
                }
                break;
            // Turning indexing on assigns an index from findSeriesIndex only when none is held
            // (-1), so an existing index is kept. Turning it off resets the index to -1 and nulls
            // the actual brush and outline, so getCurrentBrush and getCurrentOutline fall back to
            // Brush and Outline.
            case "UseIndex":
            case "UseLegend":
                if (getIsIndexed())
                {
                    if (getIndex() == -1)
                    {
                        setIndex(XamDataChartImplementation.findSeriesIndex(this));
                    }
                }
                else
                {
                    setIndex(-1);
                    setActualBrush(null);
                    setActualOutline(null);
                }

                // The viewer re-sorts its legend because indexing or legend use of this layer may
                // have changed.
                if (getSeriesViewer() != null)
                {
                    getSeriesViewer().onLegendSortChanged();
                }

                this.renderSeries(true);        
                break;
            // Each step blends previous and current into the transition frame at the progress
            // value, for example 0.25. The blend happens before the validity check. At exactly 1
            // the current frame itself is drawn rather than the blend.
            case "TransitionProgress":
                 this.getTransitionFrame().interpolate((float)this.getTransitionProgress(), this.getPreviousFrame(), this.getCurrentFrame());
                    if (this.clearAndAbortIfInvalid(this.getView()) == true)
                    {
                        return;
                    }

                    if (this.getTransitionProgress() == 1)
                    {
                        this.renderFrame(this.getCurrentFrame(), this.getView());
                    } else {
                        this.renderFrame(this.getTransitionFrame(), this.getView());
                    }
                    
                break;
            case "IsDefaultCrosshairDisabled":
            
                // Tells the viewer so it re-reads getIsDefaultCrosshairBehaviorDisabled.
                if (this.getSeriesViewer() != null)
                {
                    this.getSeriesViewer().onHoverBehaviorOverridesChanged();
                }
            
                break;
            case "CursorPosition":
            
                // The user position is stored before onCursorPointMoved reads it. Setting (3, 4)
                // pins currentPosition to (3, 4) and renders. Setting NaN, NaN releases the pin,
                // and the NaN point then triggers the view's deferred clear.
                this.setUserCursorPosition(this.getCursorPosition());
                this.onCursorPointMoved(this.getCursorPosition());

                break;
            case "ShouldRenderAsOverlay":
            
                // The view is detached and re-attached so attachment runs again with the new flag
                // value; nothing happens without a viewer.
                if (this.getSeriesViewer() != null)
                {
                    this.getView().detachFromChart(this.getSeriesViewer());
                    this.getView().attachToChart(this.getSeriesViewer());
                }

                break;
        }
    }

    protected Point setUserCursorPosition(Point value)
    {
        _userCursorPosition = value;
        return value;
    }
    
    protected Point getUserCursorPosition()
    {
        return _userCursorPosition;
    }
    
    /**
     * Skips this layer, matching registerSeries, and re-renders once after the loop.
     */
    private void unregisterSeries(SeriesCollection seriesCollection)
    {
        IEnumerator__1<SeriesImplementation> en = seriesCollection.getEnumerator();
        while(en.moveNext())
        {
            
                SeriesImplementation s = en.getCurrent();

                if (s != this)
                {
                    
                        s.setRenderRequested((EventHandler__1)Delegate.remove(s.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
						
                    	@Override
						public void invoke(Object sender, RenderRequestedEventArgs e) {
							series_RenderRequested(sender, e);
							
						}
					}));
                    }
                
        }
        renderSeries(true);
    }

    /**
     * Covers every axis in the collection, then re-renders once.
     */
    private void unregisterAxes(AxisCollection axisCollection)
    {
        IEnumerator__1<AxisImplementation> en = axisCollection.getEnumerator();
        while(en.moveNext())
        {
                AxisImplementation a = en.getCurrent();

                a.setRenderRequested((EventHandler__1)Delegate.remove(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
                	
                	@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						axis_RenderRequested(sender, e);
						
					}
				}));
            
        }
        renderSeries(true);
    }

    /**
     * Combines a handler into each other series' RenderRequested so their renders reach
     * onDependentSeriesRender with their animate flag. Other annotation layers in the collection
     * are included.
     */
    private void registerSeries(SeriesCollection seriesCollection)
    {
        IEnumerator__1<SeriesImplementation> en = seriesCollection.getEnumerator();
        while(en.moveNext())
        { 
            SeriesImplementation s = en.getCurrent();

            if (s != this)
            {
               s.setRenderRequested((EventHandler__1)Delegate.combine(s.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					
               		@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						series_RenderRequested(sender, e);
						
					}
				}));
            }
        }
        renderSeries(true);
    }

    /**
     * Every axis gets a handler that forwards its render requests to onDependentAxisRender,
     * followed by a single re-render.
     */
    private void registerAxes(AxisCollection axisCollection)
    {
        IEnumerator__1<AxisImplementation> en = axisCollection.getEnumerator();
        while(en.moveNext())
        {
            AxisImplementation a = en.getCurrent();

            a.setRenderRequested((EventHandler__1)Delegate.combine(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
					
            		@Override
					public void invoke(Object sender, RenderRequestedEventArgs e) {
						axis_RenderRequested(sender, e);
						
					}
				}));
        }
        renderSeries(true);
    }

    /**
     * The sender is cast to AxisImplementation because this handler is only combined into axis
     * events.
     */
    private void axis_RenderRequested(Object sender, RenderRequestedEventArgs e)
    {
        onDependentAxisRender((AxisImplementation)sender, e.getAnimate());
    }
    
    private void series_RenderRequested(Object sender, RenderRequestedEventArgs e)
    {
        onDependentSeriesRender((SeriesImplementation)sender, e.getAnimate());
    }

    /**
     * Empty hook for subclasses, called with the axis that raised a render request and its animate
     * flag.
     */
    protected void onDependentAxisRender(AxisImplementation axis, boolean animate)
    {
    }
    
    /**
     * Empty hook for subclasses, called with the dependent series that raised a render request and
     * its animate flag.
     */
    protected void onDependentSeriesRender(SeriesImplementation series, boolean animate)
    {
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
     * Prefers the actual brush and falls back to the Brush property when that is null, for example
     * after indexing is turned off.
     */
    protected Brush getCurrentBrush()
    {
        if(this.getActualBrush() != null)
        {
            return this.getActualBrush();
        }
        else
        {
            return this.getBrush();
        }
    }
    /**
     * Same fallback as getCurrentBrush, applied to the outline.
     */
    protected Brush getCurrentOutline()
    {
        if(this.getActualOutline() != null)
        {
            return this.getActualOutline();
        }
        else
        {
            return this.getOutline();
        }
    }
    
    /**
     * Old items are handled before new items, and either list may be null. The layer re-renders
     * once afterwards even if both lists are null.
     */
    protected void onAxisCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        if (e.getOldItems() != null)
        {
            IEnumerator oldEn = e.getOldItems().getEnumeratorObject();
            while(oldEn.moveNext())
            {
                AxisImplementation a = (AxisImplementation)oldEn.getCurrentObject();
                
                    a.setRenderRequested((EventHandler__1)Delegate.remove(a.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
						
                    	@Override
						public void invoke(Object sender, RenderRequestedEventArgs e) {
							axis_RenderRequested(sender, e);
							
						}
					}));
            }
        }

        if (e.getNewItems() != null)
        {
            IEnumerator newEn = e.getNewItems().getEnumeratorObject();
            while(newEn.moveNext())
            {
                AxisImplementation newAxis = (AxisImplementation)newEn.getCurrentObject();
                
                    newAxis.setRenderRequested((EventHandler__1)Delegate.combine(newAxis.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
						
                    	@Override
						public void invoke(Object sender, RenderRequestedEventArgs e) {
							axis_RenderRequested(sender, e);
							
						}
					}));

            }
        }

        renderSeries(true);  
    }

    /**
     * Unlike registerSeries, no item is skipped here, so this layer is combined like any other
     * series if it appears among the new items.
     */
    protected void onSeriesCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        if (e.getOldItems() != null)
        {
            IEnumerator oldEn = e.getOldItems().getEnumeratorObject();
            while(oldEn.moveNext())
            {
                SeriesImplementation s = (SeriesImplementation)oldEn.getCurrentObject();
                
                    s.setRenderRequested((EventHandler__1)Delegate.remove(s.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
						
                    	@Override
						public void invoke(Object sender, RenderRequestedEventArgs e) {
							series_RenderRequested(sender, e);
							
						}
					}));
            }
        }

        if (e.getNewItems() != null)
        {
            IEnumerator newEn = e.getNewItems().getEnumeratorObject();
            while(newEn.moveNext())
            {
                SeriesImplementation newSeries = (SeriesImplementation)newEn.getCurrentObject();

                
                    newSeries.setRenderRequested((EventHandler__1)Delegate.combine(newSeries.getRenderRequested(), new EventHandler__1<RenderRequestedEventArgs>() {
						
                    	@Override
						public void invoke(Object sender, RenderRequestedEventArgs e) {
							series_RenderRequested(sender, e);
							
						}
					}));
            }
        }

        renderSeries(true);
    }
   
    protected Frame setPreviousFrame(Frame value)
    {
        _previousFrame = value;
        return value;
    }
    protected Frame getPreviousFrame()
    {
        return _previousFrame;
    }
    protected Frame setCurrentFrame(Frame value)
    {
        _currentFrame = value;
        return value;
    }
    protected Frame getCurrentFrame()
    {
        return _currentFrame;
    }
    protected Frame setTransitionFrame(Frame value)
    {
        _transitionFrame = value;
        return value;
    }
    protected Frame getTransitionFrame()
    {
        return _transitionFrame;
    }
    
    /**
     * A window-rectangle change re-renders without animation, while a viewport change re-renders
     * with it.
     */
    @Override
    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        renderSeries(false);
    }

    @Override
    protected void viewportRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        renderSeries(true);
    }
    
    /**
     * An invalid view is cleared and the render stops. Otherwise the frame is either prepared and
     * animated toward, or prepared if allowed and drawn at once.
     */
    @Override
    public void renderSeriesOverride(boolean animate)
    {
        super.renderSeriesOverride(animate);

        if(this.clearAndAbortIfInvalid(this.getView()) == true) {
        	return;
        }

        if (this.shouldAnimate(animate) && this.getSkipPrepare() == false)
        {
            // we need to hold onto the reference we started with
            Frame previousFrame = this.getPreviousFrame();
            // While an animation runs, any pending animator work is flushed. The partly blended
            // transition frame becomes the start point, and the old previous frame object is
            // reused as the transition buffer.
            if (this.animationActive())
            {
                if (this.getAnimator().getNeedsFlush())
                {
                    this.getAnimator().flush();
                }
                this.setPreviousFrame(this.getTransitionFrame());
                this.setTransitionFrame(previousFrame);
            } else {
                // With no animation running, the finished current frame becomes the start point
                // and the old previous object is reused as the frame to prepare.
                this.setPreviousFrame(this.getCurrentFrame());
                this.setCurrentFrame(previousFrame);
            }
            this.prepareFrame(this.getCurrentFrame(), this.getView());
            this.startAnimation();
        } else 
        {
            // When getSkipPrepare is true, the existing current frame is drawn again unchanged.
            if (this.getSkipPrepare() == false)
            {
                this.prepareFrame(this.getCurrentFrame(), this.getView());
            }
            this.renderFrame(this.getCurrentFrame(), this.getView());
        }
    }
 
    /**
     * isSeriesValid uses this to exclude this layer and any other annotation layer.
     */
    @Override
    public boolean getIsAnnotationLayer()
    {
        return true;
    }
    
    /**
     * Empty by default. It is called on the current frame before it is drawn or before an
     * animation starts toward it.
     */
    protected void prepareFrame(Frame frame, SeriesView view)
    {
        
    }
    /**
     * The base version only marks the view dirty, through the AnnotationLayerView stored by
     * onViewCreated.
     */
    protected void renderFrame(Frame frame, SeriesView view)
    {
        this.getAnnotationView().onRenderingFrame();
    }
    
    /**
     * Last point that moveCursorPoint forwarded, starting as NaN, NaN.
     */
    Point _previousPoint = new Point(Double.NaN, Double.NaN);
	
	/**
	 * Forwards a point only if x or y differs from the last one. Because NaN is never equal to
	 * itself, any point with a NaN coordinate is forwarded, so repeated (NaN, NaN) calls each
	 * reach onCursorPointMoved.
	 */
	public void moveCursorPoint(Point point)
	{
		if (_previousPoint.getX() != point.getX() || _previousPoint.getY() != point.getY())
		{
			_previousPoint = point;
			this.onCursorPointMoved(point);
		}
	}
    
    /**
     * Returns a flag and a copy of currentPosition; currentPosition itself is not changed. The
     * primary coordinate is y when series.getIsVertical() is true and x otherwise, and it must be
     * a number or the flag is false. A NaN in the other coordinate becomes 0. For a horizontal
     * series, (12, NaN) gives true with (12, 0), and (NaN, 5) gives false with (NaN, 5).
     */
    protected Tuple__2<Boolean, Point> getCategoryPosition(SeriesImplementation series)
	{
		Point pos = new Point(this.currentPosition.getX(), this.currentPosition.getY());

		if (series.getIsVertical())
		{
			if (Double.isNaN(this.currentPosition.getY()))
			{
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
			} else {
				if (Double.isNaN(this.currentPosition.getX()))
				{
					pos.setX(0);
					
					return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
				}
			}
		} else {
			if (Double.isNaN(this.currentPosition.getX()))
			{
				return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), false, pos);
			} else 
			{
				if (Double.isNaN(this.currentPosition.getY()))
				{
					pos.setY(0);
					return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
				}
			}
		}

		return new Tuple__2<Boolean, Point>(new TypeInfo(Boolean.class), new TypeInfo(Point.class), true, pos);
	}
	
    /**
     * A user position with any numeric coordinate overrides the given point. Without one, an
     * all-NaN point triggers the view's deferred clear and returns, since that clear renders by
     * itself. Any other point, even one with a single NaN, cancels a pending clear and becomes
     * currentPosition.
     */
    protected void onCursorPointMoved(Point point)
	{
		if (Double.isNaN(this.getUserCursorPosition().getX()) && Double.isNaN(this.getUserCursorPosition().getY()))
		{
			if (Double.isNaN(point.getX()) && Double.isNaN(point.getY()))
			{
				
				this.getAnnotationView().deferPositionClear();
				return;
			}
			this.getAnnotationView().resetDeferredClear();
			this.currentPosition = point;
		} else {
			this.currentPosition = this.getUserCursorPosition();
		}

		this.renderSeries(true);
	}
	
    /**
     * Position read by getCategoryPosition, with NaN, NaN meaning none. It is public and also
     * written by AnnotationLayerView.tick.
     */
    public Point currentPosition = new Point(Double.NaN, Double.NaN);
	
    /**
     * Fails while this layer's own view is not ready, whatever the base result or the view
     * argument.
     */
    @Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
	    boolean valid = super.validateSeries(viewportRect, windowRect, view);
	    
	    if(this.getView().ready() == false)
	    {
	    	valid = false;
	        return false;
	    }
	    else
	    {
	        return valid;
	    }
	}
    
    /**
     * The overlay scheduler is used exactly when ShouldRenderAsOverlay is true.
     */
    @Override
    public boolean getUseOverlaySchdeduler()
	{
		return this.getShouldRenderAsOverlay();
	}
	
	private boolean _shouldRenderAsOverlay = false;

    /**
     * Plain field rather than a dependency property. The change notification is raised on every
     * call, including when the value is unchanged.
     */
    public boolean setShouldRenderAsOverlay(boolean value)
	{
		boolean oldValue = _shouldRenderAsOverlay;
		_shouldRenderAsOverlay = value;
		this.raisePropertyChanged("ShouldRenderAsOverlay", oldValue, _shouldRenderAsOverlay);
        return value;
	}
	
	public boolean getShouldRenderAsOverlay()
	{
		return _shouldRenderAsOverlay;
	}
}
