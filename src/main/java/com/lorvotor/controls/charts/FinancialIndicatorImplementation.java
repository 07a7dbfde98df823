/*
 * Computes a derived indicator value for each item of a financial series and draws it as a line,
 * area or columns, with an optional trend line. Subclasses fill the shared indicator column
 * through indicatorOverride and name the columns their values depend on through basedOn. Data and
 * property change handlers keep that column the same length as the items source, zero-fill new
 * slots and recompute. They then ask the Y axis to update its range, and render only when that
 * range did not change. Each frame, prepareFrame turns the column into pixel buckets of x, minimum
 * and maximum, merging close items when the X axis sorts. renderFrame then draws those buckets and
 * styles the positive and negative shapes, while the trend line manager on the indicator view is
 * told of changes and rasterized alongside.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.ListCaster;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

public abstract class FinancialIndicatorImplementation extends FinancialSeriesImplementation {
    /**
     * Name under which the display type property is registered; propertyUpdatedOverride matches
     * the same text to clear and redraw the visuals.
     */
    public static final String DisplayTypePropertyName = "DisplayType";
    public static DependencyProperty displayTypeProperty;
    public static final String IgnoreFirstPropertyName = "IgnoreFirst";
    public static DependencyProperty ignoreFirstProperty;
    public static DependencyProperty trendLineTypeProperty;
    public static DependencyProperty trendLineBrushProperty;
    public static DependencyProperty actualTrendLineBrushProperty;
    public static DependencyProperty trendLineThicknessProperty;
    public static DependencyProperty trendLineDashCapProperty;
    public static DependencyProperty trendLineDashArrayProperty;
    public static DependencyProperty trendLinePeriodProperty;
    public static DependencyProperty trendLineZIndexProperty;
    /**
     * Captured in onViewCreated from the view built by createView; most handlers reach the trend
     * line manager through it, so they rely on the view already existing.
     */
    private FinancialIndicatorView _indicatorView;
    /**
     * One computed indicator value per item of the items source; the change handlers keep it at
     * the source length, and subclasses write into it from indicatorOverride.
     */
    private DoubleList _indicatorColumn;
    /**
     * Range reported for the Y axis by getRange; it starts at -100 to 100 and subclasses may
     * replace it through setIndicatorRange.
     */
    private AxisRange _indicatorRange;

    static {
        // Every property registered below follows one pattern: a default value plus a callback
        // that forwards the old and new value, under the property's name, to raisePropertyChanged.
        // The display type defaults to a line.
        PropertyMetadata metadata = new PropertyMetadata(IndicatorDisplayType.LINE, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("DisplayType", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName, IndicatorDisplayType.class, FinancialIndicatorImplementation.class, metadata);
        // IgnoreFirst defaults to 0; propertyUpdatedOverride answers a change to it with a full
        // indicator refresh.
        PropertyMetadata metadata2 = new PropertyMetadata(0, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("IgnoreFirst", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialSeriesImplementation.class, metadata2);
        // No trend line by default; in propertyUpdatedOverride a type change only notifies the
        // thumbnail, while the trend line manager is handed every property change separately.
        PropertyMetadata metadata3 = new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineType", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialIndicatorImplementation.class, metadata3);
        // Both trend line brushes default to null.
        PropertyMetadata metadata4 = new PropertyMetadata(null, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineBrush", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, metadata4);
        PropertyMetadata metadata5 = new PropertyMetadata(null, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("ActualTrendLineBrush", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, metadata5);
        // The default thickness of 1.5 units is converted to pixels by DeviceUtils once, when the
        // class loads.
        PropertyMetadata metadata6 = new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.5d)), new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineThickness", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialIndicatorImplementation.class, metadata6);
        PropertyMetadata metadata7 = new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineDashCap", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, FinancialIndicatorImplementation.class, metadata7);
        // This metadata carries only the change callback and no default value.
        PropertyMetadata metadata8 = new PropertyMetadata(new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineDashArray", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialIndicatorImplementation.class, metadata8);
        // The trend line period defaults to 7; prepareFrame uses it whenever trendPeriodOverride
        // returns -1.
        PropertyMetadata metadata9 = new PropertyMetadata(7, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLinePeriod", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialIndicatorImplementation.class, metadata9);
        // The trend line draws at a z-index of 1001 by default.
        PropertyMetadata metadata10 = new PropertyMetadata(1001, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject dependencyObject, DependencyPropertyChangedEventArgs dependencyPropertyChangedEventArgs) {
                Caster.dynamicCast(dependencyObject, FinancialIndicatorImplementation.class).raisePropertyChanged("TrendLineZIndex", dependencyPropertyChangedEventArgs.getOldValue(), dependencyPropertyChangedEventArgs.getNewValue());
            }
        });
        trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialIndicatorImplementation.class, metadata10);
    }

    /**
     * Creates the three category frames with a width of 3, matching the three values each bucket
     * holds, and starts with an empty column and a -100 to 100 range, so neither is null before
     * data arrives.
     */
    public FinancialIndicatorImplementation() {
        this.previousFrame = new CategoryFrame(3);
        this.transitionFrame = new CategoryFrame(3);
        this.currentFrame = new CategoryFrame(3);
        setIndicatorColumn(new DoubleList());
        setIndicatorRange(new AxisRange(-100.0d, 100.0d));
    }

    /**
     * Swaps in a new list; callers fill it themselves, and nothing from the old list is carried
     * over.
     */
    private DoubleList setIndicatorColumn(DoubleList doubleList) {
        this._indicatorColumn = doubleList;
        return this._indicatorColumn;
    }

    /**
     * A null name stands for a whole-item change and always recomputes; otherwise recompute only
     * when the subclass lists that column among those its values from position over count depend
     * on.
     */
    private boolean shouldUpdateIndicator(int position, int count, String updatedPropertyName) {
        if (updatedPropertyName == null) {
            return true;
        }
        return basedOn(position, count).contains(updatedPropertyName);
    }

    /**
     * Recomputes count values starting at position through the subclass hook; the property name is
     * not passed on.
     */
    private void updateIndicator(int position, int count, String updatedPropertyName) {
        indicatorOverride(position, count);
    }

    /**
     * Narrows to float because buckets are stored as float arrays.
     */
    private float convertToSingle(double d) {
        return (float) d;
    }

    @Override
    protected SeriesView createView() {
        return new FinancialIndicatorView(this);
    }

    @Override
    public void onViewCreated(SeriesView seriesView) {
        // Base setup runs first; the cast then keeps a typed reference, so any view other than a
        // FinancialIndicatorView would throw ClassCastException here.
        super.onViewCreated(seriesView);
        setIndicatorView((FinancialIndicatorView) seriesView);
    }

    public FinancialIndicatorView setIndicatorView(FinancialIndicatorView value) {
        this._indicatorView = value;
        return value;
    }

    public FinancialIndicatorView getIndicatorView() {
        return this._indicatorView;
    }

    /**
     * With no Y axis nothing happens. updateRange reports whether the range changed, and this
     * method renders only when it reports no change.
     */
    public void ensureYRangeThenRender(boolean clearOptimalMarkerRect) {
        if (getYAxis() == null) {
            return;
        }
        boolean changesMade = getYAxis().updateRange();
        if (!changesMade) {
            renderSeries(true);
        }
    }

    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName) {
        // Holder for the property name so the anonymous object below can rewrite it.
        final DataUpdatedClosure closure = new DataUpdatedClosure();
        closure.propertyName = propertyName;
        // A sorting X axis is told of the change first, before the indicator is recomputed against
        // it.
        if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
            Caster.dynamicCast(getXAxis(), ISortingAxis.class).notifyDataChanged();
        }
        // The trend line manager receives the original action, range and property name, before the
        // name translation and the reset conversion below.
        getIndicatorView().getTrendLineManager().dataUpdated(action, index, count, closure.propertyName);
        // Translate a mapped property name to its column name.
        if (closure.propertyName != null && mappingToColumnName.containsKey(closure.propertyName)) {
            // tryGetValue writes the mapped column name into the by-ref holder, and the result
            // replaces closure.propertyName, so the later checks against basedOn compare column
            // names.
            new Object() {
                public boolean invoke() {
                    String tempStr = closure.propertyName;
                    ByRefParam byRefParam = new ByRefParam<>(tempStr);
                    boolean found = FinancialIndicatorImplementation.this.mappingToColumnName.tryGetValue(tempStr, byRefParam);
                    closure.propertyName = (String) byRefParam.value;
                    return found;
                }
            }.invoke();
        }
        // With a sorting X axis every change becomes a reset over the whole items source, from
        // index 0 to the current count.
        if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
            action = FastItemsSourceEventAction.RESET;
            index = 0;
            count = getFastItemsSource().getCount();
        }
        switch (action) {
            case REMOVE:
                // The source already holds fewer items after removal, so the tail from index to
                // the new end is checked and recomputed. Example: 10 items, 2 removed at index 3:
                // two column slots go, then 8 - 3 = 5 items from index 3 are recomputed.
                if (shouldUpdateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName)) {
                    getIndicatorColumn().removeRange(index, count);
                    updateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName);
                    ensureYRangeThenRender(true);
                    return;
                }
                return;
            case INSERT:
                // Zero-filled slots keep the column aligned with the source before the whole tail
                // from index to the end is recomputed, not just the count inserted items.
                if (shouldUpdateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName)) {
                    double[] newValues = new double[count];
                    for (int i = 0; i < count; i++) {
                        newValues[i] = 0.0d;
                    }
                    getIndicatorColumn().insertRange(index, newValues);
                    updateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName);
                    ensureYRangeThenRender(true);
                    return;
                }
                return;
            case REPLACE:
                // Replaced items keep the column length, so only the tail from index onward is
                // recomputed.
                if (shouldUpdateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName)) {
                    updateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName);
                    ensureYRangeThenRender(true);
                    return;
                }
                return;
            case CHANGE:
                // Unlike the other actions, a change recomputes only the changed items themselves
                // and not the tail.
                if (shouldUpdateIndicator(index, count, closure.propertyName)) {
                    updateIndicator(index, count, closure.propertyName);
                    ensureYRangeThenRender(true);
                    return;
                }
                return;
            case RESET:
                // The column is rebuilt as a new list, count zeros are inserted at 0, and the tail
                // from index is recomputed; after the sorting conversion above, index is 0 and
                // count is the full source count.
                if (shouldUpdateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName)) {
                    setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
                    double[] newValues = new double[count];
                    for (int i = 0; i < count; i++) {
                        newValues[i] = 0.0d;
                    }
                    getIndicatorColumn().insertRange(0, newValues);
                    updateIndicator(index, getFastItemsSource().getCount() - index, closure.propertyName);
                    ensureYRangeThenRender(true);
                    return;
                }
                return;
            // Any other action leaves the column and the rendering untouched.
            default:
                return;
        }
    }

    /**
     * Stores through the dependency property, which fires the change callback registered above,
     * and returns the value passed in; the other setters below work the same way.
     */
    public IndicatorDisplayType setDisplayType(IndicatorDisplayType value) {
        setValue(displayTypeProperty, value);
        return value;
    }

    public IndicatorDisplayType getDisplayType() {
        return (IndicatorDisplayType) getValue(displayTypeProperty);
    }

    public int setIgnoreFirst(int value) {
        setValue(ignoreFirstProperty, value);
        return value;
    }

    /**
     * The registered default of 0 keeps the cast and unboxing from meeting a missing value.
     */
    public int getIgnoreFirst() {
        return ((Integer) getValue(ignoreFirstProperty)).intValue();
    }

    public TrendLineType setTrendLineType(TrendLineType value) {
        setValue(trendLineTypeProperty, value);
        return value;
    }

    public TrendLineType getTrendLineType() {
        return (TrendLineType) getValue(trendLineTypeProperty);
    }

    public Brush setTrendLineBrush(Brush value) {
        setValue(trendLineBrushProperty, value);
        return value;
    }

    public Brush getTrendLineBrush() {
        return (Brush) getValue(trendLineBrushProperty);
    }

    public Brush setActualTrendLineBrush(Brush value) {
        setValue(actualTrendLineBrushProperty, value);
        return value;
    }

    public Brush getActualTrendLineBrush() {
        return (Brush) getValue(actualTrendLineBrushProperty);
    }

    /**
     * Stored as a Double so it matches the registered type and the getter's cast.
     */
    public double setTrendLineThickness(double value) {
        setValue(trendLineThicknessProperty, Double.valueOf(value));
        return value;
    }

    public double getTrendLineThickness() {
        return ((Double) getValue(trendLineThicknessProperty)).doubleValue();
    }

    public PenLineCap setTrendLineDashCap(PenLineCap value) {
        setValue(trendLineDashCapProperty, value);
        return value;
    }

    public PenLineCap getTrendLineDashCap() {
        return (PenLineCap) getValue(trendLineDashCapProperty);
    }

    public DoubleCollection setTrendLineDashArray(DoubleCollection value) {
        setValue(trendLineDashArrayProperty, value);
        return value;
    }

    public DoubleCollection getTrendLineDashArray() {
        return (DoubleCollection) getValue(trendLineDashArrayProperty);
    }

    public int setTrendLinePeriod(int value) {
        setValue(trendLinePeriodProperty, Integer.valueOf(value));
        return value;
    }

    public int getTrendLinePeriod() {
        return ((Integer) getValue(trendLinePeriodProperty)).intValue();
    }

    /**
     * Returns -1 to mean no override, and prepareFrame then falls back to the TrendLinePeriod
     * property; a subclass returns its own period to replace it.
     */
    protected int trendPeriodOverride() {
        return -1;
    }

    public int setTrendLineZIndex(int value) {
        setValue(trendLineZIndexProperty, Integer.valueOf(value));
        return value;
    }

    public int getTrendLineZIndex() {
        return ((Integer) getValue(trendLineZIndexProperty)).intValue();
    }

    /**
     * Returns the live list held by the series, which subclasses write computed values into.
     */
    public DoubleList getIndicatorColumn() {
        return this._indicatorColumn;
    }

    protected AxisRange setIndicatorRange(AxisRange axisRange) {
        this._indicatorRange = axisRange;
        return this._indicatorRange;
    }

    protected AxisRange getIndicatorRange() {
        return this._indicatorRange;
    }

    /**
     * Subclass hook that computes indicator values for count items starting at position and stores
     * them in the indicator column.
     */
    protected abstract boolean indicatorOverride(int position, int count);

    /**
     * Subclass hook naming the columns whose values from position over count feed the indicator;
     * shouldUpdateIndicator compares the translated property name against it.
     */
    protected abstract IList__1<String> basedOn(int position, int count);

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        // The trend line manager is selected before the base class and the manager see the change,
        // so the new X axis is handled by the matching manager.
        if ("XAxis".equals(propertyName)) {
            getIndicatorView().selectTrendlineManager();
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // When the manager reports that the change affects it, the series re-renders and the
        // thumbnail is notified; the switch below still runs either way.
        if (getIndicatorView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue)) {
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }
        // A null property name matches no case, so it stops here once the trend line manager has
        // been told.
        if (propertyName == null) {
            return;
        }
        switch (propertyName) {
            case "FastItemsSource":
                // Without items nothing is recomputed and the old column stays in place.
                if (getFastItemsSource() == null) {
                    return;
                }
                // The column is rebuilt at the new source length, zero-filled, then fully
                // recomputed with a null name so the basedOn check is skipped.
                setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
                double[] newValues = new double[getFastItemsSource().getCount()];
                for (int i = 0; i < getFastItemsSource().getCount(); i++) {
                    newValues[i] = 0.0d;
                }
                getIndicatorColumn().insertRange(0, newValues);
                updateIndicator(0, getFastItemsSource().getCount(), null);
                // Buckets are recalculated at the current resolution before rendering, but only
                // when a Y axis exists and its range did not change.
                if (getYAxis() != null && !getYAxis().updateRange()) {
                    getFinancialView().getBucketCalculator().calculateBuckets(getResolution());
                    renderSeries(false);
                }
                return;
            case "TrendLineBrush":
                // The new brush reaches the trend line through updateIndexedProperties.
                updateIndexedProperties();
                return;
            case "DisplayType":
                // The current visuals are wiped completely before the series redraws in the new
                // form.
                clearRendering(true, getView());
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                return;
            case "OpenColumn":
            case "HighColumn":
            case "LowColumn":
            case "CloseColumn":
            case "VolumeColumn":
                if (getFastItemsSource() == null) {
                    return;
                }
                // The column is rebuilt and zero-filled only when its length no longer matches the
                // source.
                if (getIndicatorColumn().getCount() != getFastItemsSource().getCount()) {
                    setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
                    double[] newColumnValues = new double[getFastItemsSource().getCount()];
                    for (int i = 0; i < getFastItemsSource().getCount(); i++) {
                        newColumnValues[i] = 0.0d;
                    }
                    getIndicatorColumn().insertRange(0, newColumnValues);
                }
                // A column the indicator does not depend on needs no recomputation; otherwise
                // control breaks out to the full refresh below.
                if (!shouldUpdateIndicator(0, getFastItemsSource().getCount() - 1, propertyName)) {
                    return;
                }
                break;
            case "XAxis":
                // The refresh runs only when a sorting axis is set or was the previous axis;
                // moving between two non-sorting axes keeps the column as it is.
                if (getXAxis() == null || (Caster.dynamicCast(getXAxis(), ISortingAxis.class) == null && Caster.dynamicCast(oldValue, ISortingAxis.class) == null)) {
                    return;
                }
                break;
            case "YAxis":
            case "IgnoreFirst":
                // The refresh also recomputes and redraws, then the thumbnail is told the
                // appearance changed.
                fullIndicatorRefresh();
                notifyThumbnailAppearanceChanged();
                return;
            case "TrendLineType":
                notifyThumbnailAppearanceChanged();
                return;
            default:
                return;
        }
        // Reached only by the column and X axis cases that break out of the switch.
        fullIndicatorRefresh();
    }

    @Override
    public double getSeriesValue(Point point, boolean useInterpolation, boolean skipUnknownValues) {
        // With no column the base lookup applies; otherwise the value is read from the indicator
        // column instead of the base series data.
        if (getIndicatorColumn() == null) {
            return super.getSeriesValue(point, useInterpolation, skipUnknownValues);
        }
        // The helper maps the point to an item position with getExactUnsortedItemIndex, using the
        // current window, viewport, effective viewport and offset, then reads the column there,
        // interpolating when asked.
        double offset = getOffset(getView().getWindowRect(), getView().getViewport());
        ScalerParams scalerParams = new ScalerParams(getView().getWindowRect(), getView().getViewport(), getXAxis().getIsInverted());
        scalerParams.effectiveViewportRect = getSeriesViewer().getViewportRect();
        return getSeriesValueHelper(ListCaster.toIListDouble(getIndicatorColumn()), point, getXAxis(), scalerParams, offset, new Func__2<Point, Double>() {
            @Override
            public Double invoke(Point point2) {
                return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(point2);
            }
        }, useInterpolation, skipUnknownValues);
    }

    @Override
    public int getPreviousOrExactIndex(Point point, boolean skipUnknownValues) {
        if (getIndicatorColumn() == null) {
            return super.getPreviousOrExactIndex(point, skipUnknownValues);
        }
        // Same lookup as getSeriesValue, but returns the index at or before the point, measured
        // against the indicator column.
        return getPreviousOrExactIndexHelper(point, skipUnknownValues, getXAxis(), new Func__2<Point, Double>() {
            @Override
            public Double invoke(Point point2) {
                return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(point2);
            }
        }, ListCaster.toIListDouble(getIndicatorColumn()));
    }

    @Override
    public int getNextOrExactIndex(Point point, boolean skipUnknownValues) {
        if (getIndicatorColumn() == null) {
            return super.getNextOrExactIndex(point, skipUnknownValues);
        }
        // Same lookup as getSeriesValue, but returns the index at or after the point.
        return getNextOrExactIndexHelper(point, skipUnknownValues, getXAxis(), new Func__2<Point, Double>() {
            @Override
            public Double invoke(Point point2) {
                return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(point2);
            }
        }, ListCaster.toIListDouble(getIndicatorColumn()));
    }

    @Override
    protected boolean getUsesPresortedValueColumn() {
        return true;
    }

    @Override
    public AxisRange getRange(AxisImplementation axis) {
        // Contributes a range only to this series' own Y axis and only once items exist; the range
        // is whatever the subclass last set, -100 to 100 by default.
        if (getFastItemsSource() == null) {
            return null;
        }
        if (axis == null || axis != getYAxis()) {
            return null;
        }
        return getIndicatorRange();
    }

    @Override
    public boolean scrollIntoView(Object item) {
        // indexOf yields -1 when the item is absent, and a missing source also gives -1; the
        // window is then not moved and false is returned.
        int indexedItem = getFastItemsSource() != null ? getFastItemsSource().indexOf(item) : -1;
        Rect windowRect = getView().getWindowRect();
        Rect viewport = getView().getViewport();
        // Scaling into the unit rectangle gives positions in the same 0 to 1 terms as the window
        // rectangle.
        Rect effectiveViewport = new Rect(0.0d, 0.0d, 1.0d, 1.0d);
        if (indexedItem >= 0 && windowRect != null && viewport != null) {
            if (getXAxis() != null) {
                ScalerParams xParams = new ScalerParams(effectiveViewport, effectiveViewport, getXAxis().getIsInverted());
                double cx = getXAxis().getScaledValue(indexedItem, xParams);
                // A point within 10% of the window width of either edge is pushed 40% of a width
                // inward, then the window is centred on it. Example: left 0.5, width 0.2, cx 0.51
                // is below 0.52, so cx becomes 0.59 and the new left is 0.59 - 0.1 = 0.49.
                if (cx < windowRect._left + (windowRect._width * 0.1d)) {
                    cx += windowRect._width * 0.4d;
                }
                if (cx > windowRect._right - (windowRect._width * 0.1d)) {
                    cx -= windowRect._width * 0.4d;
                }
                windowRect.setX(cx - (windowRect._width * 0.5d));
            }
            // The vertical step applies the same 10% and 40% rule to the item's indicator value,
            // and only when the item has a column slot.
            if (getYAxis() != null && getIndicatorColumn() != null && indexedItem < getIndicatorColumn().getCount()) {
                ScalerParams yParams = new ScalerParams(effectiveViewport, effectiveViewport, getYAxis().getIsInverted());
                double cy = getYAxis().getScaledValue(getIndicatorColumn().inner[indexedItem], yParams);
                if (cy < windowRect._top + (windowRect._height * 0.1d)) {
                    cy += windowRect._height * 0.4d;
                }
                if (cy > windowRect._bottom - (windowRect._height * 0.1d)) {
                    cy -= windowRect._height * 0.4d;
                }
                windowRect.setY(cy - (windowRect._height * 0.5d));
            }
            // The adjusted window is handed to the sync link together with the series viewer.
            getSyncLink().windowNotify(getSeriesViewer(), windowRect);
        }
        if (indexedItem < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view) {
        // Even when the base checks pass, a missing or empty indicator column blocks validation,
        // so nothing is drawn from it.
        boolean canValidate = super.validateSeries(viewportRect, windowRect, view);
        if (getIndicatorColumn() == null || getIndicatorColumn().getCount() == 0) {
            canValidate = false;
        }
        return canValidate;
    }

    @Override
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view) {
        // The callbacks passed to the trend line manager below read this holder's fields.
        final PrepareFrameClosure closure = new PrepareFrameClosure();
        closure.view = view;
        super.prepareFrame(frame, closure.view);
        closure.windowRect = closure.view.getWindowRect();
        closure.viewportRect = closure.view.getViewport();
        AxisImplementation xAxis = getXAxis();
        NumericYAxisImplementation yAxis = getYAxis();
        closure.xParams = new ScalerParams(closure.windowRect, closure.viewportRect, xAxis.getIsInverted());
        closure.yParams = new ScalerParams(closure.windowRect, closure.viewportRect, yAxis.getIsInverted());
        // The frame is reused between passes, so buckets, markers and trend points left from the
        // last pass are cleared first.
        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();
        closure.offset = 0.0d;
        ISortingAxis sortingXAxis = Caster.dynamicCast(getXAxis(), ISortingAxis.class);
        // If the sorting axis has not yet sorted every item, the frame is left empty with a zero
        // offset for this pass.
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount()) {
            return;
        }
        closure.offset = getOffset(closure.windowRect, closure.viewportRect);
        int trendPeriod = trendPeriodOverride();
        if (trendPeriod == -1) {
            trendPeriod = getTrendLinePeriod();
        }
        // The trend line is built from the whole indicator column, with converters from world to
        // pixel coordinates and the current bucket range, offset, resolution, viewport and window.
        getIndicatorView().getTrendLineManager().prepareLine(frame.trend, getTrendLineType(), ListCaster.toIListDouble(getIndicatorColumn()), trendPeriod, new Func__2<Double, Double>() {
            @Override
            public Double invoke(Double d) {
                return Double.valueOf(FinancialIndicatorImplementation.this.getXAxis().getScaledValue(d.doubleValue(), closure.xParams));
            }
        }, new Func__2<Double, Double>() {
            @Override
            public Double invoke(Double d) {
                return Double.valueOf(FinancialIndicatorImplementation.this.getYAxis().getScaledValue(d.doubleValue(), closure.yParams));
            }
        }, new Object() {
            public TrendResolutionParams invoke() {
                TrendResolutionParams params = new TrendResolutionParams();
                params.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
                params.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
                params.setLastBucket(closure.view.getBucketCalculator().getLastBucket());
                params.setOffset(closure.offset);
                params.setResolution(FinancialIndicatorImplementation.this.getResolution());
                params.setViewport(closure.viewportRect);
                params.setWindow(closure.windowRect);
                return params;
            }
        }.invoke());
        // Width in unscaled X units of one pixel, taken as the difference between the unscaled
        // values at pixels 1 and 2; sorted items closer together than this share a bucket.
        float singlePixelSpan = convertToSingle(getXAxis().getUnscaledValue(2.0d, closure.xParams) - getXAxis().getUnscaledValue(1.0d, closure.xParams));
        // Walks buckets from first to last inclusive; each bucket kept becomes x, minimum and
        // maximum.
        for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.view.getBucketCalculator().getLastBucket(); i++) {
            float[] bucket = null;
            if (sortingXAxis != null) {
                // For a sorting axis, each item starts a bucket at its sorted X value, with the
                // column value at the same position as both the minimum and the maximum.
                double bucketX = sortingXAxis.getUnscaledValueAt(sortingXAxis.getSortedIndices().inner[i]);
                float minValue = convertToSingle(getIndicatorColumn().inner[i]);
                float maxValue = minValue;
                // Merge following items that lie within one unscaled unit into this bucket.
                while (true) {
                    // Stops at the last bucket or at the first item more than one pixel span past
                    // the bucket start. Example: span 0.5, items at 10.0, 10.3 and 11.5: 10.3
                    // joins the first bucket, and 11.5 starts the next.
                    if (i >= closure.view.getBucketCalculator().getLastBucket() || sortingXAxis.getUnscaledValueAt(sortingXAxis.getSortedIndices().inner[i + 1]) - bucketX > singlePixelSpan) {
                        break;
                    }
                    // Advancing i here makes the outer loop skip the items already merged into
                    // this bucket.
                    i++;
                    float nextValue = convertToSingle(getIndicatorColumn().inner[i]);
                    minValue = Math.min(minValue, nextValue);
                    maxValue = Math.max(maxValue, nextValue);
                }
                double value = Double.NaN;
                // A NaN X value stays NaN, and the bucket is dropped below.
                if (!Double.isNaN(bucketX)) {
                    value = getXAxis().getScaledValue(bucketX, closure.xParams);
                }
                bucket = new float[]{convertToSingle(value), minValue, maxValue};
            } else {
                // Without sorting, the bucket calculator supplies the bucket, with x still
                // unscaled.
                bucket = closure.view.getBucketCalculator().getBucketizerBucket(i);
            }
            // Buckets whose x is NaN are skipped entirely.
            if (!Float.isNaN(bucket[0])) {
                if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) {
                    // Sorting buckets already hold a scaled x, so only the offset is added; the
                    // others are scaled first.
                    bucket[0] = (float) (bucket[0] + closure.offset);
                } else {
                    bucket[0] = (float) (xAxis.getScaledValue(bucket[0], closure.xParams) + closure.offset);
                }
                bucket[1] = (float) yAxis.getScaledValue(bucket[1], closure.yParams);
                // With one item per bucket and no sorting, minimum and maximum are the same point,
                // so the maximum reuses the scaled minimum.
                if (closure.view.getBucketCalculator().getBucketSize() <= 1 && sortingXAxis == null) {
                    bucket[2] = bucket[1];
                } else {
                    bucket[2] = (float) yAxis.getScaledValue(bucket[2], closure.yParams);
                }
                frame.buckets.add(bucket);
            }
        }
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view) {
        // Base visuals are cleared first, then the indicator shapes and the trend line points.
        super.clearRendering(wipeClean, view);
        FinancialIndicatorView financialIndicatorView = (FinancialIndicatorView) view;
        financialIndicatorView.clearIndicatorVisual(wipeClean);
        financialIndicatorView.getTrendLineManager().clearPoints();
    }

    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode() {
        // A line sweeps in from the minimum of the category axis; area, column and any other type
        // grow from zero.
        switch (getDisplayType()) {
            case LINE:
                return CategoryTransitionInMode.SWEEPFROMCATEGORYAXISMINIMUM;
            case AREA:
                return CategoryTransitionInMode.FROMZERO;
            case COLUMN:
                return CategoryTransitionInMode.FROMZERO;
            default:
                return CategoryTransitionInMode.FROMZERO;
        }
    }

    @Override
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view) {
        final RenderFrameClosure closure = new RenderFrameClosure();
        closure.frame = frame;
        super.renderFrame(closure.frame, view);
        FinancialIndicatorView financialIndicatorView = Caster.dynamicCast(view, FinancialIndicatorView.class);
        // Both x accessors read the bucket x, y0 reads the minimum and y1 the maximum, so each
        // bucket draws as a vertical span at a single x.
        Func__2<Integer, Double> x0 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Double.valueOf(closure.frame.buckets.inner[i.intValue()][0]);
            }
        };
        Func__2<Integer, Double> y0 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Double.valueOf(closure.frame.buckets.inner[i.intValue()][1]);
            }
        };
        Func__2<Integer, Double> x1 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Double.valueOf(closure.frame.buckets.inner[i.intValue()][0]);
            }
        };
        Func__2<Integer, Double> y1 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Double.valueOf(closure.frame.buckets.inner[i.intValue()][2]);
            }
        };
        double zero = 0.0d;
        // The trend line is redrawn on every frame, whatever the dirty check below decides.
        financialIndicatorView.getTrendLineManager().clearPoints();
        financialIndicatorView.getTrendLineManager().rasterizeTrendLine(closure.frame.trend);
        Rect viewport = view.getViewport();
        Brush actualBrush = getActualBrush();
        Brush negativeBrush = getNegativeBrush();
        // Indicator shapes are rebuilt only when the frame changed since the last drawn version,
        // and updateFrameVersion then records the new one.
        if (view.checkFrameDirty(closure.frame)) {
            financialIndicatorView.clearIndicatorVisual(false);
            if (closure.frame.buckets.getCount() > 0) {
                switch (getDisplayType()) {
                    case LINE:
                        financialIndicatorView.rasterizeLine(closure.frame.buckets.getCount(), x0, y0, x1, y1, true);
                        break;
                    case AREA:
                        // An area fills down to the world zero when a Y axis exists, otherwise to
                        // the vertical middle of the viewport. Example: viewport top 0 and bottom
                        // 400 give 200.
                        if (getYAxis() != null) {
                            zero = getWorldZeroValue(view);
                        } else {
                            zero = (viewport._top + viewport._bottom) * 0.5d;
                        }
                        financialIndicatorView.rasterizeArea(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, zero);
                        break;
                    case COLUMN:
                        financialIndicatorView.rasterizeColumns(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, getWorldZeroValue(view));
                        break;
                    default:
                        throw new NotImplementedException();
                }
            }
            view.updateFrameVersion(closure.frame);
        }
        List__1 buckets = closure.frame.buckets;
        int count = getFastItemsSource().getCount();
        // Render settings are prepared for the category range; when per-category style overrides
        // exist, the override runs once for positive and once for negative shapes.
        this.renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getXAxis(), new GetCategoryItemsHandler() {
            @Override
            public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                return FinancialIndicatorImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
            }
        }, getBucketSize(view), getFirstBucket(view));
        boolean areStylesOverridden = this.renderManager.getCategoryOverrideArgs() != null;
        // Positive shapes take the actual brush, set as both initial and actual fill before the
        // override may change it.
        this.renderManager.initialRenderFill = actualBrush;
        this.renderManager.actualRenderFill = actualBrush;
        if (areStylesOverridden) {
            ScalerParams scalerParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());
            this.renderManager.actualNegativeShape = false;
            performCategoryStyleOverride(buckets, -1, count, getXAxis(), scalerParams, view.getIsThumbnailView());
        }
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.positivePath0, true, false, true, false);
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.positivePath1, true, false, true, false);
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.positivePath01, false, true, false, false);
        // Area fill opacity is 80% of the render opacity times the area fill opacity: a render
        // opacity of 1.0 and an area opacity of 0.5 give 0.4.
        financialIndicatorView.positivePath01.setOpacity((this.renderManager.actualRenderOpacity * 0.8d) * getActualAreaFillOpacity());
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.positiveColumns, true, false, false, false);
        // Negative shapes repeat the same steps with the negative brush and actualNegativeShape
        // set to true.
        this.renderManager.initialRenderFill = negativeBrush;
        this.renderManager.actualRenderFill = negativeBrush;
        if (areStylesOverridden) {
            ScalerParams scalerParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());
            this.renderManager.actualNegativeShape = true;
            performCategoryStyleOverride(buckets, -1, count, getXAxis(), scalerParams, view.getIsThumbnailView());
        }
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.negativePath0, true, false, true, false);
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.negativePath1, true, false, true, false);
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.negativePath01, false, true, false, false);
        financialIndicatorView.negativePath01.setOpacity((this.renderManager.actualRenderOpacity * 0.8d) * getActualAreaFillOpacity());
        this.renderManager.setCategoryShapeAppearance(financialIndicatorView.negativeColumns, true, false, false, false);
        // Hit test shapes are refreshed only after every appearance has been applied.
        financialIndicatorView.updateHitTests();
    }

    @Override
    protected void updateIndexedProperties() {
        super.updateIndexedProperties();
        // A series with no index yet leaves the trend line brush as it is.
        if (getIndex() < 0) {
            return;
        }
        getIndicatorView().updateTrendlineBrush();
    }

    /**
     * Resets the trend line manager and recomputes every column slot, then renders when a Y axis
     * exists and its range did not change.
     */
    protected void fullIndicatorRefresh() {
        getIndicatorView().getTrendLineManager().reset();
        indicatorOverride(0, getIndicatorColumn().getCount());
        if (getYAxis() != null && !getYAxis().updateRange()) {
            renderSeries(false);
        }
    }

    @Override
    protected void exportVisualDataOverride(SeriesVisualData data) {
        super.exportVisualDataOverride(data);
        PolyLineVisualData ld = new PolyLineVisualData("trendLine", getIndicatorView().getTrendLineManager().getTrendPolyline());
        ld.getTags().add("Trend");
        data.getShapes().add(ld);
    }

    /**
     * Mutable holder so the anonymous object in dataUpdatedOverride can change the property name,
     * since captured locals must be effectively final.
     */
    class DataUpdatedClosure {
        public String propertyName;
    }

    /**
     * Values computed in prepareFrame that its anonymous converters and trend parameter builder
     * read.
     */
    class PrepareFrameClosure {
        public Rect windowRect;
        public Rect viewportRect;
        public ScalerParams xParams;
        public ScalerParams yParams;
        public double offset;
        public FinancialSeriesView view;
    }

    /**
     * Lets the bucket accessors in renderFrame read the frame through a final reference.
     */
    class RenderFrameClosure {
        public CategoryFrame frame;
    }
}
