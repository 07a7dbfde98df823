/*
 * Drives a pie chart control: it keeps chart settings as dependency properties and fields, turns a
 * bound data source into angled slices, text labels and legend entries, and hands drawing to a
 * PieChartBaseView made in the constructor. Data flows from ItemsSource into a wrapping
 * FastItemsSource with registered value and label columns. From there it passes through
 * prepareData (totals, regular versus 'others' rows), prepareSlices (angles), prepareLabels (text
 * and size), and then the render methods (geometry, placement, legend). Property changes reach
 * propertyUpdatedOverride through raisePropertyChanged, and its switch picks which stages rerun.
 * Prepare steps must come before render steps, and slices before labels, because labels and legend
 * read slice i by position.
 */
package com.lorvotor.controls;

/**
 * Abstract, so it is only ever instantiated as a subclass; it implements INotifyPropertyChanged
 * through the propertyChanged field and raisePropertyChanged near the end of the class.
 */
abstract class PieChartBaseImplementation extends Control implements INotifyPropertyChanged {
    
    /**
     * Assigned during construction through onViewCreated. The render, label and tooltip methods
     * dereference it without null checks, so it must be set before any of them run.
     */
    private PieChartBaseView _view;

    /**
     * Creates the view used by this implementation. Derived implementations can return a derived view type.
     * @return Returns a new main view.
     */
    public PieChartBaseView createView() {
            // Called from the base constructor, which runs before a subclass's own field
            // initializers, so an override must not depend on fields declared in the subclass.
            return new PieChartBaseView(this);
    }

    /**
     * Called to indicate that the view class was created.
     * This is the place to wire it up properly to the implementation.
     * @param view (required)
     */
    public void onViewCreated(PieChartBaseView view) {
            // An override that adds extra wiring should still reach setView, because the
            // constructor calls view.onInit() and builds pool callbacks that all go through
            // getView().
            setView(view);
    }

    /**
     * Setter for the view instance.
     * @param value (required)
     * @return Return the assigned value.
     */
    public PieChartBaseView setView(PieChartBaseView value) {
            _view = value;
            return value;
    }

    /**
     * Getter for the view to send requests to at runtime.
     * @return Returns the internal reference to the view.
     */
    public PieChartBaseView getView() {
            return _view;
    }

    
    /**
     * Instance constructor
     */
    public PieChartBaseImplementation() {
        // Starts with an empty rectangle so getViewport() is non-null before the first
        // renderSlices replaces it with the pie canvas size.
        this.setViewport(Rect.getEmpty());

        // The view is created, attached and then initialized, in that order; onInit runs only
        // after onViewCreated, so getView() already returns this view if initialization calls back
        // into the implementation.
        PieChartBaseView view = createView();

        this.onViewCreated(view);

        view.onInit();

            setDefaultStyleKey(PieChartBaseImplementation.class);
            // These three containers are created once here and afterwards only cleared by
            // prepareData. The others list is handed out as the data context of the others slice,
            // so it stays the same object across refreshes.
            setValueIndices(new IntList());
            setOthersValueIndices(new IntList());
            setOthers(new List__1(new TypeInfo(Object.class)));
            
            // create delegates
            _propertyUpdatedOverride = new PropertyUpdatedEventHandler() {

                    // Unpacks the event args into the four-argument propertyUpdatedOverride, so
                    // subclasses override that method rather than replace this handler.
                    public void invoke(Object o, PropertyUpdatedEventArgs a) {
                            propertyUpdatedOverride(o, a.getPropertyName(), a.getOldValue(), a.getNewValue());
                    }

            };
            // One handler instance is shared by the Brushes and Outlines collections. Editing
            // either collection repaints slices and legend colors, but does not recompute angles
            // or labels.
            _brushesChangedOverride = new NotifyCollectionChangedEventHandler() {

                    public void invoke(Object o, NotifyCollectionChangedEventArgs a) {
                            renderSlices();
                            renderLegendItems();
                    }

            };
            // Changes to the exploded index set are ignored while AllowSliceExplosion is false.
            // Otherwise slices and labels are prepared and rendered again, because label placement
            // is computed from slice geometry.
            _explodedIndicesChangedOverride = new NotifyCollectionChangedEventHandler() {

                    public void invoke(Object o, NotifyCollectionChangedEventArgs a) {
                        if (getAllowSliceExplosion()) {
                            prepareSlices();
                            prepareLabels();
                            renderSlices();
                            renderLabels();
                        }
                    }

            };
            // Routes to selectedIndicesChangedOverride, so subclasses can change how selection
            // edits redraw without touching the wiring.
            _selectedIndicesChangedOverride = new NotifyCollectionChangedEventHandler() {

                    public void invoke(Object o, NotifyCollectionChangedEventArgs a) {
                            selectedIndicesChangedOverride(a);
                    }

            };
            // Attached to a FastItemsSource only when the FastItemsSource property changes, in
            // propertyUpdatedOverride. Action, position, count and property name are passed
            // through, but the default dataUpdatedOverride ignores them.
            fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>() {

                    public void invoke(Object o, FastItemsSourceEventArgs a) {
                            dataUpdatedOverride(a.getAction(), a.getPosition(), a.getCount(), a.getPropertyName());
                    }

            };
            // initialize the internal objects
            setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(this.getPropertyUpdated(), _propertyUpdatedOverride));
            // Hooks the SelectedSlices collection created by the field initializer, which has
            // already run at this point; setSelectedSlices later moves this same handler to any
            // replacement collection.
            this.getSelectedSlices().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this.getSelectedSlices().getCollectionChanged(), _selectedIndicesChangedOverride));
            _selectedAttached = true;
            // Same wiring for ExplodedSlices; the stored handler instance lets setExplodedSlices
            // remove it from the old collection.
            this.getExplodedSlices().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this.getExplodedSlices().getCollectionChanged(), _explodedIndicesChangedOverride));
            _explodedAttached = true;
            // Builds the slice pool inside an anonymous object so it fits in a single expression.
            // Create, activate, disactivate and destroy all route to the view's slice methods, so
            // the implementation only asks for items by index and sets the count.
            slices = new Object(){ public Pool__1<Slice> invoke() { 
            Pool__1<Slice> __ret = new Pool__1(new TypeInfo(Slice.class));
            // Each callback calls getView() when it runs rather than keeping the view it was built
            // with, so a later setView changes which view receives pool callbacks.
            __ret.setCreate( new Func__1<Slice>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceCreate") { public Slice invoke() { return getView().sliceCreate(); } });
            __ret.setActivate( new Action__1<Slice>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceActivate") { public void invoke(Slice arg1) { getView().sliceActivate(arg1); } });
            __ret.setDisactivate( new Action__1<Slice>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceDisactivate") { public void invoke(Slice arg1) { getView().sliceDisactivate(arg1); } });
            __ret.setDestroy( new Action__1<Slice>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceDestroy") { public void invoke(Slice arg1) { getView().sliceDestroy(arg1); } });
            return __ret;
}}.invoke();
            // The label pool follows the same pattern as the slice pool, with the view's label
            // methods doing the create, activate, disactivate and destroy work.
            labels = new Object(){ public Pool__1<PieLabel> invoke() { 
            Pool__1<PieLabel> __ret = new Pool__1(new TypeInfo(PieLabel.class));
            __ret.setCreate( new Func__1<PieLabel>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelCreate") { public PieLabel invoke() { return getView().labelCreate(); } });
            __ret.setActivate( new Action__1<PieLabel>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelActivate") { public void invoke(PieLabel arg1) { getView().labelActivate(arg1); } });
            __ret.setDisactivate( new Action__1<PieLabel>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelDisactivate") { public void invoke(PieLabel arg1) { getView().labelDisactivate(arg1); } });
            __ret.setDestroy( new Action__1<PieLabel>(getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelDestroy") { public void invoke(PieLabel arg1) { getView().labelDestroy(arg1); } });
            return __ret;
}}.invoke();            
    }
    
    /**
     * These flags mirror whether each internal handler is currently combined into its source's
     * event; they are set beside every combine and cleared beside every remove.
     */
    private boolean _brushesAttached = false;
    private boolean _outlinesAttached = false;
    private boolean _fastItemsSourceAttached = false;
    private boolean _selectedAttached = false;
    private boolean _explodedAttached = false;
    
    /**
     * Handler instances are kept in fields because FunctionDelegate.remove needs the same instance
     * that was combined when a collection or data source is swapped out.
     */
    private PropertyUpdatedEventHandler _propertyUpdatedOverride;
    private NotifyCollectionChangedEventHandler _brushesChangedOverride;
    private NotifyCollectionChangedEventHandler _selectedIndicesChangedOverride;
    private NotifyCollectionChangedEventHandler _explodedIndicesChangedOverride;

    private static final String ContentPresenterName = "ContentPresenter";
    
    /**
     * Kept in a field so the FastItemsSource branch of propertyUpdatedOverride can remove it from
     * the old source before attaching it to the new one.
     */
    private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;
    
    public static final String FastItemsSourcePropertyName = "FastItemsSource";
    /**
     * A change here makes propertyUpdatedOverride move the data event handler and the three column
     * registrations from the old source to the new one, and then render the chart.
     */
    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, FastItemsSource.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(FastItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }   
    }));
    /**
     * Gets or sets the source containing the data for the control
     */
    public FastItemsSource setFastItemsSource(FastItemsSource value) {
        // Usually set indirectly: changing ItemsSource wraps the new enumerable in a fresh
        // FastItemsSource and sets it here.
        setValue(fastItemsSourceProperty, value);
        return value;
    }
    public FastItemsSource getFastItemsSource() {
        return (FastItemsSource)getValue(fastItemsSourceProperty);
    }

    /**
     * Holds the registered numeric column that prepareData, prepareSlices and getPercentValue read
     * values from; it is null while no FastItemsSource is attached.
     */
    private IFastItemColumn__1<Double> _valueColumn;
    public static final String ValueColumnPropertyName = "ValueColumn";
    /**
     * Raises a change only when the reference differs. A ValueColumn change makes
     * propertyUpdatedOverride call renderChart, so registering a new value column redraws the
     * whole chart right away.
     */
    private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value) {
        if (_valueColumn != value) {
            IFastItemColumn__1<Double> oldValueColumn = _valueColumn;
            _valueColumn = value;
            raisePropertyChanged(ValueColumnPropertyName, oldValueColumn, _valueColumn);
        }
        return value;
    }
    public IFastItemColumn__1<Double> getValueColumn() {
            return _valueColumn;
    }

    /**
     * Written by prepareSlices. It counts the regular slices plus one more when an others slice
     * exists.
     */
    private int _totalSliceCount;
    public int setTotalSliceCount(int value) {
            _totalSliceCount = value;
            return value;
    }
    

    public int getTotalSliceCount() {
            return _totalSliceCount;
    }
    /**
     * Sum of the values grouped into the others slice by prepareData; getPercentValue divides it
     * by the total to get the others slice percentage.
     */
    private double _othersTotal;
    public double setOthersTotal(double value) {
            _othersTotal = value;
            return value;
    }
    

    public double getOthersTotal() {
            return _othersTotal;
    }
    /**
     * Sum of every finite, positive value in the value column, computed by prepareData. It is the
     * denominator for slice sweep angles and percentages.
     */
    private double _total;
    public double setTotal(double value) {
            _total = value;
            return value;
    }
    

    public double getTotal() {
            return _total;
    }
    /**
     * Data-source row indices that get their own slice, in source order. Regular slice i reads its
     * value and item from row inner[i].
     */
    private IntList _valueIndices;
    public IntList setValueIndices(IntList value) {
            _valueIndices = value;
            return value;
    }
    

    public IntList getValueIndices() {
            return _valueIndices;
    }
    /**
     * Row indices grouped into the others slice; a non-empty list is what adds the extra last
     * slice and label.
     */
    private IntList _othersValueIndices;
    public IntList setOthersValueIndices(IntList value) {
            _othersValueIndices = value;
            return value;
    }
    

    public IntList getOthersValueIndices() {
            return _othersValueIndices;
    }
    /**
     * Data items of the grouped rows; used as the data context of the others slice, its label and
     * its legend entry.
     */
    private List__1<Object> _others;
    public List__1<Object> setOthers(List__1<Object> value) {
            _others = value;
            return value;
    }
    

    public List__1<Object> getOthers() {
            return _others;
    }
    /**
     * Updated only from the StartAngle property change; prepareSlices reads this field rather than
     * getStartAngle, so it starts at 0 until StartAngle changes.
     */
    private double _actualStartAngle;
    public double setActualStartAngle(double value) {
            _actualStartAngle = value;
            return value;
    }
    

    public double getActualStartAngle() {
            return _actualStartAngle;
    }
    /**
     * Replaced with a new list on each renderLegendItems call that gets past the early returns,
     * and then handed to the item legend.
     */
    private List__1<UIElement> _legendItems;
    public List__1<UIElement> setLegendItems(List__1<UIElement> value) {
            _legendItems = value;
            return value;
    }
    

    public List__1<UIElement> getLegendItems() {
            return _legendItems;
    }
    // the offset from origin at which the leader control point of the leader line Path should be located
    public static final int LeaderLinePathControlPointOffset = 30; // px
    public static final String ItemsSourcePropertyName = "ItemsSource";
    
    /**
     * Returns the inner extent to be used by the chart.
     Derived implementations can override this to supply a different extent.
     @return Returns the actual inner extent to be used.
    */
    public double getChartInnerExtent() {
            // prepareSlices and renderSlices use this for both the inner extent start and end of
            // every slice, so a subclass can change the hole size without touching the property.
            return getInnerExtent();
    }
    
    /**
     * Changing the source makes propertyUpdatedOverride build a new FastItemsSource around the
     * value, which in turn triggers the FastItemsSource branch and a full render.
     */
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(ItemsSourcePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Gets or sets the source containing the data for the control
     */
    public IEnumerable setItemsSource(IEnumerable value) {
        setValue(itemsSourceProperty, value);
        return value;
    }
    public IEnumerable getItemsSource() {
        return (IEnumerable)getValue(itemsSourceProperty);
    }
    
    public static final String InnerExtentPropertyName = "InnerExtent";
    public static DependencyProperty innerExtentProperty = DependencyProperty.register(InnerExtentPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(InnerExtentPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the inner extent for this chart
     */
    public double setInnerExtent(double value) {
        // The stored value is a percentage of the radius, used in renderLabels as radius * extent
        // / 100. For example, -5 becomes 0, 150 becomes 100 and 40 stays 40.
        double coercedValue = value;
        
        
        // NaN ends at 0 because the later comparisons are false for NaN. Positive infinity is set
        // to 0 here but then to 100 by the upper check, while negative infinity stays at 0.
        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            coercedValue = 0.0;
        }   
        if (value < 0.0)
        {
            coercedValue = 0.0;
        }   
        // This check tests the original value rather than coercedValue, which is how positive
        // infinity ends up at 100.
        if (value > 100.0)
        {
            coercedValue = 100.0;
        }   
        
        
        setValue(innerExtentProperty, coercedValue);
        return value;
    }
    public double getInnerExtent() {
        return (Double)getValue(innerExtentProperty);
    }

    public static final String ValueMemberPathPropertyName = "ValueMemberPath";
    
    /**
     * When a FastItemsSource exists, a new path makes propertyUpdatedOverride re-register the
     * value column. The resulting ValueColumn change then redraws the chart.
     */
    public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a relative path from each data item to its Value property.
     */
    public String setValueMemberPath(String value) {
        setValue(valueMemberPathProperty, value);
        return value;
    }
    public String getValueMemberPath() {
        return (String)getValue(valueMemberPathProperty);
    }
    
    public static final String LabelMemberPathPropertyName = "LabelMemberPath";
    /**
     * Registered without a default value. The path is read when the FastItemsSource is attached
     * and when the path or FormatLabel changes.
     */
    public static DependencyProperty labelMemberPathProperty = DependencyProperty.register(LabelMemberPathPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LabelMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    public static final String LegendLabelMemberPathPropertyName = "LegendLabelMemberPath";
    
    public static DependencyProperty legendLabelMemberPathProperty = DependencyProperty.register(LegendLabelMemberPathPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)Caster.dynamicCast(o, PieChartBaseImplementation.class)).raisePropertyChanged(LegendLabelMemberPathPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a relative path from each data item to its Label property.
     */
    public String setLabelMemberPath(String value) {
        setValue(labelMemberPathProperty, value);
        return value;
    }
    public String getLabelMemberPath() {
        return (String)getValue(labelMemberPathProperty);
    }

    
    /**
     * Gets or sets a property path string from the context datum to 
     string that will be used in the legend.
    */
    public String setLegendLabelMemberPath(String value) {
        setValue(legendLabelMemberPathProperty, value);
        return value;
    }
    
    public String getLegendLabelMemberPath() {
        return (String)getValue(legendLabelMemberPathProperty);
    }

    
    public static final String LabelColumnPropertyName = "LabelColumn";
    private IFastItemColumn__1<Object> _labelColumn;
    /**
     * Raises LabelColumn only when the reference changes. propertyUpdatedOverride has no case for
     * that name, so its callers run prepareLabels themselves where needed.
     */
    private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value) {
        if (_labelColumn != value) {
            IFastItemColumn__1<Object> oldColumn = getLabelColumn();
            _labelColumn = value;
            raisePropertyChanged(LabelColumnPropertyName, oldColumn, this.getLabelColumn());
        }
        return value;
    }
    public IFastItemColumn__1<Object> getLabelColumn() {
        return _labelColumn;
    }

    
    public static final String LegendLabelColumnPropertyName = "LegendLabelColumn";
    private IFastItemColumn__1<Object> _legendLabelColumn;
    /**
     * Same pattern as setLabelColumn. The legend label column is optional, and prepareLabels reads
     * it only when it is non-null and non-empty.
     */
    private IFastItemColumn__1<Object> setLegendLabelColumn(IFastItemColumn__1<Object> value) {
        if (_legendLabelColumn != value) {
            IFastItemColumn__1<Object> oldColumn = getLegendLabelColumn();
            _legendLabelColumn = value;
            raisePropertyChanged(LegendLabelColumnPropertyName, oldColumn, this.getLegendLabelColumn());
        }
        return value;
    }
    public IFastItemColumn__1<Object> getLegendLabelColumn() {
        return _legendLabelColumn;
    }

    
    public static final String LabelsPositionPropertyName = "LabelsPosition";
    
    /**
     * CENTER is the default placement. NONE makes prepareLabels and renderLabels empty the label
     * pool.
     */
    public static DependencyProperty labelsPositionProperty = DependencyProperty.register(LabelsPositionPropertyName, LabelsPosition.class, PieChartBaseImplementation.class, new PropertyMetadata(LabelsPosition.CENTER, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LabelsPositionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the position of the labels in a pie slice.
     */
    public LabelsPosition setLabelsPosition(LabelsPosition value) {
        setValue(labelsPositionProperty, value);
        return value;
    }
    
    public LabelsPosition getLabelsPosition() {
        return (LabelsPosition)getValue(labelsPositionProperty);
    }

    
    public static final String LeaderLineVisibilityPropertyName = "LeaderLineVisibility";
    
    /**
     * A change only reruns renderLabels; slices and legend are left as they are.
     */
    public static DependencyProperty leaderLineVisibilityProperty = DependencyProperty.register(LeaderLineVisibilityPropertyName, Visibility.class, PieChartBaseImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LeaderLineVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a value indicating whether or not the leader line should be visible on the chart.
     */
    public Visibility setLeaderLineVisibility(Visibility value) {
        setValue(leaderLineVisibilityProperty, value);
        return value;
    }
    
    public Visibility getLeaderLineVisibility() {
        return (Visibility)getValue(leaderLineVisibilityProperty);
    }

    
    public static final String LeaderLineStylePropertyName = "LeaderLineStyle";
    
    public static DependencyProperty leaderLineStyleProperty = DependencyProperty.register(LeaderLineStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LeaderLineStylePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a style which will be applied to the leader line.
     */
    public Style setLeaderLineStyle(Style value) {
        setValue(leaderLineStyleProperty, value);
        return value;
    }
    
    public Style getLeaderLineStyle() {
        return (Style)getValue(leaderLineStyleProperty);
    }

    
    public static final String LeaderLineTypePropertyName = "LeaderLineType";
    
    public static DependencyProperty leaderLineTypeProperty = DependencyProperty.register(LeaderLineTypePropertyName, LeaderLineType.class, PieChartBaseImplementation.class, new PropertyMetadata(LeaderLineType.STRAIGHT, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LeaderLineTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the LeaderLineType. Typically applies when the label is positioned outside of the chart. 
     */
    public LeaderLineType setLeaderLineType(LeaderLineType value) {
        setValue(leaderLineTypeProperty, value);
        return value;
    }
    
    public LeaderLineType getLeaderLineType() {
        return (LeaderLineType)getValue(leaderLineTypeProperty);
    }

    
    public static final String LeaderLineMarginPropertyName = "LeaderLineMargin";
    
    /**
     * The default margin is converted to device pixel units once, when the class's static fields
     * are initialized.
     */
    public static DependencyProperty leaderLineMarginProperty = DependencyProperty.register(LeaderLineMarginPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(6.0), new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LeaderLineMarginPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the margin of the LeaderLine. The margin is the space between the labels and the leader line.
     */
    public double setLeaderLineMargin(double value) {
        setValue(leaderLineMarginProperty, value);
        return value;
    }
    
    public double getLeaderLineMargin() {
        return (Double)getValue(leaderLineMarginProperty);
    }

    
    public static final String ToolTipPropertyName = "ToolTip";
    /**
     * A change is forwarded to the view through updateToolTipContent and does not rerender the
     * chart.
     */
    public static DependencyProperty toolTipProperty = DependencyProperty.register(ToolTipPropertyName, Object.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(ToolTipPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the content of the tooltip to show when hovering over the series.
     */
    public Object setToolTip(Object value) {
        setValue(toolTipProperty, value);
        return value;
    }
    
    public Object getToolTip() {
        return getValue(toolTipProperty);
    }

    
    public static final String OthersCategoryThresholdPropertyName = "OthersCategoryThreshold";
    /**
     * The default of 3.0 means 3 percent while OthersCategoryType is PERCENT; prepareData divides
     * it by 100 before comparing.
     */
    public static DependencyProperty othersCategoryThresholdProperty = DependencyProperty.register(OthersCategoryThresholdPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(3.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(OthersCategoryThresholdPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Gets or sets the threshold at and below which values are grouped together in an 'others' slice.
     Determines the type of measurement that is used for the threshold. If 'percent', all values at or below the
     threshold percentage of total value for the entire chart will be added to the 'others' slice. If 'scalar',
     any value at or below the threshold value will be added to the 'others' slice.
    */
    public double setOthersCategoryThreshold(double value) {
        setValue(othersCategoryThresholdProperty, value);
        return value;
    }
    public double getOthersCategoryThreshold() {
        return (Double)getValue(othersCategoryThresholdProperty);
    }

    
    public static final String OthersCategoryTypePropertyName = "OthersCategoryType";
    /**
     * PERCENT compares value / total against threshold / 100; any other type compares the raw
     * value against the raw threshold.
     */
    public static DependencyProperty othersCategoryTypeProperty = DependencyProperty.register(OthersCategoryTypePropertyName, OthersCategoryType.class, PieChartBaseImplementation.class, new PropertyMetadata(OthersCategoryType.PERCENT, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(OthersCategoryTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    public static final String OthersCategoryTextPropertyName = "OthersCategoryText";
    /**
     * The default text is used as the others slice label when FormatLabel returns null, and as the
     * others legend label.
     */
    public static DependencyProperty othersCategoryTextProperty = DependencyProperty.register(OthersCategoryTextPropertyName, String.class, PieChartBaseImplementation.class, new PropertyMetadata("Others", new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(OthersCategoryTextPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    
    public OthersCategoryType setOthersCategoryType(OthersCategoryType value) {
        setValue(othersCategoryTypeProperty, value);
        return value;
    }
    
    public OthersCategoryType getOthersCategoryType() {
        return (OthersCategoryType)getValue(othersCategoryTypeProperty);
    }

    
    /**
     * Gets or sets the text for the 'others' slice and legend item
     */
    public String setOthersCategoryText(String value) {
        setValue(othersCategoryTextProperty, value);
        return value;
    }
    
    public String getOthersCategoryText() {
        return (String)getValue(othersCategoryTextProperty);
    }

    public static final String ExplodedRadiusPropertyName = "ExplodedRadius";
    /**
     * Stored raw; getActualExplodedRadius clamps it into the 0 to 1 range before renderSlices uses
     * it.
     */
    public static DependencyProperty explodedRadiusProperty = DependencyProperty.register(ExplodedRadiusPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.2, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(ExplodedRadiusPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Gets or sets the fraction of the pie radius by which exploded slices should be separated from the unexploded ones.
     accepts values from 0 to 1 inclusive. Everything above 1 is considered to be 1.
    */
    public double setExplodedRadius(double value) {
        setValue(explodedRadiusProperty, value);
        return value;
    }
    public double getExplodedRadius() {
        return (Double)getValue(explodedRadiusProperty);
    }
    
    /**
     * Maps NaN, infinities and negatives to 0 and caps at 1. For example, -0.5 gives 0, 1.7 gives
     * 1 and 0.2 gives 0.2, which renderSlices multiplies by the radius.
     */
    public double getActualExplodedRadius() {
            double radius = getExplodedRadius();
            if (Double.isNaN(radius) || Double.isInfinite(radius) || radius < 0.0) {
                    return 0.0;
            }
            else if (radius > 1.0) {
                    return 1.0;
            }
            else {
                    return radius;
            }
    }

    public static final String RadiusFactorPropertyName = "RadiusFactor";
    /**
     * The default of 0.9 leaves a tenth of the available half-size free for outside labels.
     */
    public static DependencyProperty radiusFactorProperty = DependencyProperty.register(RadiusFactorPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.9, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(RadiusFactorPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Controls the radius of the chart.
     Accepts values from 0 to 1 where 0 indicates a very thin pie with a radius 0, and 1 indicates the maximum possible chart radius.
     Everything above 1 is clamped to 1.
    */
    public double setRadiusFactor(double value) {
        setValue(radiusFactorProperty, value);
        return value;
    }
    public double getRadiusFactor() {
        return (Double)getValue(radiusFactorProperty);
    }
    
    /**
     * Clamped the same way as the exploded radius. With a 400x300 canvas, renderSlices gets
     * min(150, 200) * 0.9 = 135 as the radius.
     */
    public double getActualRadiusFactor() {
            double radiusFactor = getRadiusFactor();
            if (Double.isNaN(radiusFactor) || Double.isInfinite(radiusFactor) || radiusFactor < 0.0) {
                    return 0.0;
            }
            else if (radiusFactor > 1.0) {
                    return 1.0;
            }
            else {
                    return radiusFactor;
            }
    }

    
    public static final String AllowSliceSelectionPropertyName = "AllowSliceSelection";
    /**
     * When false, edits to SelectedSlices through the collection handler and through
     * setSelectedSlices do not redraw.
     */
    public static DependencyProperty allowSliceSelectionProperty = DependencyProperty.register(AllowSliceSelectionPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(AllowSliceSelectionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Controls whether selecting individual pie slices is allowed or not.
     */
    public boolean setAllowSliceSelection(boolean value) {
        setValue(allowSliceSelectionProperty, value);
        return value;
    }
    public boolean getAllowSliceSelection() {
        return (Boolean)getValue(allowSliceSelectionProperty);
    }

    public static final String AllowSliceExplosionPropertyName = "AllowSliceExplosion";
    /**
     * Gates redraws after ExplodedSlices edits; toggling it reruns renderChart through
     * propertyUpdatedOverride.
     */
    public static DependencyProperty allowSliceExplosionProperty = DependencyProperty.register(AllowSliceExplosionPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(AllowSliceExplosionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Controls whether exploding individual pie slices is allowed or not.
     */
    public boolean setAllowSliceExplosion(boolean value) {
        setValue(allowSliceExplosionProperty, value);
        return value;
    }
    public boolean getAllowSliceExplosion() {
        return (Boolean)getValue(allowSliceExplosionProperty);
    }

    /**
     * Moves the change handler from the current collection to the new one, so edits to the
     * replaced collection stop redrawing the chart. A null value leaves no handler attached.
     */
    public IndexCollection setExplodedSlices(IndexCollection value) {
        _explodedSlices.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(_explodedSlices.getCollectionChanged(), _explodedIndicesChangedOverride));
        _explodedAttached = false;
        _explodedSlices = value;
        if (_explodedSlices != null) {
            _explodedSlices.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(_explodedSlices.getCollectionChanged(), _explodedIndicesChangedOverride));
            _explodedAttached = true;
        }
        // The swap itself fires no collection event, so when explosion is allowed the slices and
        // labels are redrawn here once.
        if (getAllowSliceExplosion()) {
            prepareSlices();
            prepareLabels();
            renderSlices();
            renderLabels();
        }
        return value;
    }
    public IndexCollection getExplodedSlices() {
        return _explodedSlices;
    }
    /**
     * Field initializers run before the constructor body, so this collection already exists when
     * the constructor attaches its change handler.
     */
    private IndexCollection _explodedSlices = new IndexCollection();

    public static final String LegendPropertyName = "Legend";
    /**
     * A change clears this chart's entries from the old legend, if that legend is an
     * ItemLegendImplementation, and then rebuilds entries for the new one.
     */
    public static DependencyProperty legendProperty = DependencyProperty.register(LegendPropertyName, LegendBaseImplementation.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LegendPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Factory called by getDiscreteLegendItem on a cache miss; it must be set before a legend asks
     * for an item that is not cached.
     */
    private CreateCustomContentHandler _createLegendItemContent;
    public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";
    public LegendBaseImplementation setLegend(LegendBaseImplementation value) {
        setValue(legendProperty, value);
        return value;
    }

    public LegendBaseImplementation getLegend() {
            return (LegendBaseImplementation)getValue(legendProperty);
    }
    
    /**
     * Raises a change on every call, even when the same handler is assigned again;
     * propertyUpdatedOverride has no case for this name.
     */
    public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value) {
        CreateCustomContentHandler oldValue = _createLegendItemContent;
        _createLegendItemContent = value;
        raisePropertyChanged(CreateLegendItemContentPropertyName, oldValue, value);
        return value;
    }
    public CreateCustomContentHandler getCreateLegendItemContent()
    {
            return _createLegendItemContent;
    }
    /**
     * The current legend content, badge and rendering context are plain holders that raise no
     * change notifications.
     */
    private CustomContent _currentLegendItemContent;
    public CustomContent setCurrentLegendItemContent(CustomContent value) {
            _currentLegendItemContent = value;
            return value;
    }
    

    public CustomContent getCurrentLegendItemContent() {
            return _currentLegendItemContent;
    }
    private CustomRenderingContainer _currentLegendBadge;
    public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value) {
            _currentLegendBadge = value;
            return value;
    }
    

    public CustomRenderingContainer getCurrentLegendBadge() {
            return _currentLegendBadge;
    }
    private RenderingContext _currentLegendBadgeRenderingContext;
    public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value) {
            _currentLegendBadgeRenderingContext = value;
            return value;
    }
    

    public RenderingContext getCurrentLegendBadgeRenderingContext() {
            return _currentLegendBadgeRenderingContext;
    }

    /**
     * Delegates to the view manager's badge factory; getDiscreteLegendBadgeInfo calls this on a
     * cache miss.
     */
    public CustomRenderingContainer createLegendBadgeContainer() {
            return getView().getViewManager().getCreateLegendBadgeContainer().invoke();
    }

    // legend item contents cached per data item
    private LRUCache__2<Object, CustomContent> _items = null;
    /**
     * Creates the cache lazily, with a size argument of 100, the first time a legend item is
     * requested. Later calls for a data item already in the cache return the same content object
     * instead of invoking the factory again.
     */
    public CustomContent getDiscreteLegendItem(DataContext context) {
            if (this._items == null) {
                    this._items = new LRUCache__2(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
            }
            // The data item itself is the cache key, so two data contexts wrapping the same item
            // share one legend content.
            if (((LRUCache__2)this._items).containsKey(context.getItem())) {
                    return (CustomContent)((LRUCache__2)this._items).getItem(context.getItem());
            }
            // Requires getCreateLegendItemContent() to be non-null on a miss.
            CustomContent container = getCreateLegendItemContent().invoke();
            ((LRUCache__2)this._items).setItem(context.getItem(), container);
            return container;
    }

    // legend badges cached per data item
    private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;
    /**
     * Same lazy cache pattern as getDiscreteLegendItem, keyed by the data item, but it stores a
     * badge container together with its rendering context.
     */
    public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext context) {
            if (this._badges == null) {
                    this._badges = new LRUCache__2(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
            }
            if (((LRUCache__2)this._badges).containsKey(context.getItem())) {
                    return (DiscreteLegendBadgeInformation)((LRUCache__2)this._badges).getItem(context.getItem());
        }
            // The context is taken from the new badge after it is assigned, so the badge and its
            // rendering context are always paired.
            DiscreteLegendBadgeInformation info = new DiscreteLegendBadgeInformation();
            info.setBadge(createLegendBadgeContainer());
            info.setContext(info.getBadge().getRenderingContext());
            ((LRUCache__2)this._badges).setItem(context.getItem(), info);
            return info;
        }

    //the extent of the label from the slice
    public static final String LabelExtentPropertyName = "LabelExtent";
    /**
     * Distance beyond the slice radius where outside labels are anchored. resolveCollisions also
     * uses extent + radius as the circle that moved labels are placed on.
     */
    public static DependencyProperty labelExtentProperty = DependencyProperty.register(LabelExtentPropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(10.0), new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(LabelExtentPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    public static final String StartAnglePropertyName = "StartAngle";
    
    /**
     * Gets or sets the extent of the labels from the slices.
     */
    public double setLabelExtent(double value) {
        setValue(labelExtentProperty, value);
        return value;
    }
    
    public double getLabelExtent() {
        return (Double)getValue(labelExtentProperty);
    }

    
    /**
     * A change copies the new value into ActualStartAngle and then prepares and renders slices and
     * labels again.
     */
    public static DependencyProperty startAngleProperty = DependencyProperty.register(StartAnglePropertyName, Double.class, PieChartBaseImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(StartAnglePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    public static final String SweepDirectionPropertyName = "SweepDirection";
    /**
     * CLOCKWISE makes prepareSlices add each sweep to the running angle; the other direction
     * subtracts it, so counterclockwise angles decrease and can go negative.
     */
    public static DependencyProperty sweepDirectionProperty = DependencyProperty.register(SweepDirectionPropertyName, SweepDirection.class, PieChartBaseImplementation.class, new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(SweepDirectionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    
    /**
     * Gets or sets the start angle of the first slice in a pie chart.
     */
    public double setStartAngle(double value) {
        setValue(startAngleProperty, value);
        return value;
    }
    
    public double getStartAngle() {
        return (Double)getValue(startAngleProperty);
    }

    
    public SweepDirection setSweepDirection(SweepDirection value) {
        setValue(sweepDirectionProperty, value);
        return value;
    }
    public SweepDirection getSweepDirection() {
        return (SweepDirection)getValue(sweepDirectionProperty);
    }

    /**
     * Same handler move as setExplodedSlices. When selection is allowed it also rebuilds the
     * legend, since legend entries are rebuilt from the slices.
     */
    public IndexCollection setSelectedSlices(IndexCollection value) {
        _selectedSlices.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(_selectedSlices.getCollectionChanged(), _selectedIndicesChangedOverride));
        _selectedAttached = false;
        _selectedSlices = value;
        if (_selectedSlices != null) {
            _selectedSlices.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(_selectedSlices.getCollectionChanged(), _selectedIndicesChangedOverride));
            _selectedAttached = true;
        }
        // Assumes the new collection is non-null, because prepareSlices calls contains on
        // getSelectedSlices() without a null check.
        if (getAllowSliceSelection()) {
            prepareSlices();
            prepareLabels();
            renderSlices();
            renderLabels();
            renderLegendItems();
        }
        return value;
    }
    public IndexCollection getSelectedSlices() {
        return _selectedSlices;
    }
    /**
     * Initialized before the constructor body, which attaches the selection handler to it.
     */
    private IndexCollection _selectedSlices = new IndexCollection();

    public static final String OthersCategoryStylePropertyName = "OthersCategoryStyle";
    /**
     * A change repaints slices and legend without recomputing angles or labels.
     */
    public static DependencyProperty othersCategoryStyleProperty = DependencyProperty.register(OthersCategoryStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(OthersCategoryStylePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));    
    /**
     * Gets or sets a style that will be applied to the 'others' category slice.
     */
    public Style setOthersCategoryStyle(Style value) {
        setValue(othersCategoryStyleProperty, value);
        return value;
    }
    public Style getOthersCategoryStyle() {
        return (Style)getValue(othersCategoryStyleProperty);
    }

    
    public static final String SelectedStylePropertyName = "SelectedStyle";
    public static DependencyProperty selectedStyleProperty = DependencyProperty.register(SelectedStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(SelectedStylePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));    
    /**
     * Gets or sets a style which will be applied to pie slices whose corresponding index
     is contained in the SelectedSlices collection.
    */
    public Style setSelectedStyle(Style value) {
        setValue(selectedStyleProperty, value);
        return value;
    }
    public Style getSelectedStyle() {
        return (Style)getValue(selectedStyleProperty);
    }

    public static final String ToolTipStylePropertyName = "ToolTipStyle";
    public static DependencyProperty toolTipStyleProperty = DependencyProperty.register(ToolTipStylePropertyName, Style.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)o).raisePropertyChanged(ToolTipStylePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    public static final String BrushesPropertyName = "Brushes";
    /**
     * A change detaches the shared brushes handler from the old collection, attaches it to the new
     * one, and then repaints slices and legend.
     */
    public static DependencyProperty brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(BrushesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a style which will be applied to corresponding items' tooltips.
     */
    public Style setToolTipStyle(Style value) {
        setValue(toolTipStyleProperty, value);
        return value;
    }
    public Style getToolTipStyle() {
        return (Style)getValue(toolTipStyleProperty);
    }

    public static final String OutlinesPropertyName = "Outlines";
    
    /**
     * Uses the same handler instance as Brushes, so an edit to either collection triggers the same
     * repaint.
     */
    public static DependencyProperty outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(OutlinesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the collection of Brush values which will be used to color the pie slices.
    */
    public BrushCollection setBrushes(BrushCollection value) {
        setValue(brushesProperty, value);
        return value;
    }
    public BrushCollection getBrushes() {
        return (BrushCollection)getValue(brushesProperty);
    }

    public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
    
    public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register(LegendItemTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(LegendItemTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets a collection of Brush values which will be used to color the outlines of pie slices.
    */
    public BrushCollection setOutlines(BrushCollection value) {
        setValue(outlinesProperty, value);
        return value;
    }
    public BrushCollection getOutlines() {
        return (BrushCollection)getValue(outlinesProperty);
    }

    public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
    
    public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register(LegendItemBadgeTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(LegendItemBadgeTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the template to use for legend items.
    */
    public DataTemplate setLegendItemTemplate(DataTemplate value) {
        setValue(legendItemTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemTemplate() {
        return (DataTemplate)getValue(legendItemTemplateProperty);
    }

    private static final String LabelTemplatePropertyName = "LabelTemplate";
    /**
     * The name constant is private, but the switch in propertyUpdatedOverride still matches it to
     * re-prepare labels.
     */
    public static DependencyProperty labelTemplateProperty = DependencyProperty.register(LabelTemplatePropertyName, DataTemplate.class, PieChartBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(LabelTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    
    /**
     * Gets or sets the template to use for legend item badges.
    */
    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value) {
        setValue(legendItemBadgeTemplateProperty, value);
        return value;
    }
    public DataTemplate getLegendItemBadgeTemplate() {
        return (DataTemplate)getValue(legendItemBadgeTemplateProperty);
    }

    public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";
    public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register(IsSurfaceInteractionDisabledPropertyName, Boolean.class, PieChartBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(IsSurfaceInteractionDisabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Gets or sets the template to use for individual labels.
    */
    public DataTemplate setLabelTemplate(DataTemplate value) {
        setValue(labelTemplateProperty, value);
        return value;
    }
    public DataTemplate getLabelTemplate() {
        return (DataTemplate)Caster.dynamicCast(getValue(labelTemplateProperty), DataTemplate.class);
    }

    
    /**
     * Gets or sets a boolean indicating whether the chart should respond to user input.
    */
    public boolean setIsSurfaceInteractionDisabled(boolean value) {
        setValue(isSurfaceInteractionDisabledProperty, value);
        return value;
    }
    public boolean getIsSurfaceInteractionDisabled() {
        return (Boolean)getValue(isSurfaceInteractionDisabledProperty);
    }
    
    public static final String FormatLabelPropertyName = "FormatLabel";
    /**
     * Shares its switch case with LabelMemberPath. Changing the formatter also re-registers the
     * label column before labels and legend are rebuilt.
     */
    public static DependencyProperty formatLabelProperty = DependencyProperty.register(FormatLabelPropertyName, PieChartFormatLabelHandler.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)sender).raisePropertyChanged(FormatLabelPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    
    /**
     * Gets or sets a function which receives the PieSliceDataContext of a slice and
     returns the string that will be used as the label of that pie slice.
    */
    public PieChartFormatLabelHandler setFormatLabel(PieChartFormatLabelHandler value) {
        setValue(formatLabelProperty, value);
        return value;
    }
    public PieChartFormatLabelHandler getFormatLabel() {
        return (PieChartFormatLabelHandler)getValue(formatLabelProperty);
    }

    public static final String FormatLegendLabelPropertyName = "FormatLegendLabel";
    
    public static DependencyProperty formatLegendLabelProperty = DependencyProperty.register(FormatLegendLabelPropertyName, PieChartFormatLabelHandler.class, PieChartBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
            ((PieChartBaseImplementation)Caster.dynamicCast(sender, PieChartBaseImplementation.class)).raisePropertyChanged(FormatLegendLabelPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public PieChartFormatLabelHandler setFormatLegendLabel(PieChartFormatLabelHandler value) {
        setValue(formatLegendLabelProperty, value);
        return value;
    }
    public PieChartFormatLabelHandler getFormatLegendLabel() {
        return (PieChartFormatLabelHandler)getValue(formatLegendLabelProperty);
    }

    /**
     * Holds a single handler; setSliceClick replaces it instead of combining handlers.
     */
    public SliceClickEventHandler sliceClick = null;
    public void setSliceClick(SliceClickEventHandler __event) {
        sliceClick = __event;
    }
    public SliceClickEventHandler getSliceClick() {
        return sliceClick;
    }
    
    /**
     * Raises the event fired when a pie slice is clicked.
     Use args.slice to access the slice that was clicked.
     To set selected or exploded slices, modify SelectedSlices or ExplodedSlices.
    */
    public void onSliceClick(Object sender, SliceClickEventArgs args) {
        // Does nothing when no handler is set; sliceClicked calls this before updating the
        // tooltip.
        if (getSliceClick() != null) {
            getSliceClick().invoke(sender, args);
        }
    }

    /**
     * This function provides a clean way to specify which slices should be exploded, without having to manually check
     ExplodedSlices.
     @param slice (required)
     @param explode (required)
    */
    public void explodeSlice(Slice slice, boolean explode) {
        // Both checks make the call idempotent: exploding an already exploded slice or
        // un-exploding one that is not exploded changes nothing. The index is the slice's position
        // after others grouping, not the data row, and the collection's change handler does the
        // redraw.
        if (!this.getExplodedSlices().contains(slice.getIndex()) && explode) {
            this.getExplodedSlices().add(slice.getIndex());
        }
        if (this.getExplodedSlices().contains(slice.getIndex()) && !explode) {
            this.getExplodedSlices().remove(slice.getIndex());
        }
    }

    /**
     * This function provides a clean way to specify which slices should be selected, without having to manually
     check SelectedSlices.
     @param slice (required)
     @param shouldSelect (required)
    */
    public void selectSlice(Slice slice, boolean shouldSelect) {
        // Same pattern for selection. For example, selectSlice(slice with index 2, true) adds 2
        // only if absent, and the selection handler then redraws when selection is allowed.
        if (!this.getSelectedSlices().contains(slice.getIndex()) && shouldSelect) {
            this.getSelectedSlices().add(slice.getIndex());
        }
        if (this.getSelectedSlices().contains(slice.getIndex()) && !shouldSelect) {
            this.getSelectedSlices().remove(slice.getIndex());
        }
    }

    /**
     * Tells the view to apply the correct style to the passed-in slice directly.
     @param slice (required)
    */
    public void setSliceAppearance(Slice slice) {
            ((PieChartBaseView)this.getView()).setSliceAppearance(slice);
    }

    /**
     * Returns the label for a specific slice, as provided by the view.
     @param slice (required)
     @return Returns the label.
    */
    public Object getLabel(Slice slice) {
            // The text comes from the view; renderLegendItems uses it as the item label and as the
            // fallback legend label.
            return this.getView().getLabel(slice);
    }


    /**
     * Returns the inner bounds of a slice for the given labels position; currently always an empty rectangle.
     @param slice (required) The slice to get the bounds for.
     @return Returns the bounds.
    */
    public Rect getSliceInnerBounds(Slice slice, LabelsPosition position) {
        Rect bounds = new Rect(0.0, 0.0, 0.0, 0.0);

        return bounds;
    }

    /**
     * This function is used to determine whether all of the content of the label fits inside the area of its slice.
     @param label (required)
     @param center (required)
     @return Returns a boolean indicating whether all the content fits inside the slice.
    */
    public boolean fitsInsideBounds(PieLabel label, Point center) {
        // Tests the label's four corners: first that each lies within the slice radius of the
        // slice origin, then, unless the slice is a full circle, that each corner's polar angle
        // lies between the slice's start and end angles.
        Slice slice = label.getSlice();

        if (slice == null) {
            return false;
        }

        Point origin = slice.getSliceOrigin();
        // A counterclockwise slice has its end angle below its start, so the two are swapped to
        // keep startAngle as the lower bound of the sector.
        double startAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getStartAngle() : slice.getEndAngle();
        double endAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getEndAngle() : slice.getStartAngle();
        boolean useAngleOffset = false;
        boolean isCircle = false;

        // The bounds are turned into points and back through findAngle, so they use the same
        // normalized angle convention as the corner angles computed below.
        Point startPoint = GeometryUtil.findRadialPoint(origin, startAngle, slice.getRadius());
        Point endPoint = GeometryUtil.findRadialPoint(origin, endAngle, slice.getRadius());
        
        startAngle = PieChartBaseImplementation.findAngle(startPoint.getX(), origin.getX(), startPoint.getY(), origin.getY());
        endAngle = PieChartBaseImplementation.findAngle(endPoint.getX(), origin.getX(), endPoint.getY(), origin.getY());

        // A full-circle slice, such as the only slice of a single-value chart, has no angular
        // bounds, so only the radius test applies to it.
        if (isCircle(slice)) {
            isCircle = true;
        }

        // For example, with origin (100,100) and radius 50, a corner at (140,140) is hypot(40,40)
        // ≈ 56.6 away, so the label does not fit.
        double labelRadius = MathUtil.hypot((label.getBounds()._right - origin.getX()), (label.getBounds()._top - origin.getY()));

        // return false immediately if the resulting radius is greater than chart radius
        if (labelRadius > slice.getRadius()) {
            return false;
        }

        labelRadius = MathUtil.hypot((label.getBounds()._right - origin.getX()), (label.getBounds()._bottom - origin.getY()));

        if (labelRadius > slice.getRadius()) {
            return false;
        }

        labelRadius = MathUtil.hypot((label.getBounds()._left - origin.getX()), (label.getBounds()._top - origin.getY()));

        if (labelRadius > slice.getRadius()) {
            return false;
        }

        labelRadius = MathUtil.hypot((label.getBounds()._left - origin.getX()), (label.getBounds()._bottom - origin.getY()));

        if (labelRadius > slice.getRadius()) {
            return false;
        }

        // By this point all four corners are within the radius, which is enough for a full circle.
        if (isCircle)
        {
            return true;
        }

        // A sector that crosses 0 degrees has start above end after normalization, for example 300
        // and 30. Shifting the start to -60 makes the range continuous from -60 to 30.
        if (startAngle > endAngle)
        {
            startAngle -= 360.0; // translate the start angle
            useAngleOffset = true;
        }

        // find the polar angle of the four label corners versus the origin of the corresponding slice (cartesian to polar)
        // adjust the angles if they are bigger than 180 (if the startAngle was originally > endAngle)
        double labelAngle = findAngle((label.getBounds()._right), origin.getX(), (label.getBounds()._top), origin.getY());

        // Once the range has been shifted, corner angles between 180 and 360 move down by 360 too.
        // For example, 350 becomes -10, which then passes the test against -60 to 30.
        if (useAngleOffset && labelAngle > 180.0 && labelAngle < 360.0)
        {
            labelAngle -= 360.0;
        }

        if (labelAngle < startAngle || labelAngle > endAngle)
        {
            return false;
        }

        labelAngle = findAngle((label.getBounds()._right), origin.getX(), (label.getBounds()._bottom), origin.getY());

        if (useAngleOffset && labelAngle > 180.0 && labelAngle < 360.0)
        {
            labelAngle -= 360.0;
        }

        if (labelAngle < startAngle || labelAngle > endAngle)
        {
            return false;
        }

        labelAngle = findAngle((label.getBounds()._left), origin.getX(), (label.getBounds()._top), origin.getY());

        if (useAngleOffset && labelAngle > 180.0 && labelAngle < 360.0)
        {
            labelAngle -= 360.0;
        }

        if (labelAngle < startAngle || labelAngle > endAngle)
        {
            return false;
        }

        labelAngle = findAngle((label.getBounds()._left), origin.getX(), (label.getBounds()._bottom), origin.getY());

        if (useAngleOffset && labelAngle > 180.0 && labelAngle < 360.0)
        {
            labelAngle -= 360.0;
        }

        if (labelAngle < startAngle || labelAngle > endAngle)
        {
            return false;
        }

        return true;
    }

    /**
     * Rounds to five decimal places, for example 123.4567891 to 123.45679, so accumulated floating
     * error in slice angles does not break the exact 360 comparison in isCircle.
     */
    public static double roundAngle(double angle) {
        double val = Math.round(angle * (Math.pow(10.0, 5.0))) / (Math.pow(10.0, 5.0));
        return val;
    }

    /**
     * Returns a boolean indicating whether a slice is a full circle
     @param slice (required)
     @return Returns a boolean.
     @private
    */
    private boolean isCircle(Slice slice) {
        // Uses the absolute sweep, so counterclockwise slices with negative sweeps are also
        // detected; for example, 0 to -359.999999999 rounds to 360.
        return roundAngle(Math.abs(slice.getEndAngle() - slice.getStartAngle())) == 360.0;
    }

    /**
     * Returns polar angle convention angle between two cartesian points
     @return Returns a double.
     @private
     @param x (required)
     @param centerX (required)
     @param y (required)
     @param centerY (required)
    */
    private static double findAngle(double x, double centerX, double y, double centerY) {
        double angle;
        double OVector = MathUtil.hypot((x - centerX), (y - centerY));
        // asin returns -90 to 90 degrees from the vertical offset over the distance; the branches
        // below then map the angle into the full circle by the side of the center the point is on.
        angle = Math.asin((y - centerY) / OVector) * 180.0 / Math.PI;

        // For example, a point 1 left and 1 below (in +y) of the center gives asin(0.707) = 45,
        // and then 180 - 45 = 135.
        if (x < centerX) {
            angle = 180.0 - angle;
        }
        // For example, a point 1 right and 1 above (in -y) gives -45, and then 360 - 45 = 315; a
        // point straight right gives 0 + 360, which the next check turns back into 0.
        if (x > centerX) {
            angle = 360.0 + angle;
        }
        // A point directly above or below the center skips both branches and keeps the raw asin
        // value of 90 or -90, which simplifyAngle then normalizes.
        if (angle == 360.0) {
            angle = 0.0;
        }
        return GeometryUtil.simplifyAngle(angle);
    }

    /**
     * Sorts the labels by the Y coordinate of their anchor points, for the label collisions resolution
     @param labels (required)
    */
    public static void sortLabels(List__1<PieLabel> labels) {
        // The anchor is where the label's angle meets the slice edge, measured from getOrigin
        // rather than the exploded slice origin, so exploded slices do not change the sort order.
        double[] anchors = new double[labels.getCount()];
        
        // Reads the pool list's backing array directly; only the first getCount() entries are
        // touched.
        for (int i = 0; i < labels.getCount(); i++) {
            PieLabel currentLabel = ((PieLabel[])labels.inner)[i];
            Slice currentSlice = currentLabel.getSlice();
            Point pt = GeometryUtil.findRadialPoint(currentSlice.getOrigin(), currentLabel.getAngle(), currentSlice.getRadius());
            anchors[i] = pt.getY();
        }

        // A simple exchange sort into ascending anchor Y that swaps on ties as well. For example,
        // anchors 30, 10, 20 become 10, 30, 20 after the first pass and 10, 20, 30 after the
        // second.
        for(int i = 0; i < labels.getCount(); i++) {
            for(int j = i + 1; j < labels.getCount(); j++) {
                if(anchors[i] >= anchors[j]) {
                    PieLabel temp = ((PieLabel[])labels.inner)[i];
                    ((PieLabel[])labels.inner)[i] = ((PieLabel[])labels.inner)[j];
                    ((PieLabel[])labels.inner)[j] = temp;
                    double tempAnchor = anchors[i];
                    anchors[i] = anchors[j];
                    anchors[j] = tempAnchor;
                }
            }
        }
    }

    /**
     * A labels collision resolver
     @param labels (required)
    */
    public void resolveCollisions(List__1<PieLabel> labels) {
        // Expects labels sorted by anchor Y, as done just before each call in renderLabels.
        // Neighbors in the list are then also vertical neighbors.
        if (labels.getCount() == 0) {
            return;
        }
        // The bounds come from the view's viewport, not from this class's viewport field.
        double renderWidth = this.getView().getViewport()._width;
        double renderHeight = this.getView().getViewport()._height;
        int count = labels.getCount();
        // Every label in one list is assumed to belong to the same pie, so the first label's slice
        // supplies the radius and center used for all of them.
        double radius = ((PieLabel[])labels.inner)[0].getSlice().getRadius();
        Point center = ((PieLabel[])labels.inner)[0].getSlice().getSliceOrigin();
        boolean hasEnoughSpace = true;
        int collisions = 0;

        // first check if there are any collisions, and if space is sufficient for a collision check after translation
        double minHeight = Double.POSITIVE_INFINITY;
        // minHeight serves both as the bottom limit for downward moves and as the assumed label
        // height when computing a moved label's vertical distance from the center.
        double maxHeight = Double.NEGATIVE_INFINITY;
        // Counts only adjacent overlaps; with no adjacent overlap nothing is moved, and the method
        // goes straight to clipping.
        for (int i = 0; i < count - 1; i++) {
            PieLabel currentLabel = ((PieLabel[])labels.inner)[i];
            PieLabel nextLabel = ((PieLabel[])labels.inner)[i + 1];

            if (currentLabel.getBounds().intersectsWith(nextLabel.getBounds())) {
                collisions++;
            }
        }

        // Stacked labels must fit the render height. For example, ten 20px labels (200px) in a
        // 150px viewport disable repositioning, and only clipping runs.
        double totalHeight = 0.0;
        IEnumerator__1<PieLabel> en = labels.getEnumerator();
        while (en.moveNext()) {
            PieLabel label = en.getCurrent();
            minHeight = Math.min(minHeight, label.getBounds()._height);
            maxHeight = Math.max(maxHeight, label.getBounds()._height);
            totalHeight += label.getBounds()._height;
        }

        if (totalHeight > renderHeight) {
            hasEnoughSpace = false;
        }

        // label translation and recalculation (accounting for the label/chart center proximity and the resulting pythagorean point) both from the top and from the bottom of the array to bring them to the top and the bottom
        // depending on their position in the array relative to the middle

        if (hasEnoughSpace && collisions > 0) {
            // Downward pass: any later label that overlaps an earlier one is moved to just below
            // it. Its top is capped at renderHeight - minHeight so it stays on screen.
            for (int i = 0; i < count - 1; i++) { // place colliding labels (with a new y position) at the expense of the height of their predecessor in the array (top -> bottom)
                for (int j = i + 1; j < count; j++) {
                    PieLabel currentLabel = ((PieLabel[])labels.inner)[i];
                    PieLabel nextLabel = ((PieLabel[])labels.inner)[j];
                    if (currentLabel.getBounds().intersectsWith(nextLabel.getBounds())) {
                        Rect bounds = nextLabel.getBounds();
                        
                        // The 0.01 gap keeps the moved label from still intersecting the label it
                        // was pushed away from.
                        bounds.setY(Math.min((currentLabel.getBounds()._bottom) + 0.01, renderHeight - minHeight));

                        //----

                        double c = this.getLabelExtent() + radius;
                        // Puts the moved label back on the circle of radius c = radius + label
                        // extent. For example, with radius 100 and extent 10, c = 110; a label
                        // whose middle is 66 below the center gets x = sqrt(12100 - 4356) = 88.
                        double b = Math.abs(center.getY() - (bounds._y + minHeight / 2.0));
                        double x = Math.sqrt(Math.abs(c * c - b * b));
                        double angle = GeometryUtil.simplifyAngle(nextLabel.getAngle());

                        // Labels on the left half are placed so their right edge sits at center.x
                        // - x; for example, a 40px-wide label gets left = center.x - 128.
                        if (angle > 90.0 && angle < 270.0) {
                            x = (bounds._width + x) * -1.0;
                        }

                        bounds.setX(center.getX() + x);

                        //----

                        nextLabel.setBounds(bounds);
                    }
                }
            }

            // Upward pass: mirrors the downward pass, pushing earlier labels above later ones that
            // they overlap. The top is floored at 0.
            for (int i = count - 1; i > 0; i--) { // place colliding labels (with a new y position) at the expense of the height of their predecessor in the array (bottom -> top)
                for (int j = i - 1; j >= 0; j--) {
                    PieLabel currentLabel = ((PieLabel[])labels.inner)[i];
                    PieLabel nextLabel = ((PieLabel[])labels.inner)[j];
                    if (currentLabel.getBounds().intersectsWith(nextLabel.getBounds())) {
                        Rect bounds = nextLabel.getBounds();
                        // The new top is the lower label's top minus minHeight, not minus the
                        // moved label's own height, so labels taller than the smallest one can
                        // still overlap slightly.
                        bounds.setY(Math.max((currentLabel.getBounds()._top - minHeight) - 0.01, 0.0));

                        //----

                        double c = this.getLabelExtent() + radius;
                        double b = Math.abs(center.getY() - (bounds._y + minHeight / 2.0));
                        double x = Math.sqrt(Math.abs(c * c - b * b));
                        double angle = GeometryUtil.simplifyAngle(nextLabel.getAngle());

                        if (angle > 90.0 && angle < 270.0) {
                            x = (bounds._width + x) * -1.0;
                        }

                        bounds.setX(center.getX() + x);

                        //----

                        nextLabel.setBounds(bounds);
                    }
                }
            }
        }

        // hide labels outside the chart area, and clip those that exceed its left or right limit
        en = labels.getEnumerator();
        // Last step: labels entirely off the left or right edge are hidden together with their
        // leader line; labels that are partly off an edge are adjusted.
        while (en.moveNext()) {
            PieLabel label = en.getCurrent();
            Rect bounds = label.getBounds();

            // Which leader line is hidden depends on the chart's LeaderLineType: STRAIGHT uses the
            // line, other types use the path.
            if (bounds._left > renderWidth || bounds._right < 0.0) {
                    label.setVisibility(Visibility.COLLAPSED);
                    if (this.getLeaderLineType() == LeaderLineType.STRAIGHT) {
                            label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    }
                    else {
                            label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                    }
            }
            else if (bounds._left < 0.0) {
                // A label overflowing the left edge is moved to x = 0; its width is zeroed only
                // when the overflow is larger than the label.
                double offset = Math.abs(bounds._x);
                bounds.setX(0.0);
                if (offset > bounds._width) {
                    bounds.setWidth(0.0);
                }
                label.setBounds(bounds);
            }
            else if (bounds._right > renderWidth) {
                // A label overflowing the right edge is narrowed by the overflow. For example, a
                // right edge of 520 with a render width of 500 and width 80 leaves width 60.
                double offset = (bounds._right) - renderWidth; // overlap of right over render width
                if (offset > bounds._width) {
                    bounds.setWidth(0.0);
                }
                else {
                    bounds.setWidth(bounds._width - offset);
                }
                label.setBounds(bounds);
            }
        }
    }
    
    /**
     * Any data change, whatever its action, position or count, triggers a full recompute and
     * redraw; subclasses can override this for finer updates.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName) {
        renderChart();
    }

    /**
     * Order matters: prepareData fills the totals and index lists that prepareSlices reads, slices
     * must exist before labels pair with them by index, and rendering positions what was prepared.
     */
    public void renderChart() {
        this.prepareData();
        this.prepareSlices();
        this.prepareLabels();
        this.renderSlices();
        this.renderLabels();
        this.renderLegendItems();
        this.getView().updateView();
    }
    
    /**
     * Everything is reset first, so the early returns below leave an empty data set rather than
     * stale totals and indices.
     */
    public void prepareData() {
        this.setTotal(0.0);
        this.setOthersTotal(0.0);
        this.getValueIndices().clear();
        this.getOthersValueIndices().clear();
        this.getOthers().clear();

        // With no source the total stays 0 and every list stays empty, so prepareSlices and
        // prepareLabels produce nothing.
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            return;
        }

        // run the function through the data to find the total
        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
        {
            return;
        }

        // First pass: the total is needed before any percentage comparison can be made. NaN,
        // infinite, zero and negative values add nothing.
        IEnumerator__1<Double> en = this.getValueColumn().getEnumerator();
        while (en.moveNext()) {
            double value = en.getCurrent();
            boolean isInvalidValue = Double.isNaN(value) || Double.isInfinite(value) || value <= 0.0;
            if (isInvalidValue) { continue; }

            this.setTotal(this.getTotal() + value);
        }

        // save off the value indices
        for (int i = 0; i < this.getValueColumn().getCount(); i++)
        {
            // Second pass: assigns each valid row to regular slices or to the others group, in row
            // order, so valueIndices stays sorted by row.
            double value = this.getValueColumn().getItem(i);
            boolean isInvalidValue = Double.isNaN(value) || Double.isInfinite(value) || value <= 0.0;
            boolean useOthersSlice = true;

            if (isInvalidValue) { continue; }

            // For example, values 50, 30, 2, 0, 18 give a total of 100. With PERCENT and threshold
            // 3, the row with 2 (0.02 ≤ 0.03) goes to others, 0 is skipped, and rows 0, 1 and 4
            // become slices.
            double calculatedValue = this.getOthersCategoryType() == OthersCategoryType.PERCENT ? value / this.getTotal() : value;
            double calculatedThreshold = this.getOthersCategoryType() == OthersCategoryType.PERCENT ? this.getOthersCategoryThreshold() / 100.0 : this.getOthersCategoryThreshold();

            // A value exactly at the threshold is grouped into others. With SCALAR and threshold
            // 3, the value 2 is grouped while 18 keeps its own slice.
            if (calculatedValue <= calculatedThreshold && useOthersSlice)
            {
                this.setOthersTotal(this.getOthersTotal() + value);
                this.getOthersValueIndices().add(i);
                this.getOthers().addObject(this.getFastItemsSource().getItem(i));
            }
            else
            {
                this.getValueIndices().add(i);
            }
        }
    }
    
    /**
     * Assigns angles to pooled slices: regular slices come first in row order and the others slice
     * is last, with sweeps proportional to value / total.
     */
    public void prepareSlices() {
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
            // Without a source the active slice count drops to 0, so renders see no slices.
            this.slices.setCount(0);
            return;
        }
        
        // ValueIndices decides the regular slice count, so prepareData must have run since the
        // last data or threshold change.
        int totalSliceCount = this.getValueIndices().getCount();
        // generate the slices
        Slice slice;
        boolean hasOtherSlice = this.getOthersValueIndices().getCount() > 0;
        double startAngle = PieChartBaseImplementation.roundAngle(this.getActualStartAngle());
        double endAngle = PieChartBaseImplementation.roundAngle(this.getActualStartAngle());
        double value;

        // The others slice takes the last position, so for i == totalSliceCount - 1 its value
        // comes from OthersTotal instead of the column.
        if (hasOtherSlice)
        {
            totalSliceCount++;
        }

        this.setTotalSliceCount(totalSliceCount);

        for (int i = 0; i < totalSliceCount; i++)
        {
            boolean isOthersSlice = false;

            // add each value a slice
            if (i == totalSliceCount - 1 && hasOtherSlice)
            {
                // For example, with a total of 100 and others 2, this slice sweeps 7.2 degrees and
                // lands at 352.8 to 360 after slices of 180, 108 and 64.8 degrees.
                value = this.getOthersTotal();
                isOthersSlice = true;
            }
            else
            {
                value = this.getValueColumn().getItem(this.getValueIndices().inner[i]);
            }

            // Each sweep is rounded before it is added, so accumulated angles stay at five decimal
            // places; clockwise angles can exceed 360 when StartAngle is non-zero, and
            // counterclockwise ones go negative.
            if (this.getSweepDirection() == SweepDirection.CLOCKWISE)
            {
                    endAngle += PieChartBaseImplementation.roundAngle(Math.abs(value) * 360.0 / this.getTotal());
            }
            else
            {
                    endAngle -= PieChartBaseImplementation.roundAngle(Math.abs(value) * 360.0 / this.getTotal());
            }

            // Slices are taken from the pool by index before the count is set, so slice i always
            // corresponds to valueIndices.inner[i] or to the others group.
            slice = this.slices.getItem(i);
            slice.setSuspendCreation(true);
            slice.setStartAngle(startAngle);
            slice.setEndAngle(endAngle);
            // The setter returns its argument, so the chained call writes the same inner extent to
            // both the start and the end.
            slice.setInnerExtentStart(slice.setInnerExtentEnd(this.getChartInnerExtent()));
            slice.setIsOthersSlice(isOthersSlice);
            slice.setExplodedRadius(this.getActualExplodedRadius());
            // The index is the slice's position, which SelectedSlices, ExplodedSlices and
            // getPercentValue all use; it is not the data row.
            slice.setIndex(i);
            // The others slice gets the shared others list as its data context; regular slices get
            // their row's item.
            slice.setDataContext(isOthersSlice ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
            // ExplodedSlices may be null here; SelectedSlices is assumed non-null.
            slice.setIsExploded(this.getExplodedSlices() != null && this.getExplodedSlices().contains(i));
            slice.setIsSelected(this.getSelectedSlices().contains(i));
            // The next slice starts where this one ended, so slices tile the circle with no gaps.
            startAngle = endAngle;
            slice.setSuspendCreation(false);
        }

        // Setting the count after the loop makes exactly totalSliceCount slices active.
        this.slices.setCount(totalSliceCount);
    }

    /**
     * Builds one label per prepared slice, pairing label i with slice i. It reads slice angles, so
     * prepareSlices must run first.
     */
    public void prepareLabels() {
        // Labels need both a source and a non-empty label column; position NONE also empties the
        // pool.
        if (this.getItemsSource() == null || this.getFastItemsSource() == null || this.getLabelColumn() == null || this.getLabelColumn().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE)
        {
                this.labels.setCount(0);
                return;
        }
    
        // Mirrors prepareSlices' count, including the others slot, so the labels and slices pools
        // line up by index.
        int totalLabelCount = this.getValueIndices().getCount();

        if (this.getOthersValueIndices().getCount() > 0)
        {
            totalLabelCount++;
        }
        
        // Single-element arrays let the anonymous context builders below read values that change
        // on each loop pass, since Java only lets inner classes capture effectively final locals.
        final String[] tempLabelStringArray = { "" };
        final boolean[] temp_isOthersLabel = { false };
        final Object[] temp_labelFromLabelColumn = { (Object)null };
        final Object[] temp_legendLabelFromLegendLabelColumn = { (Object)null };

        // let the view prepare the label measurement
        this.getView().labelPreMeasure();

        // The four holders are reset at the start of each pass so no text or legend label carries
        // over from the previous slice.
        for (int i = 0; i < totalLabelCount; i++)
        {
            final int labelIndex = i;

            temp_labelFromLabelColumn[0] = null;
            temp_isOthersLabel[0] = false;
            
            temp_legendLabelFromLegendLabelColumn[0] = null;
            
            tempLabelStringArray[0] = "";

            // The others label starts as OthersCategoryText; FormatLabel may replace it, and a
            // null formatter result falls back to that text again.
            if (i == totalLabelCount - 1 && this.getOthersValueIndices().getCount() > 0)
            {
                temp_labelFromLabelColumn[0] = this.getOthersCategoryText();
                temp_isOthersLabel[0] = true;
                
                // The context for the others label uses the others text as both item label and
                // legend label, and reads its percentage from the slice at the same index.
                if (this.getFormatLabel() != null)
                {
                    PieSliceDataContext context = new Object() {
                            public PieSliceDataContext invoke() {
                                    PieSliceDataContext temp_ret = new PieSliceDataContext();
                                    temp_ret.setSeries(PieChartBaseImplementation.this);
                                    temp_ret.setItem(temp_isOthersLabel[0] ? PieChartBaseImplementation.this.getOthers() : PieChartBaseImplementation.this.getFastItemsSource().getItem(PieChartBaseImplementation.this.getValueIndices().inner[labelIndex]));
                                    temp_ret.setItemLabel(temp_labelFromLabelColumn[0]);
                                    temp_ret.setLegendLabel(temp_labelFromLabelColumn[0]);
                                    temp_ret.setPercentValue(PieChartBaseImplementation.this.getPercentValue((Slice)PieChartBaseImplementation.this.slices.getItem(labelIndex)));
                                    temp_ret.setIsOthersSlice(temp_isOthersLabel[0]);
                                    return temp_ret;
                            }
                    }.invoke();
                    Object formatArgument = context;
                    temp_labelFromLabelColumn[0] = this.getFormatLabel().invoke(formatArgument);
                }

                // A non-null formatter result becomes the text through toString.
                if (null != temp_labelFromLabelColumn[0])
                {
                        tempLabelStringArray[0] = temp_labelFromLabelColumn[0].toString();
                }
                else
                {
                        tempLabelStringArray[0] = this.getOthersCategoryText();
                }
            }
            else
            {
                // Regular labels read the label column at the slice's row. The legend label comes
                // from the legend label column only when that column exists and is non-empty.
                temp_labelFromLabelColumn[0] = this.getLabelColumn().getItem(this.getValueIndices().inner[i]);
                // A null legend label here makes the format context fall back to the item label
                // for its legend label.
                temp_legendLabelFromLegendLabelColumn[0] = this.getLegendLabelColumn() != null && this.getLegendLabelColumn().getCount() > 0 ? this.getLegendLabelColumn().getItem(this.getValueIndices().inner[i]) : null;

                if (this.getFormatLabel() != null) {
                        PieSliceDataContext context = new Object() {
                        public PieSliceDataContext invoke() {
                                PieSliceDataContext temp_ret = new PieSliceDataContext();
                                temp_ret.setSeries(PieChartBaseImplementation.this);
                                temp_ret.setItem(temp_isOthersLabel[0] ? PieChartBaseImplementation.this.getOthers() : PieChartBaseImplementation.this.getFastItemsSource().getItem(PieChartBaseImplementation.this.getValueIndices().inner[labelIndex]));
                                temp_ret.setItemLabel(temp_labelFromLabelColumn[0]);
                                temp_ret.setLegendLabel(temp_legendLabelFromLegendLabelColumn[0] != null ? temp_legendLabelFromLegendLabelColumn[0] : temp_labelFromLabelColumn[0]);
                                temp_ret.setPercentValue(PieChartBaseImplementation.this.getPercentValue((Slice)PieChartBaseImplementation.this.slices.getItem(labelIndex)));
                                temp_ret.setIsOthersSlice(temp_isOthersLabel[0]);
                                return temp_ret;
                        }
                }.invoke();
                Object formatArgument = context;
                // Formatting needs getPercentValue, which reads the slice prepared at the same
                // index.
                String formatedLabel_ = this.getFormatLabel().invoke(formatArgument);
                // A null formatter result keeps the raw label column value.
                if (null == formatedLabel_)
                {
                        temp_labelFromLabelColumn[0] = this.getLabelColumn().getItem(this.getValueIndices().inner[i]);
                }
                else
                {
                        temp_labelFromLabelColumn[0] = formatedLabel_;
                }
            }

              // A null label value leaves the text empty, as reset at the top of the pass.
              if (null != temp_labelFromLabelColumn[0])
            {
                tempLabelStringArray[0] = temp_labelFromLabelColumn[0].toString();
            }
            }
            
            // Labels are pulled from the pool by index before the count is set at the end,
            // matching how prepareSlices fills slices.
            PieLabel label = this.labels.getItem(i);
            Slice slice = this.slices.getItem(i);

            // Slice and label are linked both ways: renderLabels reads the slice from the label,
            // and the legend reads the legend label from the slice.
            slice.setLabel(label);
            slice.setLegendLabel((String)Caster.dynamicCast(temp_legendLabelFromLegendLabelColumn[0], String.class));
            // Anchors the label at the middle of the slice's sweep. For example, a slice from 288
            // to 352.8 gets 320.4, and a counterclockwise slice from 0 to -180 gets -90 before
            // normalization.
            label.setAngle(GeometryUtil.simplifyAngle((slice.getStartAngle() + slice.getEndAngle()) / 2.0));
            label.setSlice(slice);
            
            // A new TextBlock holding the computed text is built on each prepare.
            label.setLabel( new Object() {   
            public TextBlock invoke() {
            final TextBlock ret = new TextBlock();
            ret.setText(tempLabelStringArray[0]);
            return ret;
        }
        }.invoke());
         
            
            // Content is built from the data item only when no LabelTemplate is set.
            if (this.getLabelTemplate() == null) {
                    label.setDataContext(temp_isOthersLabel[0] ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
                    label.createContent(this.getView());
            }
            // Each prepare resets visibility; renderLabels may collapse the label again.
            label.setVisibility(Visibility.VISIBLE);
            // Measured bounds from the view. renderLabels keeps only the width and height and
            // recomputes the position.
            label.setBounds(this.getView().getLabelBounds(label));
            
        }
        
        this.labels.setCount(totalLabelCount);
    }
    
    /**
     * Written by renderSlices with the pie canvas size; exportVisualData reports it.
     */
    public Rect setViewport(Rect value) {
            _viewport = value;
            return value;
    }
    
    public Rect getViewport() {
            return _viewport;
    }
    private Rect _viewport;
    /**
     * Sets the geometry of the active slices from the current canvas size without changing angles
     * or the slice count.
     */
    public void renderSlices() {
        if (this.getItemsSource() == null || this.getFastItemsSource() == null)
        {
                return;
        }
        // The view decides the canvas size; the viewport, center and radius below all come from
        // it.
        Size pieCanvasSize = this.getView().updatePieViewport();

        this.setViewport(new Rect(0.0, 0.0, pieCanvasSize.getWidth(), pieCanvasSize.getHeight()));
        Point center = new Point(pieCanvasSize.getWidth() / 2.0, pieCanvasSize.getHeight() / 2.0);
        double angle;
        // Uses the smaller half-dimension so the pie fits both ways. For example, 400x300 with
        // factor 0.9 gives 150 * 0.9 = 135.
        double radius = Math.min(pieCanvasSize.getHeight() / 2.0, pieCanvasSize.getWidth() / 2.0) * this.getActualRadiusFactor();
        Point explodedCenter;

        IEnumerator__1<Slice> en = this.slices.getActive().getEnumerator();
        while (en.moveNext()) {

                Slice slice = en.getCurrent();
                angle = (slice.getStartAngle() + slice.getEndAngle()) / 2.0;
                // The exploded origin is pushed out along the slice's mid angle by radius *
                // exploded radius, for example 135 * 0.2 = 27 pixels.
                explodedCenter = GeometryUtil.findCenter(pieCanvasSize.getWidth(), pieCanvasSize.getHeight(), true, angle, radius * this.getActualExplodedRadius());
                slice.setSuspendCreation(true);
                // Reapplies the inner extent here so an inner extent change reaches slices that
                // are not re-prepared.
                slice.setInnerExtentStart(slice.setInnerExtentEnd(this.getChartInnerExtent()));
                slice.setRadius(radius);
                slice.setExplodedRadius(this.getActualExplodedRadius());
                slice.setOrigin(center);
                slice.setExplodedOrigin(explodedCenter);
                this.setSliceAppearance(slice);
                slice.setSuspendCreation(false);
        }
        
        // Pushes the new geometry to the view after all slices are updated.
        this.getView().updateView();
    }
    
        /**
         * Places the active labels by LabelsPosition: inside labels are positioned directly, while
         * outside labels are split into left and right lists that are sorted and de-collided
         * before their leader lines are drawn.
         */
        public void renderLabels() {
        double renderWidth = this.getView().getViewport()._width;
        double renderHeight = this.getView().getViewport()._height;
        
        // Uses the view's viewport rather than this class's own viewport field.
        if (renderHeight == 0.0 || renderWidth == 0.0) {
            // if the chart is just instantiated labels should not be calculated
            return;
        }
        
        // No labels or position NONE empties the pool, so no stale labels stay visible.
        if (this.labels.getActive().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE) {
            this.labels.setCount(0);
            return;
        }

        // Center and inside-end labels skip collision handling; only the outside lists are sorted
        // and resolved.
        List__1<PieLabel> rightLabels = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> leftLabels = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> centerLabels = new List__1(new TypeInfo(PieLabel.class));
        List__1<PieLabel> insideEndLabels = new List__1(new TypeInfo(PieLabel.class));

        // Labels without a slice are skipped and keep their previous placement.
        IEnumerator__1<PieLabel> en = this.labels.getActive().getEnumerator();
        while (en.moveNext()) {

            PieLabel label = en.getCurrent();
            Slice slice = label.getSlice();

            // A label whose slice link is null is skipped so the geometry below does not
            // dereference it.
            if (slice == null)
            {
                continue;
            }

            Point center = slice.getSliceOrigin();
            double width = label.getBounds()._width;
            double height = label.getBounds()._height;

            if (this.getLabelsPosition() == LabelsPosition.CENTER || this.getLabelsPosition() == LabelsPosition.BEST_FIT)
            {
                // Centers the label midway across the ring. For example, radius 100 with inner
                // extent 40 gives an inner radius of 40, and the label sits 100 - 30 = 70 from the
                // origin.
                double innerRadius = slice.getRadius() * slice.getInnerExtentStart() / 100.0;
                // find the midst of slice (radius minus inner radius)
                Point labelCenter = GeometryUtil.findRadialPoint(center, label.getAngle(), slice.getRadius() - (slice.getRadius() - innerRadius) / 2.0);

                // Width and height come from the measured bounds set in prepareLabels; only the
                // position is replaced.
                label.setBounds(new Rect(labelCenter.getX() - width / 2.0, labelCenter.getY() - height / 2.0, width, height));

                boolean fitsInCenter;
                // The fit is tested before the position check, so it runs in both modes. CENTER
                // keeps the label in the center list even when it does not fit, while BEST_FIT
                // falls through to the inside-end test.
                if ((fitsInCenter = this.fitsInsideBounds(label, labelCenter)) || this.getLabelsPosition() == LabelsPosition.CENTER)
                {
                    centerLabels.add(label);

                    // Inside labels need no leader line; which element to hide follows the owner's
                    // LeaderLineType.
                    if(label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT) {
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    }
                    else {
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                    }
                    
                    // In CENTER mode a label that does not fit is hidden instead of being moved
                    // outside.
                    if (!fitsInCenter && this.getLabelsPosition() == LabelsPosition.CENTER) {
                        label.setVisibility(Visibility.COLLAPSED);
                        continue;
                    }

                    label.setVisibility(Visibility.VISIBLE);
                    continue;
                }
            }

            // Reached for INSIDE_END, or for BEST_FIT when the center test failed; a label that
            // also fails here in BEST_FIT mode goes outside.
            if (this.getLabelsPosition() == LabelsPosition.INSIDE_END || this.getLabelsPosition() == LabelsPosition.BEST_FIT)
            {
                // The offset puts the label's outer corner near the slice edge; see
                // findLabelOffset.
                double labelOffset = PieChartBaseImplementation.findLabelOffset(center, slice.getRadius(), label);
                Point labelCenter = GeometryUtil.findRadialPoint(center, label.getAngle(), labelOffset);
                // we have to subtract half the size of the label (width and height) from each, because we now want to place the label with the correct offset
                label.setBounds(new Rect(labelCenter.getX() - width / 2.0, labelCenter.getY() - height / 2.0, width, height));
                boolean fitsOnInside;
                // Same pattern as the center case: INSIDE_END keeps the label in its list even
                // when it does not fit, and hides it below.
                if (((fitsOnInside = this.fitsInsideBounds(label, labelCenter))) || this.getLabelsPosition() == LabelsPosition.INSIDE_END)
                {
                    insideEndLabels.add(label);

                    if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT) {
                        label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
                    }
                    else {
                        label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
                    }
                    
                    // In INSIDE_END mode a label that does not fit is hidden rather than moved
                    // outside.
                    if (!fitsOnInside  && this.getLabelsPosition() == LabelsPosition.INSIDE_END) {
                        label.setVisibility(Visibility.COLLAPSED);
                        continue;
                    }

                    label.setVisibility(Visibility.VISIBLE);
                    continue;
                }
            }

            // place label on the regular outside RadialPoint
            Point labelPoint = GeometryUtil.findRadialPoint(center, label.getAngle(), slice.getRadius() + this.getLabelExtent());

            // An outside label anchored at radius + label extent is made visible again, since an
            // earlier pass may have collapsed it.
            label.setVisibility(Visibility.VISIBLE);
            // Its leader line stroke is re-evaluated, because the label may have switched from an
            // inside position where its line was hidden.
            label.updateCascadingLeaderLineStroke(); // trigger a re-evaluation of the label's leader stroke
            
            // The quadrant decides which corner of the label touches the anchor point, so the
            // label extends away from the pie; angles outside 0 to 270 fall through to the last
            // branch.
            if (label.getAngle() < 90.0 && label.getAngle() >= 0.0) // place label on container's right, growing the container to the right
            {
                label.setBounds(new Rect(labelPoint.getX(), labelPoint.getY(), width, height));
                
                rightLabels.add(label);
            }
            else if (label.getAngle() < 180.0 && label.getAngle() >= 90.0) // place label on container's left, growing the container to the left
            {
                label.setBounds(new Rect(labelPoint.getX() - width, labelPoint.getY(), width, height));
                
                leftLabels.add(label);
            }
            else if (label.getAngle() < 270.0 && label.getAngle() >= 180.0) // place label on container's left, growing the container to the left
            {
                // For angles from 180 to 270 the bottom-right corner meets the anchor point.
                label.setBounds(new Rect((labelPoint.getX()) - width, (labelPoint.getY()) - height, width, height));
                
                leftLabels.add(label);
            }
            else // place label on container's right, growing the container to the right
            {
                // For angles of 270 and above the bottom-left corner meets the anchor point.
                label.setBounds(new Rect(labelPoint.getX(), (labelPoint.getY()) - height, width, height));
                
                rightLabels.add(label);
            }
            
            // Keeps the label vertically inside the view; collision resolution later assumes
            // labels start within these bounds.
            if (label.getBounds()._y < 0.0) {
                    label.setBounds(new Rect(label.getBounds()._x, 0.0, label.getBounds()._width, label.getBounds()._height));
            }
            // For example, a 20px label ending at 310 in a 300px view moves up to y = 280.
            if ((label.getBounds()._bottom) > renderHeight) {
                    label.setBounds(new Rect(label.getBounds()._x, renderHeight - label.getBounds()._height, label.getBounds()._width, label.getBounds()._height));
            }
        }

        // format labels visualization and position
        PieChartBaseImplementation.sortLabels(rightLabels);
        // Left and right lists are sorted and resolved separately, so labels on one side never
        // push labels on the other.
        this.resolveCollisions(rightLabels);
        PieChartBaseImplementation.sortLabels(leftLabels);
        this.resolveCollisions(leftLabels);

        // Center and inside labels only need their final position passed to the view.
        IEnumerator__1<PieLabel> en1 = centerLabels.getEnumerator();
        while (en1.moveNext()) {
            
            PieLabel label = en1.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
        }

        IEnumerator__1<PieLabel> en2 = insideEndLabels.getEnumerator();
        while (en2.moveNext()) {
            
            PieLabel label = en2.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
        }
        
        // Outside labels update their leader line after the view has the final position, so the
        // line ends at the resolved bounds.
        IEnumerator__1<PieLabel> en3 = rightLabels.getEnumerator();
        while (en3.moveNext()) {
            
            PieLabel label = en3.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
            
            // The owner's LeaderLineType selects between a straight line and a path.
            if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT) {
                label.updateLeaderLine();
            }
            else {
                label.updateLeaderLinePath();
            }
        }
        
        IEnumerator__1<PieLabel> en4 = leftLabels.getEnumerator();
        while (en4.moveNext()) {
            
            PieLabel label = en4.getCurrent();
            this.getView().updateLabelPosition(label, label.getBounds()._x, label.getBounds()._y);
            
            if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT) {
                label.updateLeaderLine();
            }
            else {
                label.updateLeaderLinePath();
            }
        }
        
        // A single view update after all labels and leader lines are placed.
        this.getView().updateView();
    }

    /**
     * Finds the distance from the slice origin at which a label is placed at the inside end of its slice.
     @param center (required)
     @param radius (required)
     @param label (required)
     @return Returns the offset of the label center from the slice origin.
    */
    private static double findLabelOffset(Point center, double radius, PieLabel label) {
        // Estimates how far from the origin the label center can sit so that its outward corner
        // lands on the slice edge, then pulls it in by eps so the label overlaps the slice
        // slightly.
        double eps = 5.0; // label/slice overlap
        double labelAngleRadians = label.getAngle() * Math.PI / 180.0;
        double testRadius = 1.0;
 
        // rectCenter is a unit vector along the label angle; collisionPoint is the label's
        // quadrant corner relative to the label center.
        Point rectCenter = GeometryUtil.findRadialPoint(new Point(0.0, 0.0), label.getAngle(), testRadius);
        // The corner is the one facing the label angle's quadrant, so it is the first part of the
        // label to meet the arc.
        Point collisionPoint = PieChartBaseImplementation.getCollisionPoint(label);

        double dist = Math.sqrt(collisionPoint.getX() * collisionPoint.getX() + collisionPoint.getY() * collisionPoint.getY());

        Point collisionVect = new Point(collisionPoint.getX() / dist, collisionPoint.getY() / dist);
        // Angle in radians between the label direction and the corner direction; it is scaled
        // below by dist / radius, so smaller labels or larger pies turn the corner point less.
        double angle = PieChartBaseImplementation.getAngleBetween(rectCenter, collisionVect);
        // p is the corner's distance from the label center as a share of the radius.
        double p = dist / radius;

        double angleAtEnd = angle * p;
        double deltaAngle = angleAtEnd;

        double centAng = GeometryUtil.getAngleTo(new Point(0.0, 0.0), rectCenter);
        double collAng = GeometryUtil.getAngleTo(new Point(0.0, 0.0), collisionVect);
        // The angular offset takes the corner's side: it is negated when the corner lies at a
        // lower angle than the label direction.
        if (collAng < centAng)
        {
            deltaAngle = -deltaAngle;
        }

        // The label angle is converted to radians, offset, and converted back to degrees, so the
        // corner point lands on the circle of the slice radius at the adjusted angle.
        Point collisionPointAtEnd = GeometryUtil.findRadialPoint(center, (labelAngleRadians + deltaAngle) * 180.0/Math.PI, radius);
        // Steps back from that edge point to where the label center must be, and measures its
        // distance from the origin.
        Point centerAtEnd = PieChartBaseImplementation.getCenterFromCollisionPoint(label, collisionPointAtEnd);
        double distToCenter = Math.sqrt((centerAtEnd.getX() - center.getX()) * (centerAtEnd.getX() - center.getX()) + (centerAtEnd.getY() - center.getY()) * (centerAtEnd.getY() - center.getY()));

        // The 5-pixel eps makes the label overlap the slice edge instead of touching it.
        double labelOffset = distToCenter - eps;

        return labelOffset;
    }

    /**
     * Inverse of getCollisionPoint: subtracts the quadrant's corner offset from an edge point to
     * get the label center. For example, angle 45, corner (300,200) and a 40x20 label give
     * (280,190).
     */
    private static Point getCenterFromCollisionPoint(PieLabel label, Point collisionPointAtEnd) {
        double angle = GeometryUtil.simplifyAngle(label.getAngle());
        double halfWidth = label.getBounds()._width / 2.0;
        double halfHeight = label.getBounds()._height / 2.0;

        // The boundary angles 90, 180 and 270 match the earlier branch first, the same way
        // getCollisionPoint resolves them, so the two stay consistent.
        if (angle >= 0.0 && angle <= 90.0)
        {
            return new Point(collisionPointAtEnd.getX() - halfWidth, collisionPointAtEnd.getY() - halfHeight);
        }

        if (angle >= 90.0 && angle <= 180.0)
        {
            return new Point(collisionPointAtEnd.getX() + halfWidth, collisionPointAtEnd.getY() - halfHeight);
        }

        if (angle >= 180.0 && angle <= 270.0)
        {
            return new Point(collisionPointAtEnd.getX() + halfWidth, collisionPointAtEnd.getY() + halfHeight);
        }
        
        // angle >= 270 && angle <= 360
        return new Point(collisionPointAtEnd.getX() - halfWidth, collisionPointAtEnd.getY() + halfHeight);
    }

    /**
     * Returns the unsigned angle in radians from the dot product over the magnitudes, between 0
     * and π. For example, (1,0) and (0,1) give π/2.
     */
    private static double getAngleBetween(Point rectCenter, Point collisionVect) {
        double prod = rectCenter.getX() * collisionVect.getX() + rectCenter.getY() * collisionVect.getY();
        double magCenter = Math.sqrt(rectCenter.getX() * rectCenter.getX() + rectCenter.getY() * rectCenter.getY());
        double magColl = Math.sqrt(collisionVect.getX() * collisionVect.getX() + collisionVect.getY() * collisionVect.getY());

        // The result carries no sign; findLabelOffset chooses the direction separately.
        double ang = Math.acos(prod / (magCenter * magColl));

        return ang;
    }

    /**
     * Gives the label corner in the angle's quadrant, relative to the label center. For example, a
     * 40x20 label at 200 degrees gives (-20,-10).
     */
    private static Point getCollisionPoint(PieLabel label) {
        double angle = GeometryUtil.simplifyAngle(label.getAngle());
        double halfWidth = label.getBounds()._width / 2.0;
        double halfHeight = label.getBounds()._height / 2.0;

        // Angles are normalized first, so labels with negative or large raw angles still map to
        // one of the four corners.
        if (angle >= 0.0 && angle <= 90.0)
        {
            return new Point(halfWidth, halfHeight);
        }

        if (angle >= 90.0 && angle <= 180.0)
        {
            return new Point(-halfWidth, halfHeight);
        }

        if (angle >= 180.0 && angle <= 270.0)
        {
            return new Point(-halfWidth, -halfHeight);
        }
        
        return new Point(halfWidth, -halfHeight);
    }
    
    /**
     * Builds one legend entry per active slice and hands the whole list to the legend; only an
     * ItemLegendImplementation legend gets entries.
     */
    public void renderLegendItems() {
        ItemLegendImplementation itemLegend = (ItemLegendImplementation)Caster.dynamicCast(this.getLegend(), ItemLegendImplementation.class);

        // Any other legend type, or none, leaves the legend untouched.
        if (itemLegend == null) {
            return;
        }
        
        // With neither a label nor a legend label column there is no text to show, so this chart's
        // entries are removed from the legend.
        if ((this.getLabelColumn() == null || this.getLabelColumn().getCount() == 0) && (this.getLegendLabelColumn() == null || this.getLegendLabelColumn().getCount() == 0)){
            itemLegend.clearLegendItems(this);
            return;
        }
        
        // A new list is built on each rebuild, so entries from earlier calls are not reused.
        this.setLegendItems(new List__1(new TypeInfo(UIElement.class)));
        
        // Single-element holders let the anonymous context builder read the current slice and
        // brush from inside the loop.
        final Brush[] itemBrush = { (Brush)null };
        final Slice[] slice = { (Slice)null };
        IEnumerator__1<Slice> en = this.slices.getActive().getEnumerator();
        
        while (en.moveNext()) {

            slice[0] = en.getCurrent();
            ContentControl item = new ContentControl();
            // The view's label text becomes the item label and the last fallback for the legend
            // label.
            final Object itemLabel = this.getLabel(slice[0]);
            // The legend swatch uses the brush the view actually applied to the slice.
            itemBrush[0] = this.getView().getActualBackground(slice[0]);

            item.setContent(new Object() {
        public PieSliceDataContext invoke() {
            PieSliceDataContext temp_ret = new PieSliceDataContext();
            temp_ret.setSeries(PieChartBaseImplementation.this);  
            temp_ret.setSlice((Slice)slice[0]);
            temp_ret.setItem(((Slice)slice[0]).getDataContext());
            temp_ret.setItemBrush(itemBrush[0]);
            temp_ret.setItemLabel(itemLabel != null ? itemLabel.toString() : (String)null);
            // Legend label precedence: the others slice uses OthersCategoryText; otherwise the
            // slice's legend label; otherwise the item label text; otherwise null.
            temp_ret.setLegendLabel((((Slice)slice[0]).getIsOthersSlice() ?  PieChartBaseImplementation.this.getOthersCategoryText() : ((Slice)slice[0]).getLegendLabel() != null ? ((Slice)slice[0]).getLegendLabel() : itemLabel != null ? itemLabel.toString() : (String)null));
            temp_ret.setPercentValue(PieChartBaseImplementation.this.getPercentValue((Slice)slice[0]));
            temp_ret.setIsOthersSlice(((Slice)slice[0]).getIsOthersSlice());
            return temp_ret;
                  }
            }.invoke());
            
            // The same context object is the item's content, so writing the formatted legend label
            // into it updates what the item shows.
            PieSliceDataContext dc = (PieSliceDataContext)item.getContent();
            // A null result from FormatLegendLabel keeps the default legend label.
            if(this.getFormatLegendLabel() != null) {
                Object legendLabel = this.getFormatLegendLabel().invoke(item.getContent());
                if (legendLabel != null) {
                    dc.setLegendLabel(legendLabel.toString());
                }
            }

            // Without a template the item shows its content as is.
            if (this.getLegendItemTemplate() != null)
            {
                item.setContentTemplate(this.getLegendItemTemplate());
            }

            this.getLegendItems().add(item);
        }
        
        // Hands the new list together with this chart, which the legend can use to tell this
        // chart's entries from others.
        itemLegend.createLegendItems(this.getLegendItems(), this);
    }
    
    /**
     * Snapshots the current layout: the viewport, view data, each pooled slice's exported data,
     * the others list, name, clamped radius factor, leader line margin and device scaling ratio.
     */
    public PieChartVisualData exportVisualData() {
        PieChartVisualData chart = new PieChartVisualData();
        chart.setViewport(this.getViewport());
        this.getView().exportViewData(chart);

        // Walks the pool by count, so it exports whatever was prepared last, including slices that
        // were not rendered yet.
        for (int i = 0; i < this.slices.getCount(); i++) {
            PieSliceVisualData slice = ((Slice)this.slices.getItem(i)).exportVisualData();
            chart.getSlices().add(slice);
            // The others slice is exported a second time into its own field, in addition to its
            // entry in the slice list.
            if (((Slice)this.slices.getItem(i)).getIsOthersSlice()) {
                chart.setOthersSlice(((Slice)this.slices.getItem(i)).exportVisualData());
            }
        }

        chart.setOthers(this.getOthers());
        chart.setName(this.getName());
        // Exports the clamped radius factor, not the raw property.
        chart.setRadiusFactor(this.getActualRadiusFactor());
        chart.setLeaderLineMargin(this.getLeaderLineMargin());

        // The DIP ratio is recorded so consumers can convert the pixel values.
        chart.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());

        return chart;
    }

    /**
     * Scales by viewport, then from device pixels, then serializes, in that order.
     */
    public String exportSerializedVisualData() {
        PieChartVisualData vd = this.exportVisualData();

        // The two scaling calls act on this freshly exported object, so the chart's own state is
        // unchanged.
        vd.scaleByViewport();
        vd.scaleFromDevicePixels(new VisualDataPixelScalingOptions());
        return vd.serialize();
    }
    
    /**
     * A null source is never equal, even when ItemsSource is also null; otherwise equality comes
     * from the source's equals method.
     */
    public static boolean sourcesEqual(Object source, Object itemsSource) {
        if (source == null)
        {
            return false;
        }
        else {
            return source.equals(itemsSource);
        }
    }

    /**
     * Ignores notifications about collections other than the current ItemsSource, and forwards a
     * replace at the given index to the wrapping FastItemsSource.
     */
    public void notifySetItem(Object source, int index, Object oldItem, Object newItem) {
        if (!sourcesEqual(source)) {
            return;
        }

        FastItemsSource itemsSource = this.getFastItemsSource();

        if (itemsSource == null) {
            return;
        }

        // The replace args take the new item before the old one, followed by the index.
        itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    /**
     * Forwards a clear of the current ItemsSource to the FastItemsSource as a RESET.
     */
    public void notifyClearItems(Object source) {
        if (!this.sourcesEqual(source)) {
            return;
        }

        FastItemsSource itemsSource = this.getFastItemsSource();
        // Unlike the other notify methods, this one has no null check, so a FastItemsSource must
        // be present whenever the source matches.
        itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    /**
     * Compares against the current ItemsSource.
     */
    private boolean sourcesEqual(Object source) {
        return PieChartBaseImplementation.sourcesEqual(source, this.getItemsSource());
    }

    /**
     * Forwards an insertion at the index as an ADD carrying the new item.
     */
    public void notifyInsertItem(Object source, int index, Object newItem) {
        if (!this.sourcesEqual(source)) {
            return;
        }

        FastItemsSource itemsSource = this.getFastItemsSource();

        if (itemsSource == null) {
            return;
        }

        itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }

    /**
     * Forwards a removal at the index as a REMOVE carrying the old item.
     */
    public void notifyRemoveItem(Object source, int index, Object oldItem) {
        if (!this.sourcesEqual(source)) {
            return;
        }

        FastItemsSource itemsSource = this.getFastItemsSource();

        if (itemsSource == null) {
            return;
        }

        itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
    }

    /**
     * The cast throws ClassCastException for a non-IEnumerable; setting the source starts the
     * ItemsSource chain in propertyUpdatedOverride.
     */
    public void setWidgetLevelDataSource(Object source) {
        this.setItemsSource((IEnumerable)source);
    }

    /**
     * Setting null still creates a new FastItemsSource with a null inner source, and prepareData
     * then returns early because ItemsSource is null, leaving an empty chart.
     */
    public void removeWidgetLevelDataSource() {
        this.setItemsSource(null);
    }

    /**
     * Lets the view re-read style values.
     */
    public void styleUpdated() {
        this.getView().styleUpdated();
    }

    /**
     * Font info is the text style field and may be null.
     */
    public FontInfo getFontInfo() {
        return this.getTextStyle();
    }

    /**
     * Requires a non-null FastItemsSource; callers in propertyUpdatedOverride either check for it
     * or have just attached one.
     */
    protected IFastItemColumn__1<Double> registerDoubleColumn(String memberPath) {
        return this.getFastItemsSource().registerColumn(memberPath);
    }

    /**
     * Object columns back both the label and the legend label paths.
     */
    protected IFastItemColumn__1<Object> registerObjectColumn(String memberPath) {
        return this.getFastItemsSource().registerColumnObject(memberPath);
    }

    /* @private */
    protected void propertyUpdatedOverride(final Object sender, final String propertyName, Object oldValue, final Object newValue) {
        // Holds the FastItemsSource built in the ItemsSource case.
        final FastItemsSource[] temp_FastItemsSourceArr = new FastItemsSource[1];

        // unknown (including null) property names are ignored
        if (propertyName == null) {
            // A null name has no case to match, so it returns at once; unknown names fall through
            // the switch and do nothing.
            return;
        }
        
        // Runs synchronously inside raisePropertyChanged, so each setter's redraw completes before
        // the setter returns.
        switch(propertyName) {
            // A new FastItemsSource is built for each ItemsSource change, even when the same
            // enumerable is set again.
            case PieChartBaseImplementation.ItemsSourcePropertyName: 
                // Setting the new FastItemsSource below re-enters this method through the
                // FastItemsSource case.
                temp_FastItemsSourceArr[0] = new FastItemsSource();
                temp_FastItemsSourceArr[0].setItemsSource((IEnumerable)newValue);

                this.setFastItemsSource(temp_FastItemsSourceArr[0]);
                
            break;
            case PieChartBaseImplementation.FastItemsSourcePropertyName: 
                // The old columns are deregistered while the getters still return them, and only
                // then cleared; clearing them first would deregister null.
                if (Caster.dynamicCast(oldValue, FastItemsSource.class) != null) {
                    ((FastItemsSource)oldValue).setEvent((EventHandler__1)FunctionDelegate.remove(((FastItemsSource)oldValue).getEvent(), (EventHandler__1)this.fastItemsSource_Event));
                    this._fastItemsSourceAttached = false;
                    ((FastItemsSource)oldValue).deregisterColumn(this.getValueColumn());
                    ((FastItemsSource)oldValue).deregisterColumn(this.getLabelColumn());
                    this.setValueColumn(null);
                    this.setLabelColumn(null);
                    ((FastItemsSource)Caster.dynamicCast(oldValue, FastItemsSource.class)).deregisterColumn(this.getLegendLabelColumn());
                    this.setLegendLabelColumn(null);
                }
                // Registering the value column raises ValueColumn, which re-enters this method and
                // renders before the label columns are registered. The renderChart below then
                // renders again with all three columns.
                if (Caster.dynamicCast(newValue, FastItemsSource.class) != null) {
                    ((FastItemsSource)newValue).setEvent((EventHandler__1)FunctionDelegate.combine(((FastItemsSource)newValue).getEvent(), (EventHandler__1)this.fastItemsSource_Event));
                    this._fastItemsSourceAttached = true;
                    // Columns are registered from the current member paths, which may be null.
                    this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
                    this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
                    this.setLegendLabelColumn(this.registerObjectColumn(this.getLegendLabelMemberPath()));
                }
                // Also runs when the new value is null, which clears the slices because
                // prepareSlices finds no source.
                this.renderChart();
            break;
            // The new value column raises ValueColumn, which triggers renderChart.
            case PieChartBaseImplementation.ValueMemberPathPropertyName: 
                if(this.getFastItemsSource() != null) {
                this.getFastItemsSource().deregisterColumn(this.getValueColumn());
                this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
                }
            break;
            // Re-registers the legend label column and rebuilds the legend. Slice legend labels
            // are refreshed on the next prepareLabels.
            case PieChartBaseImplementation.LegendLabelMemberPathPropertyName: 
                if(this.getFastItemsSource() != null) {
                this.getFastItemsSource().deregisterColumn(this.getLegendLabelColumn());
                this.setLegendLabelColumn(this.registerObjectColumn(this.getLegendLabelMemberPath()));
                this.renderLegendItems();
                }
            break;
            // Only the legend is rebuilt; slice labels are left alone.
            case PieChartBaseImplementation.FormatLegendLabelPropertyName: 
                this.renderLegendItems();
            break;
            // Falls through to LabelMemberPath, so changing the formatter also re-registers the
            // label column before labels and legend are rebuilt.
            case PieChartBaseImplementation.FormatLabelPropertyName: 
            case PieChartBaseImplementation.LabelMemberPathPropertyName: 
                if(this.getFastItemsSource() != null) {
                this.getFastItemsSource().deregisterColumn(this.getLabelColumn());
                this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
                this.prepareLabels();
                this.renderLabels();
                this.renderLegendItems();
                }
            break;
            // The new angle is copied into ActualStartAngle before slices are prepared, because
            // prepareSlices reads that field.
            case PieChartBaseImplementation.StartAnglePropertyName: 
                this.setActualStartAngle((Double)newValue);
                this.prepareSlices();
                this.prepareLabels();
                this.renderSlices();
                this.renderLabels();
            break;
            // Tooltip changes are forwarded to the view only.
            case PieChartBaseImplementation.ToolTipPropertyName: 
                this.getView().updateToolTipContent(this.getToolTip());
            break;
            // The old legend loses this chart's entries before the new legend is filled.
            case PieChartBaseImplementation.LegendPropertyName: 
                ItemLegendImplementation oldLegend = (ItemLegendImplementation)Caster.dynamicCast(oldValue, ItemLegendImplementation.class);
                
                if(oldLegend != null) {
                    oldLegend.clearLegendItems(this);
                }
                
                // Rebuilding also handles a null new legend, because renderLegendItems returns
                // early.
                this.renderLegendItems();
            break;
            // Both legend templates only need the legend items rebuilt.
            case PieChartBaseImplementation.LegendItemBadgeTemplatePropertyName: 
            case PieChartBaseImplementation.LegendItemTemplatePropertyName: 
                this.renderLegendItems();
            break;
            // These three change slice geometry or angles, so slices and labels are prepared and
            // rendered again; the legend is left alone.
            case PieChartBaseImplementation.RadiusFactorPropertyName: 
            case PieChartBaseImplementation.ExplodedRadiusPropertyName: 
            case PieChartBaseImplementation.SweepDirectionPropertyName: 
                this.prepareSlices();
                this.prepareLabels();
                this.renderSlices();
                this.renderLabels();
            break;
            // Style changes repaint slices and legend without moving anything.
            case PieChartBaseImplementation.OthersCategoryStylePropertyName: 
            case PieChartBaseImplementation.SelectedStylePropertyName: 
                this.renderSlices();
                this.renderLegendItems();
            break;
            // Moves the shared brushes handler from the old collection to the new one, then
            // repaints.
            case PieChartBaseImplementation.BrushesPropertyName: 
                if (oldValue != null) {
                final BrushCollection ovBc = (BrushCollection)oldValue;
                ovBc.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(ovBc.getCollectionChanged(), this._brushesChangedOverride));
                this._brushesAttached = false;
                }
                if (newValue != null) {
                final BrushCollection nvBc = (BrushCollection)newValue;
                nvBc.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(nvBc.getCollectionChanged(), this._brushesChangedOverride));
                this._brushesAttached = true;
                }
                this.renderSlices();
                this.renderLegendItems();
            break;
            // Same handling as Brushes, with the same handler, so outline edits also repaint
            // slices and legend.
            case PieChartBaseImplementation.OutlinesPropertyName: 
                if (oldValue != null) {
                final BrushCollection ovOl = (BrushCollection)oldValue;
                ovOl.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(ovOl.getCollectionChanged(), this._brushesChangedOverride));
                this._outlinesAttached = false;
                }
                if (newValue != null) {
                final BrushCollection nvOl = (BrushCollection)newValue;
                nvOl.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(nvOl.getCollectionChanged(), this._brushesChangedOverride));
                this._outlinesAttached = true;
                }
                this.renderSlices();
                this.renderLegendItems();
            break;
            // These change data grouping or interaction state, so the whole chart is recomputed.
            case PieChartBaseImplementation.ValueColumnPropertyName: 
            case PieChartBaseImplementation.OthersCategoryThresholdPropertyName: 
            case PieChartBaseImplementation.OthersCategoryTypePropertyName: 
            case PieChartBaseImplementation.AllowSliceExplosionPropertyName: 
            case PieChartBaseImplementation.AllowSliceSelectionPropertyName: 
                this.renderChart();
            break;
            // Position changes need labels re-prepared, because NONE empties the pool in
            // prepareLabels, followed by an explicit view update.
            case PieChartBaseImplementation.LabelsPositionPropertyName: 
                this.prepareLabels();
                this.renderLabels();
                this.getView().updateView();
            break;
            // The label extent only affects label placement.
            case PieChartBaseImplementation.LabelExtentPropertyName: 
                this.prepareLabels();
                this.renderLabels();
            break;
            // The others text appears in the others label and its legend entry, so both are
            // rebuilt.
            case PieChartBaseImplementation.OthersCategoryTextPropertyName: 
                this.prepareLabels();
                this.renderLabels();
                this.renderLegendItems();
            break;
            // Both leader line settings below only need labels rendered again.
            case PieChartBaseImplementation.LeaderLineVisibilityPropertyName: 
                this.renderLabels();
            break;
            case PieChartBaseImplementation.LeaderLineStylePropertyName: 
                this.renderLabels();
            break;
            // FontBrush and TextStyle are raised by their plain setters further down; both only
            // ask the view to restyle.
            case PieChartBaseImplementation.FontBrushPropertyName: 
                this.getView().styleUpdated();
            break;
            case PieChartBaseImplementation.TextStylePropertyName: 
                this.getView().styleUpdated();
            break;
            // A template change re-prepares labels, because content is built from the data item
            // only when no template is set.
            case PieChartBaseImplementation.LabelTemplatePropertyName: 
                this.prepareLabels();
                this.renderLabels();
            break;
            // Type and margin both change how leader lines are built, so each pooled label's
            // leader line is updated through the view before labels are rendered again.
            case PieChartBaseImplementation.LeaderLineTypePropertyName: 
            case PieChartBaseImplementation.LeaderLineMarginPropertyName: 
                
                // The Action__1 is built with the view and a method name, like the pool callbacks,
                // and calls the view for each label.
                this.labels.doToAll( new Action__1<PieLabel>( this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.UpdateLabelLeaderLine")
                {
                        public void invoke(PieLabel item) {
                                PieChartBaseImplementation.this.getView().updateLabelLeaderLine(item);
                                
                        }
                }
                    );
                
                this.renderLabels();
            break;
            // Only the view reacts to interaction being enabled or disabled.
            case PieChartBaseImplementation.IsSurfaceInteractionDisabledPropertyName: 
                this.getView().onIsSurfaceInteractionDisabledChanged();
            break;
            // A clamped inner extent change redraws everything, including labels whose center
            // position depends on the inner radius.
            case PieChartBaseImplementation.InnerExtentPropertyName: 
                this.renderChart();
                 break;
        }
    }
    
    /* @private */
    protected void selectedIndicesChangedOverride(NotifyCollectionChangedEventArgs args) {
        if (this.getAllowSliceSelection()) {
            this.prepareSlices();
            this.renderSlices();
            this.renderLegendItems();
        }
    }
    
    /**
     * A single handler field; the setter replaces it, and raisePropertyChanged passes only the
     * property name.
     */
    public PropertyChangedEventHandler propertyChanged = null;
    public void setPropertyChanged(PropertyChangedEventHandler __event) {
        propertyChanged = __event;
    }
    public PropertyChangedEventHandler getPropertyChanged() {
        return propertyChanged;
    }
    
    /**
     * The constructor combines the internal override into this delegate. Calling
     * setPropertyUpdated with a new handler replaces it and stops all internal reactions, unless
     * the caller combines with getPropertyUpdated().
     */
    public PropertyUpdatedEventHandler propertyUpdated = null;
    private Brush _fontBrush;
    public static final String FontBrushPropertyName = "FontBrush";
    public void setPropertyUpdated(PropertyUpdatedEventHandler __event) {
        propertyUpdated = __event;
    }
    public PropertyUpdatedEventHandler getPropertyUpdated() {
        return propertyUpdated;
    }
    /**
     * propertyChanged is raised before propertyUpdated, and both run synchronously. External
     * listeners therefore see the name before the internal redraw runs.
     */
    protected void raisePropertyChanged(String name, Object oldValue, Object newValue) {
        if (this.getPropertyChanged() != null) {
            getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
        }
        if (this.getPropertyUpdated() != null)  {
            getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
        }
    }

    /**
     * The click event fires first and the tooltip is updated afterwards, so click handlers run
     * before the tooltip shows.
     */
    public void sliceClicked(Slice slice, MouseEventArgs args) {
        SliceClickEventArgs sliceClickEventArgs = new SliceClickEventArgs(slice);
        this.onSliceClick(this, sliceClickEventArgs);
        this.getView().updateToolTip(slice, args);
    }
    
    /**
     * Entering and moving over an item both refresh the tooltip with the item and the event args.
     */
    public void itemEntered(Object item, Object args) {
        this.getView().updateToolTip(item, args);
    }
    
    public void itemMouseMoved(Object item, Object args) {
        this.getView().updateToolTip(item, args);
    }
    
    /**
     * Leaving an item closes the tooltip regardless of which item it was.
     */
    public void itemMouseLeft(Object o, MouseEventArgs e) {
        this.getView().closeToolTip();
    }

    /**
     * Any size change recomputes and redraws the whole chart.
     */
    public void onSizeUpdated() {
     this.renderChart();
     }

    /**
     * Container handling is done entirely by the view.
     */
    public void provideContainer(Object container) {
        this.getView().onContainerProvided(container);
        }

    public void onContainerResized(double width, double height) {
        this.getView().onContainerResized(width, height);
        }

    public void notifyContainerResized() {
        this.getView().notifyContainerResized();
     }

    public Rect getContainerRect() {
        return this.getView().getContainerRect();
     }

    public Point getContainerOffsets() {
        return this.getView().getContainerOffsets();
        }
    
    /**
     * Clears the data source first, which runs the property chain and empties the chart, then
     * detaches the container by passing null to the view.
     */
    public void destroy() {
        removeWidgetLevelDataSource();
        getView().onContainerProvided(null);
        }

    public void flush() {
            this.getView().flush();
        }
    
    
    /**
     * Raises a change even when the same brush is set again, which makes the view restyle.
     */
    public Brush setFontBrush(Brush value) {
            Brush oldValue = _fontBrush;
            _fontBrush = value;
            this.raisePropertyChanged(FontBrushPropertyName, oldValue, value);
            return value;
    }
    
    public Brush getFontBrush() {
            return _fontBrush;
    }
    private FontInfo _textStyle = null;
    public static final String TextStylePropertyName = "TextStyle";
    /**
     * Same pattern as setFontBrush; getFontInfo returns this value.
     */
    public FontInfo setTextStyle(FontInfo value) {
            FontInfo oldValue = _textStyle;
            _textStyle = value;
            this.raisePropertyChanged(TextStylePropertyName, oldValue, value);
            return value;
    }
    
    public FontInfo getTextStyle() {
            return _textStyle;
    }
    
    /**
     * Returns NaN when there is no slice, no value column or no index list, instead of dividing by
     * missing data.
     */
    public double getPercentValue(Slice slice) {
        if (slice == null || this.getValueColumn() == null || this.getValueIndices() == null) {
                return Double.NaN;
        }
        // For example, with a total of 100 and others of 2, the others slice is 2 percent.
        if (slice.getIsOthersSlice()) {
                return this.getOthersTotal() / this.getTotal() * 100.0;
        }
        // Maps the slice position back to its data row. For example, slice 1 maps to row 1 with
        // value 30 out of 100, which gives 30.
        return (Double)this.getValueColumn().getItem(this.getValueIndices().inner[slice.getIndex()]) / this.getTotal() * 100.0;
}

    /*
     * A pool of slices.
    */

    public Pool__1<Slice> slices;

    /*
     * A pool of labels.
    */

    public Pool__1<PieLabel> labels;
}
