/*
 * Base class for a chart series control. It owns a main SeriesView, plus a thumbnail view and
 * alternate views that are created on demand. It maps pointer pixels to world coordinates, item
 * positions and interpolated values, and it forwards pointer events and highlighting to the
 * attached viewer. Almost all state changes go through raisePropertyChanged. The constructor
 * subscribes propertyUpdatedOverride to the series' own PropertyUpdated, so dependency-property
 * callbacks, viewer and sync-link reassignment and data-source swaps all end up in that one
 * switch. Attaching a viewer subscribes handlers and registers with its content manager, whose
 * callback drives doRenderSeries; subclasses override the default hooks and reuse the protected
 * lookup helpers.
 */
package com.lorvotor.controls;

/**
 * The IProvidesViewport side is served by provideViewport, getViewportViewInfo and
 * getEffectiveViewportForViewport further down. A host that pushes a new viewport through
 * provideViewport ends up in onViewportChanged with the current main viewport as the old value.
 */
abstract class SeriesImplementation extends Control implements INotifyPropertyChanged, IProvidesViewport
{
    public final static String MouseOverVisualStateName = "MouseOver";
    public final static String NormalVisualStateName = "Normal";

    /**
     * The order matters: the view is initialised with an empty viewport before handlers exist, and
     * the self-subscription to PropertyUpdated routes this series' own changes into
     * propertyUpdatedOverride.
     */
    public SeriesImplementation()
    {
        // This is a process-wide counter. propertyUpdatedOverride replaces it with the viewer's
        // index once a viewer is attached.
        uniqueIndex = _currentUniqueIndex++;

        // The field already starts as true, so a freshly built series is dirty either way; the
        // first thumbnail pass after construction always redraws.
        setThumbnailDirty(true);
        
        // An empty custom clip rect is the starting state; nothing in this class replaces it
        // afterwards, only the public setter does.
        setCustomClipRect(Rect.getEmpty());

        // createView is virtual and runs inside the base constructor, so a subclass override
        // executes before that subclass's own field initialisers have run and must not depend on
        // them.
        setView(createView());

        // The view gets an empty viewport before onInit, so anything onInit computes from the
        // viewport sees an empty rect rather than null.
        getView().setViewport(Rect.getEmpty());
        // The hook runs after the view exists but before onInit, giving subclasses a chance to
        // configure the view before it initialises.
        onViewCreated(getView());
        // The during-init flag brackets onInit so the view can tell initialisation-time calls
        // apart from later ones; it is cleared right after.
        getView().setDuringInit(true);
        getView().onInit();
        getView().setDuringInit(false);
        // Template lookup uses this base type as the style key, whatever the concrete subclass is.
        setDefaultStyleKey(SeriesImplementation.class);
        // The handlers are stored in fields, not created inline at subscription time, because
        // FunctionDelegate.remove in propertyUpdatedOverride needs the same instance that was
        // combined. A fresh anonymous object would never match, and the old subscription would
        // stay alive.
        this.seriesViewer_WindowRectChanged = new RectChangedEventHandler()
        {
            public void invoke(Object sender, RectChangedEventArgs e)
            {
                // A detached series (no viewer) always forwards window changes. An attached one
                // skips them while the viewer reports getIgnoreWindowChanges.
                if (getSeriesViewer() == null || !getSeriesViewer().getIgnoreWindowChanges())
                    windowRectChangedOverride(e.getOldRect(), e.getNewRect());
            }
        };
        // One handler instance serves both the viewer and the sync link subscriptions. Their
        // updates reach propertyUpdatedOverride with their own object as sender, not this series.
        this.seriesViewer_PropertyUpdated = new PropertyUpdatedEventHandler()
        {
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        };
        // Data changes first mark the thumbnail dirty and tell the viewer, but only when attached.
        // dataUpdatedOverride is then called in every case, so subclasses see changes even without
        // a viewer.
        this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>()
        {
            public void invoke(Object sender, FastItemsSourceEventArgs e)
            {
                if (getSeriesViewer() != null)
	            {
	                setThumbnailDirty(true);
	                getSeriesViewer().notifyThumbnailDataChanged();
	            }
	            dataUpdatedOverride(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
            }
        };

        // The self-subscription is combined with whatever handler is already present, so handlers
        // added earlier keep firing. Every raisePropertyChanged on this series therefore runs
        // propertyUpdatedOverride synchronously, after any PropertyChanged listeners.
        setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler()
        {
            public void invoke(Object sender, PropertyUpdatedEventArgs e)
            {
                propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        }));

        // The root canvas is created once here. Its setter is private, so no other class can
        // replace it.
        setRootCanvas(new Canvas());

        // The animator runs from 0 to 1 over TransitionDuration, which defaults to 0 milliseconds.
        // The TransitionDuration and TransitionEasingFunction cases of propertyUpdatedOverride
        // later adjust the interval and easing.
        setAnimator(new DoubleAnimator(0, 1, getTransitionDuration()));
        // The animator's property changes drive TransitionProgress. The handler is combined rather
        // than assigned, so earlier animator subscribers are kept.
        getAnimator().setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(getAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.Charts.Series.Animator_PropertyChanged")
        {
            public void invoke(Object sender, PropertyChangedEventArgs e)
            {
                animator_PropertyChanged(sender, e);
            }
        }));

        // Binding Visibility into the private VisibilityProxy property makes every visibility
        // change fire the proxy's callback. That callback raises VisibilityProxy into
        // propertyUpdatedOverride, which re-renders and refreshes the thumbnail.
        Binding visibilityBinding = new Binding("Visibility");
        visibilityBinding.setSource(this);
        setBinding(visibilityProxyProperty, visibilityBinding);

    }

    /**
     * The name constant matches the string raised by the proxy callback and the VisibilityProxy
     * case in propertyUpdatedOverride; renaming one without the others breaks the re-render path.
     */
    protected final static String VisibilityProxyPropertyName = "VisibilityProxy";

    // Catches changes to the Visibility property, and forces a re-render.
    /// <summary>
    /// Identifies the <b>VisibilityProxy</b> DependencyProperty.
    /// </summary>
    private static DependencyProperty visibilityProxyProperty = DependencyProperty.register("VisibilityProxy", Visibility.class, SeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE,
        new PropertyChangedCallback()
        {
            // The proxy's only role is this callback: it turns a bound visibility change into a
            // VisibilityProxy update carrying the old and new values.
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((SeriesImplementation)sender).raisePropertyChanged("VisibilityProxy", e.getOldValue(), e.getNewValue());
            }
        }));

    /**
     * The animator is created in the constructor, so getAnimator is non-null for the lifetime of
     * the series unless setAnimator replaces it.
     */
    private DoubleAnimator _animator;
    /**
     * Any animator property change, not only progress, copies the animator's current progress into
     * TransitionProgress. That in turn raises TransitionProgress through its own
     * dependency-property callback.
     */
    protected void animator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        setTransitionProgress(getAnimator().getTransitionProgress());
    }

	/**
	 * Like the other setters here, it returns the value it was given so an assignment can be
	 * chained; there is no change notification.
	 */
	public DoubleAnimator setAnimator(DoubleAnimator value)
	{
		_animator = value;
		return value;
	}
	public DoubleAnimator getAnimator()
	{
		return _animator;
	}
    /**
     * Empty hook called once from the constructor, between createView and onInit.
     */
    public void onViewCreated(SeriesView view)
    {
        
    }

    /**
     * Runs when the series is attached. It re-asserts legend membership, lazily fetches a fast
     * items source and then lets the view react.
     */
    public void onSeriesAttached()
    {
        // The same legend is passed as old and new. The legend overload first removes the item if
        // present, then re-adds it in order when a viewer exists and the item is not collapsed, so
        // the item ends up at its ordered position.
        assertLegendItems(getActualLegend(), getActualLegend());
        // If there is an item source, and no FastItemsSource, and a provider, fetch back the fast items source.
        if (getFastItemsSource() == null && getSyncLink() != null && getItemsSource() != null)
        {
            // The sync link is cast to IFastItemsSourceProvider, so a sync link that does not
            // implement it makes this cast throw; a source already present is left as it is.
            setFastItemsSource(((IFastItemsSourceProvider)getSyncLink())
                .getFastItemsSource(getItemsSource()));
        }

        // The view is notified last, after legend and data source are in place.
        getView().onSeriesAttached();
    }

    public void onSeriesDetached()
    {
        
        
        // Legend removal comes first, before the data source is released and the view is told.
        clearLegendItems();
        // This release step only runs when all three are present. The provider's return value
        // becomes the new FastItemsSource, which raises FastItemsSource and moves the data-event
        // subscription in propertyUpdatedOverride.
        if (getFastItemsSource() != null && getSyncLink() != null && getItemsSource() != null)
        {
            setFastItemsSource(((IFastItemsSourceProvider)getSyncLink())
                .releaseFastItemsSource(getItemsSource()));
        }

        // The view is detached last, mirroring onSeriesAttached.
        getView().onSeriesDetached();
    }

    /**
     * The same factory builds the main view, the thumbnail view and every alternate view, so an
     * override must return a new instance on each call rather than a shared one.
     */
    protected SeriesView createView()
    {
        return new SeriesView(this);
    }
    private SeriesView _view;
	public SeriesView setView(SeriesView value)
	{
		_view = value;
		return value;
	}
	public SeriesView getView()
	{
		return _view;
	}
    /**
     * Static and shared by all series in the process. Each construction takes the current value
     * and increments it, so the first series gets 0, the next 1, and so on.
     */
    private static int _currentUniqueIndex = 0;
    /**
     * Public and mutable. The constructor sets it from the static counter, and attaching a viewer
     * overwrites it with getSeriesViewer().getNextUniqueIndex().
     */
    public int uniqueIndex;
    /**
     * Only touched through its accessor pair and set to empty in the constructor.
     */
    private Rect _customClipRect;
    public Rect setCustomClipRect(Rect value)
    {
        _customClipRect = value;
        return value;
    }
    public Rect getCustomClipRect()
    {
        return _customClipRect;
    }
    /**
     * Name constant for the root canvas; this class itself never reads it.
     */
    private final static String RootCanvasName = "RootCanvas";
    private Canvas setRootCanvas(Canvas value)
    {
        _rootCanvas = value;
        return value;
    }
    private Canvas _rootCanvas;
    public Canvas getRootCanvas()
    {
        return _rootCanvas;
    }
    /**
     * Default says markers live on this series' own canvas rather than a parent's.
     */
    public boolean useParentMarkerCanvas()
    {
        return false;
    }
    /**
     * The default widens getItemIndex, so without overrides it returns -1.0. The index helpers
     * floor that to -1 and return -1, so an unoverridden series never resolves an item.
     */
    public double getExactItemIndex(Point world)
    {
        return getItemIndex(world);
    }
    /**
     * -1 means no item; subclasses override to map a world point to a real index.
     */
    public int getItemIndex(Point world)
    {
        return -1;
    }
    /**
     * Default hit lookup finds nothing; item(sender, point) falls back to this when the hit visual
     * carries no data item.
     */
    public Object getItem(Point world)
    {
        return null;
    }
    /**
     * This lets a subclass run another series' getItem hook, for example a hosted or wrapped
     * series, from its own context.
     */
    protected Object getSeriesItem(SeriesImplementation series, Point world)
    {
        return series.getItem(world);
    }
    /**
     * The capability flags below all default to false. Of them, getIsVertical is read in
     * getSeriesValuePositionHelper to flip the sign of the cluster half-width.
     */
    public boolean getIsAnnotationLayer()
    {
        return false;
    }
    public boolean getIsVertical()
    {
        return false;
    }
    public boolean getIsPolar()
    {
        return false;
    }
    public boolean getIsScatter()
    {
        return false;
    }
    public boolean getIsRadial()
    {
        return false;
    }
    public boolean getIsStacked()
    {
        return false;
    }
    public boolean getIsFinancial()
    {
        return false;
    }
    public boolean getIsRange()
    {
        return false;
    }
    public boolean getIsCategory()
    {
        return false;
    }
    public boolean getIsGeographic()
    {
        return false;
    }
    /**
     * Default reports no hosted series.
     */
    public SeriesImplementation resolveHostedSeries()
    {
        return null;
    }
    /**
     * Both behaviour-disable flags default to false, so default crosshair and tooltip behaviour
     * stays on unless a subclass opts out.
     */
    public boolean getIsDefaultCrosshairBehaviorDisabled()
    {
        return false;
    }
    public boolean getIsDefaultTooltipBehaviorDisabled()
    {
        return false;
    }
    /**
     * Default distance is infinite for every index. In getSeriesValueHelper both distances are
     * then infinite, p becomes NaN, and the non-interpolated branch picks the next item, because
     * infinity <= infinity is true.
     */
    protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParamsImplementation p, double offset)
    {
        return Double.POSITIVE_INFINITY;
    }
    /**
     * Estimates how far the world point lies from item "index" along the index axis, in scaled
     * pixels. Returns positive infinity when there is no axis or when index is outside [0,
     * count-1], so callers comparing distances never pick an index that does not exist.
     */
    protected double getDistanceToIndexHelper(Point world, int index, AxisImplementation axis, ScalerParamsImplementation scalerParams, double offset, int count, Func__2<Point, Double> getExactUnsortedIndex)
    {
        // Without an axis, no distance can be measured, and infinity makes any caller treat this
        // index as the farthest.
        if (axis == null) return Double.POSITIVE_INFINITY;
        // Example: with count 10, index 10 or -1 yields infinity immediately and no axis lookups
        // are made.
        if (index < 0 || index > count - 1)
            return Double.POSITIVE_INFINITY;

        double indexPos = 0;
        double prevVal = Double.NaN, nextVal = Double.NaN, indVal = Double.NaN;
        double inter = Double.NaN;
        // Both branches compute prevVal, nextVal and indVal the same way. They differ only in how
        // a position becomes an axis value: through sorted indices, or directly as the item
        // position.
        if (axis.getIsSorting())
        {
            ISortingAxis sorting = (ISortingAxis)axis;

            // On a sorting axis the exact index is a position in sorted order. Its floor and
            // ceiling are mapped through the sorted indices before their axis values are read.
            double exactItemIndex = (double)getExactUnsortedIndex.invoke(world);
            // For an integral exact index such as 4.0, floor and ceiling are equal, inter is 0,
            // and worldVal is simply that item's scaled position.
            int prevItem = (int)Math.floor(exactItemIndex);
            int nextItem = (int)Math.ceil(exactItemIndex);

            // This is the fractional part of the exact index, used as the weight between the two
            // neighbours. For example, 3.25 gives prevItem 3, nextItem 4 and inter 0.25.
            inter = exactItemIndex - prevItem;

            double unscaled;
            // A neighbour outside [0, count) has no position and becomes NaN; the fallback below
            // may then copy the other neighbour.
            if (prevItem < 0 || prevItem >= count)
            {
                prevVal = Double.NaN;
            }
            else
            {
                // getSortedIndices().inner is indexed directly. This requires the sorted-index
                // array to have at least count entries, matching the count the caller passed.
                unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[prevItem]);
                // offset shifts every scaled position by the same amount, so clustered series can
                // measure against their own slot rather than the category centre.
                prevVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }

            if (nextItem < 0 || nextItem >= count)
            {
                nextVal = Double.NaN;
            }
            else
            {
                unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[nextItem]);
                nextVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }

            // If only one neighbor has a value, use it for both.
            if (Double.isNaN(prevVal) && !Double.isNaN(nextVal))
            {
                // Example: exact index -0.4 gives prevItem -1 (NaN) and nextItem 0. prevVal copies
                // nextVal, so worldVal equals item 0's position whatever inter is.
                prevVal = nextVal;
            }
            if (Double.isNaN(nextVal) && !Double.isNaN(prevVal))
            {
                nextVal = prevVal;
            }

            // At this point prevVal and nextVal should have values, or both should be NaN.

            if (index >= 0 && index < count)
            {
                unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[index]);
                indVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }
            else
            {
                indVal = Double.NaN;
            }
        }
        else
        {
            // Without sorting, the exact item index maps directly to an axis position.
            double exactItemIndex = getExactItemIndex(world);
            // Same floor and ceiling split as the sorted branch, but the positions are passed to
            // getScaledValue as plain item numbers.
            int prevItem = (int)Math.floor(exactItemIndex);
            int nextItem = (int)Math.ceil(exactItemIndex);

            inter = exactItemIndex - prevItem;

            if (prevItem < 0 || prevItem >= count)
            {
                prevVal = Double.NaN;
            }
            else
            {
                // On a non-sorting axis, item positions are axis values themselves, so prevItem
                // goes straight into getScaledValue.
                prevVal = axis.getScaledValue(prevItem, scalerParams) + offset;
            }

            if (nextItem < 0 || nextItem >= count)
            {
                nextVal = Double.NaN;
            }
            else
            {
                nextVal = axis.getScaledValue(nextItem, scalerParams) + offset;
            }

            if (Double.isNaN(prevVal) && !Double.isNaN(nextVal))
            {
                prevVal = nextVal;
            }
            if (Double.isNaN(nextVal) && !Double.isNaN(prevVal))
            {
                nextVal = prevVal;
            }

            if (index >= 0 && index < count)
            {
                // The target index is scaled the same way as the neighbours, with the same offset,
                // so the offset cancels out in the difference.
                indVal = axis.getScaledValue(index, scalerParams) + offset;
            }
            else
            {
                indVal = Double.NaN;
            }
        }
        // This is a linear interpolation between the two neighbour positions. With prevVal 100,
        // nextVal 140 and inter 0.25, worldVal is 110, and the result is the distance from indVal
        // to 110.
        double worldVal = prevVal + inter * (nextVal - prevVal);
        // When both neighbours were out of range, worldVal is NaN and so is the result.
        // Comparisons with NaN are false, so in getSeriesValueHelper's non-interpolated branch a
        // NaN distance makes the previous item win.
        return Math.abs(indVal - worldVal);
    }

    /**
     * When true, value columns are already stored in sorted axis order. Sorted positions then
     * index them directly, with no mapping through getSortedIndices.
     */
    protected boolean getUsesPresortedValueColumn()
    {
        return false;
    }
    /**
     * Reads a value from "column" at the world point. It either takes the nearer neighbour or
     * blends the two by distance. The result is NaN when the column is null or when the chosen
     * index has no data.
     */
    protected double getSeriesValueHelper(IList__1<Double> column, Point world, AxisImplementation axis, ScalerParamsImplementation pars, double offset, Func__2<Point, Double> getExactUnsortedIndex, boolean useInterpolation, boolean skipUnknowns)
    {
        // A missing column gives NaN before any axis work, so callers can pass a column that is
        // not registered yet.
        if (column == null)
            return Double.NaN;

        // Read once here. The same flag is read again inside both index helpers, so a subclass
        // must return a stable value during a lookup.
        boolean presorted = getUsesPresortedValueColumn();

        // prevItem and nextItem may be mapped to sorted indices below, the unsorted copies are kept as they are.
        int prevItem = getPreviousOrExactIndexHelper(world, skipUnknowns, axis, getExactUnsortedIndex, column);
        int nextItem = getNextOrExactIndexHelper(world, skipUnknowns, axis, getExactUnsortedIndex, column);
        // Distances are measured with the positions in axis order, before any mapping to column
        // indices; getDistanceToIndex expects sorted positions on sorting axes.
        double distToPrev = getDistanceToIndex(world, prevItem, axis, pars, offset);
        double distToNext = getDistanceToIndex(world, nextItem, axis, pars, offset);

        // These keep the positions in sorted order. getInterpolatedSeriesValue needs them to
        // detect clamping at the ends of the data, even after prevItem and nextItem have been
        // turned into column indices.
        int unsortedPrevItem = prevItem;
        int unsortedNextItem = nextItem;

        // axis is dereferenced here without a null check, so callers must pass a non-null axis
        // even though the index helpers tolerate null by returning -1.
        boolean isSorting = axis.getIsSorting();
        // A presorted column is already in axis order. Only unsorted columns need the
        // sorted-to-original index mapping.
        if (isSorting && !presorted)
        {
            ISortingAxis sorting = (ISortingAxis)axis;
            // Positions outside the sorted-index range, including -1 from the helpers, are left
            // unmapped. They then fail the column bounds checks below and read as NaN.
            if (prevItem >= 0 && prevItem < sorting.getSortedIndices().getCount())
            {
                // After this, prevItem is an index into the unsorted column, while
                // unsortedPrevItem still holds the sorted position.
                prevItem = (int)sorting.getSortedIndices().inner[prevItem];
            }
            if (nextItem >= 0 && nextItem < sorting.getSortedIndices().getCount())
            {
                nextItem = (int)sorting.getSortedIndices().inner[nextItem];
            }
        }

        // p is the weight given to the next item. With distToPrev 3 and distToNext 1, p is 0.75.
        // If both distances are infinite, the division yields NaN.
        double p = (distToPrev) / (distToNext + distToPrev);
        // An exact hit on either item forces the weight to that item. This also covers the 0/0
        // case when both distances are zero, where next wins because its check comes last.
        if (distToPrev == 0)
            p = 0;

        // Order matters: when both distances are 0, p ends as 1 and the next item's value wins.
        if (distToNext == 0)
            p = 1;

        // Without interpolation, the value comes from one item only, and p is not used.
        if (!useInterpolation)
        {

            // Ties go to the next item.
            if (distToNext <= distToPrev)
            {
                // Without interpolation, return the value at the closer index.
                if (nextItem >= 0 && nextItem < column.getCount())
                {
                    // The boxed column entry is unboxed here, so a null entry in the column would
                    // throw; columns are expected to hold NaN for missing values instead.
                    return (double)column.getItem(nextItem);
                }
                else
                {
                    return Double.NaN;
                }
            }
            else
            {
                // The previous item is chosen only when it is strictly closer, or when a NaN
                // distance made the comparison above false.
                if (prevItem >= 0 && prevItem < column.getCount())
                {
                    return (double)column.getItem(prevItem);
                }
                else
                {
                    return Double.NaN;
                }
            }
        }
        

        // Both the mapped column indices and the sorted positions are passed on: the first pair to
        // read values, the second to detect clamping at the ends.
        return getInterpolatedSeriesValue(p, column, prevItem, nextItem, unsortedPrevItem, unsortedNextItem, offset, isSorting);
    }

    /**
     * Blends the values at prevItem and nextItem with weight p on the next value. Indices outside
     * the column read as NaN.
     */
    protected double getInterpolatedSeriesValue(double p, IList__1<Double> column, int prevItem, int nextItem, int unsortedPrevItem, int unsortedNextItem, double offset, boolean isSorting)
    {
        // Each side starts as NaN and only becomes a real value when its index is inside the
        // column.
        double prevValue = Double.NaN;
        if (prevItem >= 0 && prevItem < column.getCount())
        {
            prevValue = (double)column.getItem(prevItem);
        }

        double nextValue = Double.NaN;
        if (nextItem >= 0 && nextItem < column.getCount())
        {
            nextValue = (double)column.getItem(nextItem);
        }

        // if using interpolation,
        // and we were clamped down to 0, we'll return
        // nextIndex value.
        if (unsortedNextItem == 0)
        {
            // Example: a point left of the first item has exact index -0.3, so prev is -1 and next
            // is 0. The first value is returned as is instead of a NaN blend.
            return nextValue;
        }

        // Implement same behavior for clamping to end of data source.
        if (unsortedPrevItem == (column.getCount() - 1))
        {
            // Example: with 10 items and exact index 9.4, the next helper rejects 10 and returns
            // -1, while prev is 9. The value at item 9 is returned.
            return prevValue;
        }

        // If using offset (clustered, non-stacked)
        // and item to extrapolate is "off to side"
        // return the value of the other item directly
        // rather than using the interpolation routine.
        if (Double.isNaN(nextValue) && offset != 0 && p <= .5 && !isSorting)
        {
            // p <= 0.5 means distToPrev <= distToNext, so the point is at least as near the
            // previous item; with the next side missing, that value is used directly.
            return prevValue;
        }
        // The mirror case: the point is at least as near the next item and the previous side is
        // missing. Sorting axes never take either shortcut.
        if (Double.isNaN(prevValue) && offset != 0 && p >= .5 && !isSorting)
        {
            return nextValue;
        }

        // For example, p = 0.25 with values 10 and 20 gives 12.5. A NaN on either side makes the
        // result NaN.
        return prevValue * (1 - p) + nextValue * p;
    }

    /**
     * Returns the floor of the exact index at the world point, or -1 when it is out of range or
     * NaN. With skipUnknowns, it walks backwards past NaN values to the nearest known value. The
     * result is a position in axis order, not a column index.
     */
    protected int getPreviousOrExactIndexHelper(Point world, boolean skipUnknowns, AxisImplementation indexAxis, Func__2<Point, Double> getExactUnsortedIndex, IList__1<Double> valueColumn)
    {
        // Unlike its mirror below, this helper checks for a missing axis itself and returns -1.
        if (indexAxis == null) return -1;
        boolean isSorting = indexAxis.getIsSorting();
        boolean preSorted = getUsesPresortedValueColumn();

        ISortingAxis sorting = null;
        if (isSorting)
        {
            sorting = (ISortingAxis)indexAxis;
        }
        double itemIndex = -1;
        int prevItem = -1;
        int nextItem = -1;
        if (isSorting)
        {
            // Sorting axes need the caller's unsorted-index function, because getExactItemIndex
            // knows nothing of the sort order.
            itemIndex = (double)getExactUnsortedIndex.invoke(world);
            // A NaN exact index, meaning no position could be resolved, gives -1 before the column
            // is looked at.
            if (Double.isNaN(itemIndex))
                return -1;
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }
        else
        {
            itemIndex = getExactItemIndex(world);
            if (Double.isNaN(itemIndex))
                return -1;
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }

        // The column check comes after the exact index is computed, so a null column still costs
        // one lookup before returning -1.
        if (valueColumn == null) return -1;

        // When using skipping unknowns and no value is at the index, then
        // we need to walk backwards until we find a non-NaN value. 

        // First, find the previous item.
        // If prev item is not in range, we have no data
        if (prevItem < 0)
            return -1;

        // The floor can exceed the last index when the point lies past the end of the data.
        if (prevItem > valueColumn.getCount() - 1)
            return -1;

        // Without skipping, the floor is returned as is, even if its value is NaN.
        if (!skipUnknowns)
            return prevItem;

        // Get value at the index of previous item.
        double currVal = Double.NaN;

        // In the sorted case, a sorted index that falls outside the column leaves currVal as NaN,
        // so the walk starts one step back.
        if (!isSorting || preSorted)
        {
            // Unsorted or presorted data: the position indexes the column directly.
            currVal = (double)valueColumn.getItem(prevItem);
        }
        else
        {
            if (prevItem < sorting.getSortedIndices().getCount() && ((int)sorting.getSortedIndices().inner[prevItem]) < valueColumn.getCount())
            {
                currVal = (double)valueColumn.getItem((int)sorting.getSortedIndices().inner[prevItem]);
            }
        }
        // The walk ends at the first non-NaN value, or returns -1 once it passes index 0.
        while (Double.isNaN(currVal))
        {
            // decrement the item index we're looking for.
            if (--prevItem < 0) return -1;
            if (prevItem > valueColumn.getCount() - 1) return -1;

            // currVal is NaN, move down to previous item.
            if (isSorting && !preSorted)
            {
                // Inside the walk, the sorted index is used without the bounds check applied
                // before the loop, so the sorted indices must address valid column entries.
                // Example: values [5, NaN, NaN, 8] with exact index 2.6 walk 2, 1, 0 and return 0.
                currVal = (double)valueColumn.getItem((int)sorting.getSortedIndices().inner[prevItem]);
            }
            else
            {
                currVal = (double)valueColumn.getItem(prevItem);
            }
        }
        // The result is still a position in axis order; getSeriesValueHelper maps it to a column
        // index afterwards when needed.
        return prevItem;
    }

    /**
     * This mirrors getPreviousOrExactIndexHelper. It uses the ceiling of the exact index and walks
     * forwards past NaN values, returning -1 past the last item.
     */
    protected int getNextOrExactIndexHelper(Point world, boolean skipUnknowns, AxisImplementation indexAxis, Func__2<Point, Double> getExactUnsortedIndex, IList__1<Double> valueColumn)
    {
        boolean preSorted = getUsesPresortedValueColumn();
        // indexAxis is dereferenced without the null check its mirror has, so callers must supply
        // an axis.
        boolean isSorting = indexAxis.getIsSorting();

        ISortingAxis sorting = null;
        if (isSorting)
        {
            sorting = (ISortingAxis)indexAxis;
        }
        double itemIndex = -1;
        int prevItem = -1;
        int nextItem = -1;
        if (isSorting)
        {
            itemIndex = (double)getExactUnsortedIndex.invoke(world);
            if (Double.isNaN(itemIndex))
                return -1;
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);


        }
        else
        {
            itemIndex = getExactItemIndex(world);
            if (Double.isNaN(itemIndex))
                return -1;
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }

        // As in the mirror helper, a missing column yields -1 only after the exact index is known.
        if (valueColumn == null) return -1;

        // When using skipping unknowns and no value is at the index, then
        // we need to walk forwards until we find a non-NaN value. 

        // First, find the next item.
        // If next item is not in range, we have no data
        if (nextItem < 0)
            return -1;

        // Example: with 10 items, exact index 9.2 has ceiling 10, which is past the end, so the
        // result is -1 even though item 9 exists.
        if (nextItem > valueColumn.getCount() - 1)
            return -1;

        // Without skipping, the ceiling is returned as is.
        if (!skipUnknowns)
            return nextItem;

        // Get value at the index of next item.
        double currVal = Double.NaN;
        if (!isSorting || preSorted)
        {
            // Direct column access for unsorted or presorted data.
            currVal = (double)valueColumn.getItem(nextItem);
        }
        else
        {
            if (nextItem < sorting.getSortedIndices().getCount() && ((int)sorting.getSortedIndices().inner[nextItem]) < valueColumn.getCount())
            {
                currVal = (double)valueColumn.getItem((int)sorting.getSortedIndices().inner[nextItem]);
            }
        }
        // Example: values [5, NaN, NaN, 8] with exact index 0.4 start at 1, walk to 2, then 3, and
        // return 3 because 8 is known.
        while (Double.isNaN(currVal))
        {
            // increment the item index we're looking for.
            if (++nextItem < 0) return -1;
            // The walk stops with -1 once it steps past the last item without finding a known
            // value.
            if (nextItem > valueColumn.getCount() - 1) return -1;

            // currVal is NaN, move up to next item.
            if (isSorting && !preSorted)
            {

                // As in the backward walk, the sorted index is used unchecked against the column
                // count.
                currVal = (double)valueColumn.getItem((int)sorting.getSortedIndices().inner[nextItem]);

            }
            else
            {
                currVal = (double)valueColumn.getItem(nextItem);
            }
        }
        // A position in axis order, mirroring getPreviousOrExactIndexHelper.
        return nextItem;
    }

    /*
    *  Retrieves the unsorted index closest to the filled in world value, as if
    *  the series didn't exist and the axis direction didn't exist. 
    */
    public double getExactUnsortedItemIndexHelper(Point world, AxisImplementation axis)
    {

        // Both rects come from the main view, so this helper always works in main-view terms, even
        // when called for a thumbnail.
        Rect windowRect = getView().getWindowRect();
        Rect viewportRect = getView().getViewport();
        // Empty rects or a missing axis give -1, not NaN. The index helpers floor -1 to -1 and
        // return -1 as well, so the outcome matches "no item".
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || axis == null)
        {
            return -1;
        }

        // The effective viewport is computed here for the scaler parameters and assigned again
        // further down; both calls return the same rect for the main view.
        Rect effectiveViewportRect = getEffectiveViewport(getView());

        ISortingAxis sorting = null;
        if (axis.getIsSorting())
        {
            sorting = (ISortingAxis)axis;
        }
        // The scaler parameters combine window, viewport, inversion and effective viewport. The
        // unscaled values below use them to turn content-viewport edges back into axis values.
        ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, axis.getIsInverted(), effectiveViewportRect);

        // A detached series has no content or effective viewport to scale against, so it reports
        // -1.
        if (getSeriesViewer() == null)
        {
            return -1;
        }

        p.effectiveViewportRect = getEffectiveViewport(getView());

        // The content viewport is the plotted area, which may differ from the full viewport.
        // Mapping its edges gives the axis values at the plotted boundaries.
        Rect contentViewport = getContentViewport(getView());

        // this is the world value on the axis
        double axisValue = 0;
        if (axis.getIsVertical())
        {
            // top and bottom are axis values, not pixels, so the interpolation below yields an
            // axis value directly.
            double top = axis.getUnscaledValue(contentViewport._top, p);
            double bottom = axis.getUnscaledValue(contentViewport._bottom, p);
            // This is the fraction of the window height at the point. With window top 0.2, height
            // 0.5 and y 0.45, the fraction is 0.5, halfway between top and bottom.
            double windowY = (world.getY() - windowRect._top) / windowRect._height;
            axisValue = top + (bottom - top) * windowY;
        }
        else
        {
            double left = axis.getUnscaledValue(contentViewport._left, p);
            double right = axis.getUnscaledValue(contentViewport._right, p);
            // The horizontal case uses the same proportion. With window left 0, width 0.5 and x
            // 0.25, the fraction is 0.5, halfway between left and right.
            double windowX = (world.getX() - windowRect._left) / windowRect._width;
            axisValue = left + (right - left) * windowX;
        }
        if (axis.getIsDateTime())
        {
        }
        // this is the axis value closest to the mouse position. Convert to exact index...
        double exactItemIndex =  sorting.getExactUnsortedIndexClosestToUnscaledValue(axisValue);

        // sorting is only assigned for a sorting axis, so this helper requires one; it is the
        // getExactUnsortedIndex function that the sorting branches of the other helpers expect.
        return exactItemIndex;
    }


    /**
     * Default reports no previous item; subclasses usually wrap getPreviousOrExactIndexHelper.
     */
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        return -1;
    }

    /**
     * Default reports no next item; the counterpart of getPreviousOrExactIndex.
     */
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        return -1;
    }


    /**
     * Default value is NaN; subclasses usually wrap getSeriesValueHelper with their value column.
     */
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return Double.NaN;
    }

    /**
     * The default position is a NaN point, so callers get no usable pixel location.
     */
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return new Point(Double.NaN, Double.NaN);
    }

    private final static double CLOSENESS_FACTOR = 1e-07;

    /**
     * Returns the pixel position of the series value at the world point, as (value, index) for a
     * vertical index axis and (index, value) otherwise. It returns a NaN point when either axis is
     * missing or the view is empty. The function arguments override the virtual lookups when they
     * are not null.
     */
    protected Point getSeriesValuePositionHelper(Point world, boolean useInterpolation, boolean skipUnknowns, double offset,
        AxisImplementation valueAxis, AxisImplementation indexAxis,
        Func__4<Point, Boolean, Boolean, Double> getSeriesValue,
        Func__3<Point, Boolean, Integer> getPrevious,
        Func__3<Point, Boolean, Integer> getNext
    )
    {
        // Any missing axis, view or empty rect gives a NaN point before any scaling is done.
        if (valueAxis == null || indexAxis == null || getView() == null || getView().getWindowRect().getIsEmpty() || getView().getViewport().getIsEmpty())
        {
            return new Point(Double.NaN, Double.NaN);
        }

        Rect effectiveViewportRect = getEffectiveViewport(getView());

        // The value scaler uses the value axis's own inversion; the index scaler below is built
        // separately with the index axis's inversion.
        ScalerParamsImplementation valueParams = new ScalerParamsImplementation(getView().getWindowRect(), getView().getViewport(), valueAxis.getIsInverted(), effectiveViewportRect);
        valueParams.effectiveViewportRect = getEffectiveViewport(getView());
        // indexPos starts as the pointer's position along the index axis, converted into viewport
        // pixels. It is then either snapped to an item or shifted for clustering.
        double indexPos;
        if (indexAxis.getIsVertical())
        {
            indexPos = world.getY();

            // World coordinates are converted to viewport pixels. With viewport top 0, height 400,
            // window top 0 and height 0.5, a y of 0.25 maps to 200.
            indexPos = getView().getViewport()._top + getView().getViewport()._height * (indexPos - getView().getWindowRect()._top) / getView().getWindowRect()._height;

        }
        else
        {
            indexPos = world.getX();

            // Horizontal case: with viewport left 20, width 400, window left 0.5 and width 0.5, an
            // x of 0.75 gives 20 + 400 × 0.5 = 220.
            indexPos = getView().getViewport()._left + getView().getViewport()._width * (indexPos - getView().getWindowRect()._left) / getView().getWindowRect()._width;
            
        }

        // Snapping to an item only happens without interpolation; the interpolated path keeps the
        // continuous pointer position.
        if (!useInterpolation && indexAxis != null)
        {
            int prevItem;
            // The function arguments let a caller supply its own index lookup, for example a
            // hosted series; when null, the virtual methods on this series are used.
            if (getPrevious != null)
            {
                prevItem = (int)getPrevious.invoke(world, skipUnknowns);
            }
            else
            {
                prevItem = getPreviousOrExactIndex(world, skipUnknowns);
            }
            int nextItem;
            if (getNext != null)
            {
                nextItem = (int)getNext.invoke(world, skipUnknowns);
            }
            else
            {
                nextItem = getNextOrExactIndex(world, skipUnknowns);
            }

            // The index scaler uses the same effective viewport as the value scaler.
            ScalerParamsImplementation indexParams = new ScalerParamsImplementation(getView().getWindowRect(), getView().getViewport(), indexAxis.getIsInverted(), effectiveViewportRect);

            indexParams.effectiveViewportRect = getEffectiveViewport(getView());

            // The distances are measured on sorted positions, before those positions are swapped
            // for axis values below.
            double distToPrev = getDistanceToIndex(world, prevItem, indexAxis, indexParams, offset);
            double distToNext = getDistanceToIndex(world, nextItem, indexAxis, indexParams, offset);

            // Positions are widened to doubles because, on a sorting axis, they are replaced with
            // unscaled axis values, which are not integers.
            double nextVal = nextItem;
            double prevVal = prevItem;
            // On a sorting axis, the sorted positions are replaced by their unscaled axis values,
            // because getScaledValue expects axis values rather than positions.
            if (indexAxis.getIsSorting())
            {
                ISortingAxis sorting = (ISortingAxis)indexAxis;
                if (nextVal >= 0 && nextVal < sorting.getSortedIndices().getCount())
                    nextVal = sorting.getUnscaledValueAt((int)sorting.getSortedIndices().inner[(int)nextVal]);

                if (prevVal >= 0 && prevVal < sorting.getSortedIndices().getCount())
                    prevVal = sorting.getUnscaledValueAt((int)sorting.getSortedIndices().inner[(int)prevVal]);
            }


            //Determine which one is closer
            if (distToNext + distToPrev != 0)
            {
                // A ratio within 1e-7 of one half counts as an exact tie. For example, distances 5
                // and 5.0000001 give a ratio of about 0.500000005, so the next item is chosen.
                double rat = distToNext / (distToPrev + distToNext);
                if (Math.abs(rat - .5) < .0000001)
                    distToNext = distToPrev;
            }

            // Ties go to the next item, matching getSeriesValueHelper's non-interpolated rule.
            if (distToNext <= distToPrev)
            {
                // The snapped position is the item's scaled axis position plus the cluster offset.
                indexPos = indexAxis.getScaledValue(nextVal, indexParams) + offset;

            }
            else
            {
                // previous exact index is closer
                indexPos = indexAxis.getScaledValue(prevVal, indexParams) + offset;

            }
        }
        else if (
            indexAxis.getIsCategory() &&
            !indexAxis.getIsDateTime() &&
            ((CategoryAxisBaseImplementation)indexAxis).getCategoryMode() !=
            CategoryMode.MODE0)
        {
            // this is only valid for clustering
            double groupWidth = .5 * ((CategoryAxisBaseImplementation)indexAxis).getCategorySize(getView().getWindowRect(), getView().getViewport(), getEffectiveViewport(getView()));
            // The half-width's sign flips for a vertical series and again for an inverted axis, so
            // a vertical series on an inverted axis ends with the original sign.
            if (getIsVertical()) groupWidth *= -1;
            if (indexAxis.getIsInverted()) groupWidth *= -1;
            // Example: category size 40 gives a half-width of 20. On a horizontal, non-inverted
            // axis, a pointer at 220 moves to 200 and then by offset to this series' slot within
            // the cluster.
            indexPos -= groupWidth;
            indexPos += offset;
        }

        double val;
        // As with the index lookups, a supplied function overrides the virtual getSeriesValue.
        if (getSeriesValue != null)
        {
            val = (double)getSeriesValue.invoke(world, useInterpolation, skipUnknowns);
        }
        else
        {
            val = getSeriesValue(world, useInterpolation, skipUnknowns);
        }

        // The value is scaled with the value-axis parameters built above, which include that
        // axis's own inversion.
        double valuePos = valueAxis.getScaledValue(val, valueParams);
        // The orientation of the index axis decides the coordinate order; a vertical index axis
        // puts the value on x.
        if (indexAxis.getIsVertical())
        {
            return new Point(valuePos, indexPos);
        }
        else
        {
            return new Point(indexPos, valuePos);
        }
    }

    /**
     * High and low default to the single series value. Range or financial subclasses override
     * these four to give separate values.
     */
    public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return getSeriesValue(world, useInterpolation, skipUnknowns);
    }

    public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return getSeriesValuePosition(world, useInterpolation, skipUnknowns);
    }

    public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return getSeriesValue(world, useInterpolation, skipUnknowns);
    }

    public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return getSeriesValuePosition(world, useInterpolation, skipUnknowns);
    }
    /**
     * The FromSeriesPixel methods below all convert with toWorldPosition first, then call the
     * world-based virtual method, so an override of the world method covers both entry points.
     */
    public Point getSeriesValuePositionFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(mouse);
        return getSeriesValuePosition(world, useInterpolation, skipUnknowns);
    }

    public double getSeriesValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(mouse);
        return getSeriesValue(world, useInterpolation, skipUnknowns);
    }

    public Point getSeriesHighValuePositionFromSeriesPixel(Point pt, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(pt);
        return getSeriesHighValuePosition(world, useInterpolation, skipUnknowns);
    }

    public double getSeriesHighValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(mouse);
        return getSeriesHighValue(world, useInterpolation, skipUnknowns);
    }

    public Point getSeriesLowValuePositionFromSeriesPixel(Point pt, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(pt);
        return getSeriesLowValuePosition(world, useInterpolation, skipUnknowns);
    }

    public double getSeriesLowValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
        Point world = toWorldPosition(mouse);
        return getSeriesLowValue(world, useInterpolation, skipUnknowns);
    }

    public int getItemIndexFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return getItemIndex(world);
    }

    /**
     * Default span is 0.
     */
    public double getItemSpan()
    {
        return 0;
    }

    public double getExactItemIndexFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return getExactItemIndex(world);
    }

    public Object getItemFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return getItem(world);
    }
    /**
     * Public field with a setter and getter. Assigning replaces all listeners, so callers combine
     * handlers with FunctionDelegate.combine rather than overwriting.
     */
    public PropertyChangedEventHandler propertyChanged = null;
    public void setPropertyChanged(PropertyChangedEventHandler handler)
    {
        propertyChanged = handler;
    }
    public PropertyChangedEventHandler getPropertyChanged()
    {
        return propertyChanged;
    }
    /**
     * The constructor combines propertyUpdatedOverride into this field. Replacing it with a plain
     * assignment would silently stop this series from reacting to its own property changes.
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;
    public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
    {
        propertyUpdated = handler;
    }
    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return propertyUpdated;
    }
    /**
     * PropertyChanged fires first with the name only, then PropertyUpdated with the old and new
     * values. Through the constructor's self-subscription, the second call runs
     * propertyUpdatedOverride before this method returns.
     */
    protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        if (getPropertyChanged() != null)
        {
            getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }
        if (getPropertyUpdated() != null)
        {
            getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
        }
    }
    /**
     * Marker hooks default to no markers, so modifyHighlights skips marker highlighting for
     * subclasses that do not override getHasMarkers.
     */
    public boolean getHasMarkers()
    {
        return false;
    }
    public Brush fetchActualMarkerBrush()
    {
        return null;
    }
    public Brush fetchActualMarkerOutlineBrush()
    {
        return null;
    }
    public DataTemplate fetchActualMarkerTemplate()
    {
        return null;
    }
    /**
     * Converts series pixels to world coordinates in the unit window. The viewer's content
     * viewport is preferred over the view's own viewport. For example, with viewport left 0, width
     * 400 and window left 0, width 1, an x of 100 gives 0.25.
     */
    public Point toWorldPosition(Point seriesPoint)
    {
        // An attached series measures pixels against the viewer's content viewport; a detached one
        // uses its own view's viewport.
        Rect viewportRect = (getSeriesViewer() != null ? getSeriesViewer().getContentViewport() : getView().getViewport());
        Rect windowRect = getView().getWindowRect();
        // A zero-width or zero-height viewport divides by zero here and yields infinite or NaN
        // world coordinates.
        Point world = new Point(
            windowRect._left + windowRect._width * (seriesPoint.getX() - viewportRect._left) / viewportRect._width,
            windowRect._top + windowRect._height * (seriesPoint.getY() - viewportRect._top) / viewportRect._height
        );
        return world;
    }

    /**
     * This is the inverse of toWorldPosition, using the same choice of viewport rect.
     */
    public Point fromWorldPosition(Point world)
    {
        Rect viewportRect = (getSeriesViewer() != null ? getSeriesViewer().getContentViewport() : getView().getViewport());
        Rect windowRect = getView().getWindowRect();

        // Example: window left 0, width 1 and viewport left 0, width 400 map x 0.25 to 100, the
        // inverse of the toWorldPosition example.
        double seriesX = viewportRect._left + ((world.getX() - windowRect._left) / windowRect._width) * viewportRect._width;
        double seriesY = viewportRect._top + ((world.getY() - windowRect._top) / windowRect._height) * viewportRect._height;

        return new Point(seriesX, seriesY);
    }

    /**
     * Prefers the item bound to the hit visual. It falls back to a positional lookup only when the
     * sender carries no item.
     */
    public Object item(Object sender, Point point)
    {
        // The view extracts a DataContext from the sender, the hit visual; the item bound there
        // takes priority over any positional lookup.
        DataContext dataContext = getView().getDataContextFromSender(sender);
        Object item = (dataContext != null ? dataContext.getItem() : null);
        if (item == null)
        {
            Point world = toWorldPosition(point);
            // The positional fallback uses getItem, which returns null by default, so a base
            // series with no bound item reports null.
            item = getItem(world);
        }
        return item;
    }

    /**
     * Default cannot scroll to any item and reports false.
     */
    public boolean scrollIntoView(Object item)
    {
        return false;
    }

    public AxisRange getRange(AxisImplementation axis)
    {
        // Default range has NaN for both ends.
        return new AxisRange(Double.NaN, Double.NaN);
    }

    /**
     * Clears the skip-prepare flag before asking the content manager to refresh, so the next
     * render prepares data again.
     */
    public void renderSeries(boolean animate)
    {
        // Resetting first means a refresh triggered here always prepares data again, unless
        // onVisualPropertiesChangedOverride sets the flag right after this call returns.
        setSkipPrepare(false);
        if (getSeriesViewer() != null)
        {
            // A detached series does nothing beyond the reset. The content info passed comes from
            // the viewer subscription made in propertyUpdatedOverride.
            getSeriesViewer().getChartContentManager().refresh(ChartContentType.SERIES, this, getContentInfo(), animate);

            // RenderRequested is only raised with a viewer, after the refresh request, and its
            // handlers can read and change the animate flag on the args.
            if (getRenderRequested() != null)
            {
                RenderRequestedEventArgs args = new RenderRequestedEventArgs();
                args.setAnimate(animate);
                getRenderRequested().invoke(this, args);
                animate = args.getAnimate();
            }
        }
    }

    /**
     * Public handler field; assigning it replaces existing listeners.
     */
    public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;
    public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> handler)
    {
        renderRequested = handler;
    }
    public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
    {
        return renderRequested;
    }
    /**
     * This is the callback given to the content manager when a viewer is attached. Clearing
     * skipPrepare after the override limits a skip requested before the render to that single
     * render.
     */
    private void doRenderSeries(boolean animate)
    {
        renderSeriesOverride(animate);
        setSkipPrepare(false);
    }
    /**
     * Once shouldTransitionIn reports false, the transition-in stays disabled until
     * replayTransitionIn or a new FastItemsSource turns it back on.
     */
    public void renderSeriesOverride(boolean animate)
    {
        // if this series is no longer viable for a transition in,
        // don't try to transition in it.
        if (getTransitionInViable())
        {
            // Viability is only ever turned off here, never on; the FastItemsSource case and
            // replayTransitionIn turn it back on.
            if (!shouldTransitionIn())
            {
                setTransitionInViable(false);
            }
        }
    }
    /**
     * Only read by checkTransitionInterrupted in this class; subclasses set it.
     */
    private boolean _transitionInIsInProgress;
	protected boolean setTransitionInIsInProgress(boolean value)
	{
		_transitionInIsInProgress = value;
		return value;
	}
	protected boolean getTransitionInIsInProgress()
	{
		return _transitionInIsInProgress;
	}
    protected void checkTransitionInterrupted()
    {
        // Bring the animation to an end-point immediately if we have transitioned in but
        // the settings don't actually allow it any longer
        if (getTransitionInIsInProgress() && !getTransitionInViable())
        {
            // The interval becomes the larger of the two durations. For example,
            // TransitionDuration 0 and TransitionInDuration 1000 give 1000 ms.
            getAnimator().setIntervalMilliseconds((int)(Math.max(getTotalMilliseconds(), getTotalTransitionInMilliseconds())));
            clearSpeedModifiers();
        }
    }
    /**
     * Hook called after an interrupted transition-in; subclasses reset any speed adjustments
     * there.
     */
    protected void clearSpeedModifiers()
    {
        // Default implementation does nothing
    }

    /**
     * Private setter; only renderThumbnail assigns the thumbnail view.
     */
    private SeriesView setThumbnailView(SeriesView value)
    {
        _thumbnailView = value;
        return value;
    }
    private SeriesView _thumbnailView;
    public SeriesView getThumbnailView()
    {
        return _thumbnailView;
    }
    /**
     * The thumbnail view is created lazily on first use and registered with the thumbnail
     * scheduler only if a viewer exists at that moment.
     */
    public void renderThumbnail(Rect viewportRect, RenderSurface surface)
    {
        if (getThumbnailView() == null)
        {
            // The thumbnail view comes from the same factory as the main view, then is flagged as
            // a thumbnail, which changes how getEffectiveViewport and getContentViewport treat it.
            setThumbnailView(createView());
            getThumbnailView().setIsThumbnailView(true);
            if (getSeriesViewer() != null)
            {
                // Registration happens once, at creation. A viewer attached later does not
                // register an existing thumbnail view here.
                getSeriesViewer().getThumbnailCanvasRenderScheduler().register(getThumbnailView());
                getThumbnailView().setCurrentScheduler(getSeriesViewer().getThumbnailCanvasRenderScheduler());
            }
            getThumbnailView().onInit();
        }

        // The viewport is pushed on every call, including the first, after onInit has run.
        getThumbnailView().setViewport(viewportRect);

        
    }

    /**
     * Cache of alternate views keyed by identifier; entries are added by ensureAlternateView and
     * removed by removeAlternateView.
     */
    private Dictionary__2<String, SeriesView> _alternateViews = new Dictionary__2<String, SeriesView>(new TypeInfo(String.class), new TypeInfo(SeriesView.class));
    /**
     * Set from the content manager's subscribe call when a viewer is attached; null until then,
     * which onVisualPropertiesChangedOverride treats as not yet opened.
     */
    private ContentInfo _contentInfo;

    public Dictionary__2<String, SeriesView> getAlternateViews()
    {
        return _alternateViews;
    }
    /**
     * Delegates entirely to ensureAlternateView.
     */
    public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String viewIdentifier, double effectiveScalingRatio)
    {
        ensureAlternateView(viewportRect, windowRect, viewIdentifier, effectiveScalingRatio);
    }
    /**
     * Alternate views are cached per identifier. Later calls only update the scaling, viewport and
     * window of the cached view.
     */
    protected void ensureAlternateView(Rect viewportRect, Rect windowRect, String viewIdentifier, double effectiveScalingRatio)
    {
        SeriesView view = null;
        // tryGetValue fills an out-style wrapper, so the found view is read back from
        // viewRef.value.
        ByRefParam<SeriesView> viewRef = new ByRefParam<SeriesView>(view);
        boolean found = _alternateViews.tryGetValue(viewIdentifier, viewRef);
        view = viewRef.value;
        if (!found)
        {
            view = createView();
            // Alternate views also carry the thumbnail flag, which is why getEffectiveViewport and
            // getContentViewport test the alternate flag before the thumbnail flag.
            view.setIsThumbnailView(true);
            view.setIsAlternateView(true);
            if (getSeriesViewer() != null)
            {
                // The scheduler is set before registering, the opposite order to the thumbnail
                // view. A view created without a viewer gets neither.
                view.setCurrentScheduler(getSeriesViewer().getAlternateViewRenderScheduler());
                getSeriesViewer().getAlternateViewRenderScheduler().register(view);
            }
            // onInit runs before the identifier is assigned, so anything onInit does cannot read
            // the identifier yet.
            view.onInit();
            view.setAlternateViewIdentifier(viewIdentifier);
            _alternateViews.setItem(viewIdentifier, view);
        }
        // Every call, new or cached, refreshes the scaling ratio, viewport and window, in that
        // order.
        view.setScalingRatioOverride(effectiveScalingRatio);
        view.setViewport(viewportRect);
        view.setAlternateWindow(windowRect);
    }
    /**
     * Returns the viewer's effective viewport, or an empty rect without a viewer. For thumbnail
     * views, it scales the effective viewport into the thumbnail's viewport.
     */
    public Rect getEffectiveViewport(SeriesView view)
    {
        if (getSeriesViewer() == null)
        {
            return Rect.getEmpty();
        }

        // Checked first because alternate views also carry the thumbnail flag. An alternate view
        // gets the viewer's unscaled effective viewport.
        if (view.getIsAlternateView())
        {
            return getSeriesViewer().getEffectiveViewport();
        }
        else if (view.getIsThumbnailView())
        {
            // An empty effective viewport is returned as is, because scaling an empty rect would
            // mean nothing.
            if (getSeriesViewer().getEffectiveViewport().getIsEmpty())
            {
                return getSeriesViewer().getEffectiveViewport();
            }
            // The effective viewport is rescaled from the viewer's full viewport rect into the
            // thumbnail's smaller viewport.
            Rect scaled = getSeriesViewer().getScaledEffectiveViewport(
                                view.getViewport(),
                                getSeriesViewer().getViewportRect(),
                                getSeriesViewer().getEffectiveViewport());
            return scaled;
        }
        else
        {
            // The main view uses the viewer's effective viewport unchanged.
            return getSeriesViewer().getEffectiveViewport();
        }
    }

    /**
     * Returns the rect that holds plotted content for the given view. It falls back to the view's
     * own viewport when there is no viewer or its content viewport is empty.
     */
    public Rect getContentViewport(SeriesView view)
    {
        // With no viewer or an empty content viewport, every kind of view falls back to its own
        // viewport.
        if (getSeriesViewer() == null || getSeriesViewer().getContentViewport().getIsEmpty())
        {
            return view.getViewport();
        }

        if (view.getIsAlternateView())
        {
            // this DOES NOT have the same effective viewport that the main view has! 
            return view.getViewport();
        }
        else if (view.getIsThumbnailView())
        {
            // the effective viewport for a thumbnail is always empty.
            if (getSeriesViewer().getEffectiveViewport().getIsEmpty())
            {
                return view.getViewport();
            }
            // the if the thumbnail's huge viewport is the same as the viewport rect,
            // then we know the effective viewport is the same as the huge viewport...
            if (getSeriesViewer().getContentViewport().equals(getSeriesViewer().getViewportRect()))
            {
                return view.getViewport();
            }
            Rect scaled = getSeriesViewer().getScaledEffectiveViewport(
                                view.getViewport(),
                                getSeriesViewer().getViewportRect(),
                                getSeriesViewer().getEffectiveViewport());
            // The thumbnail's content viewport is rebuilt from its viewport, the scaled effective
            // viewport and the viewer's actual window.
            Rect contentViewport = getSeriesViewer().getCurrentContentViewport(
                                view.getViewport(),
                                scaled,getSeriesViewer().getActualWindowRect());
            return contentViewport;
        }
        else
        {
            // The main view uses the viewer's content viewport directly.
            return getSeriesViewer().getContentViewport();
        }
    }


    /**
     * Only the main view's viewport is recognised. Any other rect yields an empty effective
     * viewport.
     */
    public Rect getEffectiveViewportForViewport(Rect viewport)
    {
        // Rects are compared with equals, so only a viewport equal to the main view's current
        // viewport gets an effective viewport.
        if (!getViewport().equals(viewport))
        {
            return Rect.getEmpty();
        }

        return getEffectiveViewport();
    }

    /**
     * Expresses the effective viewport in fractions of the view's viewport. For example, effective
     * left 50 in a viewport at left 0, width 200 gives 0.25.
     */
    protected Rect getEffectiveViewportForUnitViewport(SeriesView view)
    {
        if (getSeriesViewer() == null || getSeriesViewer().getEffectiveViewport().getIsEmpty())
        {
            return Rect.getEmpty();
        }

        Rect effective = getSeriesViewer().getEffectiveViewport();
        Rect viewport = view.getViewport();

        // stretch the effective viewport into units:
        double left = (effective._left - viewport._left) / (viewport._width);
        // Each edge is expressed as a fraction of the viewport. A zero-width or zero-height
        // viewport divides by zero and yields infinite or NaN edges.
        double top = (effective._top - viewport._top) / (viewport._height);
        double right = (effective._right - viewport._left) / (viewport._width);
        double bottom = (effective._bottom - viewport._top) / (viewport._height);

        // Example: effective left 50 and right 150 in a viewport at left 0, width 200 give left
        // 0.25 and width 0.5.
        return new Rect(left, top, right - left, bottom - top);
    }

    public Rect getEffectiveViewport()
    {
        // Shortcut for the main view.
        return getEffectiveViewport(getView());
    }
    public void removeAllAlternateViews()
    {
        // Null means each removal falls back to the currently attached viewer's scheduler.
        removeAllAlternateViews(null);
    }

    /**
     * Keys are copied first because removing entries while enumerating the dictionary's keys is
     * not allowed.
     */
    private void removeAllAlternateViews(SeriesViewerImplementation oldViewer)
    {
        List__1<String> toRemove = new List__1<String>(new TypeInfo(String.class));
        IEnumerator__1<String> en = _alternateViews.getKeys().getEnumerator();
        while (en.moveNext())
        {
            String key = (String)en.getCurrent();
            toRemove.add(key);
        }
        for (int i = 0; i < toRemove.getCount(); i++)
        {
            // Removal reads keys from the list's backing array, which is cast to String[]; the
            // list is built with String type info for this.
            removeAlternateView(((String[])toRemove.inner)[i], oldViewer);
        }
    }

    public void removeAlternateView(String viewIdentifier)
    {
        // The public form always uses the currently attached viewer.
        removeAlternateView(viewIdentifier, getSeriesViewer());
    }

    /**
     * When detaching, the old viewer's scheduler is used, because getSeriesViewer may already
     * point to the new viewer.
     */
    private void removeAlternateView(String viewIdentifier, SeriesViewerImplementation oldViewer)
    {
        SeriesView view = null;
        SeriesViewerImplementation viewer = oldViewer;
        if (viewer == null)
        {
            viewer = getSeriesViewer();
        }
        ByRefParam<SeriesView> viewRef = new ByRefParam<SeriesView>(view);
        boolean found = _alternateViews.tryGetValue(viewIdentifier, viewRef);
        view = viewRef.value;
        if (found)
        {
            if (viewer != null)
            {
                // The view's scheduler is cleared before it is unregistered, so the view stops
                // pointing at a scheduler that no longer tracks it.
                view.setCurrentScheduler(null);
                viewer.getAlternateViewRenderScheduler().unRegister(view);
            }
            // The entry is dropped even when no viewer exists, so the cache never keeps a view
            // whose identifier was removed.
            _alternateViews.removeKey(viewIdentifier);
        }
    }

    public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
    {
        // Both values come from the main view and are returned through the out-style wrappers.
        viewportRect.value = getView().getViewport();
        windowRect.value = getView().getWindowRect();
    }


    /**
     * A zero-width or zero-height viewport is always invalid. Fragment series skip the visibility
     * test.
     */
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        // Note: the series is invalid when the viewport is empty
        if (viewportRect._width == 0 || viewportRect._height == 0)
        {
            // A zero-size viewport fails validation regardless of type or visibility.
            return false;
        }
        // fragment series are valid regardless of their visibility
        else if (this instanceof SplineFragmentBaseImplementation ||
                 this instanceof FragmentBaseImplementation)
        {
            return true;
        }
        else
        {
            // Visible is the only passing state; hidden and collapsed both fail. windowRect and
            // view do not affect the result in this base version.
            return getVisibility() == Visibility.VISIBLE;
        }
    }

    /**
     * In this base version, clearing only marks the thumbnail dirty when wipeClean is set;
     * subclasses do the actual clearing.
     */
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        if (wipeClean)
        {
            setThumbnailDirty(true);
        }
    }

    protected boolean clearAndAbortIfInvalid()
    {
        return clearAndAbortIfInvalid(getView());
    }
    /**
     * Returns true when the caller should stop rendering: the series was invalid and has already
     * been cleared with wipeClean.
     */
    protected boolean clearAndAbortIfInvalid(SeriesView view)
    {
        Rect viewportRect = view.getViewport();
        Rect windowRect = view.getWindowRect();
        if (!(validateSeries(viewportRect, windowRect, view)))
        {
            clearRendering(true, view);
            return true;
        }

        return false;
    }

    public void onViewportChanged(Rect oldViewportRect, Rect newViewportRect)
    {
        // The view's viewport is updated first, so the override and the content manager both see
        // the new rect when they run.
        getView().setViewport(newViewportRect);
        viewportRectChangedOverride(oldViewportRect, newViewportRect);
        if (getSeriesViewer() != null)
        {
            // The content manager is only told when attached, using the content info from the
            // subscription.
            getSeriesViewer().getChartContentManager().viewportChanged(ChartContentType.SERIES, this, getContentInfo(), newViewportRect);
        }
    }
    /**
     * Reached through seriesViewer_WindowRectChanged, and only while the viewer is not ignoring
     * window changes.
     */
    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        
    }
    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {
        
    }
    public ContentInfo setContentInfo(ContentInfo value)
    {
        _contentInfo = value;
        return value;
    }
    public ContentInfo getContentInfo()
    {
        return _contentInfo;
    }
    /**
     * Starts true and is set back to true by every data or appearance notification; this class
     * never clears it.
     */
    private boolean _thumbnailDirty = true;
    /**
     * True means the next render may reuse prepared data; set by onVisualPropertiesChangedOverride
     * and cleared by renderSeries and doRenderSeries.
     */
    private boolean _skipPrepare;
    /**
     * Same role for the thumbnail: cleared by both thumbnail notifications and set after an
     * appearance-only thumbnail update.
     */
    private boolean _skipThumbnailPrepare;
    public boolean setThumbnailDirty(boolean value)
    {
        _thumbnailDirty = value;
        return value;
    }
    public boolean getThumbnailDirty()
    {
        return _thumbnailDirty;
    }
    protected void forceIndexUpdate(SeriesImplementation other)
    {
        // Runs another series' indexed-property update, for example one series keeping a related
        // series' palette in step.
        other.doUpdateIndexedProperties();
    }

    protected void notifyThumbnailDataChanged()
    {
        // Data changes clear the skip flag, so the next thumbnail pass prepares data again before
        // drawing.
        setSkipThumbnailPrepare(false);
        setThumbnailDirty(true);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().notifyThumbnailDataChanged();
        }
    }
    /**
     * Same steps as notifyThumbnailDataChanged, but the viewer is told the appearance changed, not
     * the data.
     */
    public void notifyThumbnailAppearanceChanged()
    {
        setSkipThumbnailPrepare(false);
        setThumbnailDirty(true);
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().notifyThumbnailAppearanceChanged();
        }
    }

    /**
     * Default: series take brushes from the viewer's palette by Index, as updateIndexedProperties
     * does.
     */
    public boolean getIsIndexed()
    {
        return true;
    }
    public boolean getIsUsableInLegend()
    {
        return true;
    }
    protected void onIsDropShadowEnabledChanged()
    {
        // The view handles the shadow change itself; propertyUpdatedOverride follows this with a
        // general visual refresh.
        getView().handleIsDropShadowEnabledChanged();
    }

    public void notifyVisualPropertiesChanged()
    {
        // Public entry point that uses the deferred path.
        onVisualPropertiesChanged();
    }

    protected void onVisualPropertiesChanged()
    {
        // Deferred path: the view updates first, then the override renders through renderSeries
        // and the content manager.
        getView().onVisualPropertiesChanged();
        onVisualPropertiesChangedOverride(false);
    }

    public void onVisualPropertiesChangedImmediate()
    {
        // Immediate path: same as onVisualPropertiesChanged, but the override renders
        // synchronously through doRenderSeries.
        getView().onVisualPropertiesChanged();
        onVisualPropertiesChangedOverride(true);
    }

    protected boolean setSkipPrepare(boolean value)
    {
        _skipPrepare = value;
        return value;
    }
    protected boolean getSkipPrepare()
    {
        return _skipPrepare;
    }
    protected boolean setSkipThumbnailPrepare(boolean value)
    {
        _skipThumbnailPrepare = value;
        return value;
    }
    protected boolean getSkipThumbnailPrepare()
    {
        return _skipThumbnailPrepare;
    }
    /**
     * This does nothing until content info exists and is clean. After rendering, it marks prepare
     * as skippable, so a pure visual change does not rebuild data.
     */
    protected void onVisualPropertiesChangedOverride(boolean immediate)
    {
        // if we haven't been opened yet, no need to render anything...
        if (getContentInfo() == null || getContentInfo().getIsDirty())
        {
            // Without content info, the series was never subscribed to a viewer; while it is
            // dirty, a full render is already pending.
            return;
        }

        Rect viewport = getView().getViewport();
        Rect window = getView().getWindowRect();
        // The main view and the thumbnail are validated separately, so one can be refreshed while
        // the other is skipped.
        boolean mainViewValid = validateSeries(viewport, window, getView());

        // Only update the thumbnail when the thumbnail exists.
        boolean thumbnailValid = getSeriesViewer() != null && getSeriesViewer().getIsThumbnailRequired() && getThumbnailView() != null &&
                                validateSeries(getThumbnailView().getViewport(), getThumbnailView().getWindowRect(), getThumbnailView());

        if (mainViewValid)
        {
            if (immediate)
            {
                // skipPrepare is set before rendering, so renderSeriesOverride runs with prepare
                // skipped. doRenderSeries then clears the flag once the render finishes.
                setSkipPrepare(true);
                doRenderSeries(false);
            }
            else
            {
                // renderSeries clears skipPrepare and queues a refresh. Setting it true afterwards
                // means the queued doRenderSeries call skips prepare and then clears the flag.
                renderSeries(false);
                setSkipPrepare(true); // in the case that immediate was set, this is done above
            }
        }

        // The thumbnail is only notified when it is already clean. A dirty thumbnail will redraw
        // anyway.
        if (thumbnailValid && !(getThumbnailDirty()))
        {
            // The notification clears the skip flag, and the next line sets it true right away, so
            // the thumbnail redraws appearance without re-preparing data.
            notifyThumbnailAppearanceChanged();
            setSkipThumbnailPrepare(true);
        }
    }
    /**
     * Starts false. Only the FastItemsSource case with a new non-null source and
     * replayTransitionIn set it to true.
     */
    private boolean _transitionInViable = false;
    protected boolean setTransitionInViable(boolean value)
    {
        _transitionInViable = value;
        return value;
    }
    protected boolean getTransitionInViable()
    {
        return _transitionInViable;
    }
    /**
     * When set, the CrosshairPoint case in propertyUpdatedOverride stops raising cursor events for
     * this series.
     */
    private boolean _disableCursorEvents;
    public boolean setDisableCursorEvents(boolean value)
    {
        _disableCursorEvents = value;
        return value;
    }
    public boolean getDisableCursorEvents()
    {
        return _disableCursorEvents;
    }
    /**
     * Lets one series mute another's cursor events.
     */
    protected void disableCursorEventsForSeries(SeriesImplementation series)
    {
        series.setDisableCursorEvents(true);
    }
    public SyncLink setSyncLink(SyncLink value)
    {
        // Identity comparison: setting the same link again raises nothing. A change raises
        // SyncLink, and propertyUpdatedOverride moves subscriptions and the items source.
        if (getSyncLink() != value)
        {
            SyncLink oldDataChart = getSyncLink();
            syncLink = value;
            raisePropertyChanged(SyncLinkPropertyName, oldDataChart, getSyncLink());
        }
        return value;
    }
    public SyncLink getSyncLink()
    {
        return syncLink;
    }

    public final static String SyncLinkPropertyName = "SyncLink";
    private SyncLink syncLink;
    public static final String SeriesViewerPropertyName = "SeriesViewer";
    public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
    {
        // Same identity rule as setSyncLink. A change raises SeriesViewer, which runs the full
        // detach and attach sequence in propertyUpdatedOverride.
        if (getSeriesViewer() != value)
        {
            SeriesViewerImplementation oldChart = getSeriesViewer();
            _seriesViewer = value;
            raisePropertyChanged(SeriesViewerPropertyName, oldChart, _seriesViewer);
        }
        return value;
    }
    public SeriesViewerImplementation getSeriesViewer()
    {
        return _seriesViewer;
    }
    private SeriesViewerImplementation _seriesViewer;

    public NotifyCollectionChangedEventHandler seriesViewer_SeriesCollectionChanged;
    public PropertyUpdatedEventHandler seriesViewer_PropertyUpdated;
    public RectChangedEventHandler seriesViewer_WindowRectChanged;
    public XamDataChartImplementation setChart(XamDataChartImplementation value)

    {
        // setChart simply sets the viewer. getChart below returns null when the viewer is not of
        // that chart type.
        setSeriesViewer(value);
        return value;
    }
    public XamDataChartImplementation getChart()

    {
        return (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
    }
    public IEnumerable setItemsSource(IEnumerable value)
    {
        // Goes through the dependency property, so its callback releases the old source and raises
        // ItemsSource.
        setValue(SeriesImplementation.itemsSourceProperty, value);
        return value;
    }
    public IEnumerable getItemsSource()
    {
        return (IEnumerable)getValue(SeriesImplementation.itemsSourceProperty);
    }

    public final static String ItemsSourcePropertyName = "ItemsSource";

    /// <summary>
    /// Identifies the <b>ItemsSource</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register("ItemsSource", IEnumerable.class, SeriesImplementation.class,
        new PropertyMetadata(null, 
            new PropertyChangedCallback()
    {
        // The old source is released from the sync link before ItemsSource is raised. The new
        // source is then registered by the ItemsSource case of propertyUpdatedOverride.
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            // dynamicCast gives null for a non-series sender, which would fail on the next line;
            // this callback is only registered on this type.
            SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
            if (series.getSyncLink() != null)
            {
                ((IFastItemsSourceProvider)series.getSyncLink()).releaseFastItemsSource((IEnumerable)e.getOldValue());
            }
            ((SeriesImplementation)sender).raisePropertyChanged("ItemsSource", e.getOldValue(), e.getNewValue());
            }
        }));

	/**
	 * Central handler for property updates. Handlers for the old value are removed before handlers
	 * for the new value are added, so a reassigned viewer, link or source is never subscribed
	 * twice.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	    // Because seriesViewer_PropertyUpdated forwards the viewer's and the sync link's own
	    // updates here, with their sender, a same-named property on either of them also reaches
	    // these cases. Only the Legend case looks at sender.
	    switch (propertyName)
        {
            case "SyncLink":
                // The old link's forwarded updates are unsubscribed, then its fast items source is
                // released into FastItemsSource.
                if (Caster.dynamicCast(oldValue, SyncLink.class) != null)
                {
                    ((SyncLink)oldValue).setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.remove(((SyncLink)oldValue).getPropertyUpdated(), seriesViewer_PropertyUpdated));

                    releaseItemsSource((IFastItemsSourceProvider)Caster.dynamicCast( oldValue, IFastItemsSourceProvider.class));
                }

                // The new link's updates are forwarded here, and its fast items source for the
                // current ItemsSource is installed.
                if (Caster.dynamicCast(newValue, SyncLink.class) != null)
                {
                    ((SyncLink)newValue).setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(((SyncLink)newValue).getPropertyUpdated(), seriesViewer_PropertyUpdated));

                    registerItemsSource((IFastItemsSourceProvider)Caster.dynamicCast( newValue,IFastItemsSourceProvider.class));
                }

                // -1 is the unset default of Index. An explicitly set index is kept.
                if (getIndex() == -1)
                {
                    setIndex(XamDataChartImplementation.findSeriesIndex(this));
                }

                break;
            // Detach from the old viewer fully before attaching to the new one, so no handler is
            // ever subscribed on both at once.
            case "SeriesViewer":

                // Deinitialize old seriesViewer
                if (Caster.dynamicCast( oldValue,SeriesViewerImplementation.class) != null)
                {
					((SeriesViewerImplementation)oldValue).setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(((SeriesViewerImplementation)oldValue).getWindowRectChanged(), seriesViewer_WindowRectChanged));

                    ((SeriesViewerImplementation)oldValue).getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(((SeriesViewerImplementation)oldValue).getSeries().getCollectionChanged(), seriesViewer_SeriesCollectionChanged));

                    ((SeriesViewerImplementation)oldValue).setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.remove(((SeriesViewerImplementation)oldValue).getPropertyUpdated(), seriesViewer_PropertyUpdated));

                    ((SeriesViewerImplementation)oldValue).getChartContentManager().unsubscribe(ChartContentType.SERIES, this);

                    // The old viewer is passed explicitly because getSeriesViewer already returns
                    // the new one, and alternate views must be unregistered from the scheduler
                    // they were registered with.
                    removeAllAlternateViews((SeriesViewerImplementation) oldValue);

                    // call the SeriesView version of this as well.
                    getView().detachFromChart((SeriesViewerImplementation)oldValue);
                }

                // Initialize the new seriesViewer
                if (Caster.dynamicCast( newValue,SeriesViewerImplementation.class) != null)
                {
                    ((SeriesViewerImplementation)newValue).setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.combine(((SeriesViewerImplementation)newValue).getWindowRectChanged(), seriesViewer_WindowRectChanged));

                    ((SeriesViewerImplementation)newValue).getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(((SeriesViewerImplementation)newValue).getSeries().getCollectionChanged(), seriesViewer_SeriesCollectionChanged));

                    ((SeriesViewerImplementation)newValue).setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(((SeriesViewerImplementation)newValue).getPropertyUpdated(), seriesViewer_PropertyUpdated));

                    // The subscription returns the content info used by renderSeries and
                    // onViewportChanged. The callback given here is what the content manager later
                    // calls to render.
                    setContentInfo(((SeriesViewerImplementation)newValue).getChartContentManager().subscribe(ChartContentType.SERIES, this, new Action__1<Boolean>(this, "Lorvotor.Controls.Charts.Series.DoRenderSeries")
                    {
                        public void invoke(Boolean value)
                        {
                            doRenderSeries(value);
                        }
                    }));

                    // call the SeriesView version of this as well.
                    getView().attachToChart((SeriesViewerImplementation)newValue);

                    // The area fill default depends on the chart's view, so it is recomputed
                    // whenever a new viewer arrives.
                    updateActualAreaFillOpacity();

                    // Once attached, the viewer supplies the unique index in place of the static
                    // counter value from construction.
                    uniqueIndex = getSeriesViewer().getNextUniqueIndex();
                }

                // Leaving a viewer also recomputes the index.
                if (getIndex() == -1 || (newValue == null))
                {
                    setIndex(XamDataChartImplementation.findSeriesIndex(this));
                }

                // The actual legend is recomputed because it may come from the viewer;
                // setActualLegend raises ActualLegend only when the result differs.
                setActualLegend(findActualLegend());

                
                // Viewers that are not of the chart type cast to null. Passing null as the new
                // chart removes the legend item, and a non-null new chart adds it if it is missing
                // and not collapsed.
                assertLegendItems((XamDataChartImplementation)Caster.dynamicCast( oldValue, XamDataChartImplementation.class),
                                  (XamDataChartImplementation)Caster.dynamicCast( newValue, XamDataChartImplementation.class));
                break;
            case "Title":
                if (getView() != null)
                {
                    getView().onTitlePropertyChanged();
                }
                break;
            // Setting the same index raises nothing here. A changed index refreshes palette
            // brushes and then the visuals.
            case "Index":
                // Both values are unboxed, so this case assumes Index updates always carry
                // integers, as the Index dependency property does.
                if ((int)oldValue != (int)newValue)
                {
                    doUpdateIndexedProperties();
                    onVisualPropertiesChanged();
                }
                break;
            // Template changes only refresh the legend visual. The dependency-property callbacks
            // have already rebuilt the legend item.
            case "LegendItemBadgeTemplate":
            case "LegendItemTemplate":
                getView().updateLegendItemVisual();
                break;
            // These inputs feed updateIndexedProperties, which binds user brushes or falls back to
            // palette colours, so both the indexed update and a visual refresh run.
            case "Brush":
            case "Outline":
            case "DashArray":
            case "DashCap":
                doUpdateIndexedProperties();
                onVisualPropertiesChanged();
                break;
            // Collection brushes only need the indexed update here; no visual refresh is triggered
            // from this case.
            case "MarkerBrushes":
            case "MarkerOutlines":
            case "Brushes":
            case "Outlines":
                doUpdateIndexedProperties();
                break;
            case "RadiusX":
            case "RadiusY":
            case "RoundedCornersLocation":
                onVisualPropertiesChanged();
                break;
            // ActualAreaFillOpacity is refreshed before re-rendering, so the render sees the new
            // opacity.
            case "AreaFillOpacity":
                updateActualAreaFillOpacity();
                onVisualPropertiesChanged();
                break;
            case "StartCap":
            case "EndCap":
            case "MiterLimit":
                onVisualPropertiesChanged();
                break;
            case "IsDropShadowEnabled":
                onIsDropShadowEnabledChanged();
                onVisualPropertiesChanged();
                break;
            case "UseSingleShadow":
            case "ShadowColor":
            case "ShadowBlur":
            case "ShadowOffsetX":
            case "ShadowOffsetY":
                onVisualPropertiesChanged();
                break;
            // Resolved brushes and thickness affect the plot, the legend item and any tooltip, so
            // all three are refreshed. The tooltip only when one is set.
            case "ActualBrush":
            case "ActualOutline":
            case "Thickness":
                onVisualPropertiesChanged();
                getView().updateLegendItemVisual();
                if (getToolTip() != null)
                {
                    getView().updateToolTipValue(getToolTip());
                }
                break;

            case "Visibility":
                // Only the view is told here. The re-render for visibility goes through the
                // VisibilityProxy case.
                getView().visibilityChanged();
                break;
            case "ItemsSource":
                // Registration needs a sync link to provide the fast items source; without one,
                // ItemsSource is stored but not turned into a FastItemsSource.
                if (getSyncLink() != null)
                {
                    registerItemsSource(getSyncLink());
                }
                break;
            case "FastItemsSource":
                // Only a newly assigned non-null source re-enables the transition-in.
                if (oldValue != newValue)
                {
                    if (newValue != null)
                    {
                        setTransitionInViable(true);
                    }
                }

                // Any FastItemsSource assignment, even to the same value, marks the thumbnail's
                // data as changed.
                notifyThumbnailDataChanged();

                // The data-event handler moves from the old source to the new one. Every source
                // assignment goes through here, so at most the current source keeps
                // fastItemsSource_Event.
                if (Caster.dynamicCast( oldValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)oldValue).setEvent((EventHandler__1)FunctionDelegate.remove(((IFastItemsSource)oldValue).getEvent(), fastItemsSource_Event));
                }

                if (Caster.dynamicCast( newValue,IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)newValue).setEvent((EventHandler__1)FunctionDelegate.combine(((IFastItemsSource)newValue).getEvent(), fastItemsSource_Event));
                }
                break;
            case "Legend":
               
                if (newValue != null)
                {
                    // The series' own Legend property makes this series the legend's owner. A
                    // Legend update forwarded from a chart-typed viewer makes that chart the owner
                    // instead.
                    if (sender == this)
                    {
                        ((LegendBaseImplementation)newValue).setSeriesOwner(this);
                    }
                    else if (Caster.dynamicCast(sender, XamDataChartImplementation.class) != null)
                    {
                        ((LegendBaseImplementation)newValue).setChartOwner(sender);
                    }
                }

                // Recomputed whether the update came from this series or from the viewer, so the
                // series legend keeps priority over the viewer legend.
                setActualLegend(findActualLegend());
                break;
            case "ActualLegend":
                // Moves the legend item from the old actual legend to the new one.
                assertLegendItems((LegendBaseImplementation)Caster.dynamicCast(oldValue, LegendBaseImplementation.class),
                                  (LegendBaseImplementation)Caster.dynamicCast(newValue, LegendBaseImplementation.class));
                break;
            case "LegendItem":
                // Values that are not Controls cast to null, which skips the matching remove or
                // add step.
                assertLegendItems((Control)Caster.dynamicCast(oldValue, Control.class),
                                  (Control)Caster.dynamicCast(newValue, Control.class));
                break;
            case "CreateLegendItemContent":
                // The handler value of CreateLegendItemContent is not a Control, so both casts
                // yield null here and the call does nothing with it.
                assertLegendItems((Control)Caster.dynamicCast(oldValue, Control.class),
                                  (Control)Caster.dynamicCast(newValue, Control.class));
                break;
            case "LegendItemVisibility":
                getView().onLegendItemVisibilityChanged();
                break;
            case "ToolTip":
                getView().updateToolTipValue(getToolTip());
                break;
            case "CrosshairPoint":
                // Crosshair updates arrive forwarded from the viewer; the item under the viewer's
                // crosshair point is reported unless cursor events are disabled.
                if (getSeriesViewer() != null)
                {
                    if (!getDisableCursorEvents())
                    {
                        getSeriesViewer().raiseSeriesCursorMouseMove(this,
                                                      getItem(getSeriesViewer().getCrosshairPoint()));
                    }
                }
                break;
            case "Resolution":
                // Resolution changes both the main render and the thumbnail appearance.
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                break;
            case "TransitionDuration":
            case "TransitionEasingFunction":
                // The running animation is stopped before its interval and easing change, so the
                // new settings apply from the next render on.
                getAnimator().stop();
                getAnimator().setIntervalMilliseconds(getTransitionDuration());
                getAnimator().setEasingFunction(getTransitionEasingFunction());

                renderSeries(false);
                break;
            case "IsHighlightingEnabled":
                // The actual flag needs both the user setting and getIsHighlightingSupported, so
                // it stays false for series that do not support highlighting.
                setActualIsHighlightingEnabled(fetchIsHighlightingEnabled());
                renderSeries(false);
                break;
            case "DiscreteLegendItemTemplate":
                // A new discrete legend template only needs a re-render here.
                renderSeries(false);
                break;
            // The proxy is bound to Visibility in the constructor. This case is how Visibility
            // changes reach rendering and the thumbnail.
            case "VisibilityProxy":
                // A real change re-renders. The thumbnail and the view are notified in every case,
                // even for an unchanged value.
                if (oldValue != newValue)
                {
                    renderSeries(false);
                }
                notifyThumbnailAppearanceChanged();
                getView().visibilityChanged();
                break;

        }
    }

    protected boolean fetchIsHighlightingEnabled()
    {
        // Both must hold: the user setting is on and the subclass reports support.
        return getIsHighlightingEnabled() && getIsHighlightingSupported();
    }

    /**
     * Default is unsupported, so ActualIsHighlightingEnabled stays false and modifyHighlights
     * returns early.
     */
    protected boolean getIsHighlightingSupported()
    {
        return false;
    }
    
    /**
     * These constants match the case labels in propertyUpdatedOverride; a rename has to be made in
     * both places.
     */
    public final static String TitlePropertyName = "Title";
    public final static String BrushPropertyName = "Brush";
    public final static String ActualBrushPropertyName = "ActualBrush";
    public final static String OutlinePropertyName = "Outline";
    public final static String ActualOutlinePropertyName = "ActualOutline";
    public final static String DashArrayPropertyName = "DashArray";
    public final static String LineJoinPropertyName = "LineJoin";
    public final static String ThicknessPropertyName = "Thickness";
    public final static String MiterLimitPropertyName = "MiterLimit";
    public final static String ToolTipPropertyName = "ToolTip";
    public final static String DashCapPropertyName = "DashCap";
    public final static String ResolutionPropertyName = "Resolution";

    public double setResolution(double value)
    {
        // Resolution defaults to one device pixel converted through DeviceUtils.toPixelUnits.
        setValue(SeriesImplementation.resolutionProperty, value);
        return value;
    }
    public double getResolution()
    {
        return (double)getValue(SeriesImplementation.resolutionProperty);
    }

    /// <summary>
    /// Identifies the <b>Resolution</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty resolutionProperty = DependencyProperty.register("Resolution", Double.class, SeriesImplementation.class,
        new PropertyMetadata(DeviceUtils.toPixelUnits(1.0),
            new PropertyChangedCallback()
            {
                // Like every dependency property callback in this class, it forwards the change to
                // raisePropertyChanged under the property's name, which is how
                // propertyUpdatedOverride sees it.
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("Resolution", e.getOldValue(), e.getNewValue());
                }
            }));

    public Object setTitle(Object value)
    {
        setValue(SeriesImplementation.titleProperty, value);
        return value;
    }
    public Object getTitle()
    {
        // Untyped, so a title can be a string or any content object; its default is the text
        // Series Title.
        return getValue(SeriesImplementation.titleProperty);
    }

    /// <summary>
    /// Identifies the <b>Title</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty titleProperty = DependencyProperty.register("Title", Object.class, SeriesImplementation.class,
        new PropertyMetadata("Series Title",
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
                }
            }));

    public Brush setBrush(Brush value)
    {
        // The user brush defaults to null, in which case updateIndexedProperties takes ActualBrush
        // from the viewer's palette by Index.
        setValue(SeriesImplementation.brushProperty, value);
        return value;
    }
    public Brush getBrush()
    {
        return (Brush)getValue(SeriesImplementation.brushProperty);
    }

    /// <summary>
    /// Identifies the <b>Brush</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty brushProperty = DependencyProperty.register("Brush", Brush.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("Brush", e.getOldValue(), e.getNewValue());
                }
            }));

    public Brush setActualBrush(Brush value)
    {
        // ActualBrush is what is rendered: either bound to the user brush by the view or set from
        // the palette.
        setValue(SeriesImplementation.actualBrushProperty, value);
        return value;
    }
    public Brush getActualBrush()
    {
        return (Brush)getValue(SeriesImplementation.actualBrushProperty);
    }

    /// <summary>
    /// Identifies the <b>ActualBrush</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty actualBrushProperty = DependencyProperty.register("ActualBrush", Brush.class, SeriesImplementation.class,
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ActualBrush", e.getOldValue(), e.getNewValue());
                }
            }));

    public Brush setOutline(Brush value)
    {
        // Defaults to null with the same palette fallback as Brush, through getOutlineByIndex.
        setValue(SeriesImplementation.outlineProperty, value);
        return value;
    }
    public Brush getOutline()
    {
        return (Brush)getValue(SeriesImplementation.outlineProperty);
    }

    /// <summary>
    /// Identifies the <b>Outline</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty outlineProperty = DependencyProperty.register("Outline", Brush.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("Outline", e.getOldValue(), e.getNewValue());
                }
            }));

    public Brush setActualOutline(Brush value)
    {
        setValue(SeriesImplementation.actualOutlineProperty, value);
        return value;
    }
    public Brush getActualOutline()
    {
        return (Brush)getValue(SeriesImplementation.actualOutlineProperty);
    }

    /// <summary>
    /// Identifies the <b>ActualOutline</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty actualOutlineProperty = DependencyProperty.register("ActualOutline", Brush.class, SeriesImplementation.class,
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ActualOutline", e.getOldValue(), e.getNewValue());
                }
            }));

    public double setMiterLimit(double value)
    {
        // The miter limit defaults to 0.0.
        setValue(SeriesImplementation.miterLimitProperty, value);
        return value;
    }
    public double getMiterLimit()
    {
        return (double)getValue(SeriesImplementation.miterLimitProperty);
    }

    /// <summary>
    /// Identifies the <b>MiterLimit</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty miterLimitProperty = DependencyProperty.register("MiterLimit", Double.class, SeriesImplementation.class,
        new PropertyMetadata(0.0,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("MiterLimit", e.getOldValue(), e.getNewValue());
                }
            }));

    public double setThickness(double value)
    {
        // Thickness defaults to 1.5 converted through DeviceUtils.toPixelUnits, and a change
        // refreshes the plot, legend item and tooltip.
        setValue(SeriesImplementation.thicknessProperty, value);
        return value;
    }
    public double getThickness()
    {
        return (double)getValue(SeriesImplementation.thicknessProperty);
    }

    /// <summary>
    /// Identifies the <b>Thickness</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty thicknessProperty = DependencyProperty.register("Thickness", Double.class, SeriesImplementation.class,
        new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("Thickness", e.getOldValue(), e.getNewValue());
                }
            }));

    public LineCapType setDashCap(LineCapType value)
    {
        // Dash caps default to flat; a change re-runs the indexed update along with the visual
        // refresh.
        setValue(SeriesImplementation.dashCapProperty, value);
        return value;
    }
    public LineCapType getDashCap()
    {
        return (LineCapType)getValue(SeriesImplementation.dashCapProperty);
    }

    /// <summary>
    /// Identifies the <b>DashCap</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty dashCapProperty = DependencyProperty.register("DashCap", LineCapType.class, SeriesImplementation.class,
        new PropertyMetadata(LineCapType.FLAT,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("DashCap", e.getOldValue(), e.getNewValue());
                }
            }));

    public DoubleCollection setDashArray(DoubleCollection value)
    {
        // Registered without a default value, so the dash array is unset until assigned.
        setValue(SeriesImplementation.dashArrayProperty, value);
        return value;
    }
    public DoubleCollection getDashArray()
    {
        return (DoubleCollection)getValue(SeriesImplementation.dashArrayProperty);
    }

    /// <summary>
    /// Identifies the <b>DashArray</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty dashArrayProperty = DependencyProperty.register("DashArray", DoubleCollection.class, SeriesImplementation.class,
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("DashArray", e.getOldValue(), e.getNewValue());
                }
            }));

    public Object setToolTip(Object value)
    {
        // Any object can serve as the tooltip; the ToolTip case passes it to the view to update.
        setValue(SeriesImplementation.toolTipProperty, value);
        return value;
    }
    public Object getToolTip()
    {
        return getValue(SeriesImplementation.toolTipProperty);
    }

    /// <summary>
    /// Identifies the <b>ToolTip</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty toolTipProperty = DependencyProperty.register("ToolTip", Object.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ToolTip", e.getOldValue(), e.getNewValue());
                }
            }));

    public boolean setIsHighlightingEnabled(boolean value){
        // Turning this on alone is not enough; ActualIsHighlightingEnabled also needs
        // getIsHighlightingSupported.
        setValue(SeriesImplementation.isHighlightingEnabledProperty, value);
        
        return value;
    }
    
    
    
    public boolean getIsHighlightingEnabled(){
        return (boolean)getValue(SeriesImplementation.isHighlightingEnabledProperty);
    }
    public final static String IsHighlightingEnabledPropertyName = "IsHighlightingEnabled";
    public static DependencyProperty isHighlightingEnabledProperty = DependencyProperty.register("IsHighlightingEnabled", Boolean.class, SeriesImplementation.class, new PropertyMetadata(false, 
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((SeriesImplementation)sender).raisePropertyChanged("IsHighlightingEnabled", e.getOldValue(), e.getNewValue());
            }
        }));
     public boolean setIsDropShadowEnabled(boolean value)
    {
        // The default is off; a change lets the view handle shadows and then refreshes the
        // visuals.
        setValue(SeriesImplementation.isDropShadowEnabledProperty, value);
        return value;
    }
    public boolean getIsDropShadowEnabled()
    {
        return (boolean)getValue(SeriesImplementation.isDropShadowEnabledProperty);
    }

    public final static String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";

    /// <summary>
    /// Identifies the <b>IsDropShadowEnabled</b> DependencyProperty.
    /// </summary>
    public static  DependencyProperty isDropShadowEnabledProperty = DependencyProperty.register("IsDropShadowEnabled", Boolean.class, SeriesImplementation.class,

        new PropertyMetadata(false, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("IsDropShadowEnabled", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Reports support for drop shadows by default.
     */
    public boolean getIsDropShadowSupported()
    {
        return true;
    }

    public double setShadowBlur(double value)
    {
        // The default is NaN; nothing in this class turns NaN into a blur value.
        setValue(SeriesImplementation.shadowBlurProperty, value);
        return value;
    }
    public double getShadowBlur()
    {
        return (double)getValue(SeriesImplementation.shadowBlurProperty);
    }

    public final static String ShadowBlurPropertyName = "ShadowBlur";

    /// <summary>
    /// Identifies the <b>ShadowBlur</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty shadowBlurProperty = DependencyProperty.register("ShadowBlur", Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, 
        new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((SeriesImplementation)sender).raisePropertyChanged("ShadowBlur", e.getOldValue(), e.getNewValue());
            }
        }));

    public Color setShadowColor(Color value)
    {
        setValue(SeriesImplementation.shadowColorProperty, value);
        return value;
    }
    public Color getShadowColor()
    {
        return (Color)getValue(SeriesImplementation.shadowColorProperty);
    }

    public final static String ShadowColorPropertyName = "ShadowColor";

    /// <summary>
    /// Identifies the <b>ShadowColor</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty shadowColorProperty = DependencyProperty.register("ShadowColor", Color.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
        {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((SeriesImplementation)sender).raisePropertyChanged("ShadowColor", e.getOldValue(), e.getNewValue());
            }
        }));

    public boolean setUseSingleShadow(boolean value)
    {
        // Defaults to true; a change only triggers a visual refresh.
        setValue(SeriesImplementation.useSingleShadowProperty, value);
        return value;
    }
    public boolean getUseSingleShadow()
    {
        return (boolean)getValue(SeriesImplementation.useSingleShadowProperty);
    }

    public final static String UseSingleShadowPropertyName = "UseSingleShadow";

    /// <summary>
    /// Identifies the <b>UseSingleShadow</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty useSingleShadowProperty = DependencyProperty.register("UseSingleShadow", Boolean.class, SeriesImplementation.class, 
        new PropertyMetadata(true, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("UseSingleShadow", e.getOldValue(), e.getNewValue());
                }
            }));

    public double setShadowOffsetX(double value)
    {
        // Both shadow offsets default to NaN and, like the blur, are passed through unresolved.
        setValue(SeriesImplementation.shadowOffsetXProperty, value);
        return value;
    }
    public double getShadowOffsetX()
    {
        return (double)getValue(SeriesImplementation.shadowOffsetXProperty);
    }

    /// <summary>
    /// Identifies the <b>ShadowOffsetX</b> DependencyProperty.
    /// </summary>
    public final static String ShadowOffsetXPropertyName = "ShadowOffsetX";
    public static DependencyProperty shadowOffsetXProperty = DependencyProperty.register("ShadowOffsetX", Double.class, SeriesImplementation.class, 
        new PropertyMetadata(Double.NaN, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ShadowOffsetX", e.getOldValue(), e.getNewValue());
                }
            }));

    public double setShadowOffsetY(double value)
    {
        setValue(SeriesImplementation.shadowOffsetYProperty, value);
        return value;
    }
    public double getShadowOffsetY()
    {
        return (double)getValue(SeriesImplementation.shadowOffsetYProperty);
    }

    public final static String ShadowOffsetYPropertyName = "ShadowOffsetY";

    /// <summary>
    /// Identifies the <b>ShadowOffsetY</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty shadowOffsetYProperty = DependencyProperty.register("ShadowOffsetY", Double.class, SeriesImplementation.class, 
        new PropertyMetadata(Double.NaN, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ShadowOffsetY", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Set only by the IsHighlightingEnabled case; modifyHighlights returns early while it is
     * false.
     */
    private boolean _actualIsHighlightingEnabled;
    protected boolean setActualIsHighlightingEnabled(boolean value)
    {
        _actualIsHighlightingEnabled = value;
        return value;
    }
    protected boolean getActualIsHighlightingEnabled()
    {
        return _actualIsHighlightingEnabled;
    }
    /// <summary>
    /// Identifies the <b>AreaFillOpacity</b> DependencyProperty.
    /// </summary>
    private final static String AreaFillOpacityPropertyName = "AreaFillOpacity";
    /**
     * NaN means "not set". updateActualAreaFillOpacity then takes the chart view's default
     * instead.
     */
    public static DependencyProperty areaFillOpacityProperty = DependencyProperty.register("AreaFillOpacity", Double.class, SeriesImplementation.class, 
        new PropertyMetadata(Double.NaN, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("AreaFillOpacity", e.getOldValue(), e.getNewValue());
                }
            }));

    private final static String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";

    public double setAreaFillOpacity(double value)
    {
        setValue(SeriesImplementation.areaFillOpacityProperty, value);
        return value;
    }
    public double getAreaFillOpacity()
    {
        return (double)getValue(SeriesImplementation.areaFillOpacityProperty);
    }

    /// <summary>
    /// Identifies the <b>ActualAreaFillOpacity</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty actualAreaFillOpacityProperty = DependencyProperty.register("ActualAreaFillOpacity", Double.class, SeriesImplementation.class,

        new PropertyMetadata(1.0,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("ActualAreaFillOpacity", e.getOldValue(), e.getNewValue());
                }
            }));

    public double setActualAreaFillOpacity(double value)
    {
        setValue(SeriesImplementation.actualAreaFillOpacityProperty, value);
        return value;
    }
    public double getActualAreaFillOpacity()
    {
        return (double)getValue(SeriesImplementation.actualAreaFillOpacityProperty);
    }
    protected void updateActualAreaFillOpacity()
    {
        // Without a chart-typed viewer, nothing is updated and the actual opacity keeps its
        // previous value.
        XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
        if (chart != null)
        {
            // Example: AreaFillOpacity NaN takes the chart view's default, while an explicit 0.4
            // is copied as is.
            setActualAreaFillOpacity(Double.isNaN(getAreaFillOpacity()) ? chart.getChartView().getDefaultAreaFillOpacity() : getAreaFillOpacity());
        }
    }
    /**
     * Plain flag with no notification; this class only stores it.
     */
    private boolean _isDefaultToolTipSelected = false;
    public boolean setIsDefaultToolTipSelected(boolean value)
    {
        _isDefaultToolTipSelected = value;
        return value;
    }
    public boolean getIsDefaultToolTipSelected()
    {
        return _isDefaultToolTipSelected;
    }
    public DataContext getTooltipContext(Object item)
    {
        // A new context is built on each call, binding this series and the given item.
        DataContext context = new DataContext();
        context.setSeries(this);
        context.setItem(item);
        return context;
    }

    public int setTransitionInDuration(int value)
    {
        // TransitionInDuration defaults to 1000 ms and feeds getTotalTransitionInMilliseconds.
        setValue(SeriesImplementation.transitionInDurationProperty, value);
        return value;
    }
    public int getTransitionInDuration()
    {
        return (int)getValue(SeriesImplementation.transitionInDurationProperty);
    }
    public final static String TransitionInDurationPropertyName = "TransitionInDuration";

    /// <summary>
    /// Identifies the <b>TransitionInDuration</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionInDurationProperty = DependencyProperty.register("TransitionInDuration", Integer.class, SeriesImplementation.class, 
        new PropertyMetadata(1000, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionInDuration", e.getOldValue(), e.getNewValue());
                }
            }));

    public TransitionInSpeedType setTransitionInSpeedType(TransitionInSpeedType value)
    {
        // The property defaults to AUTO, while getDefaultTransitionInSpeedType below reports
        // NORMAL for subclasses to use.
        setValue(SeriesImplementation.transitionInSpeedTypeProperty, value);
        return value;
    }
    public TransitionInSpeedType getTransitionInSpeedType()
    {
        return (TransitionInSpeedType)getValue(SeriesImplementation.transitionInSpeedTypeProperty);
    }

    public final static String TransitionInSpeedTypePropertyName = "TransitionInSpeedType";

    /// <summary>
    /// Identifies the <b>TransitionInSpeedType</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionInSpeedTypeProperty = DependencyProperty.register("TransitionInSpeedType", TransitionInSpeedType.class, SeriesImplementation.class,

        new PropertyMetadata(TransitionInSpeedType.AUTO, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionInSpeedType", e.getOldValue(), e.getNewValue());
                }
            }));

    protected TransitionInSpeedType getDefaultTransitionInSpeedType()
    {
        return TransitionInSpeedType.NORMAL;
    }
    private Object _currentToolTipParent;
    public Object setCurrentToolTipParent(Object value)
    {
        // Stored reference only; removal of the tooltip goes through the view.
        _currentToolTipParent = value;
        return value;
    }
    public Object getCurrentToolTipParent()
    {
        return _currentToolTipParent;
    }

    public void removeToolTipFromCurrentParent()
    {
        // call the SeriesView version of this as well.
        getView().removeToolTipFromCurrentParent();

    }

    public void replayTransitionIn()
    {
        // Makes the transition in viable again and re-renders with animation.
        setTransitionInViable(true);
        // Rendering with animate true also clears skipPrepare through renderSeries.
        renderSeries(true);
    }


    /**
     * Empty hook for subclasses that own axes.
     */
    public void invalidateAxes()
    {
        
    }

	/**
	 * These static helpers delegate straight to TrendCalculators with the same arguments.
	 */
	public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.wMA(sequence, period);
	}

	public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.eMA(sequence, period);
	}

	public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.mMA(sequence, period);
	}

	public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> sequence)
	{
		return TrendCalculators.cMA(sequence);
	}

	public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.sMA(sequence, period);
	}

	public static IEnumerable__1<Double> movingSum(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.movingSum(sequence, period);
	}

	public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> sequence, int period)
	{
		return TrendCalculators.sTDEV(sequence, period);
	}

	/**
	 * Mutable per-enumeration state: the loop counter plus copies of the captured arguments, so
	 * two enumerators over one range do not interfere.
	 */
	static class ToEnumerableRangeState
	{
		public int i;
		public Func__2<Integer, Double> expression;
		public int start;
		public int length;
	}

	/**
	 * Lazily yields expression(i) for i from start while i is less than "length". "length" works
	 * as an exclusive end index, not a count, so start 2 and length 5 yield i = 2, 3, 4. Each
	 * getEnumerator call starts a fresh state.
	 */
	public static IEnumerable__1<Double> toEnumerableRange(Func__2<Integer, Double> expression, int start, int length)
	{
        EnumerableImpl__1<Double> enumerable = new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
		public IEnumerator getEnumeratorObject()
		{
			return getEnumerator();
		}
            public IEnumerator__1<Double> getEnumerator()
            { 
                // A fresh state object is made for each getEnumerator call, so the range can be
                // enumerated again from start.
                ToEnumerableRangeState rangeState = new ToEnumerableRangeState();
                rangeState.expression = expression;
                rangeState.start = start;
                rangeState.length = length;
                EnumeratorImpl__1<Double> enumerator = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)){
                    public Double current;
                    // The state number selects where moveNext resumes; 0 means not started.
                    public int stateIndex = 0;

                    public Object getCurrentObject()
                    {
                        return current;
                    }
                    public Double getCurrent()
                    {
                        return current;
                    }
                    // This is a state machine. Case 1 sets i to start, case 5 tests the bound,
                    // case 2 yields a value and case 4 advances. A state of -2 ends the
                    // enumeration and keeps returning false.
                    public boolean moveNext()
                    {
                        do
                        {
                            switch (stateIndex)
                            {
                                case -2: return false; // end
                                case 0: stateIndex = 1; break; // run
                                case 1: 
                                    rangeState.i = rangeState.start;
                                    stateIndex = 5; break;

                                case 2: 
                                    // The expression is invoked lazily, once per yielded element,
                                    // and its result is cast to Double.
                                    current = (Double)rangeState.expression.invoke(rangeState.i);
                                    // Returning from state 3 means the next moveNext call resumes
                                    // by advancing i, so each value is produced exactly once.
                                    stateIndex = 3; return true;
                                case 3: 
                                    stateIndex = 4; break;
                                case 4: 
                                    rangeState.i++;
                                    stateIndex = 5; break;
                                case 5: 
                                    // Example: start 2 and length 5 pass i = 2, 3 and 4; at 5 the
                                    // test fails. A start at or past length yields nothing.
                                    if (rangeState.i < rangeState.length) { stateIndex = 2; break; }
                                    stateIndex = 6; break;

                                case 6: stateIndex = -2; break; // end
                            }
                        } while (stateIndex > 0);
                        // Reached once the state goes to -2. Later calls hit case -2 directly and
                        // keep returning false.
                        return false;
                    }

                };
                return enumerator;
            }
        };
        return enumerable;
	}

	public static IEnumerable__1<Double> toEnumerable(Func__2<Integer, Double> expression, int length)
	{
		// Starting at 0 makes length both the exclusive end and the element count.
		return toEnumerableRange(expression, 0, length);
	}
    public final static String StartCapPropertyName = "StartCap";

    /**
     * Both start and end caps default to round, unlike DashCap, which defaults to flat.
     */
    public static DependencyProperty startCapProperty = DependencyProperty.register("StartCap", LineCapType.class, SeriesImplementation.class,
        new PropertyMetadata(LineCapType.ROUND, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("StartCap", e.getOldValue(), e.getNewValue());
                }
            }));

    public final static String EndCapPropertyName = "EndCap";

    /// <summary>
    /// Identifies the <b>EndCap</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty endCapProperty = DependencyProperty.register("EndCap", LineCapType.class, SeriesImplementation.class,
        new PropertyMetadata(LineCapType.ROUND, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("EndCap", e.getOldValue(), e.getNewValue());
                }
            }));

    public LineCapType setStartCap(LineCapType value)
    {
        setValue(SeriesImplementation.startCapProperty, value);
        return value;
    }
    public LineCapType getStartCap()
    {
        return (LineCapType)getValue(SeriesImplementation.startCapProperty);
    }

    public LineCapType setEndCap(LineCapType value)
    {
        setValue(SeriesImplementation.endCapProperty, value);
        return value;
    }
    public LineCapType getEndCap()
    {
        return (LineCapType)getValue(SeriesImplementation.endCapProperty);
    }

    public void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
    {
        // The IProvidesViewport form, reporting the main view's viewport and window.
        getViewInfo(viewportRect, windowRect);
    }

    /**
     * Created once per series and returned by reference.
     */
    private SeriesComponentsForView _seriesComponentsForView = new SeriesComponentsForView();
    public SeriesComponentsForView getSeriesComponentsForView()
    {
        return _seriesComponentsForView;
    }
    public void setMarkerCanvas(Canvas canvas)
    {
        // Passes the marker canvas to the view.
        updateMarkerCanvas(canvas);
    }
    public double getTotalMilliseconds()
    {
        // The general transition length, in milliseconds, taken from TransitionDuration.
        return getTransitionDuration();
    }
    public double getTotalTransitionInMilliseconds()
    {
        // The transition-in length, taken from TransitionInDuration; checkTransitionInterrupted
        // uses the larger of the two.
        return getTransitionInDuration();
    }

    /**
     * Remembered on enter and on moves over an item, so a later leave can report the item even
     * though the pointer is no longer over it.
     */
    public Object setLastHoverItem(Object value)
    {
        _lastHoverItem = value;
        return value;
    }
    public Object getLastHoverItem()
    {
        return _lastHoverItem;
    }
    private Object _lastHoverItem;
    public boolean setMouseIsOver(boolean value)
    {
        _mouseIsOver = value;
        return value;
    }
    public boolean getMouseIsOver()
    {
        return _mouseIsOver;
    }
    private boolean _mouseIsOver;
    /**
     * Set on left button down and cleared on up; onLostMouseCapture reads it to finish a pending
     * button-up.
     */
    private boolean setPressed(boolean value)
    {
        _pressed = value;
        return value;
    }
    private boolean getPressed()
    {
        return _pressed;
    }
    private boolean _pressed;

    /**
     * Always false in this class, since the setter is private and never called. Subclasses change
     * deferral by overriding getShouldDeferEnterAndLeave.
     */
    private boolean _useDeferredMouseEnterAndLeave = false;
    private boolean setUseDeferredMouseEnterAndLeave(boolean value)
    {
        _useDeferredMouseEnterAndLeave = value;
        return value;
    }
    protected boolean getUseDeferredMouseEnterAndLeave()
    {
        return _useDeferredMouseEnterAndLeave;
    }
    protected boolean getShouldDeferEnterAndLeave()
    {
        return getUseDeferredMouseEnterAndLeave();
    }

    /**
     * True while the pointer is over the series but no item has been found yet, so the enter event
     * is still held back.
     */
    private boolean _isMouseEnterDeferred;
    public boolean setIsMouseEnterDeferred(boolean value)
    {
        _isMouseEnterDeferred = value;
        return value;
    }
    public boolean getIsMouseEnterDeferred()
    {
        return _isMouseEnterDeferred;
    }
    /**
     * True once an enter has been raised under deferral, so onMouseLeave knows a matching leave is
     * owed.
     */
    private boolean _isMouseLeaveDeferred;
    public boolean setIsMouseLeaveDeferred(boolean value)
    {
        _isMouseLeaveDeferred = value;
        return value;
    }
    public boolean getIsMouseLeaveDeferred()
    {
        return _isMouseLeaveDeferred;
    }
    /**
     * Both hooks return null by default, so highlighting has nothing to start unless a subclass
     * builds highlight infos.
     */
    protected HighlightingInfoImplementation getHighlightingInfo(Object item, Point world)
    {
        return null;
    }
    protected HighlightingInfoImplementation getMarkerHighlightingInfo(Object item, Point world)
    {
        return null;
    }
    private HighlightingInfoImplementation setLastHighlightingInfo(HighlightingInfoImplementation value)
    {
        _lastHighlightingInfo = value;
        return value;
    }
    private HighlightingInfoImplementation getLastHighlightingInfo()
    {
        return _lastHighlightingInfo;
    }
    private HighlightingInfoImplementation _lastHighlightingInfo;
    private HighlightingInfoImplementation setLastMarkerHighlightingInfo(HighlightingInfoImplementation value)
    {
        _lastMarkerHighlightingInfo = value;
        return value;
    }
    private HighlightingInfoImplementation getLastMarkerHighlightingInfo()
    {
        return _lastMarkerHighlightingInfo;
    }
    private HighlightingInfoImplementation _lastMarkerHighlightingInfo;

    /**
     * Ends the previous highlight whenever the hovered info changes. It starts new highlights only
     * for a direct hover, and on leaving it ends the last stored info, because the item is
     * expected to be null then.
     */
    protected void modifyHighlights(Object item, Point world, boolean directlyOver, boolean leaving)
    {
        // Hover changes right after a zoom are ignored, but leaving is still processed, so a
        // highlight is never stranded.
        if (getSeriesViewer().justZoomed() && !leaving)
            return;

        if (!(getActualIsHighlightingEnabled()))
            return;

        if (getSeriesViewer() == null)
            return;

        HighlightingInfoImplementation info = null, markerInfo = null;

        HighlightingManager highlightingManager = getSeriesViewer().getHighlightingManager();
        DoubleAnimator highlightingAnimator = getSeriesViewer().getHighlightingAnimator();

        // When leaving, we assume the item will be null
        // So in order to find info, we must use last item info created when we entered
        if (leaving && getLastHighlightingInfo() != null)
        {
            // On leave, the stored info is reused instead of being recomputed from a null item.
            info = getLastHighlightingInfo();
        }
        else
        {
            info = getHighlightingInfo(item, world);

            // End highlight for old info if one was created previously and its different
            if (getLastHighlightingInfo() != null &&
                getLastHighlightingInfo() != info)
            {
                if (getSeriesViewer() != null)
                {
                    // Different info means the hovered target changed, so the old highlight is
                    // ended before the new one is stored.
                    highlightingManager.endHighlight(getLastHighlightingInfo());
                }
            }

            // Null is stored as well, so hovering empty space leaves no previous info to end
            // later.
            setLastHighlightingInfo(info);
        }

        // Marker highlights are tracked separately, with the same end, replace and store steps as
        // the main info.
        if (getHasMarkers())
        {
            if (leaving && getLastMarkerHighlightingInfo() != null)
            {
                markerInfo = getLastMarkerHighlightingInfo();
            }

            else
            {
                markerInfo = getMarkerHighlightingInfo(item, world);

                // End highlight for old info if one was created previously and its different
                if (getLastMarkerHighlightingInfo() != null &&
                    getLastMarkerHighlightingInfo() != markerInfo)
                {
                    highlightingManager.endHighlight(getLastMarkerHighlightingInfo()); }

                setLastMarkerHighlightingInfo(markerInfo);
            }
        }

        // Constant true, so the start branch below requires directlyOver; the other term never
        // applies.
        boolean onlyDirect = true;

        if (leaving)
        {
            // The main info is ended unconditionally on leave, while the marker info only when
            // present.
            highlightingManager.endHighlight(info);
            if (markerInfo != null)
            {
                highlightingManager.endHighlight(markerInfo);
            }
        }
        else if (directlyOver || !onlyDirect)
        {
            highlightingManager.startHighlight(info);
            if (markerInfo != null)
            {
                highlightingManager.startHighlight(markerInfo);
            }
        }

        // Start animation if it isnt already running
        if (!(highlightingAnimator.animationActive()) && 
            highlightingAnimator.getIntervalMilliseconds() > 0) 
        { 
            highlightingAnimator.start(); 
        }

        // zero is syntactic sugar for bypassing the animator from jumping from 0 to 1.
        if (highlightingAnimator.getIntervalMilliseconds() == 0)
        {
            getSeriesViewer().updateHighlights(1);
        }
    }

    public void onMouseEnter(Point pt, Object source, Object data)
    {
        // The visual state changes and the hover flag is set before the item lookup, so they
        // happen even when the enter event is deferred.
        getView().goToMouseOverState();
        setMouseIsOver(true);
        // Item resolution prefers the hit visual's data and falls back to a positional lookup.
        Object item = item(source, pt);

        // store temporary value 
        setLastHoverItem(item);

        // reset state
        _isMouseEnterDeferred = false;

        // With deferral on, entering over empty space postpones the enter event. onMouseMove then
        // raises it once an item is found.
        if (getShouldDeferEnterAndLeave() && (item == null))
        {
            _isMouseEnterDeferred = true;
        }

        // Without deferral, or over an item, enter is raised right away with a direct highlight.
        if (getSeriesViewer() != null && !(_isMouseEnterDeferred))
        {
            if (getShouldDeferEnterAndLeave())
            {
                // Under deferral, a raised enter arms a matching deferred leave.
                _isMouseLeaveDeferred = true;
            }

            modifyHighlights(item, toWorldPosition(pt), true, false);
            getSeriesViewer().onSeriesMouseEnter(this, item, data);
        }
    }
    public void simulateHover(Point point)
    {
        Object source = null;
        Object data = null;

        DataContext cont = null;
        ByRefParam<DataContext> contextRef = new ByRefParam<DataContext>(cont);
        // The viewer's hit test decides which series is under the point and fills contextRef with
        // the hit data context.
        SeriesImplementation series = getSeriesViewer().getView().
            getHitSeries(point,false,contextRef);
        cont = contextRef.value;

        // When another series, or none, was hit, this series only leaves if it thought it was
        // hovered.
        if (series != this)
        {
            if (getMouseIsOver())
            {
                onMouseLeave(point,null, null);
            }
            return;
        }

        // The hit context becomes the source, so item() resolves the item from it just as for a
        // real pointer event.
        source = cont;


        // Enter is simulated only when not already hovered, and a move always follows, as with
        // real pointer input.
        if (!(getMouseIsOver()))
        {
            onMouseEnter(point, source, data);
        }
        onMouseMove(point, source, data);
    }
    public void onMouseMove(Point point, Object source, Object data)
    {
        setMouseIsOver(true);
        Object item = item(source, point);

        // A null item does not overwrite the last hover item, so a later leave still reports the
        // last real item.
        if (item != null)
        {
            setLastHoverItem(item);
        }

        // First move onto an item after a deferred enter: the held-back enter is raised now and
        // arms the deferred leave.
        if (getSeriesViewer() != null && item != null && _isMouseEnterDeferred)
        {
            _isMouseEnterDeferred = false;
            _isMouseLeaveDeferred = true;

            modifyHighlights(item, toWorldPosition(point), true, false);
            getSeriesViewer().onSeriesMouseEnter(this, item, data);
        }

        // In that same call, this block also runs and raises a move right after the enter. Under
        // deferral, moves over empty space are not reported.
        if (getSeriesViewer() != null && (!(getShouldDeferEnterAndLeave()) || item != null) && !(_isMouseEnterDeferred))
        {
            modifyHighlights(item, toWorldPosition(point), true, false);
            getSeriesViewer().onSeriesMouseMove(this, item, data);
        }

        // With deferral on, moving off all items raises a leave event and re-arms a deferred
        // enter, while the pointer remains over the series.
        if (item == null && !_isMouseEnterDeferred && getShouldDeferEnterAndLeave())
        {
            modifyHighlights(item, toWorldPosition(point), false, true);
            getSeriesViewer().onSeriesMouseLeave(this, getLastHoverItem(), data);
            _isMouseLeaveDeferred = false;
            _isMouseEnterDeferred = true;
        }
    }
    public void onMouseLeave(Point pt, Object p, Object data)
    {
        getView().goToNormalState();
        setMouseIsOver(false);
        // The last hover item is reported because the pointer is no longer over any item.
        Object item = getLastHoverItem();
        getView().hideTooltip();

        // A deferred series raises leave only when a matching enter was raised.
        if (getSeriesViewer() != null && (_isMouseLeaveDeferred || !getShouldDeferEnterAndLeave()))
        {
            _isMouseLeaveDeferred = false;
            _isMouseEnterDeferred = false;

            modifyHighlights(item, toWorldPosition(pt), false, true);
            getSeriesViewer().onSeriesMouseLeave(this, item, data);
        }
    }
    public void onLeftButtonDown(Point pt, Object source, Object data)
    {
        setPressed(true);
        if (getSeriesViewer() != null)
        {
            // Raised with whatever item the source or position resolves to, possibly null.
            getSeriesViewer().onSeriesMouseLeftButtonDown(this, item(source, pt), data);
        }
    }
    public void onMouseLeftButtonUp(Point pt, Object source, Object data)
    {
        setPressed(false);
        // The button-up is reported only while the pointer is still over the series.
        if (getSeriesViewer() != null && getMouseIsOver())
        {
            getSeriesViewer().onSeriesMouseLeftButtonUp(this, item(source, pt), data);
        }
    }
    /**
     * Does nothing when the user released the button. Otherwise it completes the pending button-up
     * and the leave that capture loss swallowed.
     */
    public void onLostMouseCapture(Point pt, Object source, Object data)
    {
            // Check mouse button state;
            if (getView().getMouseButtonUserReleased()) return;
            // Do the treatment of the canceled left mouse button now
            if (getPressed()) onMouseLeftButtonUp(pt, source, data);
            // Do the treatment of left the mouse over the series now
            if (getMouseIsOver()) onMouseLeave(pt, source, data);
    }
    public void onRightButtonDown(Point pt, Object source, Object data)
    {
        if (getSeriesViewer() != null)
        {
            // Right-button events skip the hover check that left button-up makes.
            getSeriesViewer().onSeriesMouseRightButtonDown(this, item(source, pt), data);
        }
    }
    public void onRightButtonUp(Point pt, Object source, Object data)
    {
        if (getSeriesViewer() != null)
        {
            getSeriesViewer().onSeriesMouseRightButtonUp(this, item(source, pt), data);
        }
    }

    /**
     * Private overload, chosen when the arguments are statically chart-typed. Only the new chart
     * matters: null removes the item and non-null ensures it is present.
     */
    private void assertLegendItems(XamDataChartImplementation oldChart, XamDataChartImplementation newChart)
    {
        if (getActualLegend() == null || getLegendItem() == null)
        {
            return;
        }
        if (newChart == null)
        {
            if (getActualLegend().getChildren().contains(getLegendItem()))
            {
                getActualLegend().getChildren().remove(getLegendItem());
            }
        }
        // A collapsed legend item is never added, though an existing one is not removed by this
        // check.
        if (newChart != null && !(getActualLegend().getChildren().contains(getLegendItem())) && 
            getLegendItemVisibility() != Visibility.COLLAPSED)
        {
            getActualLegend().addChildInOrder(getLegendItem(), this);
        }
    }

    /**
     * Unconditional removal from the actual legend, used on detach.
     */
    private void clearLegendItems()
    {
        if (getActualLegend() == null || getLegendItem() == null)
        {
            return;
        }

        getActualLegend().getChildren().remove(getLegendItem());

        return;
    }

    /**
     * Public overload for legend moves; adding needs an attached viewer, while removing from the
     * old legend does not.
     */
    public void assertLegendItems(LegendBaseImplementation oldLegend, LegendBaseImplementation newLegend)
    {
        if (getLegendItem() != null)
        {
            if (oldLegend != null && oldLegend.getChildren().contains(getLegendItem()))
            {
                oldLegend.getChildren().remove(getLegendItem());
            }
            if (getSeriesViewer() != null && newLegend != null && !newLegend.getChildren().contains(getLegendItem()) &&
                getLegendItemVisibility() != Visibility.COLLAPSED)
            {
                newLegend.addChildInOrder(getLegendItem(), this);
            }
        }
    }

    /**
     * This removes oldItem, then adds newItem when a viewer and legend exist and the legend item
     * is not collapsed.
     */
    private void assertLegendItems(Control oldItem, Control newItem)
    {
        if (getActualLegend() != null && oldItem != null && getActualLegend().getChildren().contains(oldItem))
        {
            getActualLegend().getChildren().remove(oldItem);
        }
        if (getSeriesViewer() != null && getActualLegend() != null && newItem != null && getLegendItemVisibility() != Visibility.COLLAPSED)
        {
            getActualLegend().addChildInOrder(newItem, this);
        }
    }

    public void releaseItemsSource(IFastItemsSourceProvider provider)
    {
        // The provider releases the current ItemsSource, and whatever it returns becomes
        // FastItemsSource, which raises the FastItemsSource update.
        setFastItemsSource(provider.releaseFastItemsSource(getItemsSource()));
    }
    public void registerItemsSource(IFastItemsSourceProvider provider)
    {
        // Installs the provider's fast source for the current ItemsSource. The FastItemsSource
        // case then subscribes fastItemsSource_Event to it.
        setFastItemsSource(provider.getFastItemsSource(getItemsSource()));
    }

    public IFastItemsSource setFastItemsSource(IFastItemsSource value)
    {
        // Assigning through the dependency property is what moves the data-event subscription and
        // re-enables the transition-in.
        setValue(SeriesImplementation.fastItemsSourceProperty, value);
        return value;
    }
    public IFastItemsSource getFastItemsSource()
    {
        return (IFastItemsSource)getValue(SeriesImplementation.fastItemsSourceProperty);
    }
    public final static String FastItemsSourcePropertyName = "FastItemsSource";
    /// <summary>
    /// Identifies the <b>FastItemsSource</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register("FastItemsSource", IFastItemsSource.class, SeriesImplementation.class,
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("FastItemsSource", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Created in the constructor and moved between sources by the FastItemsSource case; its
     * identity must stay fixed for removal to work.
     */
    public EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;
    /**
     * Empty hook called for every data event from the current fast source, whether or not a viewer
     * is attached.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        
    }

    public LegendBaseImplementation setLegend(LegendBaseImplementation value)
    {
        // A series-level legend takes priority over the viewer's legend in findActualLegend.
        setValue(SeriesImplementation.legendProperty, value);
        return value;
    }
    public LegendBaseImplementation getLegend()
    {
        return (LegendBaseImplementation)getValue(SeriesImplementation.legendProperty);
    }

    /// <summary>
    /// Identifies the <b>Legend</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty legendProperty = DependencyProperty.register("Legend", LegendBaseImplementation.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
                    series.raisePropertyChanged("Legend", e.getOldValue(), e.getNewValue());
                }
            }));

    private Control legendItem;
    public final static String LegendItemPropertyName = "LegendItem";
    /**
     * Identity comparison: only a different control raises LegendItem. That update moves the
     * control in the actual legend through the Control overload of assertLegendItems.
     */
    private Control setLegendItem(Control value)
    {
        if (getLegendItem() != value)
        {
            Control oldLegendItem = getLegendItem();
            legendItem = value;
            raisePropertyChanged(LegendItemPropertyName, oldLegendItem, legendItem);
        }
        return value;
    }
    public Control getLegendItem()
    {
        return legendItem;
    }

    public Object provideLegendItem()
    {
        return fetchLegendItem();
    }

    protected Control fetchLegendItem()
    {
        // An existing ContentControl is reused and refilled, so when the same instance is
        // returned, setLegendItem sees no change and raises nothing.
        ContentControl legendItem = (ContentControl)Caster.dynamicCast(getLegendItem(), ContentControl.class);
        DataTemplate dataTemplate = getLegendItemTemplate();
        if (dataTemplate != null)
        {
            if (legendItem == null)
            {
                legendItem = new ContentControl();
            }
            // The legend item's context binds this series with no data item.
            DataContext context = new DataContext();
            context.setSeries(this);
            context.setItem(null);
            legendItem.setContent(context);
            legendItem.setContentTemplate(dataTemplate);
        }
        else
        {
            // Without a LegendItemTemplate there is no legend item. Setting null raises
            // LegendItem, which removes the old control from the legend.
            legendItem = null;
        }
        return legendItem;
    }

    public final static String LegendItemVisibilityPropertyName = "LegendItemVisibility";
    public Visibility setLegendItemVisibility(Visibility value)
    {
        // Collapsed prevents the assertLegendItems overloads from adding the item, and the view
        // reacts through the LegendItemVisibility case.
        setValue(SeriesImplementation.legendItemVisibilityProperty, value);
        return value;
    }
    public Visibility getLegendItemVisibility()
    {
        return (Visibility)getValue(SeriesImplementation.legendItemVisibilityProperty);
    }

    /// <summary>
    /// Identifies the <b>LegendItemVisibility</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty legendItemVisibilityProperty = DependencyProperty.register("LegendItemVisibility", Visibility.class, SeriesImplementation.class,
        new PropertyMetadata(Visibility.VISIBLE,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("LegendItemVisibility", e.getOldValue(), e.getNewValue());
                }
            }));

    public final static String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        setValue(SeriesImplementation.legendItemBadgeTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemBadgeTemplate()
    {
        return (DataTemplate)getValue(SeriesImplementation.legendItemBadgeTemplateProperty);
    }

    /// <summary>
    /// Identifies the <b>LegendItemBadgeTemplate</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
                    series.raisePropertyChanged("LegendItemBadgeTemplate", e.getOldValue(), e.getNewValue());
                    // The legend item is rebuilt after the update is raised. fetchLegendItem
                    // depends only on LegendItemTemplate, so a badge change refills the same
                    // control.
                    series.setLegendItem(series.fetchLegendItem());
                }
            }));

    public final static String LegendItemTemplatePropertyName = "LegendItemTemplate";
    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        setValue(SeriesImplementation.legendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemTemplate()
    {
        return (DataTemplate)getValue(SeriesImplementation.legendItemTemplateProperty);
    }

    /// <summary>
    /// Identifies the <b>LegendItemTemplate</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register("LegendItemTemplate", DataTemplate.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
                    series.raisePropertyChanged("LegendItemTemplate", e.getOldValue(), e.getNewValue());
                    // Same rebuild as for the badge template: the update is raised first, then the
                    // legend item is rebuilt from the new template.
                    series.setLegendItem(series.fetchLegendItem());
                }
            }));

    private CreateCustomContentHandler _createLegendItemContent;
    public final static String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
    public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
    {
        // Raises on every call, even when the handler is unchanged.
        CreateCustomContentHandler oldValue = _createLegendItemContent;
        _createLegendItemContent = value;
        raisePropertyChanged(CreateLegendItemContentPropertyName, oldValue, value);
        return value;
    }
    public CreateCustomContentHandler getCreateLegendItemContent()
    {
        return _createLegendItemContent;
    }

    private CustomContent _currentLegendItemContent;
    public CustomContent setCurrentLegendItemContent(CustomContent value)
    {
        _currentLegendItemContent = value;
        return value;
    }
    public CustomContent getCurrentLegendItemContent()
    {
        return _currentLegendItemContent;
    }
    /**
     * Holders for the current legend content, badge and badge rendering context; this class only
     * stores them.
     */
    private CustomRenderingContainer _currentLegendBadge;
    public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value)
    {
        _currentLegendBadge = value;
        return value;
    }
    public CustomRenderingContainer getCurrentLegendBadge()
    {
        return _currentLegendBadge;
    }
    private RenderingContext _currentLegendBadgeRenderingContext;
    public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value)
    {
        _currentLegendBadgeRenderingContext = value;
        return value;
    }
    public RenderingContext getCurrentLegendBadgeRenderingContext()
    {
        return _currentLegendBadgeRenderingContext;
    }

    public CustomRenderingContainer createLegendBadgeContainer()
    {
        if (getSeriesViewer() == null)
        {
            return null;
        }
        // The badge container comes from a factory on the viewer's view manager. Without a viewer
        // the result is null.
        return getSeriesViewer().getView().getViewManager().getCreateLegendBadgeContainer().invoke();
    }

    // Legend contents are cached per data item.
    private LRUCache__2<Object, CustomContent> _items = null;
    /**
     * Caches legend content per data item, up to 100 entries. A null item is a valid key, so all
     * null-item contexts share one entry.
     */
    public CustomContent getDiscreteLegendItem(DataContext context)
    {
        if (_items == null)
        {
            // Created on first use with a capacity of 100. Items are used as keys, so equal items
            // share one cached content.
            _items = new LRUCache__2<Object, CustomContent>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
        }
        if (_items.containsKey(context.getItem()))
        {
            return (CustomContent)_items.getItem(context.getItem());
        }
        // Requires getCreateLegendItemContent to be set; its result is cached for this item.
        CustomContent container = getCreateLegendItemContent().invoke();
        _items.setItem(context.getItem(), container);
        return container;
    }

    private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;
    public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext context)
    {
        if (_badges == null)
        {
            // Same per-item cache, capacity 100, for badge information.
            _badges = new LRUCache__2<Object, DiscreteLegendBadgeInformation>(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
        }
        if (_badges.containsKey(context.getItem()))
        {
            return (DiscreteLegendBadgeInformation)_badges.getItem(context.getItem());
        }
        DiscreteLegendBadgeInformation info = new DiscreteLegendBadgeInformation();
        info.setBadge(createLegendBadgeContainer());
        // The badge's rendering context is taken at creation, so this path needs an attached
        // viewer; otherwise createLegendBadgeContainer returns null.
        info.setContext(info.getBadge().getRenderingContext());
        _badges.setItem(context.getItem(), info);
        return info;
    }

    public final static String IndexPropertyName = "Index";
    public int setIndex(int value)
    {
        // Index defaults to -1, meaning unset. Attaching a viewer or sync link then assigns it
        // from XamDataChartImplementation.findSeriesIndex.
        setValue(SeriesImplementation.indexProperty, value);
        return value;
    }
    public int getIndex()
    {
        return (int)getValue(SeriesImplementation.indexProperty);
    }

    /// <summary>
    /// Identifies the <b>Index</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty indexProperty = DependencyProperty.register("Index", Integer.class, SeriesImplementation.class,
        new PropertyMetadata(-1,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
                    // The update is raised first, so palette brushes refresh, and then the legend
                    // item is rebuilt.
                    series.raisePropertyChanged("Index", e.getOldValue(), e.getNewValue());
                    series.setLegendItem(series.fetchLegendItem());
                }
            }));

    public void updateSeriesIndexedPropertiesInternal()
    {
        // Two public entry points that run the same protected update.
        updateIndexedProperties();
    }
    public void doUpdateIndexedProperties()
    {
        updateIndexedProperties();
    }
    /**
     * Always marks the thumbnail for update. A negative index keeps the current brushes. User
     * brushes are bound through to the actual brushes, and missing ones come from the viewer's
     * palette by index.
     */
    protected void updateIndexedProperties()
    {
        // The thumbnail notification comes first, so it happens even when a negative index makes
        // the method return early.
        notifyThumbnailAppearanceChanged();
        if (getIndex() < 0)
        {
            return;
        }
        if (getBrush() != null)
        {
            // The actual brush is reset before the view binds it to the user brush.
            getView().resetActualBrush();
            getView().bindActualToUserBrush();
        }
        else
        {
            // Example: Index 2 with no user brush takes getBrushByIndex(2). With no viewer,
            // ActualBrush becomes null.
            setActualBrush(getSeriesViewer() == null ? null : getSeriesViewer().getBrushByIndex(getIndex()));
        }
        if (getOutline() != null)
        {
            getView().resetActualOutlineBrush();
            getView().bindActualToUserOutline();
        }
        else
        {
            setActualOutline(getSeriesViewer() == null ? null : getSeriesViewer().getOutlineByIndex(getIndex()));
        }
    }

    public final static String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
    public EasingFunctionHandler setTransitionEasingFunction(EasingFunctionHandler value)
    {
        // The easing function is copied into the animator by the TransitionEasingFunction case.
        setValue(SeriesImplementation.transitionEasingFunctionProperty, value);
        return value;
    }
    public EasingFunctionHandler getTransitionEasingFunction()
    {
        return (EasingFunctionHandler)getValue(SeriesImplementation.transitionEasingFunctionProperty);
    }

    /// <summary>
    /// Identifies the <b>TransitionEasingFunction</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionEasingFunctionProperty = DependencyProperty.register("TransitionEasingFunction", EasingFunctionHandler.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionEasingFunction", e.getOldValue(), e.getNewValue());
                }
            }));

    public final static String TransitionInEasingFunctionPropertyName = "TransitionInEasingFunction";
    public EasingFunctionHandler setTransitionInEasingFunction(EasingFunctionHandler value)
    {
        // Stored and raised only; no case in propertyUpdatedOverride handles it.
        setValue(SeriesImplementation.transitionInEasingFunctionProperty, value);
        return value;
    }
    public EasingFunctionHandler getTransitionInEasingFunction()
    {
        return (EasingFunctionHandler)getValue(SeriesImplementation.transitionInEasingFunctionProperty);
    }

    /// <summary>
    /// Identifies the <b>TransitionInEasingFunction</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionInEasingFunctionProperty = DependencyProperty.register("TransitionInEasingFunction", EasingFunctionHandler.class, SeriesImplementation.class,
        new PropertyMetadata(null,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionInEasingFunction", e.getOldValue(), e.getNewValue());
                }
            }));

    private boolean _functionOrDurationUpdated;
    /**
     * Plain flag without notification; this class only stores it.
     */
    public boolean setFunctionOrDurationUpdated(boolean value)
    {
        _functionOrDurationUpdated = value;
        return value;
    }
    public boolean getFunctionOrDurationUpdated()
    {
        return _functionOrDurationUpdated;
    }

    public final static String TransitionDurationPropertyName = "TransitionDuration";
    public int setTransitionDuration(int value)
    {
        // Defaults to 0, so shouldAnimate(true) does not animate by default, because its first
        // clause needs a positive duration.
        setValue(SeriesImplementation.transitionDurationProperty, value);
        return value;
    }
    public int getTransitionDuration()
    {
        return (int)getValue(SeriesImplementation.transitionDurationProperty);
    }

    /// <summary>
    /// Identifies the <b>TransitionDuration</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionDurationProperty = DependencyProperty.register("TransitionDuration", Integer.class, SeriesImplementation.class,
        new PropertyMetadata(0,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionDuration", e.getOldValue(), e.getNewValue());
                }
            }));

    public final static String TransitionProgressPropertyName = "TransitionProgress";
    public double setTransitionProgress(double value)
    {
        // Written by animator_PropertyChanged as the animator advances from 0 to 1.
        setValue(SeriesImplementation.transitionProgressProperty, value);
        return value;
    }
    public double getTransitionProgress()
    {
        return (double)getValue(SeriesImplementation.transitionProgressProperty);
    }

    /// <summary>
    /// Identifies the <b>TransitionProgress</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty transitionProgressProperty = DependencyProperty.register("TransitionProgress", Double.class, SeriesImplementation.class,
        new PropertyMetadata(0.0,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    ((SeriesImplementation)sender).raisePropertyChanged("TransitionProgress", e.getOldValue(), e.getNewValue());
                }
            }));

    private final static int AnimationTickMilliseconds = 10;
    private final static boolean UseDispatcherTimer = false;

    public boolean animationActive()
    {
        // These two methods delegate to the animator created in the constructor.
        return getAnimator().animationActive();
    }
    public void startAnimation()
    {
        getAnimator().start();
    }

    protected LegendBaseImplementation findActualLegend()
    {
        // The series' own Legend wins, then the viewer's legend, otherwise there is none.
        if (getLegend() != 
            null)
        {
            return getLegend();
        }
        else if (getSeriesViewer() != null && getSeriesViewer().getLegend() != null)
        {
            return getSeriesViewer().getLegend();
        }

        return null;
    }

    protected boolean shouldTransitionIn()
    {
        // Default never transitions in, so renderSeriesOverride clears viability on the first
        // render.
        return false;
    }

    /**
     * Animates when a requested animation has a positive duration, when an animation is already
     * running, or when a viable transition-in has a positive duration.
     */
    public boolean shouldAnimate(boolean animate)
    {
        // && binds tighter than ||, so the first clause is (animate && duration > 0). Example:
        // animate true, duration 0, nothing running and no viable transition-in gives false.
        return 
            animate && getTotalMilliseconds() > 0 ||
            animationActive() ||
            (getTransitionInViable() && shouldTransitionIn() && getTotalTransitionInMilliseconds() > 0);
    }
    protected void deregisterForAxis(AxisImplementation axis)
    {
        // Both axis helpers ignore a null axis, so callers can pass a missing axis safely.
        if (axis != null)
        {
            axis.deregisterSeries(this);
        }
    }
    protected void registerForAxis(AxisImplementation axis)
    {
        if (axis != null)
        {
            axis.registerSeries(this);
        }
    }
    public SeriesComponentsFromView getSeriesComponentsFromView()
    {
        return getView().getSeriesComponentsFromView();
    }
    public void updateMarkerCanvas(Canvas canvas)
    {
        // The view holds the marker canvas.
        getView().setMarkerCanvas(canvas);
    }
    public void showTooltip(Point pt, Action__1<Object> add)
    {
        // Shows the tooltip through the view.
        getView().showToolTip(pt, add);
    }
    public boolean getUseOverlaySchdeduler()
    {
        return false;
    }
    public void provideContext(RenderingContext context, RenderingContext hitContext)
    {
        // Hands both rendering contexts, draw and hit, to the view.
        getView().onContextProvided(context, hitContext);
    }
    public void provideViewport(Rect newViewport)
    {
        // The current main viewport is passed as the old value, so getViewport must run before
        // onViewportChanged replaces it.
        onViewportChanged(getViewport(), newViewport);
    }
    private LegendBaseImplementation actualLegend;
    public final static String ActualLegendPropertyName = "ActualLegend";
    public LegendBaseImplementation setActualLegend(LegendBaseImplementation value)
    {
        // Identity comparison; a change raises ActualLegend, which moves the legend item between
        // legends.
        if (getActualLegend() != value)
        {
            LegendBaseImplementation oldActualLegend = actualLegend;
            actualLegend = value;
            raisePropertyChanged(ActualLegendPropertyName, oldActualLegend, actualLegend);
        }
        return value;
    }
    public LegendBaseImplementation getActualLegend()
    {
        return actualLegend;
    }

	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
	    // Without a fast source, collection changes are dropped, because nothing would track them.
	    if (getFastItemsSource() != null)
        {
	        getFastItemsSource().handleCollectionChanged(e);
        }
	}

	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
	    // NotifyCollectionChangedEventArgs takes the new item before the old one for REPLACE.
	    handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	public void notifyClearItems()
	{
	    // A RESET without items tells the fast source to treat its whole collection as changed.
	    handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	public void notifyInsertItem(int index, Object newItem)
	{
	    handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}

	public void notifyRemoveItem(int index, Object oldItem)
	{
	    handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}

    public void styleUpdated()
    {
        // Re-renders without animation and with data prepare re-enabled.
        this.renderSeries(false);
    }

	private Object _tooltipTemplate;
	public Object setTooltipTemplate(Object value)
	{
		_tooltipTemplate = value;
		return value;
	}
	public Object getTooltipTemplate()
	{
		return _tooltipTemplate;
	}
	private Func__2<Object, Object> _flattenEventArgs;
	public Func__2<Object, Object> setFlattenEventArgs(Func__2<Object, Object> value)
	{
		_flattenEventArgs = value;
		return value;
	}
	public Func__2<Object, Object> getFlattenEventArgs()
	{
		return _flattenEventArgs;
	}
	/**
	 * Protected, so subclasses may read the field directly as well as through its accessors.
	 */
	protected Object _coercionMethods;
	public Object setCoercionMethods(Object value)
	{
		_coercionMethods = value;
		return value;
	}
	public Object getCoercionMethods()
	{
		return _coercionMethods;
	}


    /**
     * Plain flag without notification; this class only stores it.
     */
    private boolean _expectFunctions = false;
    public boolean setExpectFunctions(boolean value)
    {
        _expectFunctions = value;
        return value;
    }
    public boolean getExpectFunctions()
    {
        return _expectFunctions;
    }

    public DataContext getHitDataContext(Point position)
    {
        // Default hit testing finds no data context.
        return null;
    }
    protected IFastItemColumn__1<Double> registerDoubleColumn(String memberPath)
    {
        // All three column registrations need a FastItemsSource; calling them before one is
        // assigned dereferences null.
        return getFastItemsSource().registerColumn(memberPath);
    }
    protected IFastItemColumn__1<Integer> registerIntColumn(String memberPath)
    {
        return getFastItemsSource().registerColumnInt(memberPath);
    }

    protected IFastItemColumn__1<Object> registerObjectColumn(String memberPath)
    {
        return getFastItemsSource().registerColumnObject(memberPath);
    }

    protected Rect getViewport()
    {
        // With no view, the viewport is empty rather than null.
        return getView() != null ? getView().getViewport() : Rect.getEmpty();
    }

	private String sanitizeTypeName(String name)
	{
		// Every occurrence is removed, so a name such as LineSeriesImplementation becomes
		// LineSeries.
		return name.replace("Implementation", "");
	}

    /**
     * Name constants for trend line properties; this class neither registers nor handles them.
     */
    public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";
    public static final String TrendLineTypePropertyName = "TrendLineType";
    public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";

    public static final String TrendLineBrushPropertyName = "TrendLineBrush";
    public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";
    public static final String TrendLineThicknessPropertyName = "TrendLineThickness";
    public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";
    public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

    public SeriesVisualData exportVisualData()
    {
        SeriesVisualData svd = new SeriesVisualData();

        // Base fields are filled first, then the subclass hook adds its segments, and the view
        // adds its shapes last.
        svd.setViewport(getViewport());
        svd.setType(sanitizeTypeName(getClass().getSimpleName()));
        svd.setName(getName());
        svd.setOpacity(getOpacity());

        // things like segments needed for some portions of the drawing are put here:
        exportVisualDataOverride(svd);

        // using this mainly for markers. we could use it for other shapes as well:
        getView().exportViewShapes(svd);

        return svd;
    }
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {

    }

    public DataTemplate setDiscreteLegendItemTemplate(DataTemplate value)
    {
        // A new discrete legend template only triggers a re-render through the
        // DiscreteLegendItemTemplate case.
        setValue(SeriesImplementation.discreteLegendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getDiscreteLegendItemTemplate()
    {
        return (DataTemplate)getValue(SeriesImplementation.discreteLegendItemTemplateProperty);
    }
    public final static String DiscreteLegendItemTemplatePropertyName = "DiscreteLegendItemTemplate";

    /// <summary>
    /// Identifies the <b>DiscreteLegendItemTemplate</b> DependencyProperty.
    /// </summary>
    public static DependencyProperty discreteLegendItemTemplateProperty = DependencyProperty.register("DiscreteLegendItemTemplate",

        DataTemplate.class, 
        SeriesImplementation.class, 
        new PropertyMetadata(null, 
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
                {
                    SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(sender, SeriesImplementation.class);
                    series.raisePropertyChanged("DiscreteLegendItemTemplate", e.getOldValue(), e.getNewValue());
                }
            }));
    /**
     * Opaque holder; this class only stores the reference.
     */
    private Object _externalObject;
    public Object setExternalObject(Object value)
    {
        _externalObject = value;
        return value;
    }
    public Object getExternalObject()
    {
        return _externalObject;
    }

    /**
     * Empty notification hooks for subclasses with brush or size scales.
     */
    public void notifyBrushScalesDirty()
    {
        
    }
    public void notifySizeScalesDirty()
    {
        
    }
    /**
     * Default finds no matching axis.
     */
    public AxisImplementation getMatchingAxis(AxisImplementation axis)
    {
        return null;
    }

}
