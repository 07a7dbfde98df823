package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.Dictionary__2;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.data.Binding;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/** Base class for all series types. */
public abstract class SeriesImplementation extends Control implements INotifyPropertyChanged,IProvidesViewport
{
    public static final String MouseOverVisualStateName = "MouseOver";
    public static final String NormalVisualStateName = "Normal";

    /**
     * The main view. Only the constructor assigns it in this class, and almost every method here
     * reads it through getView, so it is expected to be non-null once construction has finished.
     */
    private SeriesView _view;

    public SeriesView setView(SeriesView value)
    {
        return _view = value;
    }

    public SeriesView getView()
    {
        return _view;
    }

    /**
     * Starts as Rect.getEmpty(), set by the constructor. This class only stores it and hands it
     * back; it does not read it while rendering.
     */
    private Rect _customClipRect;

    /** Sets the clipping rectangle for the series. */

    public Rect setCustomClipRect(Rect value)
    {
        return _customClipRect = value;
    }

    /** Gets the clipping rectangle for the series. */

    public Rect getCustomClipRect()
    {
        return _customClipRect;
    }

    /**
     * Creates a SeriesImplementation.
     */

    public SeriesImplementation()
    {

        // Post-increment of the static counter gives the first series 0, the next 1, and so on.
        // Once the series is attached, the SeriesViewer case of propertyUpdatedOverride replaces
        // this value with the viewer's own getNextUniqueIndex result.
        this.uniqueIndex = _currentUniqueIndex++;
        // A new series has nothing drawn in the thumbnail yet, so it starts dirty. This matches
        // the field initializer of _thumbnailDirty.
        this.setThumbnailDirty(true);
        this.setCustomClipRect(Rect.getEmpty());
        // createView is overridable, so a subclass can supply its own view type. It runs inside
        // the base constructor, before the subclass constructor body, so an override must not rely
        // on subclass instance fields that are assigned there.
        this.setView(this.createView());

        // The viewport starts empty. The lookup helpers check getIsEmpty on the viewport and
        // window and return early until a real viewport arrives through onViewportChanged or
        // provideViewport.
        this.getView().setViewport(Rect.getEmpty());
        this.onViewCreated(this.getView());


        // The duringInit flag brackets onInit so that the view can tell initialisation work apart
        // from later updates. It is set back to false right after onInit returns.
        this.getView().setDuringInit(true);
        this.getView().onInit();
        this.getView().setDuringInit(false);


        this.setDefaultStyleKey(SeriesImplementation.class);

        // The handlers are stored in fields instead of being created at each use.
        // propertyUpdatedOverride can then pass these exact instances to Delegate.remove when the
        // viewer or sync link is replaced; a new instance would not match and would stay
        // subscribed.
        this.seriesViewer_WindowRectChanged = new RectChangedEventHandler() {
            public void invoke(Object sender, RectChangedEventArgs args) 
            {
                windowRectChangedOverride(args.getOldRect(), args.getNewRect());
            }};

        // The SyncLink and SeriesViewer cases of propertyUpdatedOverride attach this same handler
        // instance to both objects. Their property updates therefore reach propertyUpdatedOverride
        // with that object as sender, alongside the series' own property names.
        this.seriesViewer_PropertyUpdated = new PropertyUpdatedEventHandler() {
            public void invoke(Object sender, PropertyUpdatedEventArgs args) 
            {
                propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
            }};

        // A data change marks the thumbnail dirty and notifies the viewer only while the series is
        // attached. It reaches dataUpdatedOverride in every case, and the base version of that
        // method is empty.
        this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>() {
            public void invoke(Object sender, FastItemsSourceEventArgs args) 
            {
                if (getSeriesViewer() != null)
                {
                    setThumbnailDirty(true);
                    getSeriesViewer().notifyThumbnailDataChanged();
                }
                dataUpdatedOverride(args.getAction(), args.getPosition(), args.getCount(), args.getPropertyName());
            }};

        // Subscribing to its own propertyUpdated event makes every raisePropertyChanged call end
        // in propertyUpdatedOverride with this series as sender. Calling setPropertyUpdated with a
        // plain handler, instead of combining it with getPropertyUpdated, would drop this link and
        // stop all reactions to property changes.
        this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler(){
            

                public void invoke(java.lang.Object sender, PropertyUpdatedEventArgs e)
                {
                    propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
                }
            }));

        this.setRootCanvas(new Canvas());
        // The animator runs from 0 to 1 over getTransitionDuration milliseconds, which is still
        // the registered default of 0 at this point. The TransitionDuration case of
        // propertyUpdatedOverride stops the animator and updates its interval when the property
        // changes later.
        this.setAnimator(new DoubleAnimator(0, 1, this.getTransitionDuration()));
        // Every property change reported by the animator goes to animator_PropertyChanged, which
        // copies the animator's progress into TransitionProgress.
        this.getAnimator().setPropertyChanged(Delegate.combine(this.getAnimator().getPropertyChanged(), new PropertyChangedEventHandler(){
            

                public void invoke(java.lang.Object sender, PropertyChangedEventArgs e)
                {
                    animator_PropertyChanged(sender, e);
                }
            }));
        // VisibilityProxy is bound to this series' own Visibility. A change of Visibility
        // therefore also updates the proxy, whose callback raises VisibilityProxy through
        // raisePropertyChanged, and its case in propertyUpdatedOverride redraws the series and
        // updates the thumbnail.
        Binding binding = new Binding("Visibility");
        binding.setSource(this);
        this.setBinding(visibilityProxyProperty, binding);
    }

    // static counter to make each series unique.
    private static int _currentUniqueIndex = 0;

    // the index for this series instance.
    public int uniqueIndex;

    protected static final String VisibilityProxyPropertyName = "VisibilityProxy";
    /**
     * The proxy defaults to VISIBLE, and its callback raises the change under the proxy name so
     * propertyUpdatedOverride can treat it separately from the plain Visibility name.
     */
    private static DependencyProperty visibilityProxyProperty = DependencyProperty.register(VisibilityProxyPropertyName, Visibility.class, SeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            ((SeriesImplementation)d).raisePropertyChanged(VisibilityProxyPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    private DoubleAnimator _animator;

    /**
     * Ignores which animator property changed and copies the animator's current transition
     * progress into the TransitionProgress dependency property. Its callback then raises
     * TransitionProgress through raisePropertyChanged.
     */
    protected void animator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        this.setTransitionProgress(this.getAnimator().getTransitionProgress());
    }

    public DoubleAnimator setAnimator(DoubleAnimator value)
    {
        return _animator = value;
    }

    public DoubleAnimator getAnimator()
    {
        return _animator;
    }

    // creates the default view for the series.
    protected SeriesView createView()
    {
        // renderThumbnail and renderAlternateView also call this method, so the main view, the
        // thumbnail view and every alternate view come from the same factory. Overriding it
        // changes all three.
        return new SeriesView(this);
    }

    /** Called when the default view for the series has been created. */
    public void onViewCreated(SeriesView view)
    {
    }
    private static final String RootCanvasName = "RootCanvas";
    
    private Canvas _rootCanvas;
    private Canvas setRootCanvas(Canvas value)
    {
        return _rootCanvas = value;
    }
    public Canvas getRootCanvas()
    {
        return _rootCanvas;
    }
    
    public boolean useParentMarkerCanvas()
    {
        return false;
    }

    /**
     * The tolerance within which the distances to the previous and next items are treated as equal.
     */
    private static final double CLOSENESS_FACTOR = 1.0E-7;


    // called by the view when the series is attached.
    /** Called when the series is attached to its parent chart. */
    public void onSeriesAttached()
    {
        // Only populate fastItemsSource if none has already been fetched.
        if (this.getFastItemsSource() == null)
        {
            // A fast items source is fetched only when none is held yet and both a sync link and
            // an items source are present; the sync link is used as the IFastItemsSourceProvider.
            // If either is missing, the series stays without data until the SyncLink or
            // ItemsSource cases of propertyUpdatedOverride register a source.
            if (this.getSyncLink() != null)
            {
                if (this.getItemsSource() != null)
                {
                    this.setFastItemsSource(Caster.dynamicCast(this.getSyncLink(), IFastItemsSourceProvider.class).getFastItemsSource(this.getItemsSource()));
                }
            }
        }
        // The view is notified after the data source step, so its attach work can see any source
        // that was just fetched.
        this.getView().onSeriesAttached();
    }

    /** Called when the series is detached from its parent chart. */
    public void onSeriesDetached()
    {
        this.clearLegendItems();
        if (this.getFastItemsSource() != null)
        {
            if (this.getSyncLink() != null)
            {
                if (this.getItemsSource() != null)
                {
                    // The value returned by releaseFastItemsSource becomes the new
                    // FastItemsSource. Its property callback then reaches the FastItemsSource case
                    // of propertyUpdatedOverride, which moves the data event handler off the
                    // released source.
                    this.setFastItemsSource(Caster.dynamicCast(this.getSyncLink(), IFastItemsSourceProvider.class).releaseFastItemsSource(this.getItemsSource()));
                }
            }
        }
        this.getView().onSeriesDetached();
    }

    /** Gets the exact index for an item value. */
    public double getExactItemIndex(Point world)
    {
        // The base version only widens getItemIndex, so it is -1 unless a subclass overrides one
        // of them. The lookup helpers floor and ceil this value to find the items on either side
        // of the point.
        return this.getItemIndex(world);
    }

    /** Gets the index for an item value. */
    public int getItemIndex(Point world)
    {
        return -1;
    }

    /**
     * Gets the item at an arbitrary point.
     * The point is in world coordinates in the parent chart.
     */
    public Object getItem(Point world)
    {
        return null;
    }

    /**
     * Gets the item at an arbitrary point.
     * Differs from getItem mostly by getting
     * an argument on the series so it can be used as a static method
     * useful for processing multiple series without instantiating series.
     * The point is in world coordinates in the parent chart.
     */
    protected Object getSeriesItem(SeriesImplementation series, Point world)
    {
        // Uses only the series argument, never this, so the method works for any series passed to
        // it.
        return series.getItem(world);
    }

    /** Gets whether the series is an "annotation layer". */
    public boolean getIsAnnotationLayer()
    {
        return false;
    }

    /** Gets whether the series is drawn perpendicular to the horizontal axis. */
    public boolean getIsVertical()
    {
        // getSeriesValuePositionHelper reads this flag to flip the sign of the half-category shift
        // on category axes.
        return false;
    }

    /** Gets whether the series is category based. */
    public boolean getIsCategory()
    {
        return false;
    }

    /** Gets whether the series is polar based. */
    public boolean getIsPolar()
    {
        return false;
    }

    /** Gets whether the series is a scatter type, i.e. uses both dimensions of the X and Y axis to plot values. */
    public boolean getIsScatter()
    {
        return false;
    }

    /** Gets whether the series uses a radial axis. */
    public boolean getIsRadial()
    {
        return false;
    }

    /** Gets whether the series draws adjacent elements under one another. */
    public boolean getIsStacked()
    {
        return false;
    }

    /** Gets whether the series is financial, i.e. uses OHLC price data. */
    public boolean getIsFinancial()
    {
        return false;
    }

    /** Gets whether the series uses low and high values, i.e. a range of values. */
    public boolean getIsRange()
    {
        return false;
    }

    public boolean getIsDefaultCrosshairBehaviorDisabled()
    {
        return false;
    }
     public boolean getIsDefaultTooltipBehaviorDisabled()
    {
        return false;
    }

    // The base version returns infinity; derived series compute the actual distance.
     protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParams p, double offset)
    {
        // With infinity for both neighbours, getSeriesValueHelper gets p = infinity/infinity =
        // NaN, and because infinity <= infinity the non-interpolated branch picks the next item.
        // Subclasses replace this method, usually by calling getDistanceToIndexHelper.
        return Double.POSITIVE_INFINITY;
    }

     /**
      * Measures, in screen units along the axis, how far the world point lies from the given
      * index. It finds the fractional item position under the point, scales the floor and ceiling
      * items, places the point between them by linear interpolation and returns the absolute gap
      * to the scaled index. Example: exact index 2.25, items 2 and 3 scaled to 100 and 140 with
      * offset 0, and index 3: worldVal = 100 + 0.25*40 = 110, so the result is |140 - 110| = 30.
      */
     protected double getDistanceToIndexHelper(Point world, int index, AxisImplementation axis, ScalerParams scalerParams, double offset, int itemCount, Func__2<Point, Double> getExactIndexUnsorted)
    {
        if (axis == null)
        {
            return Double.POSITIVE_INFINITY;
        }

        // The index must lie in [0, itemCount - 1]. With itemCount 0 every index fails this test,
        // so the result is infinity.
        if (index < 0 || index > itemCount - 1)
        {
            return Double.POSITIVE_INFINITY;
        }

        double distance = 0;
        double prevVal, nextVal, indVal, inter;
        prevVal = Double.NaN;
        nextVal = Double.NaN;
        indVal = Double.NaN;
        inter = Double.NaN;

        // On a sorting axis the fractional index comes from the caller's getExactIndexUnsorted
        // function. Each position is then turned into an item through getSortedIndices, and that
        // item's unscaled value is scaled, so screen positions follow the data values and not the
        // raw index.
        if (axis.getIsSorting())
        {
            ISortingAxis sorting = (ISortingAxis)axis;
            double exactItemIndex = getExactIndexUnsorted.invoke(world);
            int prevItem = (int)Math.floor(exactItemIndex);
            int nextItem = (int)Math.ceil(exactItemIndex);
            // inter is the fractional part of the exact index. For example, 2.25 gives prev 2,
            // next 3 and inter 0.25, and an exact 3.0 gives prev = next = 3 and inter 0. A NaN
            // index casts to 0 in Java but leaves inter NaN, so the distance comes out NaN.
            inter = exactItemIndex - prevItem;

            // Neighbours outside [0, itemCount) stay NaN, so they cannot contribute a position.
            if (prevItem >= 0 && prevItem < itemCount)
            {
                // position of the item in screen space, computed the same way as for the sorted item indices.
                double unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[prevItem]);
                prevVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }
            else
            {
                prevVal = Double.NaN;
            }

            if (nextItem >= 0 && nextItem < itemCount)
            {
                double unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[nextItem]);
                nextVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }
            else
            {
                nextVal = Double.NaN;
            }

            // If only one neighbour exists, it stands in for both, and the interpolation collapses
            // to that neighbour's position. If neither exists, both stay NaN and so does the
            // returned distance.
            if (Double.isNaN(prevVal) && !Double.isNaN(nextVal))
            {
                prevVal = nextVal;
            }
            if (Double.isNaN(nextVal) && !Double.isNaN(prevVal))
            {
                nextVal = prevVal;
            }

            if (index >= 0 && index < itemCount)
            {
                double unscaled = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[index]);
                indVal = axis.getScaledValue(unscaled, scalerParams) + offset;
            }
        }
        else
        {
            // Without sorting, the axis scales the item index itself, so each item sits at the
            // position its index maps to. The fractional index comes from getExactItemIndex on
            // this series.
            double exactItemIndex = getExactItemIndex(world);
            int prevItem = (int)Math.floor(exactItemIndex);
            int nextItem = (int)Math.ceil(exactItemIndex);
            inter = exactItemIndex - prevItem;

            if (prevItem >= 0 && prevItem < itemCount)
            {
                prevVal = axis.getScaledValue(prevItem, scalerParams) + offset;
            }
            else
            {
                prevVal = Double.NaN;
            }

            if (nextItem >= 0 && nextItem < itemCount)
            {
                nextVal = axis.getScaledValue(nextItem, scalerParams) + offset;
            }
            else
            {
                nextVal = Double.NaN;
            }

            if (Double.isNaN(prevVal) && !Double.isNaN(nextVal))
            {
                prevVal = nextVal;
            }
            if (Double.isNaN(nextVal) && !Double.isNaN(prevVal))
            {
                nextVal = prevVal;
            }

            if (index >= 0 && index < itemCount)
            {
                indVal = axis.getScaledValue(index, scalerParams) + offset;
            }

        }

        // Linear placement between the two neighbours. Example: prevVal 100, nextVal 140 and inter
        // 0.75 give 100 + 0.75*40 = 130.
        double worldVal = prevVal + inter * (nextVal - prevVal);
        distance = Math.abs(indVal - worldVal);

        return distance;
    }

    // Whether the value column is already in sorted order.

     protected boolean getUsesPresortedValueColumn()
    {
        // When true, the helpers read the value column by sorted position directly instead of
        // mapping each position through getSortedIndices.
        return false;
    }

    /** Gets the series value at a world position. */

    protected double getSeriesValueHelper(IList__1<Double> column, Point world, AxisImplementation axis, ScalerParams pars, double offset, Func__2<Point, Double> getExactIndexUnsorted, boolean useInterpolation, boolean skipUnknownValues)
    {
        // Returns NaN when there is no column. Otherwise it finds the previous and next item
        // positions around the point, measures the screen distance to each with
        // getDistanceToIndex, converts the positions to column rows through the sorted index table
        // when needed, and then either picks the nearer row or blends the two rows.
        if (column == null)
        {
            return Double.NaN;
        }

        boolean presorted = getUsesPresortedValueColumn();

        // Either index can be -1 when the point is outside the data or, with skipUnknownValues,
        // when no non-NaN value exists on that side.
        int prevItem = getPreviousOrExactIndexHelper(world, skipUnknownValues, axis, getExactIndexUnsorted, column);
        int nextItem = getNextOrExactIndexHelper(world, skipUnknownValues, axis, getExactIndexUnsorted, column);

        // Distances are measured with the positional indices, before they are mapped to data rows
        // below, because getDistanceToIndexHelper itself maps positions through the sorted index
        // table on a sorting axis.
        double distToPrev = getDistanceToIndex(world, prevItem, axis, pars, offset);
        double distToNext = getDistanceToIndex(world, nextItem, axis, pars, offset);

        // The positional indices are kept so getInterpolatedSeriesValue can detect the first and
        // last positions after prevItem and nextItem have become row numbers.
        int unsortedPrevItem = prevItem;
        int unsortedNextItem = nextItem;

        boolean isSorting = axis.getIsSorting();
        if (isSorting && !presorted)
        {
            ISortingAxis sorting = (ISortingAxis)axis;
            // this might go out of range
            if (prevItem >= 0 && prevItem < sorting.getSortedIndices().getCount())
                prevItem = sorting.getSortedIndices().inner[prevItem];
            if (nextItem >= 0 && nextItem < sorting.getSortedIndices().getCount())
                nextItem = sorting.getSortedIndices().inner[nextItem];
        }

        // p is the weight of the next value: 0 at the previous item and 1 at the next. Example:
        // distances 10 and 30 give p = 10/40 = 0.25. The zero checks pin p exactly at an item, and
        // when both distances are 0 the second check wins and p becomes 1 instead of 0/0 = NaN.
        double p = distToPrev / (distToNext + distToPrev);
        if (distToPrev == 0)
            p = 0;
        if (distToNext == 0)
            p = 1;

        // Without interpolation the nearer item's value is returned, and a tie goes to the next
        // item. A row outside the column yields NaN.
        if (!useInterpolation)
        {
            if (distToNext <= distToPrev)
                return (nextItem >= 0 && nextItem < column.getCount()) ? column.getItem(nextItem) : Double.NaN;
            else
                return (prevItem >= 0 && prevItem < column.getCount()) ? column.getItem(prevItem) : Double.NaN;
        }

        return getInterpolatedSeriesValue(p, column, prevItem, nextItem, unsortedPrevItem, unsortedNextItem, offset, isSorting);
    }

    /** Interpolates between the previous and next values of the column. */

    protected double getInterpolatedSeriesValue(double p, IList__1<Double> column, int prevItem, int nextItem, int unsortedPrevItem, int unsortedNextItem, double offset, boolean isSorting)
    {
        // define prevValue
        double prevValue = Double.NaN;
        // A row outside the column leaves the value NaN, which the checks below and the final
        // blend have to cope with.
        if (prevItem >= 0 && prevItem < column.getCount())
        {
            prevValue = column.getItem(prevItem);
        }

        // define nextValue
        double nextValue = Double.NaN;
        if (nextItem >= 0 && nextItem < column.getCount())
        {
            nextValue = column.getItem(nextItem);
        }

        // defensive, close to min.
        if (unsortedNextItem == 0)
        {
            // A next position of 0 means the exact index is in (-1, 0], so the point is at or
            // before the first item. The first value is returned as is, whatever p is.
            return nextValue;
        }
        // defensive, close to max.
        if (unsortedPrevItem == column.getCount() - 1)
        {
            // A previous position on the last row means the point is at or past the last item. For
            // example, with 5 rows a previous position of 4 returns that row's value without
            // blending.
            return prevValue;
        }

        // defensive, next value is missing.
        if (Double.isNaN(nextValue) && offset != 0 && p <= 0.5 && !isSorting)
        {
            // With an offset and no sorting, a missing next value while p <= 0.5 falls back to the
            // previous value instead of letting NaN spread through the blend. The following check
            // mirrors this case for a missing previous value when p >= 0.5.
            return prevValue;
        }
        // defensive, prev is missing.
        if (Double.isNaN(prevValue) && offset != 0 && p >= 0.5 && !isSorting)
        {
            return nextValue;
        }

        // A plain linear blend, in which any NaN operand makes the result NaN. Example: prev 10,
        // next 20 and p 0.25 give 10*0.75 + 20*0.25 = 12.5.
        return prevValue * (1 - p) + nextValue * p;
    }

    /** Gets the previous or exact index for a world position. */

    protected int getPreviousOrExactIndexHelper(Point world, boolean skipUnknownValues, AxisImplementation indexAxis, Func__2<Point, Double> getExactIndexUnsorted, IList__1<Double> valueColumn)
    {
        // Returns the floor of the exact item index or, with skipUnknownValues, the nearest lower
        // index whose value is not NaN. It returns -1 for a missing axis, a NaN exact index, a
        // missing column, a floor outside the column, or when no valid value exists at or below
        // the floor.
        if (indexAxis == null)
        {
            return -1;
        }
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
            // On a sorting axis the fractional position comes from the caller's function, so the
            // same position space is used as in getDistanceToIndexHelper.
            itemIndex = getExactIndexUnsorted.invoke(world);
            if (Double.isNaN(itemIndex))
            {
                return -1;
            }
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }
        else
        {
            itemIndex = getExactItemIndex(world);
            if (Double.isNaN(itemIndex))
            {
                return -1;
            }
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }

        // The column is checked only after the index step, so a NaN index and a missing column
        // both end in the same -1.
        if (valueColumn == null)
        {
            return -1;
        }

        // check if this is in range.
        if (prevItem >= 0 && prevItem <= valueColumn.getCount() - 1)
        {
            // if we don't care always return the previous.
            if (!skipUnknownValues)
            {
                // Without skipping, a NaN value is returned as it stands. For example, an exact
                // index of 3.7 gives 3.
                return prevItem;
            }

            // Get the index.
            double currVal = Double.NaN;
            // With a sorting axis and an unsorted column, the value is read through the sorted
            // index table. If the table is shorter than the position, or maps past the end of the
            // column, the value counts as missing and the downward search begins.
            if (isSorting && !preSorted)
            {
                // There might be cases where 0 index items are not plotted, so this list might not be full, that's why we need to check for range.
                if (prevItem >= sorting.getSortedIndices().getCount() || sorting.getSortedIndices().inner[prevItem] >= valueColumn.getCount())
                    currVal = Double.NaN;
                else
                    currVal = valueColumn.getItem(sorting.getSortedIndices().inner[prevItem]);
            }
            else
            {
                currVal = valueColumn.getItem(prevItem);
            }

            // Look for the prev index.
            while (Double.isNaN(currVal))
            {
                // no valid previous index is left.
                if (--prevItem < 0 ||
                    prevItem > valueColumn.getCount() - 1)
                    return -1;

                if (isSorting && !preSorted)
                {
                    currVal = valueColumn.getItem(sorting.getSortedIndices().inner[prevItem]);
                }
                else
                {
                    currVal = valueColumn.getItem(prevItem);
                }
            }

            // Example: values [5, NaN, NaN, 8] and an exact index of 2.4. Floor 2 is NaN, 1 is NaN
            // and 0 holds 5, so 0 is returned; if row 0 were also NaN, the decrement would reach
            // -1 and -1 would be returned.
            return prevItem;
        }

        return -1;

    }

    /** Gets the next or exact index for a world position. */
     protected int getNextOrExactIndexHelper(Point world, boolean skipUnknownValues, AxisImplementation indexAxis, Func__2<Point, Double> getExactIndexUnsorted, IList__1<Double> valueColumn)
    {
         // Mirrors getPreviousOrExactIndexHelper but uses the ceiling and searches upward. It
         // returns -1 for a NaN exact index, a missing column, a ceiling outside the column, or
         // when only NaN values lie at and above the ceiling.
         boolean preSorted = getUsesPresortedValueColumn();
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
            itemIndex = getExactIndexUnsorted.invoke(world);
            if (Double.isNaN(itemIndex))
            {
                return -1;
            }
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }
        else
        {
            itemIndex = getExactItemIndex(world);
            if (Double.isNaN(itemIndex))
            {
                return -1;
            }
            prevItem = (int)Math.floor(itemIndex);
            nextItem = (int)Math.ceil(itemIndex);
        }

        if (valueColumn == null)
        {
            return -1;
        }

        // check if this is in range.
        if (nextItem >= 0 && nextItem <= valueColumn.getCount() - 1)
        {
            // if we don't care always return the next.
            if (!skipUnknownValues)
            {
                // Without skipping, the ceiling is returned even if its value is NaN. For example,
                // an exact index of 3.2 gives 4.
                return nextItem;
            }

            // Get the index.
            double currVal = Double.NaN;
            if (isSorting && !preSorted)
            {
                // There might be cases where 0 index items are not plotted, so this list might not be full, that's why we need to check for range.
                if (nextItem >= sorting.getSortedIndices().getCount() || sorting.getSortedIndices().inner[nextItem] >= valueColumn.getCount())
                    currVal = Double.NaN;
                else
                    currVal = valueColumn.getItem(sorting.getSortedIndices().inner[nextItem]);
            }
            else
            {
                currVal = valueColumn.getItem(nextItem);
            }

            // Look for the next index.
            while (Double.isNaN(currVal))
            {
                // no valid next index is left.
                if (++nextItem < 0 ||
                    nextItem > valueColumn.getCount() - 1)
                    return -1;

                if (isSorting && !preSorted)
                {
                    currVal = valueColumn.getItem(sorting.getSortedIndices().inner[nextItem]);
                }
                else
                {
                    currVal = valueColumn.getItem(nextItem);
                }

            }

            // Example: values [5, NaN, NaN, 8] and an exact index of 0.6. Ceiling 1 is NaN, 2 is
            // NaN and 3 holds 8, so 3 is returned; if row 3 were NaN, the increment would pass the
            // last row and return -1.
            return nextItem;
        }

        return -1;
    }


    /** Gets the exact unsorted item index for a world position on a sorting axis. */

    public double getExactUnsortedItemIndexHelper(Point world, AxisImplementation axis)
    {
        // Converts the world point into an unscaled axis value. It reads the axis values at the
        // two viewport edges and interpolates between them by the point's fraction of the window
        // rect. It returns -1 when the window or viewport is empty, or when no viewer is attached.
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();

        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
        {
            return -1;
        }

        ISortingAxis sorting = null;
        if (axis.getIsSorting())
        {
            sorting = (ISortingAxis)axis;
        }

        // The scaler uses the view's window and viewport plus the viewer's effective viewport,
        // matching the parameters used by the position helpers.
        ScalerParams p = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
        if (this.getSeriesViewer() == null)
            return -1;
        p.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();

        // calculate the value on the axis which will be hit
        double axisValue = 0;
        if (axis.getIsVertical())
        {
            // Example: unscaled values of 100 at the viewport top and 0 at the bottom, a window
            // with top 0.2 and height 0.5, and world y 0.45. Then windowY = 0.25/0.5 = 0.5 and
            // axisValue = 100 + (0 - 100)*0.5 = 50.
            double top = axis.getUnscaledValue(viewportRect._top, p);
            double bottom = axis.getUnscaledValue(viewportRect._bottom, p);
            double windowY = (world.getY() - windowRect._top) / windowRect._height;
            axisValue = top + (bottom - top) * windowY;
        }
        else
        {
            double left = axis.getUnscaledValue(viewportRect._left, p);
            double right = axis.getUnscaledValue(viewportRect._right, p);
            double windowX = (world.getX() - windowRect._left) / windowRect._width;
            axisValue = left + (right - left) * windowX;
        }

        axis.getIsDateTime();

        // Callers floor and ceil this value and use the results as positions into
        // getSortedIndices, so it is read as a fractional position in sorted order.
        return sorting.getExactUnsortedIndexClosestToUnscaledValue(axisValue);
    }

    /** Gets the previous or exact index. */

    public int getPreviousOrExactIndex(Point world, boolean skipUnknownValues)
    {
        // The base versions return -1 here and NaN in getSeriesValue. getSeriesValuePositionHelper
        // falls back to these methods when no delegate is passed, so a subclass calling it without
        // delegates needs its own overrides.
        return -1;
    }

    /** Gets the next or exact index. */
    public int getNextOrExactIndex(Point world, boolean skipUnknownValues)
    {
        return -1;
    }

    /** Gets the series value at a world position. */

    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        return Double.NaN;
    }

     /**
      * Finds the screen point that marks the series value near a world position. The index
      * coordinate is either the nearest item's position (no interpolation) or the pointer position
      * mapped into the viewport, moved by half a category on some category axes. The value
      * coordinate is the scaled series value. It returns (NaN, NaN) when an axis or the view is
      * missing, or when the window or viewport is empty.
      */
     protected Point getSeriesValuePositionHelper(Point world, boolean useInterpolation, boolean skipUnknownValues, double offset, AxisImplementation valueAxis, AxisImplementation indexAxis, Func__4<Point, Boolean, Boolean, Double> getSeriesValue, Func__3<Point, Boolean, Integer> getPrevious, Func__3<Point, Boolean, Integer> getNext)
    {
        if (valueAxis == null || indexAxis == null ||
            this.getView() == null ||
            this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
        {
            return new Point(Double.NaN, Double.NaN);
        }

        ScalerParams valueParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), valueAxis.getIsInverted());
        valueParams.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();

        double indexPos;
        double val;
        double valuePos;

        // initialize position
        if (indexAxis.getIsVertical())
        {
            indexPos = world.getY();
            indexPos = this.getView().getViewport()._top + this.getView().getViewport()._height * (indexPos - (this.getView().getWindowRect()._top)) / this.getView().getWindowRect()._height;
        }
        else
        {
            indexPos = world.getX();
            // Maps the world coordinate to a pixel along the index axis; the vertical branch above
            // does the same with top and height. Example: viewport left 0 and width 800, window
            // left 0.25 and width 0.5, world x 0.5: 0 + 800*0.25/0.5 = 400.
            indexPos = this.getView().getViewport()._left + this.getView().getViewport()._width * (indexPos - (this.getView().getWindowRect()._left)) / this.getView().getWindowRect()._width;
        }

        // index
        if (!useInterpolation && indexAxis != null)
        {
            // The delegates are optional. When one is null, the overridable method on this series
            // is used instead.
            int prevItem = 0, nextItem = 0;
            if (getPrevious != null)
            {
                prevItem = getPrevious.invoke(world, skipUnknownValues);
            }
            else
            {
                prevItem = this.getPreviousOrExactIndex(world, skipUnknownValues);
            }
            if (getNext != null)
            {
                nextItem = getNext.invoke(world, skipUnknownValues);
            }
            else
            {
                nextItem = this.getNextOrExactIndex(world, skipUnknownValues);
            }
            ScalerParams indexParams = new ScalerParams(this.getView().getWindowRect(),
                this.getView().getViewport(), indexAxis.getIsInverted());
            // The index scaler uses the viewer's effective viewport, as the value scaler above
            // does.
            indexParams.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();
            // The distances are measured along the index axis with its own scaler parameters, so
            // they compare screen gaps to the two neighbouring items.
            double distToPrev = getDistanceToIndex(world, prevItem, indexAxis, indexParams, offset);
            double distToNext = getDistanceToIndex(world, nextItem, indexAxis, indexParams, offset);

            // The index values start as plain indices. On a sorting axis they are replaced by the
            // unscaled value of the item at that sorted position, so that scaling places them
            // where the data puts them.
            double nextVal = nextItem, prevVal = prevItem;

            if (indexAxis.getIsSorting())
            {
                ISortingAxis sorting = (ISortingAxis)indexAxis;
                // this might go out of range
                if (nextVal >= 0 && nextVal < sorting.getSortedIndices().getCount())
                    nextVal = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[(int)nextVal]);
                if (prevVal >= 0 && prevVal < sorting.getSortedIndices().getCount())
                    prevVal = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[(int)prevVal]);
            }

            // Distances within one part in ten million of each other are forced equal so that the
            // tie rule below picks the next item. Example: distToPrev 5 and distToNext 5.0000001
            // give a ratio of about 0.500000005, which is within 1e-7 of 0.5, so distToNext
            // becomes 5. When both distances are 0 the check is skipped, and the tie already
            // favours the next item.
            if (distToNext + distToPrev != 0)
            {
                double ratio = distToNext / (distToPrev + distToNext);
                if (Math.abs(ratio - 0.5) < CLOSENESS_FACTOR)
                    distToNext = distToPrev;
            }

            // Ties go to the next item, as in getSeriesValueHelper.
            if (distToNext <= distToPrev)
            {
                if (indexAxis.getIsSorting())
                    indexPos = indexAxis.getScaledValue(nextVal, indexParams) + offset;
                else
                    indexPos = indexAxis.getScaledValue(nextVal, indexParams) + offset;
            }
            else
            {
                if (indexAxis.getIsSorting())
                    indexPos = indexAxis.getScaledValue(prevVal, indexParams) + offset;
                else
                    indexPos = indexAxis.getScaledValue(prevVal, indexParams) + offset;
            }
        }
        else // interpolation
        {
            // For category axes that are not date-time and whose mode is not MODE0, the pointer
            // position moves back by half a category and then the offset is added. The sign flips
            // once for a vertical series and once for an inverted axis, so both together keep the
            // original sign. Example: category size 40 gives groupWidth 20, so on a horizontal,
            // non-inverted axis an indexPos of 400 becomes 380 + offset.
            if (indexAxis.getIsCategory() && !indexAxis.getIsDateTime() &&
                ((CategoryAxisBaseImplementation)indexAxis).getCategoryMode() != com.lorvotor.controls.charts.CategoryMode.MODE0)
            {
                double groupWidth = 0.5 * ((CategoryAxisBaseImplementation)indexAxis).getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());

                if (this.getIsVertical())
                    groupWidth *= -1;

                if (indexAxis.getIsInverted())
                    groupWidth *= -1;

                indexPos -= groupWidth;
                indexPos += offset;
            }
        }

        // The value comes from the delegate when one is given, otherwise from getSeriesValue, and
        // is then scaled on the value axis with the value axis's own parameters.
        if (getSeriesValue != null)
        {
            val = getSeriesValue.invoke(world, useInterpolation, skipUnknownValues);
        }
        else
        {
            val = this.getSeriesValue(world, useInterpolation, skipUnknownValues);
        }

        valuePos = valueAxis.getScaledValue(val, valueParams);
        // The index coordinate goes on whichever screen axis the index axis runs along, so a
        // vertical index axis yields (value, index) and a horizontal one yields (index, value).
        if (indexAxis.getIsVertical())
            return new Point(valuePos, indexPos);
        else
            return new Point(indexPos, valuePos);
    }

    /** Gets the high value of the series at a world position. */
    public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        // In the base class the high and low accessors, and their position versions, all return
        // the single series value. Subclasses with separate high and low values can override them.
        return this.getSeriesValue(world, useInterpolation, skipUnknownValues);
    }

    /** Gets the position of the series value at a world position. */

    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        return new Point(Double.NaN, Double.NaN);
    }


    /** Gets the position of the high value of the series at a world position. */

    public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        return this.getSeriesValuePosition(world, useInterpolation, skipUnknownValues);
    }

    /** Gets the low value of the series at a world position. */
    public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        return this.getSeriesValue(world, useInterpolation, skipUnknownValues);
    }

    /** Gets the position of the low value of the series at a world position. */
    public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknownValues)
    {
        return this.getSeriesValuePosition(world, useInterpolation, skipUnknownValues);
    }


    /** Get Series value position using a pixel. */
    public Point getSeriesValuePositionFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        // Each FromSeriesPixel method converts a pixel in the series' own coordinates to world
        // coordinates with toWorldPosition and then calls the matching world-based method, so it
        // behaves the same way when the viewport is empty.
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesValuePosition(world, useInterpolation, skipUnknownValues);
    }

    /** Get Series value using a pixel. */
    public double getSeriesValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesValue(world, useInterpolation, skipUnknownValues);
    }

    /** Get Series high value position using a pixel. */
    public Point getSeriesHighValuePositionFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesHighValuePosition(world, useInterpolation, skipUnknownValues);
    }

    /** Get Series high value using a pixel. */
    public double getSeriesHighValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesHighValue(world, useInterpolation, skipUnknownValues);
    }

    /** Get Series low value position using a pixel. */
    public Point getSeriesLowValuePositionFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesLowValuePosition(world, useInterpolation, skipUnknownValues);
    }
    /** Get Series low value using a pixel. */

    public double getSeriesLowValueFromSeriesPixel(Point mouse, boolean useInterpolation, boolean skipUnknownValues)
    {
        Point world = this.toWorldPosition(mouse);
        return this.getSeriesLowValue(world, useInterpolation, skipUnknownValues);
    }

    /** Get Item index using a pixel. */
    public int getItemIndexFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return this.getItemIndex(world);
    }

    /** Get Exact item index using a pixel. */
    public double getExactItemIndexFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return this.getExactItemIndex(world);
    }


    /** Get Item using a pixel. */
    public Object getItemFromSeriesPixel(Point mouse)
    {
        Point world = toWorldPosition(mouse);
        return this.getItem(world);
    }

    /** An event for when the property changes. */
    public PropertyChangedEventHandler propertyChanged = null;

    /**
     * Replaces the whole handler chain. To add a listener without dropping existing ones, combine
     * it with getPropertyChanged through Delegate.combine, as the constructor does for the
     * animator.
     */
    public void setPropertyChanged(PropertyChangedEventHandler handler)
    {
        propertyChanged = handler;
    }

    public PropertyChangedEventHandler getPropertyChanged()
    {
        return propertyChanged;
    }

    /** An event for when properties are updated. */
    public PropertyUpdatedEventHandler propertyUpdated = null;

    /**
     * Replacing this chain outright would remove the constructor's own subscription that routes
     * changes to propertyUpdatedOverride.
     */
    public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
    {
        propertyUpdated = handler;
    }

    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return propertyUpdated;
    }

    /** Raises the property changed events. */
    protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        // propertyChanged carries only the name, while propertyUpdated also carries the old and
        // new values, which propertyUpdatedOverride needs to unhook from old objects. Both fire
        // only when a handler is set, propertyChanged first.
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }

        if (this.getPropertyUpdated() != null)
        {
            this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
        }

    }

    /** Gets a value indicating whether the series is rendering markers. */
    public boolean getHasMarkers()
    {
        return false;
    }

    /** Gets the marker brush used by the series. */
    public Brush getActualMarkerBrush()
    {
        return null;
    }

    /** Gets the marker outline brush used by the series. */
    public Brush getActualMarkerOutlineBrush()
    {
        return null;
    }

    /** Gets the marker template used by the series. */
    public DataTemplate getActualMarkerTemplate()
    {
        return null;
    }

    /** Translates a point from the series' control to world coordinates. */

    public Point toWorldPosition(Point seriesPoint)
    {
        // Example: viewport left 0 and width 800, window left 0.25 and width 0.5, pixel x 400:
        // world x = 0.25 + 0.5*400/800 = 0.5. A narrower window rect means the viewport covers a
        // smaller world span.
        Rect viewportRect = this.getView().getViewport();
        Rect windowRect = this.getView().getWindowRect();

        // Transform the coordinates from series space to world space
        Point world = new Point(windowRect._left + windowRect._width * (seriesPoint.getX() - viewportRect._left) / viewportRect._width,
                                windowRect._top + windowRect._height * (seriesPoint.getY() - viewportRect._top) / viewportRect._height);
        return world;
    }

    /** Translates a point from world coordinates to the series' control. */

     public Point fromWorldPosition(Point world)
    {
        // Inverse of toWorldPosition. With the same rects, world x 0.5 gives 0 + ((0.5 -
        // 0.25)/0.5)*800 = 400.
        Rect viewportRect = this.getView().getViewport();
        Rect windowRect = this.getView().getWindowRect();

        // Transform the coordinates from world space to series space.
        double seriesX = viewportRect._left + ((world.getX() - windowRect._left) / windowRect._width) * viewportRect._width;
        double seriesY = viewportRect._top + ((world.getY() - windowRect._top) / windowRect._height) * viewportRect._height;

        return new Point(seriesX, seriesY);
    }

    /** Gets an item based on the provided object. */

    public Object item(Object sender, Point point)
    {
        // Prefers the item bound to the visual that raised the event, found through the view's
        // data context lookup. Only when that gives no item does it fall back to a
        // world-coordinate lookup through getItem, which returns null in the base class.
        DataContext dataContext = this.getView().getDataContextFromSender(sender);
        Object item = (dataContext != null) ? dataContext.getItem() : null;
        if (item == null)
        {
            // retrieve a real item using world coordinates.
            Rect viewportRect = this.getView().getViewport();
            Rect windowRect = this.getView().getWindowRect();

            Point world = toWorldPosition(point);
            item = this.getItem(world);
        }

        return item;
    }

    public boolean scrollIntoView(Object item)
    {
        return false;
    }

    public AxisRange getRange(AxisImplementation axis)
    {
        // A NaN-to-NaN range. Subclasses that contribute values to an axis range override this
        // method.
        return new AxisRange(Double.NaN, Double.NaN);
    }

    // Signals to the viewer that this series is indexed and should be shown
    // in tooltips or other indexed displays.

     public boolean getIsIndexed()
    {
        return true;
    }

     public boolean getIsUsableInLegend()
     {
         return true;
     }
     protected void onIsDropShadowEnabledChanged(){
         // Lets the view react to a drop-shadow toggle. propertyUpdatedOverride follows this call
         // with a visual redraw.
         this.getView().handleIsDropShadowEnabledChanged();
     }
     public void notifyVisualPropertiesChanged()
     {
         // onVisualPropertiesChanged and notifyVisualPropertiesChanged refresh the view and then
         // ask for a scheduled redraw (immediate false), while onVisualPropertiesChangedImmediate
         // passes true so the redraw happens synchronously through doRenderSeries.
         this.onVisualPropertiesChanged();
     }

     protected void onVisualPropertiesChanged()
    {
        this.getView().onVisualPropertiesChanged();
        this.onVisualPropertiesChangedOverride(false);
    }

     public void onVisualPropertiesChangedImmediate()
     {
         this.getView().onVisualPropertiesChanged();
         this.onVisualPropertiesChangedOverride(true);
     }
    /**
     * Set by onVisualPropertiesChangedOverride around visual-only redraws. renderSeries clears it
     * before asking for a refresh and doRenderSeries clears it after a render; subclasses read it
     * through getSkipPrepare.
     */
    private boolean _skipPrepare;
    protected boolean setSkipPrepare(boolean value){
        return _skipPrepare = value;
    }
    protected boolean getSkipPrepare(){
        return _skipPrepare;
    }

    /**
     * Set to true after a thumbnail appearance-only change and cleared by both thumbnail notify
     * methods, which are also called when data changes.
     */
    private boolean _skipThumbnailPrepare;
    protected boolean setSkipThumbnailPrepare(boolean value){
        return _skipThumbnailPrepare = value;
    }
    protected boolean getSkipThumbnailPrepare(){
        return _skipThumbnailPrepare;
    }

    /** For handling when visual properties of the series change. */

    protected void onVisualPropertiesChangedOverride(boolean immediate)
    {
        // Does nothing until the content manager subscription has produced a ContentInfo, or while
        // that content is already marked dirty.
        if(this.getContentInfo() == null || this.getContentInfo().getIsDirty())
            return;

        Rect viewport = this.getView().getViewport();
        Rect window = this.getView().getWindowRect();
        // The main view and, when the viewer asks for a thumbnail, the thumbnail view are
        // validated separately with their own rects. The base validateSeries checks only
        // Visibility.
        boolean mainViewValid = this.validateSeries(viewport, window, this.getView());
        boolean thumbnailValid = false;

        boolean thumbnailRequired = this.getSeriesViewer() != null && this.getSeriesViewer().getIsThumbnailRequired();
        if(thumbnailRequired)
        {            
            SeriesView thumbView = this.getThumbnailView();
            if(thumbView != null)
            {
                viewport = thumbView.getViewport();
                window = thumbView.getWindowRect();
                thumbnailValid = this.validateSeries(viewport, window, thumbView);
            }
        }

        if(mainViewValid)
        {

            // In the immediate branch skipPrepare is set before doRenderSeries, which runs the
            // override and then clears the flag, so only that synchronous render sees it. In the
            // deferred branch renderSeries clears the flag first, so it is set after the call and
            // stays true for the render the refresh schedules.
            if(immediate)
            {
                this.setSkipPrepare(true);
                this.doRenderSeries(false);
            }
            else
            {
                this.renderSeries(false);
                this.setSkipPrepare(true);
            }
        }

        if(thumbnailValid)
        {
            // Only a thumbnail that is not already dirty is handled.
            // notifyThumbnailAppearanceChanged marks it dirty, clears the skip flag and tells the
            // viewer, and the flag is then set back to true for the next thumbnail pass.
            if (!this.getThumbnailDirty())
            {
                this.notifyThumbnailAppearanceChanged();
                this.setSkipThumbnailPrepare(true);
            }
        }
    }

    /** Indicates if the series is ready to transition in due to a speed ramp or the series was not visible before. */
    private boolean _transitionInViable = false;

    /**
     * Set to true when a new non-null FastItemsSource arrives and by replayTransitionIn.
     * renderSeriesOverride clears it when shouldTransitionIn returns false, and
     * checkTransitionInterrupted and shouldAnimate read it.
     */
    protected boolean setTransitionInViable(boolean value)
    {
        return _transitionInViable = value;
    }

    protected boolean getTransitionInViable()
    {
        return _transitionInViable;
    }

    /**
     * When true, the CrosshairPoint case of propertyUpdatedOverride skips its getItem call and the
     * cursor move notification to the viewer.
     */
    private boolean _disableCursorEvents;

     public boolean setDisableCursorEvents(boolean value)
    {
        return _disableCursorEvents = value;
    }

     public boolean getDisableCursorEvents()
    {
        return _disableCursorEvents;
    }

    /**
     * Disables cursor move events for the series.
     * The getItem method has a performance penalty, and when called in response to cursor events,
     * e.g. when the CursorPosition is bound to a control and the mouse is moved,
     * it slows behavior down.
     * @param series Series for which to disable cursor events.
     */
     protected void disableCursorEventsForSeries(SeriesImplementation series)
    {
        // Acts on the series passed in, which need not be this one.
        series.setDisableCursorEvents(true);
    }

    public static final String SyncLinkPropertyName = "SyncLink";
    private SyncLink syncLink;

    /** Sets the property for the series synchronization link. */
    public SyncLink setSyncLink(SyncLink value)
    {
        // Raises a change only when the new link is a different reference, so assigning the same
        // link again re-registers nothing. The SyncLink case of propertyUpdatedOverride does the
        // unhooking and hooking.
        Object localPropertyValue = this.getSyncLink();
        if (localPropertyValue != value)
        {
            Object oldDataChart = localPropertyValue;
            this.syncLink = value;
            this.raisePropertyChanged(SyncLinkPropertyName, oldDataChart, this.getSyncLink());
        }

        return value;
    }

    /** Gets the property for the series synchronization link. */
    public SyncLink getSyncLink()
    {
        return this.syncLink;
    }

    public static final String SeriesViewerPropertyName = "SeriesViewer";
    private SeriesViewerImplementation _seriesViewer;

    /** Sets the property for the chart. */
    public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
    {
        // Raises only on a different reference. The SeriesViewer case of propertyUpdatedOverride
        // moves every viewer subscription from the old viewer to the new one.
        if (this.getSeriesViewer() != value)
        {
            Object oldChart = this.getSeriesViewer();
            _seriesViewer = value;
            this.raisePropertyChanged(SeriesViewerPropertyName, oldChart, _seriesViewer);
        }

        return value;
    }

    /** Gets the property for the chart. */
    public SeriesViewerImplementation getSeriesViewer()
    {
        return _seriesViewer;
    }

    public XamDataChartImplementation setChart(XamDataChartImplementation value)
    {
        this.setSeriesViewer(value);
        return value;
    }
    public XamDataChartImplementation getChart(){
        return Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
    }

    /**
     * These handler fields are kept so that the same instances can be combined into and removed
     * from the viewer's and sync link's events. The constructor creates the first two.
     */
    public PropertyUpdatedEventHandler seriesViewer_PropertyUpdated;
    public RectChangedEventHandler seriesViewer_WindowRectChanged;
    public NotifyCollectionChangedEventHandler seriesViewer_SeriesCollectionChanged;

    /** Called when a property is updated. */

    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // A null property name is ignored, since the switch cannot match it.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            // For the old link, property updates stop being forwarded and the fast items source is
            // released. For the new link, updates are forwarded and a fast items source for the
            // current ItemsSource is fetched. An Index still at -1 is then looked up from the
            // chart.
            case SyncLinkPropertyName:
                if (Caster.dynamicCast(oldValue, SyncLink.class) != null)
                {
                    Caster.dynamicCast(oldValue, SyncLink.class).setPropertyUpdated(Delegate.remove(Caster.dynamicCast(oldValue, SyncLink.class).getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
                    this.releaseItemsSource(Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class));
                }

                if (Caster.dynamicCast(newValue, SyncLink.class) != null)
                {
                    Caster.dynamicCast(newValue, SyncLink.class).setPropertyUpdated(Delegate.combine(Caster.dynamicCast(newValue, SyncLink.class).getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
                    this.registerItemsSource(Caster.dynamicCast(newValue, IFastItemsSourceProvider.class));
                }

                if (this.getIndex() == -1)
                {
                    this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
                }
                break;

            // These names can arrive through the shared handler attached to the viewer and the
            // sync link as well as from the series itself. Each one recomputes the actual brush
            // and outline from the series Index.
            case "Brushes":
            case "MarkerOutlines":
            case "MarkerBrushes":
            case "Outlines":
                this.doUpdateIndexedProperties();
                break;

            case SeriesViewerPropertyName:
                {
                    // For the old viewer, the window rect, series collection and property update
                    // handlers are removed, the series is unsubscribed from the content manager,
                    // and the view is detached. The new viewer gets the same handlers combined in,
                    // plus a content subscription whose callback is doRenderSeries.
                    if (Caster.dynamicCast(oldValue, SeriesViewerImplementation.class) != null)
                    {
                        Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).setWindowRectChanged(Delegate.remove(Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
                        Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).getSeries().setCollectionChanged(Delegate.remove(Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).getSeries().getCollectionChanged(), this.seriesViewer_SeriesCollectionChanged));
                        Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).setPropertyUpdated(Delegate.remove(Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
                        Caster.dynamicCast(oldValue, SeriesViewerImplementation.class).getChartContentManager().unsubscribe(ChartContentType.SERIES, this);
                        this.getView().detachFromChart((SeriesViewerImplementation)oldValue);
                    }

                    if (Caster.dynamicCast(newValue, SeriesViewerImplementation.class) != null)
                    {
                        Caster.dynamicCast(newValue, SeriesViewerImplementation.class).setWindowRectChanged(Delegate.combine(Caster.dynamicCast(newValue, SeriesViewerImplementation.class).getWindowRectChanged(), this.seriesViewer_WindowRectChanged));
                        Caster.dynamicCast(newValue, SeriesViewerImplementation.class).getSeries().setCollectionChanged(Delegate.combine(Caster.dynamicCast(newValue, SeriesViewerImplementation.class).getSeries().getCollectionChanged(), this.seriesViewer_SeriesCollectionChanged));
                        Caster.dynamicCast(newValue, SeriesViewerImplementation.class).setPropertyUpdated(Delegate.combine(Caster.dynamicCast(newValue, SeriesViewerImplementation.class).getPropertyUpdated(), this.seriesViewer_PropertyUpdated));
                        // The returned ContentInfo is the handle that renderSeries,
                        // onViewportChanged and onVisualPropertiesChangedOverride pass back to the
                        // manager. The callback is how the manager asks this series to draw.
                        this.setContentInfo(Caster.dynamicCast(newValue, SeriesViewerImplementation.class).getChartContentManager().subscribe(ChartContentType.SERIES, this, new Action__1<Boolean>() 
                        {
                            public void invoke(Boolean animate) 
                            {
                                doRenderSeries(animate);
                            }}));
                        this.getView().attachToChart((SeriesViewerImplementation)newValue);
                        this.updateActualAreaFillOpacity();
                        // The viewer's own counter replaces the static one assigned in the
                        // constructor.
                        this.uniqueIndex = this.getSeriesViewer().getNextUniqueIndex();
                    }

                    // Index is looked up again when it is still unassigned or when the series is
                    // detached (a null new viewer).
                    if (this.getIndex() == -1 || newValue == null)
                    {
                        this.setIndex(XamDataChartImplementation.findSeriesIndex(this));
                    }

                    break;
                }

            case TitlePropertyName:
                if (this.getView() != null)
                {
                    this.getView().onTitlePropertyChanged();
                }
                break;
            case LegendItemTemplatePropertyName:
            case LegendItemBadgeTemplatePropertyName:
                this.getView().updateLegendItemVisual();
                break;

            case IndexPropertyName:
                {
                    // The casts assume both values are Integer, as the registered default of -1
                    // is. Brushes are recomputed and a redraw is requested only when the number
                    // actually differs.
                    if (((Integer)oldValue).intValue() != ((Integer)newValue).intValue())
                    {
                        this.doUpdateIndexedProperties();
                        this.onVisualPropertiesChanged();
                    }

                    break;
                }

            case ItemsSourcePropertyName:
                if (this.getSyncLink() != null)
                {
                    // The ItemsSource property callback has already released the old source from
                    // the sync link. Here the new one is fetched through the same link, which sets
                    // FastItemsSource and so runs that case as well.
                    this.registerItemsSource(this.getSyncLink());
                }
                break;

            case FastItemsSourcePropertyName:
                // A newly set non-null source makes the next render eligible for a transition-in.
                // The thumbnail is invalidated whether or not the source changed.
                if (oldValue != newValue)
                {
                    if (newValue != null)
                    {
                        this.setTransitionInViable(true);
                    }
                }
                this.notifyThumbnailDataChanged();

                // The data event handler moves from the old source to the new one, so only the
                // current source drives dataUpdatedOverride.
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    Caster.dynamicCast(oldValue, IFastItemsSource.class).setEvent((EventHandler__1)Delegate.remove(Caster.dynamicCast(oldValue, IFastItemsSource.class).getEvent(), this.fastItemsSource_Event));
                }

                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    Caster.dynamicCast(newValue, IFastItemsSource.class).setEvent((EventHandler__1)Delegate.combine(Caster.dynamicCast(newValue, IFastItemsSource.class).getEvent(), this.fastItemsSource_Event));
                }

                break;

            case LegendItemVisibilityPropertyName:
                this.getView().onLegendItemVisibilityChanged();
                break;

            case DiscreteLegendItemTemplatePropertyName:
                // A discrete legend template change asks for a full render and not just a visual
                // refresh.
                this.renderSeries(false);
                break;

            case AreaFillOpacityPropertyName:
                // The actual opacity is derived first, so the redraw that follows uses the new
                // value.
                this.updateActualAreaFillOpacity();
                this.onVisualPropertiesChanged();
                break;

            case BrushPropertyName:
            case OutlinePropertyName:
            case DashArrayPropertyName:
            case DashCapPropertyName:
                // A user brush, outline or dash change affects the derived actual brushes, so they
                // are recomputed before the redraw.
                this.doUpdateIndexedProperties();
                this.onVisualPropertiesChanged();
                break;

            case IsDropShadowEnabledPropertyName:
                this.onIsDropShadowEnabledChanged();
                this.onVisualPropertiesChanged();
                break;
                
            case UseSingleShadowPropertyName:
            case ShadowColorPropertyName:
            case ShadowBlurPropertyName:
            case ShadowOffsetXPropertyName:
            case ShadowOffsetYPropertyName:
            case "RadiusX":
            case "RadiusY":
            case "RoundedCornersLocation":
            case StartCapPropertyName:
            case EndCapPropertyName:
            case MiterLimitPropertyName:
                // These properties only change how existing geometry is drawn, so a visual refresh
                // suffices.
                this.onVisualPropertiesChanged();
                break;

            case ToolTipPropertyName:
                this.getView().updateToolTipValue(this.getToolTip());
                break;

            case "CrosshairPoint":
                // Unless cursor events are disabled, the item at the viewer's crosshair point is
                // looked up with getItem and reported to the viewer as a series cursor move. This
                // only happens while a viewer is attached.
                if (this.getSeriesViewer() != null && !this.getDisableCursorEvents())
                {
                    this.getSeriesViewer().raiseSeriesCursorMouseMove(this, this.getItem(this.getSeriesViewer().getCrosshairPoint()));
                }

                break;
            case ActualBrushPropertyName:
            case ActualOutlinePropertyName:
            case ThicknessPropertyName:
                // Changes to the actual brush, outline or thickness also affect the legend swatch
                // and, when one is set, the tooltip.
                this.onVisualPropertiesChanged();
                this.getView().updateLegendItemVisual();
                if (this.getToolTip() != null)
                {
                    this.getView().updateToolTipValue(this.getToolTip());
                }

                break;
            case ResolutionPropertyName:
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case TransitionEasingFunctionPropertyName:
            case TransitionDurationPropertyName:
                // The animator is stopped before its interval and easing function are replaced,
                // and a fresh render is then requested.
                this.getAnimator().stop();
                this.getAnimator().setIntervalMilliseconds(this.getTransitionDuration());
                this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
                this.renderSeries(false);
                break;

            case "Visibility":
                this.getView().visibilityChanged();
                break;

            case VisibilityProxyPropertyName:
                // the proxy mirrors the series Visibility through a binding.
                if (oldValue != newValue)
                {
                    this.renderSeries(false);
                }
                // The thumbnail and the view are updated whether or not the value changed; only a
                // real change asks for a render.
                this.notifyThumbnailAppearanceChanged();
                this.getView().visibilityChanged();
                break;

            case IsHighlightingEnabledPropertyName:

                // The actual flag combines the user setting with support, and modifyHighlights
                // reads only the actual flag.
                this.setActualIsHighlightingEnabled(this.fetchIsHighlightingEnabled());
                this.renderSeries(false);
                break;

            default:
                break;
        }
    }

     protected boolean fetchIsHighlightingEnabled()
     {
         // Both conditions must hold. Because getIsHighlightingSupported returns false in the base
         // class, the result is false unless a subclass reports support.
         if (this.getIsHighlightingEnabled() && this.getIsHighlightingSupported())
         {
             return true;
         }
         return false;
     }

     protected boolean getIsHighlightingSupported()
     {
         return false;
     }

     protected void clearSpeedModifiers(){

     }

     protected void checkTransitionInterrupted(){
         if (this.getTransitionInIsInProgress() && !this.getTransitionInViable())
         {
             // If a transition-in is running but is no longer viable, the animator interval is
             // stretched to the longer of the transition and transition-in durations. Example: 300
             // and 1000 give 1000 ms.
             this.getAnimator().setIntervalMilliseconds((int) Math.max(this.getTotalMilliseconds(), this.getTotalTransitionInMilliseconds()));
             this.clearSpeedModifiers();
         }
     }

    /** An event for when a render of the series is requested. */
    public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;

    public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> handler)
    {
        renderRequested = handler;
    }

    public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
    {
        return renderRequested;
    }

    private void doRenderSeries(boolean animate)
    {
        // Runs when the content manager subscription calls back. skipPrepare is cleared after the
        // override, so it applies to this render only.
        this.renderSeriesOverride(animate);
        this.setSkipPrepare(false);
    }

    public void renderSeries(boolean animate)
    {
        // Without a viewer, only the flag is cleared and nothing is refreshed. renderRequested
        // handlers are invoked after the refresh request, with an args object carrying the same
        // animate flag.
        this.setSkipPrepare(false);
        if (this.getSeriesViewer() != null)
        {
            ChartContentManager contentManager = this.getSeriesViewer().getChartContentManager();
            contentManager.refresh(ChartContentType.SERIES, this, this.getContentInfo(), animate);
            if (this.getRenderRequested() != null)
            {
                RenderRequestedEventArgs args = new RenderRequestedEventArgs();
                args.setAnimate(animate);
                this.getRenderRequested().invoke(this, args);
                animate = args.getAnimate();
            }
        }
    }

    /** Re-renders the series. */
    public void renderSeriesOverride(boolean animate)
    {
        // Viability survives a render only while shouldTransitionIn returns true. The base version
        // returns false, so the base render always clears it.
        if (this.getTransitionInViable())
        {
            if (!this.shouldTransitionIn())
            {
                this.setTransitionInViable(false);
            }
        }
    }

    private boolean _transitionInIsInProgress;
    protected boolean setTransitionInIsInProgress(boolean value)
    {
        return _transitionInIsInProgress = value;
    }

    protected boolean getTransitionInIsInProgress()
    {
        return _transitionInIsInProgress;
    }

    private SeriesView _thumbnailView;

    private SeriesView setThumbnailView(SeriesView value)
    {
        return _thumbnailView = value;
    }

    public SeriesView getThumbnailView()
    {
        return _thumbnailView;
    }

    /** Renders the series onto a thumbnail. */

    public void renderThumbnail(Rect viewportRect, RenderSurface surface)
    {
        // The thumbnail view is created on first use, flagged as a thumbnail view, registered with
        // the viewer's thumbnail scheduler only if a viewer exists at that moment, and then
        // initialised. Later calls only update its viewport.
        if (this.getThumbnailView() == null)
        {
            this.setThumbnailView(this.createView());

            this.getThumbnailView().setIsThumbnailView(true);
            if (this.getSeriesViewer() != null)
            {
                this.getSeriesViewer().getThumbnailCanvasRenderScheduler().register(this.getThumbnailView());
            }
            this.getThumbnailView().onInit();
        }

        this.getThumbnailView().setViewport(viewportRect);
    }

    /**
     * Keyed by view identifier. renderAlternateView adds an entry the first time it sees an
     * identifier and reuses that view afterwards.
     */
    private Dictionary__2<String, SeriesView> _alternateViews = new Dictionary__2<String, SeriesView>(new TypeInfo(String.class), new TypeInfo(SeriesView.class));

    /** The views this series draws onto other surfaces (such as zoom tiles), by name. */
    public Dictionary__2<String, SeriesView> getAlternateViews()
    {
        return _alternateViews;
    }

    /**
     * Renders the series onto another surface. The view of that name is created once, marked as an
     * alternate view, registered with the viewer's alternate view scheduler and initialised; each
     * call then sets the window and viewport it draws. Subclasses prepare and render their frame
     * into it.
     */
    public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String viewIdentifier)
    {
        SeriesView view;
        // Repeated calls with the same identifier reuse the stored view and only update its window
        // and viewport. If there is no viewer when the view is created, it is never registered
        // with a scheduler.
        if (this.getAlternateViews().containsKey(viewIdentifier))
        {
            view = this.getAlternateViews().getItem(viewIdentifier);
        }
        else
        {
            view = this.createView();
            view.setIsAlternateView(true);
            view.setAlternateViewIdentifier(viewIdentifier);
            this.getAlternateViews().add(viewIdentifier, view);
            if (this.getSeriesViewer() != null)
            {
                this.getSeriesViewer().getAlternateViewRenderScheduler().register(view);
                view.setCurrentScheduler(this.getSeriesViewer().getAlternateViewRenderScheduler());
            }
            view.onInit();
        }
        view.setAlternateWindow(windowRect);
        view.setViewport(viewportRect);
    }

    /** Gets the viewport and window rectangles of the view. */
     public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
     {
        // Fills both out parameters from the main view. getViewportViewInfo delegates here to
        // satisfy IProvidesViewport.
        viewportRect.value = this.getView().getViewport();
        windowRect.value = this.getView().getWindowRect();
     }

    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        // The base check looks only at Visibility and ignores the rects and the view. Subclasses
        // can add conditions based on them.
        if (this.getVisibility() == Visibility.VISIBLE)
        {
            return true;
        }
        // default
        return false;
    }

    private boolean _thumbnailDirty = true;

     public boolean setThumbnailDirty(boolean value)
     {
         return _thumbnailDirty = value;
     }

     public boolean getThumbnailDirty()
     {
         return _thumbnailDirty;
     }

     public void clearRendering(boolean wipeClean, SeriesView view)
    {
        // The base class only marks the thumbnail dirty when wipeClean is true.
        if (wipeClean)
        {
            this.setThumbnailDirty(true);
        }
    }

    protected boolean clearAndAbortIfInvalid()
    {
        return this.clearAndAbortIfInvalid(this.getView());
    }

    protected boolean clearAndAbortIfInvalid(SeriesView view)
    {
        // Returns true when the caller should stop rendering, that is when the series fails
        // validation for that view. In that case its rendering has already been cleared with
        // wipeClean true, which also marks the thumbnail dirty.
        Rect viewportRect = view.getViewport();
        Rect windowRect = view.getWindowRect();

        // check for invalid state.
        if (!this.validateSeries(viewportRect, windowRect, view))
        {
            this.clearRendering(true, view);
            return true;
        }

        return false;
    }

    public void onViewportChanged(Rect oldViewportRect, Rect newViewportRect)
    {
        // The view receives the new rect before the override runs, so subclasses see the updated
        // viewport. The content manager is told last, with the ContentInfo handle.
        this.getView().setViewport(newViewportRect);
        this.viewportRectChangedOverride(oldViewportRect, newViewportRect);
        if (this.getSeriesViewer() != null)
        {
            ChartContentManager contentManager = this.getSeriesViewer().getChartContentManager();
            contentManager.viewportChanged(ChartContentType.SERIES, this, this.getContentInfo(), newViewportRect);
        }
    }

    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {

    }
    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {

    }

    /**
     * Null until a viewer subscribes the series in the SeriesViewer case of
     * propertyUpdatedOverride.
     */
    private ContentInfo _contentInfo;

     public ContentInfo setContentInfo(ContentInfo value)
     {
         return _contentInfo = value;
     }

     public ContentInfo getContentInfo()
     {
         return _contentInfo;
     }

    protected void forceIndexUpdate(SeriesImplementation other)
    {
        // makes another series update its indexed properties, colors etc.
        other.doUpdateIndexedProperties();
    }

    // Tells the parent chart that thumbnail recalculation is necessary.
    protected void notifyThumbnailDataChanged()
    {
        // Both thumbnail notify methods clear the skip flag and mark the thumbnail dirty. They
        // differ only in which viewer notification they send.
        this.setSkipThumbnailPrepare(false);
        this.setThumbnailDirty(true);
        if (this.getSeriesViewer() != null)
        {
            this.getSeriesViewer().notifyThumbnailDataChanged();
        }
    }

    public void notifyThumbnailAppearanceChanged()
    {
        this.setSkipThumbnailPrepare(false);
        this.setThumbnailDirty(true);
        if (this.getSeriesViewer() != null)
        {
            this.getSeriesViewer().notifyThumbnailAppearanceChanged();
        }
    }

    /** Updates the indexed properties for the series. This is most likely the color of the series. */
    public void updateSeriesIndexedPropertiesInternal()
    {
        this.updateIndexedProperties();
    }

    public void doUpdateIndexedProperties()
    {
        this.updateIndexedProperties();
    }

    protected void updateIndexedProperties()
    {
        // The thumbnail is invalidated even when Index is unassigned. A user Brush takes
        // precedence: the view resets the actual brush and binds it to the user brush. Otherwise
        // the viewer's palette entry for Index is used, or null when detached. Outlines follow the
        // same rule.
        this.notifyThumbnailAppearanceChanged();

        if (this.getIndex() < 0)
        {
            return;
        }

        if (this.getBrush() != null)
        {
            this.getView().resetActualBrush();
            this.getView().bindActualToUserBrush();
        }
        else
        {
            // There are no brushes if the series viewer is detached.
            this.setActualBrush(this.getSeriesViewer() == null ? null : this.getSeriesViewer().getBrushByIndex(this.getIndex()));
        }

        if (this.getOutline() != null)
        {
            this.getView().resetActualOutlineBrush();
            this.getView().bindActualToUserOutline();
        }
        else
        {
            // There are no outlines if the series viewer is detached.
            this.setActualOutline(this.getSeriesViewer() == null ? null : this.getSeriesViewer().getOutlineByIndex(this.getIndex()));
        }

    }

    public boolean getIsDefaultToolTipSelected()
    {
        return _isDefaultToolTipSelected;
    }

    public boolean setIsDefaultToolTipSelected(boolean value)
    {
        return _isDefaultToolTipSelected = value;
    }

    /** Gets the context for the tooltip. */
    public DataContext getTooltipContext(Object item)
    {
        // Builds a fresh context on each call, pairing this series with the given item.
        DataContext ret = new DataContext();
        ret.setSeries(this);
        ret.setItem(item);
        return ret;
    }

    public static final String ResolutionPropertyName = "Resolution";

     public Func__2<Object, Object> getFlattenEventArgs()
     {
         return _flattenEventArgs;
     }

     public Func__2<Object, Object> setFlattenEventArgs(Func__2<Object, Object> value)
     {
         return _flattenEventArgs = value;
     }

     private Func__2<Object, Object> _flattenEventArgs;
     protected Object _coercionMethods;

     public Object getCoercionMethods()
     {
         return _coercionMethods;
     }

     public Object setCoercionMethods(Object value)
     {
         return _coercionMethods = value;
     }

    private boolean _expectFunctions = false;

    public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";
    public static final String TrendLineTypePropertyName = "TrendLineType";
    public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";
    public static final String TrendLineBrushPropertyName = "TrendLineBrush";
    public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";
    public static final String TrendLineThicknessPropertyName = "TrendLineThickness";
    public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";
    public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

     public boolean getExpectFunctions()
     {
         return _expectFunctions;
     }
     public boolean setExpectFunctions(boolean value)
    {
        return _expectFunctions = value;
    }
    public DataContext getHitDataContext(Point position)
    {
        return null;
    }

    /**
     * Registers a fast double column with the items source.
     */
    protected IFastItemColumn__1<Double> registerDoubleColumn(String memberPath)
    {
        // Requires FastItemsSource to be set already, as it is after onSeriesAttached or the
        // SyncLink and ItemsSource cases. The same holds for the int and object variants below.
        return this.getFastItemsSource().registerColumn(memberPath);
    }

    /**
     * Registers a fast int column with the items source.
     */
    protected IFastItemColumn__1<Integer> registerIntColumn(String memberPath)
    {
        return this.getFastItemsSource().registerColumnInt(memberPath);
    }

    /**
     * Registers a fast object column with the items source.
     */
    protected IFastItemColumn__1<Object> registerObjectColumn(String memberPath)
    {
        return this.getFastItemsSource().registerColumnObject(memberPath);
    }

    protected Rect getViewport(){
        // Returns an empty rect when there is no view, so exportVisualData still gets a value.
        return this.getView() != null ? this.getView().getViewport() : Rect.getEmpty();
    }

    private String sanitizeTypeName(String name) {
        // Removes every occurrence of the text. For example, a class named
        // LineSeriesImplementation exports the type LineSeries.
        return name.replace("Implementation", "");
    }

    public SeriesVisualData exportVisualData() {
        // Base fields are filled first, then exportVisualDataOverride adds subclass data, and the
        // view adds its shapes last.
        SeriesVisualData svd = new SeriesVisualData();
        svd.setViewport(this.getViewport());
        svd.setType(sanitizeTypeName(this.getClass().getSimpleName()));
        svd.setName(this.getName());
        svd.setOpacity(this.getOpacity());
        this.exportVisualDataOverride(svd);
        this.getView().exportViewShapes(svd);
        return svd;
    }

    protected void exportVisualDataOverride(SeriesVisualData svd){}

    private Object _externalObject;

    public Object setExternalObject(Object value)
    {
        return _externalObject = value;
    }

    public Object getExternalObject()
    {
        return _externalObject;
    }

    public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> sequence, int period)
    {
        // These static methods pass their arguments straight to TrendCalculators and return its
        // sequences unchanged.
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

    public static IEnumerable__1<Double> movingSum(final IEnumerable__1<Double> sequence, int period)
    {
        return TrendCalculators.movingSum(sequence, period);
    }

    public static IEnumerable__1<Double> sTDEV(final IEnumerable__1<Double> sequence, int period)
    {
        return TrendCalculators.sTDEV(sequence, period);
    }

    // Yields expression(i) for i from start to start + length - 1.
    public static IEnumerable__1<Double> toEnumerableRange(Func__2<Integer, Double> expression, int start, int length)
    {
        Func__2<Integer, Double> func = expression;
        return new RangeEnumerable(new TypeInfo(Double.class), func, start, start + length);
    }

    public static IEnumerable__1<Double> toEnumerable(Func__2<Integer, Double> expression, int length)
    {
        // Starts at 0, so toEnumerable(f, 3) covers indices 0, 1 and 2.
        return toEnumerableRange(expression, 0, length);
    }

    public void invalidateAxes()
    {
    }

    /**
     * Called when property has been changed on a style while being used by a series.
     */
    public void styleUpdated()
    {
        this.renderSeries(false);
    }
    
    /** Call to re-render the series with the transition in. */
    public void replayTransitionIn(){
        // Viability is set before an animated render, so renderSeriesOverride checks
        // shouldTransitionIn. In the base class that method returns false, so viability is cleared
        // again.
        this.setTransitionInViable(true);
        this.renderSeries(true);
    }

    public static final String LineJoinPropertyName = "LineJoin";

    /**
     * The last highlight infos are remembered so that moving to a different item ends the previous
     * highlight and leaving ends whatever was last started.
     */
    private HighlightingInfo _lastHighlightingInfo;
    private HighlightingInfo _lastMarkerHighlightingInfo;


    // When mouse enter and leave are deferred, the series raises mouse enter only once
    // a hit test has found an item.
    private Object _lastHoverItem;
    private boolean _mouseIsOver;

    public Object setLastHoverItem(Object value)
    {
        return _lastHoverItem = value;
    }

    public Object getLastHoverItem()
    {
        return _lastHoverItem;
    }

     public boolean setMouseIsOver(boolean value)
    {
        return _mouseIsOver = value;
    }

     public boolean getMouseIsOver()
    {
        return _mouseIsOver;
    }

    private boolean _pressed;

    private boolean setPressed(boolean value)
    {
        return _pressed = value;
    }

    private boolean getPressed()
    {
        return _pressed;
    }

    /**
     * Only getShouldDeferEnterAndLeave reads this value, and subclasses can override that method
     * to turn deferral on.
     */
    private boolean _useDeferredMouseEnterAndLeave = false;

    private boolean setUseDeferredMouseEnterAndLeave(boolean value)
    {
        return _useDeferredMouseEnterAndLeave = value;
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
     * True while the pointer is over the series in deferred mode but no item has been hit yet.
     * onMouseMove raises the postponed enter once an item is found.
     */
    private boolean _isMouseEnterDeferred;

    public boolean setIsMouseEnterDeferred(boolean value)
    {
        return _isMouseEnterDeferred = value;
    }

    public boolean getIsMouseEnterDeferred()
    {
        return _isMouseEnterDeferred;
    }

    /**
     * True once an enter has been raised in deferred mode, telling onMouseLeave that a matching
     * leave is owed to the viewer.
     */
    private boolean _isMouseLeaveDeferred;

    public boolean setIsMouseLeaveDeferred(boolean value)
    {
        return _isMouseLeaveDeferred = value;
    }

    public boolean getIsMouseLeaveDeferred()
    {
        return _isMouseLeaveDeferred;
    }

    protected HighlightingInfo getHighlightingInfo(Object item, Point world)
    {
        return null;
    }

    protected HighlightingInfo getMarkerHighlightingInfo(Object item, Point world)
    {
        return null;
    }

    private HighlightingInfo setLastHighlightingInfo(HighlightingInfo value)
    {
        return _lastHighlightingInfo = value;
    }

    private HighlightingInfo getLastHighlightingInfo()
    {
        return _lastHighlightingInfo;
    }

    private HighlightingInfo setLastMarkerHighlightingInfo(HighlightingInfo value)
    {
        return _lastMarkerHighlightingInfo = value;
    }

    private HighlightingInfo getLastMarkerHighlightingInfo()
    {
        return _lastMarkerHighlightingInfo;
    }
    protected void modifyHighlights(Object item, Point world, boolean directlyOver, boolean leaving)
    {

        // Pointer changes are ignored right after a zoom and when highlighting is not actually
        // enabled.
        if (this.getSeriesViewer().justZoomed())
        {
            return;
        }

        if (!this.getActualIsHighlightingEnabled())
        {
            return;
        }

        if (this.getSeriesViewer() == null)
        {
            return;
        }

        HighlightingInfo info = null;
        HighlightingInfo markerInfo = null;

        HighlightingManager highlightingManager = this.getSeriesViewer().getHighlightingManager();
        DoubleAnimator highlightingAnimator = this.getSeriesViewer().getHighlightingAnimator();

        // When leaving, the last info is reused so the highlight that was started is the one
        // ended. Otherwise a new info is computed, and a previous one that is a different
        // reference is ended first.
        if (leaving && this.getLastHighlightingInfo() != null)
        {
            info = this.getLastHighlightingInfo();
        }
        else
        {
            info = this.getHighlightingInfo(item, world);
            if (this.getLastHighlightingInfo() != null && this.getLastHighlightingInfo() != info && this.getSeriesViewer() != null)
            {
                highlightingManager.endHighlight(this.getLastHighlightingInfo());
            }

            this.setLastHighlightingInfo(info);
        }

        // Marker highlights are tracked separately and follow the same rules, but only for series
        // that report markers.
        if (this.getHasMarkers())
        {
            if (leaving && this.getLastMarkerHighlightingInfo() != null)
            {
                markerInfo = this.getLastMarkerHighlightingInfo();
            }
            else
            {
                markerInfo = this.getMarkerHighlightingInfo(item, world);
                if (this.getLastMarkerHighlightingInfo() != null && this.getLastMarkerHighlightingInfo() != markerInfo)
                {
                    highlightingManager.endHighlight(this.getLastMarkerHighlightingInfo());
                }

                this.setLastMarkerHighlightingInfo(markerInfo);
            }
        }

        // only highlight when directly over the series
        boolean onlyDirect = true;

        if (leaving)
        {
            highlightingManager.endHighlight(info);
            if (markerInfo != null)
            {
                highlightingManager.endHighlight(markerInfo);
            }
        }
        else
        {
            // onlyDirect is fixed to true here, so highlights start only when directlyOver is
            // true.
            if (directlyOver || !onlyDirect)
            {
                highlightingManager.startHighlight(info);
                if (markerInfo != null)
                {
                    highlightingManager.startHighlight(markerInfo);
                }
            }
        }

        // The viewer's shared highlighting animator is started when it is idle and has a positive
        // interval. With a zero interval no animation runs, and the viewer's updateHighlights is
        // called with 1 straight away.
        if (!highlightingAnimator.animationActive())
        {
            if (highlightingAnimator.getIntervalMilliseconds() > 0)
            {
                highlightingAnimator.start();
            }
        }

        if (highlightingAnimator.getIntervalMilliseconds() == 0)
        {
            this.getSeriesViewer().updateHighlights(1);
        }
    }

    /** Called on mouse enter. */

    public void onMouseEnter(Point pt, Object source, Object data)
    {
        // The visual state and the hover flag are updated first. The tooltip is updated only while
        // attached and while the content is not dirty.
        this.getView().goToMouseOverState();


        this.setMouseIsOver(true);

        Object item = this.item(source, pt);
        this.setLastHoverItem(item);

        if (this.getSeriesViewer() != null && !this.getContentInfo().getIsDirty())
        {
            this.getView().updateToolTip(pt, item, data);
        }

        // In deferred mode, an enter with no item under the pointer is postponed to onMouseMove.
        // Otherwise highlights start and the viewer is told, and in deferred mode a later leave is
        // marked as owed.
        _isMouseEnterDeferred = false;
        if (this.getShouldDeferEnterAndLeave() && item == null)
        {
            _isMouseEnterDeferred = true;

        }
        if (this.getSeriesViewer() != null && !_isMouseEnterDeferred)
        {
            if (this.getShouldDeferEnterAndLeave())
            {
                _isMouseLeaveDeferred = true;
            }

            this.modifyHighlights(item, this.toWorldPosition(pt), true, false);

            this.getSeriesViewer().onSeriesMouseEnter(this, item, data);
        }
    }

    // Locates a series via a hit test and raises the mouse events on it, e.g. for touch interaction.
    public void simulateHover(Point point)
    {
        Object source = null;
        Object data = null;
        DataContext dataContext = null;
        ByRefParam<DataContext> context = new ByRefParam(dataContext);
        // Hit-tests the whole viewer. If another series or none is hit, a hover in progress on
        // this series is closed with a leave. If this series is hit, an enter is raised once,
        // followed by a move, with the hit data context passed as the source so item can use it.
        SeriesImplementation series = this.getSeriesViewer().getView().getHitSeries(point, false, context);
        dataContext = context.value;

        if (series != this)
        {
            // fire mouse leave if the mouse was over this series.
            if (this.getMouseIsOver())
            {
                this.onMouseLeave(point, null, null);
            }
            return;
        }

        source = dataContext;

        // fire mouse enter if the mouse wasn't over this series yet.
        if (!this.getMouseIsOver())
        {
            this.onMouseEnter(point, source, data);
        }
        this.onMouseMove(point, source, data);
    }

    /** Called on mouse move. */

    public void onMouseMove(Point point, Object source, Object data)
    {
        // The steps run in order. Example in deferred mode: a move over a gap does nothing; a move
        // onto an item raises the postponed enter and then a move; a later move off the item
        // raises a leave for the last hovered item and goes back to waiting for an item.
        this.setMouseIsOver(true);

        Object item = this.item(source, point);
        // The tooltip is updated on every move, even when no item is under the pointer, while the
        // last hover item changes only when one is found.
        this.getView().updateToolTip(point, item, data);

        if (item != null)
        {
            this.setLastHoverItem(item);
        }

        if (this.getSeriesViewer() != null && item != null && _isMouseEnterDeferred)
        {
            _isMouseEnterDeferred = false;
            _isMouseLeaveDeferred = true;
            this.modifyHighlights(item, this.toWorldPosition(point), true, false);

            this.getSeriesViewer().onSeriesMouseEnter(this, item, data);

        }

        if (this.getSeriesViewer() != null && (!this.getShouldDeferEnterAndLeave() || item != null) && !_isMouseEnterDeferred)
        {
            this.modifyHighlights(item, this.toWorldPosition(point), true, false);

            this.getSeriesViewer().onSeriesMouseMove(this, item, data);
        }

        if (item == null && !_isMouseEnterDeferred && this.getShouldDeferEnterAndLeave())
        {
            this.modifyHighlights(item, this.toWorldPosition(point), false, true);
            this.getSeriesViewer().onSeriesMouseLeave(this, this.getLastHoverItem(), data);
            _isMouseLeaveDeferred = false;
            _isMouseEnterDeferred = true;
        }
    }

    /** Called on mouse leave. */

    public void onMouseLeave(Point pt, Object source, Object data)
    {
        // The leave reaches the viewer only when deferral is off or an enter was actually raised.
        // The item reported is the last hovered one, because the pointer is no longer over any
        // item.
        this.getView().goToNormalState();
        this.setMouseIsOver(false);
        Object item = this.getLastHoverItem();
        this.getView().hideTooltip();
        if (this.getSeriesViewer() != null && (_isMouseLeaveDeferred || !this.getShouldDeferEnterAndLeave()))
        {
            _isMouseLeaveDeferred = false;
            _isMouseEnterDeferred = false;
            this.modifyHighlights(item, this.toWorldPosition(pt), false, true);
            this.getSeriesViewer().onSeriesMouseLeave(this, item, data);
        }
    }

    

    /** Called when the left button is down. */

    public void onLeftButtonDown(Point pt, Object source, Object data)
    {
        // The pressed flag is what lets onLostMouseCapture raise a matching button up.
        this.setPressed(true);
        if (this.getSeriesViewer() != null)
        {
            this.getSeriesViewer().onSeriesMouseLeftButtonDown(this, this.item(source, pt), data);
        }
    }

    /** Called when the left button is up. */

    public void onMouseLeftButtonUp(Point pt, Object source, Object data)
    {
        this.setPressed(false);
        // A button up is reported only while the pointer is still over the series.
        if (this.getSeriesViewer() != null && this.getMouseIsOver())
        {
            this.getSeriesViewer().onSeriesMouseLeftButtonUp(this, this.item(source, pt), data);
        }
    }

    /** Called when lost mouse capture. */

    public void onLostMouseCapture(Point pt, Object source, Object data)
    {
        // if we were previously pressed, raise the left button up as well.
        if (this.getPressed())
        {
            // The order matters: the button up is raised while mouseIsOver is still true, so the
            // viewer hears it, and the leave afterwards clears the flag.
            this.onMouseLeftButtonUp(pt, source, data);
        }

        // raise mouse leave if the mouse was still over the series.
        if (this.getMouseIsOver())
        {
            this.onMouseLeave(pt, source, data);
        }
    }

    /** Called when right button is down. */

    public void onRightButtonDown(Point pt, Object source, Object data)
    {
        if (this.getSeriesViewer() != null)
        {
            this.getSeriesViewer().onSeriesMouseRightButtonDown(this, this.item(source, pt), data);
        }
    }


    /** Called when right button is up. */

    public void onRightButtonUp(Point pt, Object source, Object data)
    {
        if (this.getSeriesViewer() != null)
        {
            this.getSeriesViewer().onSeriesMouseRightButtonUp(this, this.item(source, pt), data);
        }
    }

    private void clearLegendItems()
    {
    }

    /** Releases the ItemsSource. */
    public void releaseItemsSource(IFastItemsSourceProvider provider)
    {
        // The provider's return value replaces FastItemsSource. Its callback then moves the data
        // event handler through the FastItemsSource case; registerItemsSource below works the same
        // way in the other direction.
        this.setFastItemsSource(provider.releaseFastItemsSource(this.getItemsSource()));
    }

    /** Registers the ItemsSource. */
    public void registerItemsSource(IFastItemsSourceProvider provider)
    {
        this.setFastItemsSource(provider.getFastItemsSource(this.getItemsSource()));
    }

    /** Determines if the transition in rendering should be performed for this series. */
    protected boolean shouldTransitionIn()
    {
        return false;
    }


    /** Indicates if the animation should be showed or not. */
    public boolean shouldAnimate(boolean animate)
    {
        // True when an animated render was asked for and the transition duration is positive, when
        // the animator is already running, or when a viable transition-in exists with a positive
        // duration. Example: animate false, an idle animator and viability true with the base
        // shouldTransitionIn returning false gives false.
        if ((animate && this.getTotalMilliseconds() > 0) || this.animationActive() || (this.getTransitionInViable() && this.shouldTransitionIn() && this.getTotalTransitionInMilliseconds() > 0))
            return true;
        else
            return false;
    }

    /** Gets the transition out timing. */
    public double getTotalMilliseconds()
    {
        return this.getTransitionDuration();
    }

    /** Gets the transition in timing. */
    public double getTotalTransitionInMilliseconds()
    {
        return this.getTransitionInDuration();
    }


    /** Registers the series for the specified axis. */
    protected void registerForAxis(AxisImplementation axis)
    {
        if (axis != null)
        {
            // Null axes are skipped, so a subclass can pass axes that are not yet assigned.
            axis.registerSeries(this);
        }
    }

     /** Deregisters the series from the specified axis. */
    protected void deregisterForAxis(AxisImplementation axis)
    {
        if (axis != null)
        {
            axis.deregisterSeries(this);
        }
    }

    public SeriesComponentsFromView getSeriesComponentsFromView()
    {
        return this.getView().getSeriesComponentsFromView();
    }

    public void updateMarkerCanvas(Canvas canvas)
    {
        this.getView().setMarkerCanvas(canvas);
    }

    public void setMarkerCanvas(Canvas canvas)
    {
        // Delegates to updateMarkerCanvas, which hands the canvas to the view.
        this.updateMarkerCanvas(canvas);
    }

    /** Shows the tooltip of the series. */
    public void showTooltip(Point pt, Action__1<Object> add)
    {
        this.getView().showToolTip(pt, add);
    }

    public boolean getUseOverlaySchdeduler(){
        return false;
    }

    /** Receives render context from schedulers so the series can draw. It's up to the series what parts of the context it uses. */

    public void provideContext(RenderingContext context, RenderingContext hitContext)
    {
        // The series passes both contexts straight to the view, which decides what to draw.
        getView().onContextProvided(context, hitContext);
    }
    public void provideViewport(Rect newViewport){
        // The current viewport, or an empty rect without a view, becomes the old value passed to
        // onViewportChanged.
        this.onViewportChanged(this.getViewport(), newViewport);
    }

    public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        // Without a fast items source the change is dropped, so the notify methods below do
        // nothing until a source is set.
        if(this.getFastItemsSource() != null)
            this.getFastItemsSource().handleCollectionChanged(e);
    }
    /** Notifies the series that an item was replaced. */

    public void notifySetItem(int index, Object oldItem, Object newItem)
    {
        // Each notify method wraps a single collection change in NotifyCollectionChangedEventArgs
        // and forwards it through handleCollectionChanged.
        this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    /** Notifies the series that the items were cleared. */

    public void notifyClearItems()
    {
        this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    /** Notifies the series that an item was inserted. */

    public void notifyInsertItem(int index, Object newItem)
    {
        this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }

    /** Notifies the series that an item was removed. */

    public void notifyRemoveItem(int index, Object oldItem)
    {
        this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
    }

    private Object _tooltipTemplate;

    public Object setTooltipTemplate(Object value)
    {
        return _tooltipTemplate = value;
    }

    public Object getTooltipTemplate()
    {
        return _tooltipTemplate;
    }

    public SeriesComponentsForView getSeriesComponentsForView()
    {
        return _seriesComponentsForView;
    }

    private SeriesComponentsForView _seriesComponentsForView = new SeriesComponentsForView();

    public static final String ItemsSourcePropertyName = "ItemsSource";
    
    /** Accessor for the ItemsSource on the series. */
    public IEnumerable setItemsSource(IEnumerable value)
    {
        this.setValue(itemsSourceProperty, value);
        return value;
    }
    public IEnumerable getItemsSource()
    {
        return (IEnumerable)this.getValue(itemsSourceProperty);
    }

    public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            // Before the change is raised, the old enumerable is released from the sync link. The
            // ItemsSource case of propertyUpdatedOverride then fetches a source for the new one.
            SeriesImplementation series = Caster.dynamicCast(d, SeriesImplementation.class);
            if (series.getSyncLink() != null)
            {
                Caster.dynamicCast(series.getSyncLink(), IFastItemsSourceProvider.class).releaseFastItemsSource((IEnumerable)e.getOldValue());
            }

            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String FastItemsSourcePropertyName = "FastItemsSource";

    public IFastItemsSource setFastItemsSource(IFastItemsSource value)
    {
        this.setValue(fastItemsSourceProperty, value);
        return value;
    }
    public IFastItemsSource getFastItemsSource()
    {
        return (IFastItemsSource)this.getValue(fastItemsSourceProperty);
    }

    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, IFastItemsSource.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;

    /**
     * Receives each fast items source event's action, position, count and property name after the
     * thumbnail has been invalidated. The base version ignores them.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {

    }

    public static final String LegendItemVisibilityPropertyName = "LegendItemVisibility";
    public Visibility setLegendItemVisibility(Visibility value)
    {
        this.setValue(legendItemVisibilityProperty, value);
        return value;
    }
    public Visibility getLegendItemVisibility()
    {
        return (Visibility)this.getValue(legendItemVisibilityProperty);
    }

    public static DependencyProperty legendItemVisibilityProperty = DependencyProperty.register(LegendItemVisibilityPropertyName, Visibility.class, SeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(LegendItemVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        this.setValue(legendItemBadgeTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemBadgeTemplate()
    {
        return (DataTemplate)this.getValue(legendItemBadgeTemplateProperty);
    }

    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register(LegendItemBadgeTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            SeriesImplementation series = Caster.dynamicCast(d, SeriesImplementation.class);

            series.raisePropertyChanged(LegendItemBadgeTemplatePropertyName, e.getOldValue(), e.getNewValue());

        }}));
    public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";

    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        this.setValue(legendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemTemplate()
    {
        return (DataTemplate)this.getValue(legendItemTemplateProperty);
    }

    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register(LegendItemTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            SeriesImplementation series = Caster.dynamicCast(d, SeriesImplementation.class);
            series.raisePropertyChanged(LegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String DiscreteLegendItemTemplatePropertyName = "DiscreteLegendItemTemplate";

    public DataTemplate setDiscreteLegendItemTemplate(DataTemplate value)
    {
        this.setValue(discreteLegendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getDiscreteLegendItemTemplate()
    {
        return (DataTemplate)this.getValue(discreteLegendItemTemplateProperty);
    }

    public static DependencyProperty discreteLegendItemTemplateProperty = DependencyProperty.register(DiscreteLegendItemTemplatePropertyName, DataTemplate.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            SeriesImplementation series = Caster.dynamicCast(d, SeriesImplementation.class);
            series.raisePropertyChanged(DiscreteLegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /** The index of the series within the chart. */
    public static final String IndexPropertyName = "Index";
    public int setIndex(int value)
    {
        this.setValue(indexProperty, value);
        return value;
    }
    public int getIndex()
    {
        return (Integer)this.getValue(indexProperty);
    }

    /**
     * -1 means unassigned. The SyncLink and SeriesViewer cases look the index up while it is -1,
     * and updateIndexedProperties leaves the brushes untouched while it is negative.
     */
    public static DependencyProperty indexProperty = DependencyProperty.register(SeriesImplementation.IndexPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(-1, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            SeriesImplementation series = Caster.dynamicCast(d, SeriesImplementation.class);

            series.raisePropertyChanged(SeriesImplementation.IndexPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String TransitionEasingFunctionPropertyName = "TransitionEasingFunction";
    public static final String TransitionInEasingFunctionPropertyName = "TransitionInEasingFunction";



    /** Sets the easing function for the transition animation of this series */
    public EasingFunctionHandler setTransitionEasingFunction(EasingFunctionHandler value){
        this.setValue(transitionEasingFunctionProperty, value);
        return value;
    }
    public EasingFunctionHandler getTransitionEasingFunction(){
        return (EasingFunctionHandler)this.getValue(transitionEasingFunctionProperty);
    }


    public static DependencyProperty transitionEasingFunctionProperty = DependencyProperty.register(SeriesImplementation.TransitionEasingFunctionPropertyName, EasingFunctionHandler.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /** Sets the easing function for the transition in animation of this series. */
    public EasingFunctionHandler setTransitionInEasingFunction(EasingFunctionHandler value){
        this.setValue(transitionInEasingFunctionProperty, value);
        return value;
    }
    public EasingFunctionHandler getTransitionInEasingFunction(){
        return (EasingFunctionHandler)this.getValue(transitionInEasingFunctionProperty);
    }


    public static DependencyProperty transitionInEasingFunctionProperty = DependencyProperty.register(SeriesImplementation.TransitionInEasingFunctionPropertyName, EasingFunctionHandler.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionInEasingFunctionPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    
    private boolean _functionOrDurationUpdated;
    
    public boolean setFunctionOrDurationUpdated(boolean value)
    {
        return _functionOrDurationUpdated = value;
    }

    public boolean getFunctionOrDurationUpdated()
    {
        return _functionOrDurationUpdated;
    }

    public static final String TransitionDurationPropertyName = "TransitionDuration";

    /** Gets or sets the transition animation duration. This can be changed to control the transition out of the series. */
    public int setTransitionDuration(int value){
        this.setValue(transitionDurationProperty, value);
        return value;
    }
    public int getTransitionDuration(){
        return (Integer)this.getValue(transitionDurationProperty);
    }


    /**
     * With the default of 0 ms, shouldAnimate ignores an animate request unless the animator is
     * already running or a transition-in applies.
     */
    public static DependencyProperty transitionDurationProperty = DependencyProperty.register(SeriesImplementation.TransitionDurationPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String TransitionProgressPropertyName = "TransitionProgress";

    /** Gets or sets the progress of the transition animation. */
    public double setTransitionProgress(double value) {
        this.setValue(transitionProgressProperty, value);
        return value;
    }
    public double getTransitionProgress(){
        return (Double)this.getValue(transitionProgressProperty);
    }


    /**
     * Driven by the animator through animator_PropertyChanged. It starts at 0.0.
     */
    public static DependencyProperty transitionProgressProperty = DependencyProperty.register(SeriesImplementation.TransitionProgressPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionProgressPropertyName, e.getOldValue(), e.getNewValue());
        }}));

     @Override
     public void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
     {
         this.getViewInfo(viewportRect, windowRect);

     }

    /**
     * How much space one item takes along the category axis; 0 for series without a width.
     */
    public double getItemSpan()
    {
        return 0;
    }

    /**
     * The effective viewport the given view draws into: the series viewer's, or an empty rect
     * while the series has no viewer.
     */
    public Rect getEffectiveViewport(SeriesView view)
    {
        if (this.getSeriesViewer() == null)
        {
            return Rect.getEmpty();
        }
        return this.getSeriesViewer().getEffectiveViewport();
    }

    private static final boolean UseDispatcherTimer = false;
    private static final int AnimationTickMilliseconds = 10;

     public boolean animationActive()
    {
        // Reports the animator's state. shouldAnimate treats a running animator as a reason to
        // animate.
        return this.getAnimator().animationActive();
    }

     public void startAnimation()
    {
        this.getAnimator().start();
    }

    /** Resolution of the series. */

    public double setResolution(double value){
        this.setValue(resolutionProperty, value);
        return value;
    }

    public double getResolution(){
        return (Double)this.getValue(resolutionProperty);
    }

    /**
     * Defaults to 1.0. A change asks for a full render and invalidates the thumbnail.
     */
    public static DependencyProperty resolutionProperty = DependencyProperty.register(SeriesImplementation.ResolutionPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ResolutionPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String TitlePropertyName = "Title";
    public Object setTitle(Object value){
        this.setValue(titleProperty, value);
        return value;
    }
    public Object getTitle(){
        return this.getValue(titleProperty);
    }

    public static DependencyProperty titleProperty = DependencyProperty.register(SeriesImplementation.TitlePropertyName, Object.class, SeriesImplementation.class, new PropertyMetadata("Series Title", new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TitlePropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String BrushPropertyName = "Brush";
    public Brush setBrush(Brush value){
        this.setValue(brushProperty, value);
        return value;
    }
    public Brush getBrush(){
        return (Brush)this.getValue(brushProperty);
    }

    public static DependencyProperty brushProperty = DependencyProperty.register(SeriesImplementation.BrushPropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.BrushPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String ActualBrushPropertyName = "ActualBrush";
    public Brush setActualBrush(Brush value){
        this.setValue(actualBrushProperty, value);
        return value;
    }
    public Brush getActualBrush(){
        return (Brush)this.getValue(actualBrushProperty);
    }
    public static DependencyProperty actualBrushProperty = DependencyProperty.register(ActualBrushPropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(ActualBrushPropertyName, e.getOldValue(), e.getNewValue());
        }}));




    public static final String OutlinePropertyName = "Outline";
    public Brush setOutline(Brush value){
        this.setValue(outlineProperty, value);
        return value;
    }
    public Brush getOutline(){
        return (Brush)this.getValue(outlineProperty);
    }

    public static DependencyProperty outlineProperty = DependencyProperty.register(OutlinePropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(OutlinePropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String ActualOutlinePropertyName = "ActualOutline";
    public Brush setActualOutline(Brush value){
        this.setValue(actualOutlineProperty, value);
        return value;
    }
    public Brush getActualOutline(){
        return (Brush)this.getValue(actualOutlineProperty);
    }
    public static DependencyProperty actualOutlineProperty = DependencyProperty.register(ActualOutlinePropertyName, Brush.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(ActualOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /** Miter limit of the series lines. */
    public static final String MiterLimitPropertyName = "MiterLimit";
    public double setMiterLimit(double value)
    {
        this.setValue(miterLimitProperty, value);
        return value;
    }
    public double getMiterLimit()
    {
        return (Double)this.getValue(miterLimitProperty);
    }

    public static DependencyProperty miterLimitProperty = DependencyProperty.register(MiterLimitPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(MiterLimitPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /** Stroke thickness of the series. */
    public static final String ThicknessPropertyName = "Thickness";
    public double setThickness(double value)
    {
        this.setValue(thicknessProperty, value);
        return value;
    }
    public double getThickness()
    {
        return (Double)this.getValue(thicknessProperty);
    }

    /**
     * The default thickness is 1.5 converted by DeviceUtils.toPixelUnits, so it depends on the
     * device's pixel scale.
     */
    public static DependencyProperty thicknessProperty = DependencyProperty.register(ThicknessPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(com.lorvotor.DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(ThicknessPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String DashCapPropertyName = "DashCap";

    /** Gets or sets the dash cap attribute for the series. */
    public PenLineCap setDashCap(PenLineCap value){
        this.setValue(dashCapProperty, value);
        return value;
    }
    public PenLineCap getDashCap(){
        return (PenLineCap)this.getValue(dashCapProperty);
    }

    /**
     * Dashes default to FLAT caps, while StartCap and EndCap below default to ROUND.
     */
    public static DependencyProperty dashCapProperty = DependencyProperty.register(DashCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(DashCapPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String DashArrayPropertyName = "DashArray";
    public DoubleCollection setDashArray(DoubleCollection value){
        this.setValue(dashArrayProperty, value);
        return value;
    }
    public DoubleCollection getDashArray(){
        return (DoubleCollection)this.getValue(dashArrayProperty);
    }


    public static DependencyProperty dashArrayProperty = DependencyProperty.register(DashArrayPropertyName, DoubleCollection.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(DashArrayPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String ToolTipPropertyName = "ToolTip";

    /** Tooltip to show on the screen. */
    public Object setToolTip(Object value){
        this.setValue(toolTipProperty, value);
        return value;
    }
    public Object getToolTip(){
        return this.getValue(toolTipProperty);
    }

    public static DependencyProperty toolTipProperty = DependencyProperty.register(SeriesImplementation.ToolTipPropertyName, Object.class, SeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ToolTipPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String IsHighlightingEnabledPropertyName = "IsHighlightingEnabled";
    public boolean setIsHighlightingEnabled(boolean value){
        this.setValue(isHighlightingEnabledProperty, value);
        return value;
    }
    public boolean getIsHighlightingEnabled(){
        return (Boolean)this.getValue(isHighlightingEnabledProperty);
    }

    /**
     * Defaults to false. The IsHighlightingEnabled case copies the combined result into the actual
     * flag.
     */
    public static DependencyProperty isHighlightingEnabledProperty = DependencyProperty.register(IsHighlightingEnabledPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(IsHighlightingEnabledPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";
    public boolean setIsDropShadowEnabled(boolean value){
        this.setValue(isDropShadowEnabledProperty, value);
        return value;
    }
    public boolean getIsDropShadowEnabled(){
        return (Boolean)this.getValue(isDropShadowEnabledProperty);
    }

    public static DependencyProperty isDropShadowEnabledProperty = DependencyProperty.register(IsDropShadowEnabledPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(IsDropShadowEnabledPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public boolean getIsDropShadowSupported(){
        return true;
        }
    /**
     * Gets or sets the blur of the drop shadow of the series stroke.
     */
    public static final String ShadowBlurPropertyName = "ShadowBlur";
    public double setShadowBlur(double value){
        this.setValue(shadowBlurProperty, value);
        return value;
    }
    public double getShadowBlur(){
        return (Double)this.getValue(shadowBlurProperty);
    }

    /**
     * Shadow blur and both shadow offsets default to NaN, and UseSingleShadow defaults to true.
     */
    public static DependencyProperty shadowBlurProperty = DependencyProperty.register(SeriesImplementation.ShadowBlurPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ShadowBlurPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Gets or sets the color of the drop shadow of the series stroke.
     */
    public static final String ShadowColorPropertyName = "ShadowColor";
    public Color setShadowColor(Color value){
        this.setValue(shadowColorProperty, value);
        return value;
    }
    public Color getShadowColor(){
        return (Color)this.getValue(shadowColorProperty);
    }

    public static DependencyProperty shadowColorProperty = DependencyProperty.register(SeriesImplementation.ShadowColorPropertyName, Color.class, SeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ShadowColorPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /** Specifies whether a single drop shadow is used for the series. */
    public static final String UseSingleShadowPropertyName = "UseSingleShadow";
    public boolean setUseSingleShadow(boolean value){
        this.setValue(useSingleShadowProperty, value);
        return value;
    }

    public boolean getUseSingleShadow()
    {
        return (Boolean)this.getValue(useSingleShadowProperty);
    }

    public static DependencyProperty useSingleShadowProperty = DependencyProperty.register(SeriesImplementation.UseSingleShadowPropertyName, Boolean.class, SeriesImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.UseSingleShadowPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String ShadowOffsetXPropertyName = "ShadowOffsetX";

    /**
     * Gets or sets the offset in the X axis of the drop shadow of the series stroke.
     */
    public double setShadowOffsetX(double value){
        this.setValue(shadowOffsetXProperty, value);
        return value;
    }
    public double getShadowOffsetX(){
        return (Double)this.getValue(shadowOffsetXProperty);
    }
    public static DependencyProperty shadowOffsetXProperty = DependencyProperty.register(SeriesImplementation.ShadowOffsetXPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ShadowOffsetXPropertyName, e.getOldValue(), e.getNewValue());
        }}));



    public static final String ShadowOffsetYPropertyName = "ShadowOffsetY";
    /**
     * Gets or sets the offset in the Y axis of the drop shadow of the series stroke.
     */
    public double setShadowOffsetY(double value){
        this.setValue(shadowOffsetYProperty, value);
        return value;
    }
    public double getShadowOffsetY(){
        return (Double)this.getValue(shadowOffsetYProperty);
    }


    public static DependencyProperty shadowOffsetYProperty = DependencyProperty.register(SeriesImplementation.ShadowOffsetYPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ShadowOffsetYPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    /**
     * Written only by the IsHighlightingEnabled case of propertyUpdatedOverride and read by
     * modifyHighlights.
     */
    protected boolean setActualIsHighlightingEnabled(boolean value)
    {
        return _actualIsHighlightingEnabled = value;
    }

     protected boolean getActualIsHighlightingEnabled()
    {
         return _actualIsHighlightingEnabled;
    }

    private boolean _actualIsHighlightingEnabled;

    /** Gets or sets the opacity of the area fill of the area defined by markers and axes. */
    private static final String AreaFillOpacityPropertyName = "AreaFillOpacity";

    /**
     * NaN means no user value; updateActualAreaFillOpacity then uses the chart view's default.
     */
    public static DependencyProperty areaFillOpacityProperty = DependencyProperty.register(SeriesImplementation.AreaFillOpacityPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.AreaFillOpacityPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public double setAreaFillOpacity(double value)
    {
        this.setValue(areaFillOpacityProperty, value);
        return value;
    }
    public double getAreaFillOpacity()
    {
        return (Double)this.getValue(areaFillOpacityProperty);
    }

    /** Gets the actual opacity used for drawing fill areas defined by markers and axes. */
    private static final String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";

    /**
     * Defaults to 1.0 until a viewer of the chart type that getChart casts to is attached.
     */
    public static DependencyProperty actualAreaFillOpacityProperty = DependencyProperty.register(SeriesImplementation.ActualAreaFillOpacityPropertyName, Double.class, SeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.ActualAreaFillOpacityPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public double setActualAreaFillOpacity(double value)
    {
        this.setValue(actualAreaFillOpacityProperty, value);
        return value;
    }
    public double getActualAreaFillOpacity()

    {
        return (Double)this.getValue(actualAreaFillOpacityProperty);
    }
    protected void updateActualAreaFillOpacity()
    {
        // Only that chart type is handled. A NaN AreaFillOpacity takes the chart view's default,
        // and any other value, such as 0.4, is used as it is. With other viewer types the actual
        // value keeps its previous value.
        XamDataChartImplementation chart = Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
        if (chart != null)
        {
            this.setActualAreaFillOpacity(Double.isNaN(this.getAreaFillOpacity()) ? chart.getChartView().getDefaultAreaFillOpacity() : this.getAreaFillOpacity());
        }
    }


    private boolean _isDefaultToolTipSelected = false;

    public static final String TransitionInDurationPropertyName = "TransitionInDuration";
    /** Gets or sets the transition animation duration. This can be changed to control the transition into the series. */
    public int setTransitionInDuration(int value){
        this.setValue(transitionInDurationProperty, value);
        return value;
    }

    public int getTransitionInDuration(){
        return (Integer)this.getValue(transitionInDurationProperty);
    }
    /**
     * Transition-in lasts 1000 ms by default, unlike the 0 ms default of TransitionDuration.
     */
    public static DependencyProperty transitionInDurationProperty = DependencyProperty.register(SeriesImplementation.TransitionInDurationPropertyName, Integer.class, SeriesImplementation.class, new PropertyMetadata(1000, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionInDurationPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String TransitionInSpeedTypePropertyName = "TransitionInSpeedType";

    /** Gets or sets the transition in speed type for the series. */
    public TransitionInSpeedType setTransitionInSpeedType(TransitionInSpeedType value)
    {
        this.setValue(transitionInSpeedTypeProperty, value);
        return value;
    }
    public TransitionInSpeedType getTransitionInSpeedType()
    {
        return (TransitionInSpeedType)this.getValue(transitionInSpeedTypeProperty);
    }



    /**
     * The property defaults to AUTO, while getDefaultTransitionInSpeedType returns NORMAL.
     */
    public static DependencyProperty transitionInSpeedTypeProperty = DependencyProperty.register(SeriesImplementation.TransitionInSpeedTypePropertyName, TransitionInSpeedType.class, SeriesImplementation.class, new PropertyMetadata(TransitionInSpeedType.AUTO, new PropertyChangedCallback() {


        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            Caster.dynamicCast(sender, SeriesImplementation.class).raisePropertyChanged(SeriesImplementation.TransitionInSpeedTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    

     protected TransitionInSpeedType getDefaultTransitionInSpeedType(){
         return TransitionInSpeedType.NORMAL;
     }

     public Object setCurrentToolTipParent(Object value)
    {
        _currentToolTipParent = value;
        return value;
    }

     public Object getCurrentToolTipParent()
    {
        return _currentToolTipParent;
    }

    private Object _currentToolTipParent;

     public void removeToolTipFromCurrentParent()
        {
        // The view does the removal; the parent reference kept by setCurrentToolTipParent is not
        // cleared here.
        this.getView().removeToolTipFromCurrentParent();
    }

    public static final String StartCapPropertyName = "StartCap";

    /**
     * Gets or sets the start cap of the lines of the series.
     * This property is relevant to series that render lines.
     */
    public static DependencyProperty startCapProperty = 
        DependencyProperty.register(StartCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.ROUND, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) 
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(StartCapPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public static final String EndCapPropertyName = "EndCap";

    public PenLineCap setStartCap(PenLineCap value){
        this.setValue(startCapProperty, value);
        return value;
    }
    public PenLineCap getStartCap(){
        return (PenLineCap) this.getValue(startCapProperty);
    }

    /**
     * Gets or sets the end cap of the lines of the series.
     * This property is relevant to series that render lines.
     */

    public static DependencyProperty endCapProperty =
        DependencyProperty.register(EndCapPropertyName, PenLineCap.class, SeriesImplementation.class, new PropertyMetadata(PenLineCap.ROUND, new PropertyChangedCallback(){
        @Override
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            Caster.dynamicCast(d, SeriesImplementation.class).raisePropertyChanged(EndCapPropertyName, e.getOldValue(), e.getNewValue());
        }}));

    public PenLineCap setEndCap(PenLineCap value){
        this.setValue(endCapProperty, value);
        return value;
    }
    public PenLineCap getEndCap(){
        return (PenLineCap) this.getValue(endCapProperty);
    }

    /**
     * The state of one enumeration of a RangeEnumerable: the value expression, the index range and
     * the current index.
     */
    public static class __closure_Series_ToEnumerableRange
    {
        public Func__2 expression;
        public int start;
        public int length;
        public int i;
    }
}
