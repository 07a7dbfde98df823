/*
 * Turns a column of numeric item values into pie slices, labels and leader lines, and hands the
 * drawing to a PieChartBaseView created in the constructor. Property changes go through
 * raisePropertyChanged, and the constructor subscribes propertyUpdatedOverride to PropertyUpdated,
 * so changes come back into one switch that decides what to rebuild. A full rebuild, renderChart,
 * runs prepareData (totals and the split into ordinary and Others items), prepareSlices (angles),
 * prepareLabels (text and measured bounds), renderSlices (radius and origin) and renderLabels
 * (placement and collision handling). That order matters because each step reads what the earlier
 * ones left. Slices and labels come from two pools whose create, activate, deactivate and destroy
 * callbacks all go to the view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSource;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.GeometryUtil;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.MathUtil;
import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.controls.charts.visualdata.PieSliceVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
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
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * Declared abstract although no method here is abstract. State is split between
 * DependencyProperty-backed public properties, whose change callbacks all forward to
 * raisePropertyChanged, and plain fields holding derived data such as totals, index lists and
 * registered columns.
 */
public abstract class PieChartBaseImplementation extends Control implements INotifyPropertyChanged
{
    /**
     * The view that does the drawing. It is set once in the constructor through onViewCreated and
     * read by the pool callbacks when they run, so it must be in place before any slice or label
     * is requested.
     */
    private PieChartBaseView _view;

    /**
     * Factory hook the constructor calls before anything else is set up. Because Java runs it from
     * the base constructor, an override runs while the subclass's own fields still hold their
     * defaults.
     */
    public PieChartBaseView createView()
    {
        return new PieChartBaseView(this);
    }

    /**
     * Second constructor hook. The default only stores the view, and view.onInit() is called right
     * after it returns.
     */
    public void onViewCreated(PieChartBaseView view)
    {
        setView(view);
    }

    public PieChartBaseView setView(PieChartBaseView value)
    {
        _view = value;return value;
    }

    public PieChartBaseView getView()
    {
        return _view;
    }

    /**
     * Order matters here. The view is created and initialised first. The index lists and the
     * Others list are created before any handler can reach prepareData. The change handlers are
     * wired before the pools exist. The pools are built last, and their callbacks call getView()
     * when invoked, not when built.
     */
    public PieChartBaseImplementation()
    {
        // Initialize defaults

        setViewport(Rect.getEmpty());

        PieChartBaseView view = createView();

        onViewCreated(view);
        view.onInit();

        // Set default values

        setDefaultStyleKey(PieChartBaseImplementation.class);
        // prepareData clears these three collections instead of replacing them, so they must exist
        // before the first render.
        setValueIndices(new IntList());
        setOthersValueIndices(new IntList());
        setOthers(new List__1(new TypeInfo(Object.class)));


        // Unpacks PropertyUpdatedEventArgs and forwards the name, old value and new value to
        // propertyUpdatedOverride, the single dispatch point for property changes.
        _propertyUpdatedOverride = new PropertyUpdatedEventHandler()
        
        {
        public void invoke(Object o, PropertyUpdatedEventArgs e)
        {
        propertyUpdatedOverride(o,e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
        };
        // Shared by Brushes and Outlines. Any change inside either collection repaints slices and
        // the legend without recomputing data, angles or labels.
        _brushesChangedOverride = new NotifyCollectionChangedEventHandler()
        
        {
        public void invoke(Object o, NotifyCollectionChangedEventArgs e)
        {
        renderSlices();
        renderLegendItems();
        }
        };
        // Explosion moves slices and therefore their labels, so angles and labels are recomputed
        // and both are redrawn. When AllowSliceExplosion is false, the collection can change with
        // no visible effect.
        _explodedIndicesChangedOverride = new NotifyCollectionChangedEventHandler()
        
        {
        public void invoke(Object o, NotifyCollectionChangedEventArgs e)
        {
        if (getAllowSliceExplosion())
        {
        prepareSlices();
        prepareLabels();
        renderSlices();
        renderLabels();
        }
        }
        };
        // Selection changes go to selectedIndicesChangedOverride, which redoes slices but not
        // labels.
        _selectedIndicesChangedOverride = new NotifyCollectionChangedEventHandler()
        
        {
        public void invoke(Object o, NotifyCollectionChangedEventArgs e)
        {
        selectedIndicesChangedOverride(e);
        }
        };

        // Every FastItemsSource event, whatever its action, position or count, ends in
        // dataUpdatedOverride and so in a full renderChart.
        fastItemsSource_Event =
        
        new EventHandler__1<FastItemsSourceEventArgs>()
        {
        public void invoke(Object o, FastItemsSourceEventArgs e)
        {
        dataUpdatedOverride(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
        }
        };

        // Delegate.combine keeps any handler already present. A later call to setPropertyUpdated
        // replaces the whole chain, including this override.
        setPropertyUpdated(Delegate.combine(getPropertyUpdated(), _propertyUpdatedOverride));

        // getSelectedSlices() and getExplodedSlices() are non-null here because Java runs the
        // field initialisers for _selectedSlices and _explodedSlices before the constructor body.
        getSelectedSlices().setCollectionChanged(Delegate.combine(getSelectedSlices().getCollectionChanged(),_selectedIndicesChangedOverride));
        _selectedAttached=true;
        getExplodedSlices().setCollectionChanged(Delegate.combine(getExplodedSlices().getCollectionChanged(),_explodedIndicesChangedOverride));
        _explodedAttached=true;

        // The pool holds no drawing logic of its own. Each lifecycle step is routed to the
        // matching view method, so the view decides how a Slice is created, shown, hidden and
        // destroyed.
        Pool__1<Slice> slicePool =  new Pool__1<Slice>(new TypeInfo(Slice.class));
        slicePool.setCreate(new Func__1<Slice>()
        {
        public Slice invoke()
        {
        return getView().sliceCreate();
        }
        });
        slicePool.setActivate(new Action__1<Slice>()
        {
        public void invoke(Slice slice)
        {
        getView().sliceActivate(slice);
        }
        });
        slicePool.setDisactivate(new Action__1<Slice>()
        {
        public void invoke(Slice slice)
        {
        getView().sliceDisactivate(slice);
        }
        });
        slicePool.setDestroy(new Action__1<Slice>()
        {
        public void invoke(Slice slice)
        {
        getView().sliceDestroy(slice);
        }
        });

        this.slices = slicePool;

        // Same wiring for labels: creation and each lifecycle step are delegated to the view's
        // label methods.
        Pool__1<PieLabel> labelPool =  new Pool__1<PieLabel>(new TypeInfo(PieLabel.class));
        labelPool.setCreate(new Func__1<PieLabel>()
        {
        public PieLabel invoke()
        {
        return getView().labelCreate();
        }
        });
        labelPool.setActivate(new Action__1<PieLabel>()
        {
        public void invoke(PieLabel label)
        {
        getView().labelActivate(label);
        }
        });
        labelPool.setDisactivate(new Action__1<PieLabel>()
        {
        public void invoke(PieLabel label)
        {
        getView().labelDisactivate(label);
        }
        });
        labelPool.setDestroy(new Action__1<PieLabel>()
        {
        public void invoke(PieLabel label)
        {
        getView().labelDestroy(label);
        }
        });

        this.labels = labelPool;
    }

// fields
    private boolean _brushesAttached =false;
    private boolean _outlinesAttached =false;
    private boolean _fastItemsSourceAttached =false;
    private boolean _selectedAttached =false;
    private boolean _explodedAttached =false;
    private PropertyUpdatedEventHandler _propertyUpdatedOverride;
    private NotifyCollectionChangedEventHandler _brushesChangedOverride;
    private NotifyCollectionChangedEventHandler _selectedIndicesChangedOverride;
    private NotifyCollectionChangedEventHandler _explodedIndicesChangedOverride;
    private static final String ContentPresenterName = "ContentPresenter";
    private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;


    public static final String FastItemsSourcePropertyName = "FastItemsSource";
    /**
     * Every DependencyProperty registered in this class follows this pattern: its change callback
     * casts the sender and forwards the name, old value and new value to raisePropertyChanged,
     * which reaches propertyUpdatedOverride. For FastItemsSource, that switch detaches the old
     * source, attaches the new one, and re-registers both columns.
     */
    public static DependencyProperty fastItemsSourceProperty =
            DependencyProperty.register(FastItemsSourcePropertyName, FastItemsSource.class,PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public FastItemsSource setFastItemsSource(FastItemsSource value) { setValue(fastItemsSourceProperty, value); return value; }

    public FastItemsSource getFastItemsSource() { return (FastItemsSource)getValue(fastItemsSourceProperty); }

    /**
     * Registered on the current FastItemsSource from ValueMemberPath. prepareData, prepareSlices
     * and getPercentValue read values from it by data index.
     */
    private IFastItemColumn__1<Double> _valueColumn;

    public static final String ValueColumnPropertyName = "ValueColumn";
    /**
     * Private, so only the property switch changes it. Assigning a different column object raises
     * ValueColumn, which the switch answers with renderChart. Assigning the same object again
     * raises nothing.
     */
    private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
    {
        if (_valueColumn != value)
        {
            IFastItemColumn__1<Double> oldValueColumn = _valueColumn;
            _valueColumn = value;
            raisePropertyChanged(ValueColumnPropertyName, oldValueColumn, _valueColumn);
        }
        return value;
    }

    public IFastItemColumn__1<Double> getValueColumn()
    {
        return _valueColumn;
    }

    /**
     * Sum of the positive finite values that fell at or under the Others threshold in prepareData.
     * It becomes the value of the single Others slice.
     */
    private double _othersTotal;

    public double setOthersTotal(double value)
    {
        _othersTotal = value;return value;
    }

    public double getOthersTotal()
    {
        return _othersTotal;
    }

    /**
     * Sum of every positive finite value in the value column. It is the denominator for slice
     * sweeps and percentages, and it stays 0 when prepareData returns early.
     */
    private double _total;

    public double setTotal(double value)
    {
        _total = value;return value;
    }

    public double getTotal()
    {
        return _total;
    }

    /**
     * Data indices, in source order, of the items that get their own slice. Slice i, for i below
     * this list's count, shows item getValueIndices().inner[i].
     */
    private IntList _valueIndices;

    public IntList setValueIndices(IntList value)
    {
        _valueIndices = value;return value;
    }

    public IntList getValueIndices()
    {
        return _valueIndices;
    }

    /**
     * Data indices of the items merged into Others. A non-empty list makes prepareSlices and
     * prepareLabels add one extra slice and one extra label at the end.
     */
    private IntList _othersValueIndices;

    public IntList setOthersValueIndices(IntList value)
    {
        _othersValueIndices = value;return value;
    }

    public IntList getOthersValueIndices()
    {
        return _othersValueIndices;
    }

    /**
     * The source items behind the Others slice, in the same order as _othersValueIndices. It is
     * used as that slice's data context and is exported with the visual data.
     */
    private List__1<Object> _others;

    public List__1<Object> setOthers(List__1<Object> value)
    {
        _others = value;return value;
    }

    public List__1<Object> getOthers()
    {
        return _others;
    }

    /**
     * Angle at which the first slice starts. It is copied from StartAngle only in the StartAngle
     * case of the switch, so it stays at the Java default of 0 until StartAngle changes.
     */
    private double _actualStartAngle;

    public double setActualStartAngle(double value)
    {
        _actualStartAngle = value;return value;
    }

    public double getActualStartAngle()
    {
        return _actualStartAngle;
    }

    private List__1<UIElement> _legendItems;

    public List__1<UIElement> setLegendItems(List__1<UIElement> value)
    {
        _legendItems = value;return value;
    }

    public List__1<UIElement> getLegendItems()
    {
        return _legendItems;
    }

    /**
     * Used as the inner extent percentage of every slice. When InnerExtent is set through
     * setInnerExtent, the value is already clamped to 0..100.
     */
    public double getChartInnerExtent()
    {
        return getInnerExtent();
    }


    public static final int LeaderLinePathControlPointOffset = 30;

    public static final String ItemsSourcePropertyName = "ItemsSource";

    /**
     * Setting this does not render by itself. The switch wraps the new value in a fresh
     * FastItemsSource and assigns it, and that second change does the attaching and rendering.
     */
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation) o).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public IEnumerable setItemsSource(IEnumerable value) { setValue(itemsSourceProperty, value); return value; }

    public IEnumerable getItemsSource() { return (IEnumerable)getValue(itemsSourceProperty); }

    public static final String InnerExtentPropertyName = "InnerExtent";

    public static DependencyProperty innerExtentProperty = DependencyProperty.register(InnerExtentPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.0d, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation) o).raisePropertyChanged(InnerExtentPropertyName, e.getOldValue(), e.getNewValue()); } }));

    /**
     * Coerces before storing. NaN or infinite values become 0, values below 0 become 0, and values
     * above 100 become 100, so 150 is stored as 100 and -5 as 0. The return value is the argument
     * as passed, not the stored value.
     */
    public double setInnerExtent(double value) { double coercedValue = value;
            if (Double.isNaN(value) || Double.isInfinite(value)) { coercedValue = 0; }

            if (value < 0) { coercedValue = 0; }

            if (value > 100) { coercedValue = 100; }

            setValue(innerExtentProperty, coercedValue); return value; }

    public double getInnerExtent() { return (double)getValue(innerExtentProperty); }


    public static final String ValueMemberPathPropertyName = "ValueMemberPath";

    public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public String setValueMemberPath(String value) { setValue(valueMemberPathProperty, value); return value; }

    public String getValueMemberPath() { return (String)getValue(valueMemberPathProperty); }

    public static final String LabelMemberPathPropertyName = "LabelMemberPath";

    public static DependencyProperty labelMemberPathProperty = DependencyProperty.register(LabelMemberPathPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LabelMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public String setLabelMemberPath(String value) { setValue(labelMemberPathProperty, value); return value; }

    public String getLabelMemberPath() { return (String)getValue(labelMemberPathProperty); }

    public static final String LabelColumnPropertyName = "LabelColumn";

    private IFastItemColumn__1<Object> _labelColumn;

    /**
     * Mirrors setValueColumn. LabelColumn has no case in propertyUpdatedOverride, so changing it
     * alone triggers no render.
     */
    private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value)
    {
        if (_labelColumn != value)
        {
            IFastItemColumn__1<Object> oldColumn = getLabelColumn();
            _labelColumn = value;
            raisePropertyChanged(LabelColumnPropertyName, oldColumn, getLabelColumn());
        }
        return value;
    }

    public IFastItemColumn__1<Object> getLabelColumn()
    {
        return _labelColumn;
    }

    public static final String LabelsPositionPropertyName = "LabelsPosition";

    public static DependencyProperty labelsPositionProperty = DependencyProperty.register(LabelsPositionPropertyName, LabelsPosition.class, PieChartBaseImplementation.class, new PropertyMetadata(LabelsPosition.CENTER, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LabelsPositionPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public LabelsPosition setLabelsPosition(LabelsPosition value) { setValue(labelsPositionProperty, value); return value; }

    public LabelsPosition getLabelsPosition() { return (LabelsPosition)getValue(labelsPositionProperty); }

    public static final String LeaderLineVisibilityPropertyName = "LeaderLineVisibility";

    public static DependencyProperty leaderLineVisibilityProperty = DependencyProperty.register(LeaderLineVisibilityPropertyName, Visibility.class, PieChartBaseImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LeaderLineVisibilityPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Visibility setLeaderLineVisibility(Visibility value) { setValue(leaderLineVisibilityProperty, value); return value; }

    public Visibility getLeaderLineVisibility() { return (Visibility)getValue(leaderLineVisibilityProperty); }

    public static final String LeaderLineStylePropertyName = "LeaderLineStyle";

    public static DependencyProperty leaderLineStyleProperty = DependencyProperty.register(LeaderLineStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LeaderLineStylePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Style setLeaderLineStyle(Style value) { setValue(leaderLineStyleProperty, value); return value; }

    public Style getLeaderLineStyle() { return (Style)getValue(leaderLineStyleProperty); }


    public static final String LeaderLineTypePropertyName = "LeaderLineType";

    public static DependencyProperty leaderLineTypeProperty = DependencyProperty.register(LeaderLineTypePropertyName, LeaderLineType.class, PieChartBaseImplementation.class, new PropertyMetadata(LeaderLineType.STRAIGHT, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LeaderLineTypePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public LeaderLineType setLeaderLineType(LeaderLineType value) { setValue(leaderLineTypeProperty, value); return value; }

    public LeaderLineType getLeaderLineType() { return (LeaderLineType)getValue(leaderLineTypeProperty); }

    public static final String LeaderLineMarginPropertyName = "LeaderLineMargin";

    /**
     * The default comes from DeviceUtils.toPixelUnits(6.0), evaluated once when the static
     * registration runs at class load.
     */
    public static DependencyProperty leaderLineMarginProperty = DependencyProperty.register(LeaderLineMarginPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(6.0), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LeaderLineMarginPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setLeaderLineMargin(double value) { setValue(leaderLineMarginProperty, value); return value; }

    public double getLeaderLineMargin() { return (double)getValue(leaderLineMarginProperty); }

    public static final String ToolTipPropertyName = "ToolTip";

    public static DependencyProperty toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Object setToolTip(Object value) { setValue(toolTipProperty, value); return value; }

    public Object getToolTip() { return getValue(toolTipProperty); }


    public static final String OthersCategoryThresholdPropertyName = "OthersCategoryThreshold";

    /**
     * Read by prepareData. With the default PERCENT type, 3 means items at or below 3% of the
     * total go to Others. With any other type, it is compared with the raw item value.
     */
    public static DependencyProperty othersCategoryThresholdProperty = DependencyProperty.register(OthersCategoryThresholdPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(3.0d, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(OthersCategoryThresholdPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setOthersCategoryThreshold(double value) { setValue(othersCategoryThresholdProperty, value); return value; }

    public double getOthersCategoryThreshold() { return (double)getValue(othersCategoryThresholdProperty); }


    public static final String OthersCategoryTypePropertyName = "OthersCategoryType";

    public static DependencyProperty othersCategoryTypeProperty = DependencyProperty.register(OthersCategoryTypePropertyName, OthersCategoryType.class, PieChartBaseImplementation.class, new PropertyMetadata(OthersCategoryType.PERCENT, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(OthersCategoryTypePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public OthersCategoryType setOthersCategoryType(OthersCategoryType value) { setValue(othersCategoryTypeProperty, value); return value; }

    public OthersCategoryType getOthersCategoryType() { return (OthersCategoryType)getValue(othersCategoryTypeProperty); }


    public static final String OthersCategoryTextPropertyName = "OthersCategoryText";

    public static DependencyProperty othersCategoryTextProperty = DependencyProperty.register(OthersCategoryTextPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata("Others", new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(OthersCategoryTextPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public String setOthersCategoryText(String value) { setValue(othersCategoryTextProperty, value); return value; }

    public String getOthersCategoryText() { return (String)getValue(othersCategoryTextProperty); }


    public static final String ExplodedRadiusPropertyName = "ExplodedRadius";

    public static DependencyProperty explodedRadiusProperty = DependencyProperty.register(ExplodedRadiusPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.2d, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(ExplodedRadiusPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setExplodedRadius(double value) { setValue(explodedRadiusProperty, value); return value; }

    public double getExplodedRadius() { return (double)getValue(explodedRadiusProperty); }

    /**
     * Clamps ExplodedRadius to 0..1, where NaN, infinite or negative values give 0. renderSlices
     * multiplies the pie radius by it to get how far an exploded slice's origin moves, so the
     * default 0.2 on a radius of 135 gives 27.
     */
    public double getActualExplodedRadius()
    {
        double radius = getExplodedRadius();
        if (Double.isNaN(radius) || Double.isInfinite(radius) || radius < 0) return 0;
        if (radius > 1) return 1;
        return radius;
    }

    public static final String RadiusFactorPropertyName = "RadiusFactor";

    public static DependencyProperty radiusFactorProperty = DependencyProperty.register(RadiusFactorPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.9d, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(RadiusFactorPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setRadiusFactor(double value) { setValue(radiusFactorProperty, value); return value; }

    public double getRadiusFactor() { return (double)getValue(radiusFactorProperty); }

    /**
     * Clamped the same way to 0..1. renderSlices multiplies half the smaller viewport side by it
     * to get the pie radius.
     */
    public double getActualRadiusFactor()
    {
        double radiusFactor = getRadiusFactor();

        if (Double.isNaN(radiusFactor) || Double.isInfinite(radiusFactor) || radiusFactor < 0) return 0;
        if (radiusFactor > 1) return 1;

        return radiusFactor;
    }

    public static final String AllowSliceSelectionPropertyName = "AllowSliceSelection";

    /**
     * When false, changes to SelectedSlices are still stored, but neither the collection handler
     * nor setSelectedSlices re-renders.
     */
    public static DependencyProperty allowSliceSelectionProperty = DependencyProperty.register(AllowSliceSelectionPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(AllowSliceSelectionPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public boolean setAllowSliceSelection(boolean value) { setValue(allowSliceSelectionProperty, value); return value; }

    public boolean getAllowSliceSelection() { return (boolean)getValue(allowSliceSelectionProperty); }

    public static final String AllowSliceExplosionPropertyName = "AllowSliceExplosion";

    public static DependencyProperty allowSliceExplosionProperty = DependencyProperty.register(AllowSliceExplosionPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(AllowSliceExplosionPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public boolean setAllowSliceExplosion(boolean value) { setValue(allowSliceExplosionProperty, value); return value; }

    public boolean getAllowSliceExplosion() { return (boolean)getValue(allowSliceExplosionProperty); }

    /**
     * Moves the change handler from the old collection to the new one, so only the current
     * collection drives re-rendering. It then rebuilds slices and labels when explosion is
     * allowed.
     */
    public IndexCollection setExplodedSlices(IndexCollection value)
    {
        _explodedSlices.setCollectionChanged(Delegate.remove(_explodedSlices.getCollectionChanged(),_explodedIndicesChangedOverride));
        _explodedAttached=false;

        _explodedSlices = value;

        if (_explodedSlices != null) {
            _explodedSlices.setCollectionChanged(Delegate.combine(_explodedSlices.getCollectionChanged(),_explodedIndicesChangedOverride)); _explodedAttached =true; }

        if (getAllowSliceExplosion())
        {
            prepareSlices();
            prepareLabels();
            renderSlices();
            renderLabels();
        }


        return value;
    }

    public IndexCollection getExplodedSlices()
    {
        return _explodedSlices;
    }

    private IndexCollection _explodedSlices = new IndexCollection();

    public static final String LabelExtentPropertyName = "LabelExtent";

    /**
     * Radial gap, in pixel units, between the pie edge and outside labels. resolveCollisions also
     * uses the pie radius plus this value as the circle on which it re-places moved labels.
     */
    public static DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(10.0), new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(LabelExtentPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setLabelExtent(double value) { setValue(labelExtentProperty, value); return value; }

    public double getLabelExtent() { return (double)getValue(labelExtentProperty); }


    public static final String StartAnglePropertyName = "StartAngle";

    /**
     * Reaches the slices only through the StartAngle case of the switch, which copies the value
     * into ActualStartAngle before recomputing.
     */
    public static DependencyProperty startAngleProperty = DependencyProperty.register(StartAnglePropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.0d, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(StartAnglePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public double setStartAngle(double value) { setValue(startAngleProperty, value); return value; }

    public double getStartAngle() { return (double)getValue(startAngleProperty); }


    public static final String SweepDirectionPropertyName = "SweepDirection";

    public static DependencyProperty sweepDirectionProperty = DependencyProperty.register(SweepDirectionPropertyName, SweepDirection.class, PieChartBaseImplementation.class, new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(SweepDirectionPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public SweepDirection setSweepDirection(SweepDirection value) { setValue(sweepDirectionProperty, value); return value; }

    public SweepDirection getSweepDirection() { return (SweepDirection)getValue(sweepDirectionProperty); }

    /**
     * Same handler swap as setExplodedSlices. The rebuild here also repaints the legend, and it is
     * skipped when AllowSliceSelection is false.
     */
    public IndexCollection setSelectedSlices(IndexCollection value)
    {
        _selectedSlices.setCollectionChanged(Delegate.remove(_selectedSlices.getCollectionChanged(),_selectedIndicesChangedOverride));
        _selectedAttached=false;

        _selectedSlices = value;

        if (_selectedSlices != null) {
            _selectedSlices.setCollectionChanged(Delegate.combine(_selectedSlices.getCollectionChanged(),_selectedIndicesChangedOverride)); _selectedAttached =true; }

        if (getAllowSliceSelection())
        {
            prepareSlices();
            prepareLabels();
            renderSlices();
            renderLabels();
            renderLegendItems();
        }


        return value;
    }

    public IndexCollection getSelectedSlices()
    {
        return _selectedSlices;
    }

    private IndexCollection _selectedSlices = new IndexCollection();

    public static final String OthersCategoryStylePropertyName = "OthersCategoryStyle";

    public static DependencyProperty othersCategoryStyleProperty = DependencyProperty.register(OthersCategoryStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(OthersCategoryStylePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Style setOthersCategoryStyle(Style value) { setValue(othersCategoryStyleProperty, value); return value; }

    public Style getOthersCategoryStyle() { return (Style)getValue(othersCategoryStyleProperty); }


    public static final String SelectedStylePropertyName = "SelectedStyle";

    public static DependencyProperty selectedStyleProperty = DependencyProperty.register(SelectedStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(SelectedStylePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Style setSelectedStyle(Style value) { setValue(selectedStyleProperty, value); return value; }

    public Style getSelectedStyle() { return (Style)getValue(selectedStyleProperty); }


    public static final String ToolTipStylePropertyName = "ToolTipStyle";

    public static DependencyProperty toolTipStyleProperty = DependencyProperty.register(ToolTipStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((o instanceof PieChartBaseImplementation) ? o : null)).raisePropertyChanged(ToolTipStylePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public Style setToolTipStyle(Style value) { setValue(toolTipStyleProperty, value); return value; }

    public Style getToolTipStyle() { return (Style)getValue(toolTipStyleProperty); }


    public static final String BrushesPropertyName = "Brushes";

    public static DependencyProperty brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(BrushesPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public BrushCollection setBrushes(BrushCollection value) { setValue(brushesProperty, value); return value; }

    public BrushCollection getBrushes() { return (BrushCollection)getValue(brushesProperty); }

    public static final String OutlinesPropertyName = "Outlines";

    public static DependencyProperty outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(OutlinesPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public BrushCollection setOutlines(BrushCollection value) { setValue(outlinesProperty, value); return value; }

    public BrushCollection getOutlines() { return (BrushCollection)getValue(outlinesProperty); }

    public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";

    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register(LegendItemTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(LegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public DataTemplate setLegendItemTemplate(DataTemplate value) { setValue(legendItemTemplateProperty, value); return value; }

    public DataTemplate getLegendItemTemplate() { return (DataTemplate)getValue(legendItemTemplateProperty); }


    public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";


    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register(LegendItemBadgeTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(LegendItemBadgeTemplatePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value) { setValue(legendItemBadgeTemplateProperty, value); return value; }

    public DataTemplate getLegendItemBadgeTemplate() { return (DataTemplate)getValue(legendItemBadgeTemplateProperty); }

// Label Template property
    private static final String LabelTemplatePropertyName = "LabelTemplate";
    public static DependencyProperty labelTemplateProperty = DependencyProperty.register(LabelTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(LabelTemplatePropertyName, e.getOldValue(), e.getNewValue()); } }));

    public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";

    public DataTemplate setLabelTemplate(DataTemplate value) { setValue(labelTemplateProperty, value); return value; }

    public DataTemplate getLabelTemplate() { return Caster.dynamicCast(getValue(labelTemplateProperty), DataTemplate.class); }

    public boolean setIsSurfaceInteractionDisabled(boolean value) { setValue(isSurfaceInteractionDisabledProperty, value); return value; }

    public boolean getIsSurfaceInteractionDisabled() { return (boolean)getValue(isSurfaceInteractionDisabledProperty); }

    public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register(IsSurfaceInteractionDisabledPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation) sender).raisePropertyChanged(IsSurfaceInteractionDisabledPropertyName, e.getOldValue(), e.getNewValue()); } }));

    public static final String FormatLabelPropertyName = "FormatLabel";

    public PieChartFormatLabelHandler setFormatLabel(PieChartFormatLabelHandler value) { setValue(formatLabelProperty, value); return value; }

    public PieChartFormatLabelHandler getFormatLabel() { return (PieChartFormatLabelHandler)getValue(formatLabelProperty); }

    /**
     * FormatLabel shares its switch case with LabelMemberPath, so assigning a new formatter
     * re-registers the label column and rebuilds the labels.
     */
    public static DependencyProperty formatLabelProperty = DependencyProperty.register(FormatLabelPropertyName, PieChartFormatLabelHandler.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((PieChartBaseImplementation)((sender instanceof PieChartBaseImplementation) ? sender : null)).raisePropertyChanged(FormatLabelPropertyName, e.getOldValue(), e.getNewValue()); } }));

// events
    public SliceClickEventHandler sliceClick = null;
    /**
     * A single handler rather than a combined delegate: setting one replaces the previous handler.
     */
    public void setSliceClick(SliceClickEventHandler handler) { sliceClick = handler; }
    public SliceClickEventHandler getSliceClick() { return this.sliceClick; }

    public void onSliceClick(Object sender, SliceClickEventArgs e)
    {
        if (getSliceClick() != null) getSliceClick().invoke(sender, e);
    }

    // slice and label pools
    public Pool__1<Slice> slices;
    /**
     * Pools of slices and labels. prepareSlices and prepareLabels fill item i for each position
     * and then set the pool count. renderSlices and renderLabels work on the active items.
     */
    public Pool__1<PieLabel> labels;
    /**
     * Set to the empty Rect in the constructor. renderSlices replaces it with a rect at 0,0 of the
     * view's pie size, and it is exported with the visual data.
     */
    private Rect _viewport;


    /**
     * Adds or removes the slice's position index, not its data index, and each change fires the
     * exploded collection's handler. The contains checks keep duplicates out and turn repeated
     * calls into no-ops.
     */
    public void explodeSlice(Slice slice, boolean explode)
    {
        if (!getExplodedSlices().contains(slice.getIndex()) && explode) getExplodedSlices().add(slice.getIndex());
        if (getExplodedSlices().contains(slice.getIndex()) && !explode) getExplodedSlices().remove(slice.getIndex());
    }

    /**
     * Same membership toggle for selection, which fires the selection handler when the collection
     * changes.
     */
    public void selectSlice(Slice slice, boolean shouldSelect)
    {
        if (!getSelectedSlices().contains(slice.getIndex()) && shouldSelect) getSelectedSlices().add(slice.getIndex());
        if (getSelectedSlices().contains(slice.getIndex()) && !shouldSelect) getSelectedSlices().remove(slice.getIndex());
    }

    public void setSliceAppearance(Slice slice)
    {
        getView().setSliceAppearance(slice);
    }

    public Object getLabel(Slice slice)
    {
        return getView().getLabel(slice);
    }

    public Rect getSliceInnerBounds(Slice slice, LabelsPosition position)
    {
        Rect bounds = new Rect(0, 0, 0, 0);

        return bounds;
    }


    // return false if the label bounds do not fit inside the given slice
    public boolean fitsInsideBounds(PieLabel label, Point center)
    {
        // Tests whether a label's rectangle lies inside its slice by checking all four corners.
        // First their distance from the slice origin is compared against the slice radius. Then,
        // unless the slice is a full circle, their angle is compared against the slice's angular
        // range.
        Slice slice = label.getSlice();
        if (slice == null) return false;

        Point origin = slice.getSliceOrigin();
        // For counterclockwise slices the end angle is smaller than the start angle, so the two
        // are swapped to keep the range ascending.
        double startAngle = getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getStartAngle() : slice.getEndAngle();
        double endAngle = getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getEndAngle() : slice.getStartAngle();
        boolean offset = false;
        boolean circle = false;
        //start point x and y
        Point p1 = GeometryUtil.findRadialPoint(origin, startAngle, slice.getRadius());
        //end point x and y
        Point p2 = GeometryUtil.findRadialPoint(origin, endAngle, slice.getRadius());

        // find the angles of the two points
        startAngle = findAngle(p1.getX(), origin.getX(), p1.getY(), origin.getY());
        // Both bounds are re-measured from the arc endpoints through findAngle, so they use the
        // same measure as the corner angles tested below, whatever range the stored slice angles
        // were in.
        endAngle = findAngle(p2.getX(), origin.getX(), p2.getY(), origin.getY());


        // one slice - full pie
        if (isCircle(slice)) circle = true;


        // check the corners of the label bounds to see if any of them are outside of the slice
        double radius = MathUtil.hypot(label.getBounds()._right - origin.getX(), label.getBounds()._top - origin.getY());

        // A corner farther than the radius from the origin means the label sticks out past the
        // arc.
        if (radius > slice.getRadius()) return false;
        radius = MathUtil.hypot(label.getBounds()._right - origin.getX(), label.getBounds()._bottom - origin.getY());
        if (radius > slice.getRadius()) return false;
        radius = MathUtil.hypot(label.getBounds()._left - origin.getX(), label.getBounds()._top - origin.getY());
        if (radius > slice.getRadius()) return false;
        radius = MathUtil.hypot(label.getBounds()._left - origin.getX(), label.getBounds()._bottom - origin.getY());
        if (radius > slice.getRadius()) return false;

        // A full pie has no angular edges, so passing the radius test is enough.
        if (circle) return true;

        // check the four corners of the label
        // if the angle of any corner is outside of the slice angle, then it does not fit in the slice
        if (startAngle > endAngle)
        {
            // A slice crossing 0 degrees, for example from 300 to 30, has a start greater than its
            // end. Shifting the start to -60, and shifting corner angles between 180 and 360 down
            // by 360, makes the range contiguous. A corner at 350 becomes -10 and passes, while
            // one at 100 fails.
            startAngle -= 360;
            offset = true;
        }
        double angle = findAngle(label.getBounds()._right, origin.getX(), label.getBounds()._top, origin.getY());
        if (offset && angle > 180 && angle < 360)
        {
            angle -= 360;
        }
        if (angle < startAngle || angle > endAngle) return false;

        angle = findAngle(label.getBounds()._right, origin.getX(), label.getBounds()._bottom, origin.getY());
        if (offset && angle > 180 && angle < 360)
        {
            angle -= 360;
        }
        if (angle < startAngle || angle > endAngle) return false;

        angle = findAngle(label.getBounds()._left, origin.getX(), label.getBounds()._top, origin.getY());
        if (offset && angle > 180 && angle < 360)
        {
            angle -= 360;
        }
        if (angle < startAngle || angle > endAngle) return false;

        angle = findAngle(label.getBounds()._left, origin.getX(), label.getBounds()._bottom, origin.getY());
        if (offset && angle > 180 && angle < 360)
        {
            angle -= 360;
        }
        if (angle < startAngle || angle > endAngle) return false;

        return true;
    }

    /**
     * Rounds to five decimal places, so 359.9999999 becomes 360.0 and 12.3456789 becomes 12.34568.
     * prepareSlices rounds every start and sweep this way, and isCircle compares the rounded sweep
     * with exactly 360.
     */
    public static double roundAngle(double angle)
    {
        return Math.round(angle * Math.pow(10, 5)) / Math.pow(10, 5);
    }


    /**
     * True when the rounded sweep is exactly 360. That happens when one slice carries the whole
     * total, such as a single positive item or every item falling into Others.
     */
    private boolean isCircle(Slice slice)
    {
        if (roundAngle(Math.abs(slice.getEndAngle() - slice.getStartAngle())) == 360) return true;

        return false;
    }

    /**
     * Returns the direction from the centre to (x, y) in degrees, built from asin of the vertical
     * offset over the distance. A point straight right gives 0, plus 360, which is then mapped
     * back to 0. A point straight left gives 180 - 0 = 180. A point exactly on the centre divides
     * 0 by 0 and yields NaN.
     */
    private static double findAngle(double x, double centerX, double y, double centerY)
    {
        double h = MathUtil.hypot(x - centerX, y - centerY);
        double angle = Math.asin((y - centerY) / h) * 180 / Math.PI;
        // asin only covers -90..90, so points left of the centre are mirrored: an asin result of
        // 45 becomes 135.
        if (x < centerX) angle = 180 - angle;
        // Right of the centre, adding 360 lifts negative asin results, so -30 becomes 330.
        // Positive results end above 360, for example 405, and are handed to
        // GeometryUtil.simplifyAngle.
        if (x > centerX) angle += 360;
        if (angle == 360) angle = 0;
        return GeometryUtil.simplifyAngle(angle);
    }

    /**
     * Orders labels by the top of their bounds, smallest first, in place on the list's inner
     * array. A swap happens whenever an earlier slot has a larger top, so after pass i slot i
     * holds the smallest remaining top. The cost is quadratic in the number of labels on one side.
     */
    public static void sortLabels(List__1<PieLabel> labels)
    {
        //bubble sort to sort each side from the top

        for (int i = 0; i < labels.getCount(); i++)
        {
            for (int at = i + 1; at < labels.getCount(); at++)
            {
                if (labels.inner[i].getBounds()._top > labels.inner[at].getBounds()._top)
                {
                    PieLabel temp = labels.inner[i];
                    labels.inner[i] = labels.inner[at];
                    labels.inner[at] = temp;
                }
            }
        }

    }

    /**
     * Spreads out overlapping outside labels on one side of the pie. It expects the list sorted by
     * top, as sortLabels leaves it, because collisions are counted only between neighbours. It
     * takes the radius and centre from the first label's slice for all labels. Labels are moved
     * only when at least one neighbour pair overlaps and the summed label heights fit in the
     * viewport height. The last loop then hides or trims labels against the left and right edges.
     */
    public void resolveCollisions(List__1<PieLabel> labels)
    {

        if (labels.getCount() == 0) { return; }
        double width = getView().getViewport()._width;
        double height = getView().getViewport()._height;

        int count = labels.getCount();

        double radius = labels.inner[0].getSlice().getRadius();
        Point center = labels.inner[0].getSlice().getSliceOrigin();
        boolean fits = true;

        //keep track of the number of collisions and the min and max label height
        int collisions = 0;
        // minHeight later serves as both the vertical step and the centre offset for every moved
        // label, whatever that label's own height.
        double minHeight = Double.POSITIVE_INFINITY, maxHeight = Double.NEGATIVE_INFINITY;
        //check and record the collisions
        for (int i = 0; i < count - 1; i++)
        {
            PieLabel test = labels.inner[i];
            PieLabel next = labels.inner[i + 1];
            if (test.getBounds().intersectsWith(next.getBounds())) collisions++;
        }

        // get the min and max height, and the labels minimum needed height
        double getTotalHeight = 0;
        IEnumerator__1<PieLabel> en = labels.getEnumerator();
        while (en.moveNext())
        {
            PieLabel test = en.getCurrent();
            minHeight = Math.min(minHeight, test.getBounds()._height);
            maxHeight = Math.max(maxHeight, test.getBounds()._height);
            getTotalHeight += test.getBounds()._height;
        }

        // check if there are more labels than height
        if (getTotalHeight > height) fits = false;


        // move colliding labels apart: first downwards from the top, then upwards from the bottom,
        // keeping each moved label on the circle at the label extent
        if (fits && collisions > 0)
        {
            // Downward pass. For each overlapping pair, the later label is pushed 0.01 below the
            // earlier one's bottom, but never lower than height - minHeight, so its top stays
            // inside the view.
            for (int i = 0; i < count - 1; i++)
            {
                for (int at = i + 1; at < count; at++)
                {
                    PieLabel test = labels.inner[i];
                    PieLabel next = labels.inner[at];

                    if (test.getBounds().intersectsWith(next.getBounds()))
                    {
                        Rect temp = next.getBounds();
                        temp.setY(Math.min(test.getBounds()._bottom + .01, (height - minHeight)));
                        // The new x keeps the label on a circle of radius a, which is the pie
                        // radius plus LabelExtent. Here b is the vertical distance from the centre
                        // to the label's middle, and dx is the horizontal leg. With radius 135,
                        // extent 10, centre y 150, new y 200 and minHeight 20: a = 145, b = 60,
                        // and dx = sqrt(21025 - 3600) ≈ 132.
                        double a = radius + getLabelExtent();
                        double b = Math.abs(center.getY() - (temp._y + (minHeight / 2)));
                        // The absolute value keeps sqrt defined when b exceeds a, which happens
                        // when a label has been pushed above or below the circle.
                        double dx = Math.sqrt(Math.abs((a * a) - (b * b)));
                        double angle = GeometryUtil.simplifyAngle(next.getAngle());
                        // Labels on the left half, with angles strictly between 90 and 270, are
                        // anchored by their right edge, so x becomes the centre minus dx minus the
                        // label width.
                        if (angle > 90 && angle < 270) dx = (temp._width + dx) * -1;
                        temp.setX(center.getX() + dx);
                        next.setBounds(temp);

                    }

                }
            }


            // Upward pass, starting from the bottom. An earlier label that overlaps is lifted to
            // start minHeight + 0.01 above the later label's top, but not above 0, and is
            // re-placed on the same circle.
            for (int i = count - 1; i > 0; i--)
            {
                for (int at = i - 1; at >= 0; at--)
                {
                    PieLabel test = labels.inner[i];
                    PieLabel next = labels.inner[at];
                    if (test.getBounds().intersectsWith(next.getBounds()))
                    {
                        Rect temp = next.getBounds();
                        temp.setY(Math.max(test.getBounds()._top - minHeight - .01, 0));
                        double a = radius + getLabelExtent();
                        double b = Math.abs(center.getY() - (temp._y + minHeight / 2));
                        double dx = Math.sqrt(Math.abs((a * a) - (b * b)));
                        double angle = GeometryUtil.simplifyAngle(next.getAngle());
                        if (angle > 90 && angle < 270) dx = (temp._width + dx) * -1;
                        temp.setX(center.getX() + dx);
                        next.setBounds(temp);
                    }
                }
            }

        }


        // hide labels outside the view and clip the ones crossing its left or right edge
        IEnumerator__1<PieLabel> se = labels.getEnumerator();
        while (se.moveNext())
        {
            PieLabel l = se.getCurrent();
            Rect r = l.getBounds();
            // Labels lying entirely left of 0 or right of the viewport width are collapsed,
            // together with whichever leader line the current LeaderLineType uses.
            if (r._left > width || r._right < 0)
            {
                l.setVisibility(Visibility.COLLAPSED);

                if (getLeaderLineType() == LeaderLineType.STRAIGHT) l.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                else l.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
            }
            else if (r._left < 0)
            {
                // A label crossing the left edge gets x = 0. Its width becomes 0 only when the
                // overhang is wider than the label itself.
                double diff = Math.abs(r._x);
                r.setX(0);
                if (diff > r._width) r.setWidth(0);
                l.setBounds(r);
            }
            else if (r._right > width)
            {
                // A label crossing the right edge is narrowed by the overhang. With a width of
                // 800, a label starting at 780 with width 40 keeps a width of 20. If the overhang
                // exceeds the width, the width becomes 0.
                double diff = (r._right - width);
                if (diff > r._width) r.setWidth(0);
                else r.setWidth(r._width - diff);
                l.setBounds(r);
            }

        }
    }

    /**
     * Every data-source event, whatever its action or range, leads to a complete rebuild.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        renderChart();
    }

    /**
     * Full rebuild in dependency order: later steps read the totals, index lists, angles and label
     * bounds left by the earlier ones.
     */
    public void renderChart()
    {
        prepareData();
        prepareSlices();

        prepareLabels();

        renderSlices();

        renderLabels();
        renderLegendItems();

        getView().updateView();
    }



    /**
     * Recomputes the totals and splits item indices into those with their own slice and those
     * merged into Others. Example: values 50, 30, 2, NaN, -5, 18 give a total of 100, skipping NaN
     * and -5. With PERCENT and threshold 3, item 2 is 2% and goes to Others, so ValueIndices is 0,
     * 1, 5, OthersValueIndices is 2, and OthersTotal is 2.
     */
    public void prepareData()
    {
        // Reset comes first, so an early return below leaves an empty state rather than stale
        // indices from a previous source.
        setTotal(0);
        setOthersTotal(0);
        getValueIndices().clear();
        getOthersValueIndices().clear();
        getOthers().clear();

        // Without both sources, or with no value column or an empty one, nothing is counted and
        // every list stays empty, which makes prepareSlices produce no slices.
        if (getItemsSource() == null || getFastItemsSource() == null)
            return;

        if (getValueColumn() == null || getValueColumn().getCount() == 0)
            return;

        //count total
        IEnumerator__1<Double> en = getValueColumn().getEnumerator();
        // The first pass only sums, because the percentage test in the second pass needs the full
        // total.
        while (en.moveNext()) {
            double val = en.getCurrent();

            // Zero, negative, NaN and infinite values are left out of the total and out of every
            // index list, so they get no slice and no label.
            if (Double.isNaN(val) || Double.isInfinite(val) || val <= 0) continue;
            setTotal(getTotal() + val);

        }

        for (int i = 0; i < getValueColumn().getCount(); i++)
        {
            double val = getValueColumn().getItem(i);
            if (Double.isNaN(val) || Double.isInfinite(val) || val <= 0) continue;

            // can be value or percentage
            double calculatedValue = getOthersCategoryType() == OthersCategoryType.PERCENT ? val / getTotal() : val;
            // can be value or percentage value
            double calculatedThreshold = getOthersCategoryType() == OthersCategoryType.PERCENT ? getOthersCategoryThreshold() / 100.0 : getOthersCategoryThreshold();

            // The comparison is inclusive: a value exactly at the threshold goes to Others.
            if (calculatedValue <= calculatedThreshold)
            {
                // add to others
                setOthersTotal(getOthersTotal() + val);
                // Others indices and their source items are appended together, keeping the two
                // lists in the same order.
                getOthersValueIndices().add(i);
                ((List__1)getOthers()).add(getFastItemsSource().getItem(i));
            }
            else
            {
                // not others
                getValueIndices().add(i);
            }
        }
    }

    /**
     * Turns the prepared values into consecutive angular ranges. Ordinary slices come first, in
     * ValueIndices order, and the Others slice, if any, is last. Example: total 100, start 0,
     * clockwise, with values 50, 30, 18 and Others 2, gives 0-180, 180-288, 288-352.8 and
     * 352.8-360. Counterclockwise, the same sweeps are subtracted, giving 0 to -180 and so on.
     */
    public void prepareSlices()
    {
        // Without a source, the pool count is set to 0 and nothing else changes.
        if (getItemsSource() == null || getFastItemsSource() == null)
        {
            slices.setCount(0);
            return;
        }

        Slice slice;
        int sliceCount = getValueIndices().getCount();
        boolean isOthers = getOthersValueIndices().getCount() > 0;
        double startAngle = roundAngle(getActualStartAngle());
        double endAngle = roundAngle(getActualStartAngle());

        // One extra slot for the single Others slice.
        if (isOthers) sliceCount += 1;

        for (int i = 0; i < sliceCount; i++)
        {
            double value;
            boolean others = false;

            if (i == sliceCount - 1 && isOthers)
            {
                value = getOthersTotal();
                others = true;
            }
            else
            {
                value = (double) getValueColumn().getItem(getValueIndices().inner[i]);
            }

            if (getSweepDirection() == SweepDirection.CLOCKWISE)
            {
                // Each sweep is value * 360 / total, rounded to five decimals; with a total of
                // 100, a value of 30 adds 108 degrees. After prepareData, the total is above 0
                // whenever this loop runs, since every listed index had a positive value.
                endAngle += roundAngle(Math.abs(value) * 360 / getTotal()); // convert to angle
            }
            else
            {
                endAngle -= roundAngle(Math.abs(value) * 360 / getTotal());
            }


            // Slice i is taken from the pool by position. Position i, not the data index, is what
            // SelectedSlices and ExplodedSlices hold, so their meaning moves when the data or the
            // Others split changes.
            slice = slices.getItem(i);

            // All slice properties below are set between setSuspendCreation(true) and
            // setSuspendCreation(false).
            slice.setSuspendCreation(true);

            slice.setStartAngle(startAngle);
            slice.setEndAngle(endAngle);
            slice.setInnerExtentStart(slice.setInnerExtentEnd(getChartInnerExtent()));
            slice.setIsOthersSlice(others);
            slice.setExplodedRadius(getActualExplodedRadius());
            slice.setIndex(i);
            // The Others slice's data context is the whole Others list, while ordinary slices get
            // their own source item.
            slice.setDataContext(others ? getOthers() : getFastItemsSource().getItem(getValueIndices().inner[i]));
            // The explosion and selection flags come from whether the slice position is in the two
            // index collections.
            slice.setIsExploded(getExplodedSlices() != null && getExplodedSlices().contains(i));
            slice.setIsSelected(getSelectedSlices().contains(i));

            // New start angle is old end angle
            startAngle = endAngle;

            // The next slice starts where this one ended, so the ranges have no gaps.
            slice.setSuspendCreation(false);
        }

        // The pool count is set to the number of slices filled in this run.
        slices.setCount(sliceCount);
    }

    /**
     * Builds one label per slice, at the same positions. The text comes from the label column, or,
     * for the last Others slot, from OthersCategoryText, optionally passed through FormatLabel. It
     * reads slices.getItem(i) and the slice angles, so prepareSlices must have run for the current
     * data first. Each label's bounds come from the view after its content is set.
     */
    public void prepareLabels()
    {
        if (getItemsSource() == null || getFastItemsSource() == null)
        {
            labels.setCount(0);
            return;
        }

        // Labels need both a non-empty label column and a position other than NONE; otherwise the
        // pool count is set to 0.
        if (getLabelColumn() == null || getLabelColumn().getCount() == 0 || getLabelsPosition() == LabelsPosition.NONE)
        {
            labels.setCount(0);
            return;
        }

        Slice slice;
        PieLabel label;
        Object itemLabel;
        String labelString;

        int labelCount = getValueIndices().getCount();

        if (getOthersValueIndices().getCount() > 0) labelCount += 1;

        // The view is notified before any label text is set and before the measurements made
        // through getLabelBounds.
        getView().labelPreMeasure();

        for(int i = 0; i < labelCount;i++)
        {

            labelString = "";
            boolean others = false;

            // Retrieve the label

            if (i == labelCount - 1 && getOthersValueIndices().getCount() > 0)
            {
                // The Others label starts from OthersCategoryText, and a formatter result replaces
                // it outright, so a null result leaves an empty string.
                itemLabel = getOthersCategoryText();
                others = true;
                if (getFormatLabel() != null)
                {
                    // The formatter's context carries the chart, the item (the Others list here),
                    // the unformatted text, the slice's percentage and the Others flag.
                    PieSliceDataContext dc = new PieSliceDataContext();
                    dc.setSeries(this);
                    dc.setItem(others ? getOthers() : getFastItemsSource().getItem(getValueIndices().inner[i]));
                    dc.setItemLabel(itemLabel);
                    dc.setPercentValue(getPercentValue(slices.getItem(i)));
                    dc.setIsOthersSlice(others);


                    // formatting
                    Object val = getFormatLabel().invoke(dc);

                    itemLabel = val;
                }
                labelString = itemLabel != null ? itemLabel.toString() : "";
            }
            else
            {

                // Ordinary label text is read from the label column by data index, not by slice
                // position.
                itemLabel = getLabelColumn().getItem(getValueIndices().inner[i]);

                // formatting
                if (getFormatLabel() != null)
                {
                    PieSliceDataContext dc = new PieSliceDataContext();

                    dc.setSeries(this);
                    dc.setItem(others ? getOthers() : getFastItemsSource().getItem(getValueIndices().inner[i]));
                    dc.setItemLabel(itemLabel);
                    dc.setPercentValue(getPercentValue(slices.getItem(i)));
                    dc.setIsOthersSlice(others);


                    // formatting
                    Object val = getFormatLabel().invoke(dc);

                    // A null formatter result falls back to the raw column value.
                    if (val == null)
                    {
                        itemLabel = getLabelColumn().getItem(getValueIndices().inner[i]);
                    }
                    else
                    {
                        itemLabel = val;
                    }
                }
                labelString = itemLabel != null ? itemLabel.toString() : "";
            }


            // update label
            label = labels.getItem(i);
            // Label i and slice i are linked both ways, which is how renderLabels finds the slice
            // for each label.
            slice = slices.getItem(i);

            slice.setLabel(label);
            // The label sits on the slice's mid angle: 0-180 gives 90 and 180-288 gives 234.
            // Counterclockwise, 0 to -180 gives -90 before GeometryUtil.simplifyAngle.
            label.setAngle(GeometryUtil.simplifyAngle((slice.getStartAngle() + slice.getEndAngle()) / 2));
            label.setSlice(slice);

            // A new TextBlock is created for every label on every call.
            TextBlock text = new TextBlock();
            text.setText(labelString);
            label.setLabel(text);

            // Without a LabelTemplate, the label gets the item as data context and builds its own
            // content. With a template, neither is set here.
            if (getLabelTemplate() == null)
            {
                label.setDataContext(others ? getOthers() : getFastItemsSource().getItem(getValueIndices().inner[i]));
                label.createContent(getView());
            }

            label.setVisibility(Visibility.VISIBLE);

            // Bounds are measured after the text and visibility are set. renderLabels keeps only
            // their width and height and sets the position itself.
            label.setBounds(getView().getLabelBounds(label));

        }

        labels.setCount(labelCount);
    }

    public Rect setViewport(Rect value)
    {
        _viewport = value;return value;
    }

    public Rect getViewport()
    {
        return _viewport;
    }

    /**
     * Sizes and places every active slice. The viewport becomes the view's pie size, the origin
     * its centre, and the radius half the smaller side times the actual radius factor. For 400 x
     * 300 and factor 0.9, r = 150 * 0.9 = 135. The exploded origin is computed by
     * GeometryUtil.findCenter from the mid angle and r times the exploded radius.
     */
    public void renderSlices()
    {
        if (getItemsSource() == null || getFastItemsSource() == null) return;

        Slice slice;

        // The pie size is asked from the view on each render, so a resize takes effect on the next
        // render.
        Size size = getView().updatePieViewport();

        setViewport(new Rect(0, 0, size.getWidth(), size.getHeight()));

        Point p = new Point(size.getWidth() / 2, size.getHeight() / 2);
        Point p2;
        double r = Math.min(size.getHeight() / 2, size.getWidth() / 2) * getActualRadiusFactor();

        IEnumerator__1<Slice> en1 = slices.getActive().getEnumerator();
        while (en1.moveNext())
        {
            slice = en1.getCurrent();
            p2 = GeometryUtil.findCenter(size.getWidth(), size.getHeight(), true, (slice.getStartAngle() + slice.getEndAngle()) / 2, r * getActualExplodedRadius());
            slice.setSuspendCreation(true);
            // InnerExtent is applied here as well as in prepareSlices, so a render alone picks up
            // a new value.
            slice.setInnerExtentStart(slice.setInnerExtentEnd(getChartInnerExtent()));
            slice.setRadius(r);
            slice.setExplodedRadius(getActualExplodedRadius());
            slice.setOrigin(p);
            slice.setExplodedOrigin(p2);

            // Appearance is applied through the view after the geometry is set.
            setSliceAppearance(slice);

            slice.setSuspendCreation(false);
        }
        getView().updateView();
    }

    /**
     * Places each active label in one of three ways. It goes inside, midway across the ring, for
     * CENTER, or for BESTFIT when it fits. It goes inside near the outer edge for INSIDEEND, or
     * for BESTFIT as a second try. Otherwise it goes outside, at LabelExtent beyond the edge, with
     * a leader line. Any position other than CENTER, INSIDEEND and BESTFIT goes straight to
     * outside placement. Outside labels are split into right and left sides, sorted and
     * de-overlapped, and then every position is pushed to the view.
     */
    public void renderLabels()
    {
        PieLabel label;
        // A zero-width or zero-height view returns before touching labels, so they keep what the
        // previous render gave them.
        double width = getView().getViewport()._width;
        double viewHeight = getView().getViewport()._height;

        // Ignore empty viewports
        if (viewHeight == 0 || width == 0) return;

        // Hide labels if required

        if (labels.getActive().getCount() == 0 || getLabelsPosition() == LabelsPosition.NONE)
        {
            // With no active labels, as when prepareLabels found no label column, or with NONE,
            // the pool count is set to 0.
            labels.setCount(0);
            return;
        }

        List__1<PieLabel> right = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> left = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> inCenter = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> inside = new List__1(new TypeInfo(PieLabel.class));
        Slice slice;
        Point origin;
        Point point;
        double widthh, heightt;

        IEnumerator__1<PieLabel> en = labels.getActive().getEnumerator();
        while (en.moveNext())
        {
            label = en.getCurrent();
            slice = label.getSlice();
            // Labels without a slice are skipped and receive no position update.
            if (slice == null) continue;

            origin = slice.getSliceOrigin();
            widthh = label.getBounds()._width;
            heightt = label.getBounds()._height;
            boolean fits = true;

            // determine if the label fits inside the slice
            if (getLabelsPosition() == LabelsPosition.CENTER || getLabelsPosition() == LabelsPosition.BESTFIT)
            {
                // This is the inner radius in pixels, from the InnerExtent percentage, and the
                // label centre goes halfway between it and the outer radius. With r 135 and extent
                // 40, the inner radius is 54 and the distance is 135 - 40.5 = 94.5. With extent 0,
                // the distance is r / 2.
                double temp = slice.getRadius() * slice.getInnerExtentStart() / 100;
                point = GeometryUtil.findRadialPoint(origin, label.getAngle(), slice.getRadius() - (slice.getRadius() - temp) / 2);

                // The bounds are centred on that point, keeping the measured width and height,
                // before fitsInsideBounds tests them.
                label.setBounds(new Rect(point.getX() - widthh / 2, point.getY() - heightt / 2, widthh, heightt));

                fits = fitsInsideBounds(label, point);
                // In CENTER mode, the label joins the inner list even when it does not fit, and is
                // then collapsed. In BESTFIT mode, a misfit falls through to the inside-end
                // attempt.
                if (fits || getLabelsPosition() == LabelsPosition.CENTER)
                {
                    inCenter.add(label);
                    // Inner labels have no leader line, so the line matching the current
                    // LeaderLineType is collapsed.
                    if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    else
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);

                    // Hide label if it does not fit inside
                    if (!fits && getLabelsPosition() == LabelsPosition.CENTER)
                    {
                        label.setVisibility(Visibility.COLLAPSED);

                    }
                    else
                    {
                        label.setVisibility(Visibility.VISIBLE);
                    }
                    continue;

                }

            }

            if (getLabelsPosition() == LabelsPosition.INSIDEEND || getLabelsPosition() == LabelsPosition.BESTFIT)
            {
                // Distance back from the outer edge: 5 plus half the label's extent along the
                // radius, using the cosine and sine of the angle. A 40 x 20 label at 0 degrees
                // gives 5 + 20 + 0 = 25, and at 90 degrees it gives 5 + 0 + 10 = 15.
                double labelInside = 5.0;
                double ang = (label.getAngle() * Math.PI) / 180;
                labelInside += Math.abs((label.getBounds()._width / 2) * Math.cos(ang)) + Math.abs((label.getBounds()._height / 2) * Math.sin(ang));
                point = GeometryUtil.findRadialPoint(origin, label.getAngle(), slice.getRadius() - labelInside);

                label.setBounds(new Rect(point.getX() - widthh / 2, point.getY() - heightt / 2, widthh, heightt));

                fits = fitsInsideBounds(label, point);

                // INSIDEEND keeps a misfit and collapses it. BESTFIT, having failed both inside
                // tests, falls through to outside placement.
                if (fits || getLabelsPosition() == LabelsPosition.INSIDEEND)
                {
                    inside.add(label);
                    if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    else
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);

                    // Hide label if it does not fit inside
                    if (!fits && getLabelsPosition() == LabelsPosition.INSIDEEND)
                    {
                        label.setVisibility(Visibility.COLLAPSED);
                    }
                    else
                    {
                        label.setVisibility(Visibility.VISIBLE);
                    }

                    continue;
                }

            }


            // Outside labels start at LabelExtent beyond the outer radius on the mid angle and are
            // made visible here; resolveCollisions may collapse them later.
            point = GeometryUtil.findRadialPoint(origin, label.getAngle(), slice.getRadius() + getLabelExtent());
            label.setVisibility(Visibility.VISIBLE);

            label.updateCascadingLeaderLineStroke();

            // The angle picks which corner is pinned to the point. From 0 to 90 it is the top-left
            // corner, from 90 to 180 the top-right, from 180 to 270 the bottom-right, and
            // otherwise the bottom-left. Angles 0-90 and from 270 up form the right list, and
            // 90-270 the left list.
            if (label.getAngle() < 90 && label.getAngle() >= 0)
            {
                label.setBounds(new Rect(point.getX(), point.getY(), widthh, heightt));
                right.add(label);
            }
            else if (label.getAngle() < 180 && label.getAngle() >= 90)
            {
                label.setBounds(new Rect(point.getX() - widthh, point.getY(), widthh, heightt));
                left.add(label);
            }
            else if (label.getAngle() < 270 && label.getAngle() >= 180)
            {
                label.setBounds(new Rect(point.getX() - widthh, point.getY() - heightt, widthh, heightt));
                left.add(label);
            }
            else
            {
                label.setBounds(new Rect(point.getX(), point.getY() - heightt, widthh, heightt));
                right.add(label);
            }

            // A vertical clamp keeps each outside label within 0..viewHeight before sorting;
            // horizontal overflow is handled at the end of resolveCollisions.
            if (label.getBounds()._y < 0)
                label.setBounds(new Rect(label.getBounds()._x, 0, label.getBounds()._width, label.getBounds()._height));
            if (label.getBounds()._bottom > viewHeight)
                label.setBounds(new Rect(label.getBounds()._x, viewHeight - label.getBounds()._height, label.getBounds()._width, label.getBounds()._height));

        }

        // sort each side from the top and resolve overlapping labels
        sortLabels(right);
        // Sorting must come before resolveCollisions, which only counts collisions between
        // neighbours in the list.
        resolveCollisions(right);
        sortLabels(left);
        resolveCollisions(left);


        // update position of central labels
        IEnumerator__1<PieLabel> en2 = inCenter.getEnumerator();
        // Inner labels are positioned exactly as computed, with no collision handling.
        while (en2.moveNext())
        {
            label = en2.getCurrent();
            getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
        }

        // update position of inside labels
        en2 = inside.getEnumerator();
        while (en2.moveNext())
        {
            label = en2.getCurrent();
            getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);

        }



        // update position of right labels
        en2 = right.getEnumerator();
        // Outside labels are positioned first. Their leader line is then redrawn from the final
        // bounds, straight or as a path according to the owner's LeaderLineType.
        while (en2.moveNext())
        {
            label = en2.getCurrent();
            getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
            label = en2.getCurrent();

            if (label.getSlice().getOwner().getLeaderLineType() ==
                    LeaderLineType.STRAIGHT)
                label.updateLeaderLine();
            else
                label.updateLeaderLinePath();

        }

        // update position of left labels
        en2 = left.getEnumerator();
        while (en2.moveNext())
        {
            label = en2.getCurrent();
            getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);



            if (label.getSlice().getOwner().getLeaderLineType() ==
                    LeaderLineType.STRAIGHT)
                label.updateLeaderLine();
            else
                label.updateLeaderLinePath();

        }

        // One view update after every label has been placed.
        getView().updateView();

    }


    public void renderLegendItems()
    {
    	
    }

    /**
     * Snapshot of the rendered state: the viewport, the view's own data, one entry per slice in
     * pool order, and the Others slice exported a second time into its own slot. It also includes
     * the Others items and the control name.
     */
    public PieChartVisualData exportVisualData()
    {
        PieChartVisualData view = new PieChartVisualData();

        view.setViewport(getViewport());

        getView().exportViewData(view);

        for (int i = 0; i < slices.getCount(); i++)
        {
            PieSliceVisualData item = slices.getItem(i).exportVisualData();

            view.getSlices().add(item);

            if (slices.getItem(i).getIsOthersSlice())
            {
                view.setOthersSlice(slices.getItem(i).exportVisualData());
            }
        }
        view.setOthers(getOthers());
        view.setName(getName());

        return view;
    }

    /**
     * Both callers in the switch reach these only when a FastItemsSource is set; registration and
     * deregistration go through that source.
     */
    protected IFastItemColumn__1<Double> registerDoubleColumn(String memberPath)
    {
        return getFastItemsSource().registerColumn(memberPath);
    }

    protected IFastItemColumn__1<Object> registerObjectColumn(String memberPath)
    {
        return getFastItemsSource().registerColumnObject(memberPath);
    }

    // Reacts to changes of the chart's properties
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Single dispatch point for property changes, reached through PropertyUpdated. Each case
        // rebuilds only the stages the property affects, in the order renderChart uses, and a name
        // without a case is ignored.
        if (propertyName == null) return;
        BrushCollection ov;
        FastItemsSource itemSource_old;
        switch (propertyName) {


            // The raw collection is wrapped in a new FastItemsSource, even when it is null, and
            // assigned. That assignment raises FastItemsSource and lands in the next case, which
            // does the attaching and rendering.
            case ItemsSourcePropertyName:
                itemSource_old = new FastItemsSource();
                itemSource_old.setItemsSource((IEnumerable)newValue);
                setFastItemsSource(itemSource_old);
                break;


            // The old source loses this control's event handler and both columns. When a value
            // column was set, setting it to null raises ValueColumn and triggers an intermediate
            // renderChart.
            case FastItemsSourcePropertyName:
                // detach the old items source
                if (Caster.dynamicCast(oldValue, FastItemsSource.class) != null)
                {
                    ((FastItemsSource)oldValue).setEvent((EventHandler__1)Delegate.remove(((FastItemsSource)oldValue).getEvent(), fastItemsSource_Event));

                    _fastItemsSourceAttached = false;

                    ((FastItemsSource)oldValue).deregisterColumn(getValueColumn());
                    ((FastItemsSource)oldValue).deregisterColumn(getLabelColumn());

                    setValueColumn(null);
                    setLabelColumn(null);
                }
                // attach the new items source
                if (Caster.dynamicCast(newValue, FastItemsSource.class) != null)
                {
                    ((FastItemsSource)newValue).setEvent((EventHandler__1)Delegate.combine(((FastItemsSource)newValue).getEvent(), fastItemsSource_Event));

                    // The new source gets the handler and fresh columns for the current member
                    // paths. A value column object different from the previous one triggers
                    // renderChart through the ValueColumn case before the explicit call below.
                    this._fastItemsSourceAttached = true;
                    setValueColumn(registerDoubleColumn(getValueMemberPath()));
                    setLabelColumn(registerObjectColumn(getLabelMemberPath()));
                }
                renderChart();
                break;


            // Only the value column is swapped here. The ValueColumn case then rebuilds the chart
            // when the newly registered column differs from the old one.
            case ValueMemberPathPropertyName:
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getValueColumn());
                    setValueColumn(registerDoubleColumn(getValueMemberPath()));

                }
                break;

            // Re-registers the label column and rebuilds the labels only. With no FastItemsSource,
            // the new path takes effect when a source is next attached.
            case FormatLabelPropertyName:
            case LabelMemberPathPropertyName:
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getLabelColumn());
                    setLabelColumn(registerObjectColumn(getLabelMemberPath()));
                    prepareLabels();
                    renderLabels();
                    renderLegendItems();
                }

                break;

	

                // Copies the new start angle, then recomputes slice angles and labels and redraws
                // both; the data totals are left as they are.
                case StartAnglePropertyName:
                    setActualStartAngle((double)newValue);
                    prepareSlices();
                    prepareLabels();
                    renderSlices();
                    renderLabels();
                    break;


                // Only the view's tooltip content is updated; slices and labels are untouched.
                case ToolTipPropertyName:
                    getView().updateToolTipContent(this.getToolTip());
                    break;

                case LegendItemBadgeTemplatePropertyName:
                case LegendItemTemplatePropertyName:
                    renderLegendItems();
                    break;

                // Radius factor, exploded radius and sweep direction change geometry only, so
                // prepareData is skipped.
                case RadiusFactorPropertyName:
                case ExplodedRadiusPropertyName:
                case SweepDirectionPropertyName:
                    // recreate slices and labels
                    prepareSlices();
                    prepareLabels();
                    renderSlices();
                    renderLabels();
                    break;
                // Style-only changes repaint slices and the legend without recomputing angles or
                // labels.
                case OthersCategoryStylePropertyName:
                case SelectedStylePropertyName:
                    // refresh slices
                    renderSlices();
                    renderLegendItems();
                    break;
                // The shared collection handler moves from the old brush collection to the new
                // one, so edits inside the new collection repaint and edits in the old one no
                // longer do.
                case BrushesPropertyName:
                    if (oldValue != null) {
                        ov = (BrushCollection) oldValue;
                        ov.setCollectionChanged(
                                Delegate.remove(
                                        ov.getCollectionChanged(), this._brushesChangedOverride));
                        this._brushesAttached = false;
                    }
                    if (newValue != null) {
                        BrushCollection bc;
                        bc = (BrushCollection) newValue;
                        bc.setCollectionChanged(
                                Delegate.combine(
                                        bc.getCollectionChanged(), this._brushesChangedOverride));
                        this._brushesAttached = true;
                    }
                    renderSlices();
                    renderLegendItems();
                    break;

                // Outlines use the same handler instance as Brushes, so an edit in either
                // collection triggers the same repaint.
                case OutlinesPropertyName:
                    if (oldValue != null) {
                        BrushCollection oldOutlines = (BrushCollection)
                                oldValue;
                        oldOutlines.setCollectionChanged(
                                Delegate.remove(
                                        oldOutlines.getCollectionChanged(), this._brushesChangedOverride));
                        this._outlinesAttached = false;
                    }
                    if (newValue != null) {
                        BrushCollection newOutlines = (BrushCollection)
                                newValue;
                        newOutlines.setCollectionChanged(
                                Delegate.combine(
                                        newOutlines.getCollectionChanged(), this._brushesChangedOverride));
                        this._outlinesAttached = true;
                    }
                    renderSlices();
                    renderLegendItems();
                    break;


                // These cases run the full pipeline, from prepareData onward.
                case ValueColumnPropertyName:
                case OthersCategoryThresholdPropertyName:
                case OthersCategoryTypePropertyName:
                case AllowSliceExplosionPropertyName:
                case AllowSliceSelectionPropertyName:
                    renderChart();
                    break;

                // Labels are rebuilt and re-placed while the slice geometry is reused, followed by
                // a view update.
                case LabelsPositionPropertyName:
                    // Reset label position to control position
                    prepareLabels();
                    renderLabels();
                    getView().updateView();
                    break;

                case LabelExtentPropertyName:
                    // Recalculate label position
                    prepareLabels();
                    renderLabels();
                    break;

                // The Others label text comes from this property, so labels are rebuilt, re-placed
                // and the legend repainted.
                case OthersCategoryTextPropertyName:
                    // Re-add others slice label
                    prepareLabels();
                    renderLabels();
                    renderLegendItems();
                    break;

                case LeaderLineVisibilityPropertyName:
                    renderLabels();
                    break;

                case LeaderLineStylePropertyName:
                    // Recalculate label position
                    renderLabels();
                    break;

                // Label content depends on whether a template is set, so labels are rebuilt and
                // not just re-placed.
                case LabelTemplatePropertyName:
                    // Recreate label content
                    prepareLabels();
                    renderLabels();
                    break;

                // TextStyle is a plain field, but setTextStyle raises the change, so it reaches
                // this case.
                case TextStylePropertyName:
                    getView().styleUpdated();
                    break;
                // The view updates each pooled label's leader line for the new type or margin
                // before the labels are placed again.
                case LeaderLineTypePropertyName:
                case LeaderLineMarginPropertyName:

                    labels.doToAll(
                            new Action__1<PieLabel>(){
                                public void invoke(PieLabel label)
                                {
                                    getView().updateLabelLeaderLine(label);
                                }
                            });
                    renderLabels();
                    break;
                case IsSurfaceInteractionDisabledPropertyName:
                    this.getView().onIsSurfaceInteractionDisabledChanged();
                    break;

                // InnerExtent changes the slice shape and the radius used for centred labels, so
                // everything is rebuilt.
                case InnerExtentPropertyName:
                    renderChart();
                    break;
            }

    }

    /**
     * Selection redraws slices and the legend but keeps labels as they were, unlike the explosion
     * handler, which also rebuilds labels.
     */
    protected void selectedIndicesChangedOverride(NotifyCollectionChangedEventArgs args)
    {
        if (getAllowSliceSelection())
        {
            prepareSlices();
            renderSlices();
            renderLegendItems();
        }
    }
    // events
    public PropertyChangedEventHandler propertyChanged = null;
    /**
     * Plain single-handler fields: assigning replaces whatever was set before.
     */
    public void setPropertyChanged(PropertyChangedEventHandler handler) { this.propertyChanged = handler; }
    public PropertyChangedEventHandler getPropertyChanged() { return this.propertyChanged; }

    public PropertyUpdatedEventHandler propertyUpdated = null;
    /**
     * Replacing this handler also drops the propertyUpdatedOverride the constructor combined in,
     * which disconnects the internal re-render path. Combining with getPropertyUpdated() keeps it.
     */
    public void setPropertyUpdated(PropertyUpdatedEventHandler handler) { this.propertyUpdated = handler; }
    public PropertyUpdatedEventHandler getPropertyUpdated() { return this.propertyUpdated; }

    /**
     * Raises the name-only PropertyChanged first, then PropertyUpdated with the old and new
     * values. The internal re-render runs on the second, so a PropertyChanged listener sees the
     * change before the chart has been rebuilt.
     */
    protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
    {
        if (getPropertyChanged() != null)
        {
            PropertyChangedEventArgs args = new PropertyChangedEventArgs(name);
            getPropertyChanged().invoke(this, args);
        }

        if (getPropertyUpdated() != null)
        {
            getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
        }
    }

    /**
     * The SliceClick handler runs before the view updates the tooltip for the clicked slice.
     */
    public void sliceClicked(Slice slice, MouseEventArgs mouseArgs)
    {
        SliceClickEventArgs args = new SliceClickEventArgs(slice);
        onSliceClick(this, args);
        getView().updateToolTip(slice, mouseArgs);
    }

    /**
     * Entering and moving over an item both refresh the tooltip for that item, and leaving closes
     * it.
     */
    public void itemEntered(Object item, Object args)
    {
        getView().updateToolTip(item, args);
    }

    public void itemMouseMoved(Object item, Object args)
    {
        getView().updateToolTip(item, args);
    }

    public void itemMouseLeft(Object o, MouseEventArgs e)
    {
        getView().closeToolTip();
    }

    /**
     * A size change runs the full pipeline, including prepareData.
     */
    public void onSizeUpdated()
    {
        renderChart();
    }

    /**
     * Container lifecycle and size queries are passed straight to the view.
     */
    public void provideContainer(Object container)
    {
        getView().onContainerProvided(container);
    }

    public void onContainerResized(double width, double height)
    {
        getView().onContainerResized(width, height);
    }

    public void notifyContainerResized()
    {
        getView().notifyContainerResized();
    }

    public Rect getContainerRect()
    {
        return getView().getContainerRect();
    }

    public Size getContainerOffsets()
    {
        return getView().getContainerOffsets();
    }

    /**
     * Clearing ItemsSource goes through the ItemsSource case, which detaches and deregisters the
     * current source, before the view is given a null container.
     */
    public void destroy() {
        removeWidgetLevelDataSource();
        getView().onContainerProvided(null);
    }

    public void flush() {
        getView().flush();
    }

    /**
     * Not a DependencyProperty. setTextStyle raises the change on every call, even when the value
     * is unchanged, and the switch passes it on to the view's styleUpdated.
     */
    private String _textStyle = null;

    public static final String TextStylePropertyName = "TextStyle";

    public String setTextStyle(String value)
    {
        String oldValue = _textStyle;
        _textStyle = value;
        raisePropertyChanged(TextStylePropertyName, oldValue, value);
        return value;
    }

    public String getTextStyle()
    {
        return _textStyle;
    }

    /**
     * Percentage of the total shown by a slice. The Others slice uses OthersTotal, and other
     * slices use the value of the data item at their position in ValueIndices. With a total of
     * 100, a slice for value 30 gives 30.0.
     */
    public double getPercentValue(Slice slice)
    {
        // Returns NaN when the slice, the value column or the index list is missing.
        if (slice == null || getValueColumn() == null || getValueIndices() == null) return Double.NaN;
        if (slice.getIsOthersSlice()) return getOthersTotal() / getTotal() * 100.0;
        return getValueColumn().getItem(getValueIndices().inner[slice.getIndex()]) / getTotal() * 100.0;
    }

    /**
     * The notify methods translate changes in the bound collection into
     * NotifyCollectionChangedEventArgs for the FastItemsSource, but only when the given source is
     * the very object bound as ItemsSource. When the source then raises its event, the chart
     * rebuilds through dataUpdatedOverride.
     */
    public void notifySetItem(Object source, int index, Object oldItem, Object newItem) {
        if (source != this.getItemsSource()) return;
        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null) return;
        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    /**
     * A clear is forwarded as RESET, with no items and no index.
     */
    public void notifyClearItems(Object source) {
        if (source != getItemsSource()) return;
        FastItemsSource fastItemsSource = getFastItemsSource();
        if (fastItemsSource == null) return;
        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    /**
     * An insertion is forwarded as ADD with the new item and its index.
     */
    public void notifyInsertItem(Object source, int index, Object newItem) {
        if (source != this.getItemsSource())return;
        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null) return;
        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }

    /**
     * A removal is forwarded as REMOVE with the old item and its former index.
     */
    public void notifyRemoveItem(Object source, int index, Object oldItem) {
        if (source != this.getItemsSource()) return;
        FastItemsSource fastItemsSource = this.getFastItemsSource();
        if (fastItemsSource == null) return;
        fastItemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE,oldItem, index));
    }

	/**
	 * The data source is cast to IEnumerable, so any other type throws ClassCastException.
	 * Assigning it goes through the ItemsSource case like any other assignment.
	 */
	public void setWidgetLevelDataSource(Object datasource) {
        this.setItemsSource((IEnumerable)datasource);
    }

	/**
	 * Null is handled by the ItemsSource case like any other value, which wraps it in a fresh
	 * FastItemsSource and detaches the previous one.
	 */
	public void removeWidgetLevelDataSource() {
        setItemsSource(null);
    }

	public void styleUpdated() {
        getView().styleUpdated();
    }
}
