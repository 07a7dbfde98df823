/*
 * Base model for series drawn on a radial chart with a category angle axis and a numeric radius
 * axis. The constructor wires a SeriesRenderer whose callbacks lead back into prepareFrame,
 * renderFrame, the animation hooks, checkFlush and the view's bucket calculator.
 * renderSeriesOverride validates the state, lets that renderer work on the previous, current and
 * transition frames, and keeps the frames it hands back. Changes to axes, viewer, sync link or
 * visibility re-register the series with its axes, rebuild the shared RadialAxes helper, recompute
 * buckets and re-render. Hit-testing turns a world point into an angle through RadialAxes and then
 * into an item index through the angle axis.
 */
package com.lorvotor.controls;

/**
 * Base functionality for series rendered within a radial category ChartType.
 */
abstract class RadialBaseImplementation extends MarkerSeriesImplementation implements IHasCategoryModePreference
{
    /**
     * Set from onViewCreated; the bucket calculator used throughout is reached through it, so it
     * must be set before any of those calls.
     */
    private RadialBaseView _radialView;

    /**
     * Assigns the view for this model.
     * 
     * @param view
     */
    public void onViewCreated(SeriesView view)
    {
        // The base class handles the view first; the cast throws ClassCastException if the view is
        // not a RadialBaseView.
        super.onViewCreated(view);
        setRadialView((RadialBaseView)view);
    }

    public RadialBaseView setRadialView(RadialBaseView value)
    {
        this._radialView = value;
        return value;
    }

    public RadialBaseView getRadialView()
    {
        return this._radialView;
    }

    /**
     * Constructor
     */
    public RadialBaseImplementation()
    {
        // Callbacks in order: prepare a frame, render a frame, report and start animation, flush
        // the animator, and a per-frame action that recomputes buckets with the current
        // resolution.
        this.setSeriesRenderer(new SeriesRenderer__2<RadialFrame, RadialBaseView>(
            new TypeInfo(RadialFrame.class),
            new TypeInfo(RadialBaseView.class),
            new com.lorvotor.controls.Action__2<RadialFrame, RadialBaseView>(this, "Lorvotor.Controls.Charts.RadialBase.PrepareFrame")
            {
                @Override
                public void invoke(RadialFrame frame, RadialBaseView view)
                {
                    RadialBaseImplementation.this.prepareFrame(frame, view);
                }
            },
            new com.lorvotor.controls.Action__2<RadialFrame, RadialBaseView>(this, "Lorvotor.Controls.Charts.RadialBase.RenderFrame")
            {
                @Override
                public void invoke(RadialFrame frame, RadialBaseView view)
                {
                    RadialBaseImplementation.this.renderFrame(frame, view);
                }
            },
            new com.lorvotor.controls.Func__1<Boolean>(this, "Lorvotor.Controls.Charts.Series.AnimationActive")
            {
                @Override
                public Boolean invoke()
                {
                    return RadialBaseImplementation.this.animationActive();
                }
            },
            new com.lorvotor.controls.Action(this, "Lorvotor.Controls.Charts.Series.StartAnimation")
            {
                @Override
                public void invoke()
                {
                    RadialBaseImplementation.this.startAnimation();
                }
            },
            new com.lorvotor.controls.Action(this, "Lorvotor.Controls.Charts.RadialBase.CheckFlush")
            {
                @Override
                public void invoke()
                {
                    RadialBaseImplementation.this.checkFlush();
                }
            },
            new com.lorvotor.controls.Action__1<RadialFrame>()
            {
                @Override
                public void invoke(RadialFrame frame)
                {
                    RadialBaseImplementation.this.getRadialView().getBucketCalculator().calculateBuckets(RadialBaseImplementation.this.getResolution());
                }
            }));
    }

    private void checkFlush()
    {
        // The animator is flushed only when it reports that it needs flushing.
        if (this.getAnimator().getNeedsFlush())
        {
            // reset our animations
            this.getAnimator().flush();
        }
    }

    public CategoryMode modePreference(CategoryAxisBaseImplementation axis)
    {
        return this.preferredCategoryMode(axis);
    }

    public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
    {
        // The angle axis doubles as the category axis the series is associated with.
        return (CategoryAxisBaseImplementation)this.getAngleAxis();
    }

    public SeriesRenderer__2<RadialFrame, RadialBaseView> setSeriesRenderer(SeriesRenderer__2<RadialFrame, RadialBaseView> value)
    {
        this._seriesRenderer = value;
        return value;
    }

    public SeriesRenderer__2<RadialFrame, RadialBaseView> getSeriesRenderer()
    {
        return this._seriesRenderer;
    }

    private SeriesRenderer__2<RadialFrame, RadialBaseView> _seriesRenderer;

    public boolean getIsRadial()
    {
        return true;
    }

    public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
    {
        // Stored through a dependency property so its change callback raises a property change
        // that reaches propertyUpdatedOverride.
        this.setValue(RadialBaseImplementation.angleAxisProperty, value);
        return value;
    }

    public CategoryAngleAxisImplementation getAngleAxis()
    {
        return (CategoryAngleAxisImplementation)this.getValue(RadialBaseImplementation.angleAxisProperty);
    }

    public static final String AngleAxisPropertyName = "AngleAxis";

    /**
     * Defaults to null; the callback forwards old and new axis under the name AngleAxis.
     */
    public static DependencyProperty angleAxisProperty = DependencyProperty.register(
        AngleAxisPropertyName, 
        CategoryAngleAxisImplementation.class, 
        RadialBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {

            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((RadialBaseImplementation)sender).raisePropertyChanged(
                    RadialBaseImplementation.AngleAxisPropertyName, 
                    e.getOldValue(), 
                    e.getNewValue());
            }
        }));

    public NumericRadiusAxisImplementation setValueAxis(NumericRadiusAxisImplementation value)
    {
        this.setValue(RadialBaseImplementation.valueAxisProperty, value);
        return value;
    }

    public NumericRadiusAxisImplementation getValueAxis()
    {
        return (NumericRadiusAxisImplementation)this.getValue(RadialBaseImplementation.valueAxisProperty);
    }

    public static final String ValueAxisPropertyName = "ValueAxis";

    public static DependencyProperty valueAxisProperty = DependencyProperty.register(
        ValueAxisPropertyName, 
        NumericRadiusAxisImplementation.class, 
        RadialBaseImplementation.class, 
        new PropertyMetadata(null, new PropertyChangedCallback() {

            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((RadialBaseImplementation)sender).raisePropertyChanged(
                    RadialBaseImplementation.ValueAxisPropertyName, 
                    e.getOldValue(), 
                    e.getNewValue());
            }
        }));

    public boolean setClipSeriesToBounds(boolean value)
    {
        this.setValue(RadialBaseImplementation.clipSeriesToBoundsProperty, value);
        return value;
    }

    public boolean getClipSeriesToBounds()
    {
        return (Boolean)this.getValue(RadialBaseImplementation.clipSeriesToBoundsProperty);
    }

    public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";

    /**
     * Defaults to false; a change re-renders and refreshes the thumbnail in
     * propertyUpdatedOverride.
     */
    public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register(
        ClipSeriesToBoundsPropertyName, 
        Boolean.class, 
        RadialBaseImplementation.class, 
        new PropertyMetadata(
            Boolean.valueOf(false), 
            new PropertyChangedCallback() {

                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((RadialBaseImplementation)sender).raisePropertyChanged(
                        RadialBaseImplementation.ClipSeriesToBoundsPropertyName, 
                        e.getOldValue(), 
                        e.getNewValue());
                }
            }));

    /**
     * A new window recomputes buckets before re-rendering without animation, so rendering sees the
     * new visible range.
     */
    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
    }

    /**
     * Same order as for the window: buckets first, then a non-animated render.
     */
    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {
        this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
    }

    /**
     * The preferred category mode for this series.
     * 
     * @param axis
     */
    public abstract CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis);

    /**
     * Handler when a property is updated.
     * 
     * @param sender
     * @param propertyName
     * @param oldValue
     * @param newValue
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The base class reacts to the change before the radial-specific handling below.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // a null property name matches no case
        switch (propertyName == null ? "" : propertyName)
        {
            case "SeriesViewer":
                // Leaving a viewer unregisters from both axes and joining one registers; swapping
                // one viewer for another does neither.
                if (oldValue != null && newValue == null)
                {
                    if (this.getAngleAxis() != null)
                    {
                        this.getAngleAxis().deregisterSeries(this);
                    }
                    if (this.getValueAxis() != null)
                    {
                        this.getValueAxis().deregisterSeries(this);
                    }
                }
                if (oldValue == null && newValue != null)
                {
                    if (this.getAngleAxis() != null)
                    {
                        this.getAngleAxis().registerSeries(this);
                    }
                    if (this.getValueAxis() != null)
                    {
                        this.getValueAxis().registerSeries(this);
                    }
                }

                // Buckets are recomputed and the series re-rendered on every viewer change,
                // including the swap case.
                this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);

                break;

            case AngleAxisPropertyName:
                // RadialAxes is rebuilt only once both axes are set; until then _axes can stay
                // null and hit-testing returns its fallback values.
                if (this.getAngleAxis() != null && this.getValueAxis() != null)
                {
                    this._axes = new RadialAxes(this.getValueAxis(), this.getAngleAxis());
                }

                // The old axis stops tracking this series and the new one starts.
                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }

                this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);

                break;

            case ValueAxisPropertyName:
                if (this.getAngleAxis() != null && this.getValueAxis() != null)
                {
                    this._axes = new RadialAxes(this.getValueAxis(), this.getAngleAxis());
                }

                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }
                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }

                this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());

                // When updateRange reports true, no render happens here; otherwise, or with no
                // value axis, the series renders now.
                if (this.getValueAxis() == null || !this.getValueAxis().updateRange())
                {
                    this.renderSeries(false);
                }

                break;

            case "SyncLink":
                // Nothing is recached unless both a sync link and a viewer are present.
                if (this.getSyncLink() != null && this.getSeriesViewer() != null)
                {
                    // recache items
                    this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }

                break;

            case "TransitionProgress":
                // Blends the previous and current frames by the progress fraction into the
                // transition frame.
                this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
                // Stops here if the view check fails, skipping both renders below.
                if (this.clearAndAbortIfInvalid(this.getView()))
                {
                    return;
                }

                // At exactly 1.0 the current frame is drawn directly instead of the interpolated
                // one.
                if (this.getTransitionProgress() == 1.0)
                {
                    this.renderFrame(this.currentFrame, this.getRadialView());
                }
                else
                {
                    this.renderFrame(this.transitionFrame, this.getRadialView());
                }

                break;

            case ClipSeriesToBoundsPropertyName:
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case "VisibilityProxy":
                // Buckets are recomputed only when the series turns visible; this case does not
                // render.
                if ((Visibility)oldValue != Visibility.VISIBLE && (Visibility)newValue == Visibility.VISIBLE)
                    this.getRadialView().getBucketCalculator().calculateBuckets(this.getResolution());

                break;
            default:
                break;
        }
    }

    public boolean canUseAsValueAxis(Object axis)
    {
        // Any object that dynamicCast accepts as a NumericRadiusAxisImplementation qualifies.
        if (com.lorvotor.controls.Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    public boolean canUseAsAngleAxis(Object axis)
    {
        // Accepts only objects that dynamicCast can treat as a CategoryAngleAxisImplementation.
        if (com.lorvotor.controls.Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the raw item (from the external item source) at the specified point.
     * 
     * @param world A point in the content-space
     * @return 
     */
    public Object getItem(Point world)
    {
        // getItemIndex gives -1 when no angle can be computed, and that yields null here.
        int index = this.getItemIndex(world);

        // Special case where world may be inbetween [count-1, 0] causing the index to be set to count
        if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
        {
            return this.getFastItemsSource().getItem(index);
        }

        return null;
    }

    public double getAngleFromWorld(Point world)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();

        // Without an angle axis, non-empty rectangles or RadialAxes there is no angle to compute.
        if (this.getAngleAxis() == null || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this._axes == null)
        {
            return Double.NaN;
        }

        // With the angle axis, we can turn the point into an angle!
        // Angles will always be between 0 and 2PI
        double angle = this._axes.getAngleTo(world);
        // Normalizes into 0 to 2π, e.g. -π/2 becomes 3π/2.
        if (angle < 0)
        {
            angle += Math.PI * 2;
        }
        if (angle > Math.PI * 2)
        {
            angle -= Math.PI * 2;
        }
        return angle;
    }

    /**
     * Returns the raw item index (from the external item source) at the specified point using
     * world coordinates.
     * 
     * @param world A point in the content-space
     * @return 
     */
    public double getExactItemIndex(Point world)
    {
        double rowIndex = -1;
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();

        // Try to calculate the angle and turn it into index
        if (this.getAngleAxis() == null || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this._axes == null)
        {
            // -1 marks that no index could be computed.
            return rowIndex;
        }

        // With the angle axis, we can turn the point into an angle!
        // Angles will always be between 0 and 2PI
        double angle = this._axes.getAngleTo(world);
        if (angle < 0)
        {
            angle += Math.PI * 2;
        }
        if (angle > Math.PI * 2)
        {
            angle -= Math.PI * 2;
        }

        // The angle axis maps the angle back to a fractional category position.
        rowIndex = this.getAngleAxis().getUnscaledAngle(angle);

        if (this.getAngleAxis().getCategoryMode() != CategoryMode.MODE0)
        {
            // In modes other than MODE0 the position is shifted back by half a category, e.g. 3.5
            // becomes 3.0.
            rowIndex -= 0.5;
        }

        return rowIndex;
    }

    /**
     * Returns the raw item index (from the external item source) at the specified point using
     * world coordinates.
     * 
     * @param world A point in the content-space
     * @return 
     */
    public int getItemIndex(Point world)
    {
        // Rounds the exact index; -1 stays -1.
        int index = (int)Math.round(this.getExactItemIndex(world));

        // A point near the end of the circle can round to count, which wraps to the first item,
        // e.g. count 12 with exact 11.6 gives 0.
        if (this.getFastItemsSource() != null && index == this.getFastItemsSource().getCount())
        {
            index = 0;
        }

        return index;
    }

    /**
     * We do not need to change the viewport to scroll an item into view.
     * 
     * @param item
     * @return 
     */
    public boolean scrollIntoView(Object item)
    {
        // Always false, so callers see that no scrolling happened.
        return false;
    }

    public abstract void prepareFrame(RadialFrame frame, RadialBaseView view);

    public abstract void renderFrame(RadialFrame frame, RadialBaseView view);

    /**
     * The three frames are handed to the renderer by reference and replaced with whatever it
     * returns; TransitionProgress blends previous and current into transitionFrame.
     */
    public RadialFrame previousFrame = new RadialFrame(3);
    public RadialFrame transitionFrame = new RadialFrame(3);
    public RadialFrame currentFrame = new RadialFrame(3);
    /**
     * Built when both axes are set and used to turn world points into angles; null before that.
     */
    public RadialAxes _axes;

    public void invalidateAxes()
    {
        // After the base invalidation both radial axes re-render without animation, whichever of
        // them is set.
        super.invalidateAxes();
        if (this.getAngleAxis() != null)
        {
            this.getAngleAxis().renderAxis(false);
        }
        if (this.getValueAxis() != null)
        {
            this.getValueAxis().renderAxis(false);
        }
    }

    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        // Any failed condition sets the view's bucket size to 0 and returns false, including a
        // value axis whose minimum equals its maximum.
        boolean toReturn = true;
        RadialBaseView radialView = (RadialBaseView)view;

        if (!super.validateSeries(viewportRect, windowRect, view) ||
            !(view.hasSurface()) ||
            windowRect.getIsEmpty() ||
            viewportRect.getIsEmpty() ||
            this.getAngleAxis() == null ||
            this.getAngleAxis().getItemsSource() == null ||
            this.getValueAxis() == null ||
            this._axes == null ||
            this.getFastItemsSource() == null ||
            this.getAngleAxis().getSeriesViewer() == null ||
            this.getValueAxis().getSeriesViewer() == null ||
            this.getValueAxis().getActualMinimumValue() == this.getValueAxis().getActualMaximumValue())
        {
            radialView.getBucketCalculator().setBucketSize(0);
            toReturn = false;
        }

        return toReturn;
    }

    public void renderSeriesOverride(boolean animate)
    {
        Rect viewportRect = null;
        Rect windowRect = null;

        ByRefParam<Rect> viewportRectRef = new ByRefParam<Rect>(viewportRect);
        ByRefParam<Rect> windowRectRef = new ByRefParam<Rect>(windowRect);
        // getViewInfo fills the two rectangles through the by-reference holders.
        this.getViewInfo(viewportRectRef, windowRectRef);
        viewportRect = viewportRectRef.value;
        windowRect = windowRectRef.value;

        if (!this.validateSeries(viewportRect, windowRect, this.getView()))
        {
            // An invalid series clears what was drawn and skips rendering.
            this.clearRendering(true, this.getView());
            return;
        }

        SeriesRenderingArguments args = new SeriesRenderingArguments(
            this,
            viewportRect,
            windowRect,
            animate,
            this.getSkipPrepare());

        ByRefParam<RadialFrame> previousFrameRef = new ByRefParam<RadialFrame>(this.previousFrame);
        ByRefParam<RadialFrame> currentFrameRef = new ByRefParam<RadialFrame>(this.currentFrame);
        ByRefParam<RadialFrame> transitionFrameRef = new ByRefParam<RadialFrame>(this.transitionFrame);
        // The renderer may swap the frame objects, so the references are read back into the fields
        // afterwards.
        this.getSeriesRenderer().render(
            args,
            previousFrameRef,
            currentFrameRef,
            transitionFrameRef,
            this.getRadialView());
        this.previousFrame = previousFrameRef.value;
        this.currentFrame = currentFrameRef.value;
        this.transitionFrame = transitionFrameRef.value;
    }

    public int getMode2Index()
    {
        int result = 0;
        // Counts earlier series in the viewer that share this angle axis and prefer MODE2; that
        // count is this series' slot, e.g. with list [A mode2 same axis, B mode0, this] the result
        // is 1.
        IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeriesViewer().getSeries().getEnumerator();
        while (seriesEnumerator.moveNext())
        {
            SeriesImplementation currentSeries = (SeriesImplementation)seriesEnumerator.getCurrent();
            if (currentSeries == this)
            {
                // we have found it, result is correct
                return result;
            }

            RadialBaseImplementation currentRadialSeries;
            // Non-radial series fail the cast and are skipped.
            if ((currentRadialSeries = (RadialBaseImplementation)com.lorvotor.controls.Caster.dynamicCast(currentSeries, RadialBaseImplementation.class)) != null)
            {
                // check if we have the same angle axis
                if (currentRadialSeries.getAngleAxis() == this.getAngleAxis())
                {
                    // check if this is a preferred mode 2 series
                    if (currentRadialSeries.preferredCategoryMode(currentRadialSeries.getAngleAxis()) == CategoryMode.MODE2)
                    {
                        result++;
                    }
                }
            }
        }

        // fail - invalid data / something wrong with our implementation
        Debug.doAssert(false, "RadialBase.GetMode2Index failed to find series");
        // Reached only when this series is not in its viewer's list; the assertion fires and -1 is
        // returned.
        return -1;
    }
}
