/*
 * Adds marker support to a chart series: dependency properties for marker type, template, brush,
 * outline, style and lightweight mode, plus the logic that turns them into the actual values a
 * MarkerSeriesView renders. Each property's change callback forwards to raisePropertyChanged, and
 * propertyUpdatedOverride reacts by property name. Changes to the input properties run
 * updateIndexedProperties, which resolves the marker type and binds or sets the actual template,
 * brush and outline; a new actual template is cached and pushed to the views. The marker view must
 * be attached through onViewCreated first, because these paths call getMarkerView() without a null
 * check. The cached template also decides whether markers are shown and which shape name
 * visual-data export reports.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;

// <exclude/>
public abstract class MarkerSeriesImplementation extends SeriesImplementation {
    public MarkerSeriesImplementation() {
    }

    // <exclude/>
    // <summary>
    // Identifies the MarkerType dependency property.
    // </summary>
    public static final String MarkerTypePropertyName = "MarkerType";
    /**
     * Defaults to MarkerType.NONE, so a new series resolves to no marker template until a type is
     * set. The name passed to raisePropertyChanged is the key that propertyUpdatedOverride
     * switches on.
     */
    public static DependencyProperty markerTypeProperty = DependencyProperty.register(MarkerTypePropertyName, MarkerType.class, MarkerSeriesImplementation.class, new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String MarkerTemplatePropertyName = "MarkerTemplate";
    /**
     * A non-null MarkerTemplate counts as a request to show markers in shouldDisplayMarkers, even
     * when the marker type is NONE.
     */
    public static DependencyProperty markerTemplateProperty = DependencyProperty.register(MarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";
    /**
     * This property holds the template the view actually uses. Its change handler copies each new
     * value into cachedActualMarkerTemplate and decides whether the views rebuild their markers.
     */
    public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register(ActualMarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Lazily created empty template that acts as the "no marker" value. It is compared by
     * reference with oldValue and newValue when the actual template changes, so every caller must
     * get this same instance.
     */
    private static DataTemplate _nullMarkerTemplate = null;
    /**
     * Creates the shared instance on first call and returns that same instance on every later
     * call.
     */
    public static DataTemplate getNullMarkerTemplate() {
        if (_nullMarkerTemplate == null) {
            _nullMarkerTemplate = new DataTemplate();
        }
        return _nullMarkerTemplate;
    }
    public static final String MarkerBrushPropertyName = "MarkerBrush";
    /**
     * Unlike MarkerType, this metadata is given only a callback. When this property is null,
     * updateIndexedProperties takes a per-index brush from the series viewer instead.
     */
    public static DependencyProperty markerBrushProperty = DependencyProperty.register(MarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
    /**
     * Set either by binding to MarkerBrush or from the viewer's per-index brush in
     * updateIndexedProperties. fetchActualMarkerBrush reads this value.
     */
    public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register(ActualMarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String MarkerOutlinePropertyName = "MarkerOutline";
    /**
     * When this property is null, updateIndexedProperties falls back to the viewer's per-index
     * outline.
     */
    public static DependencyProperty markerOutlineProperty = DependencyProperty.register(MarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";
    public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register(ActualMarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String MarkerStylePropertyName = "MarkerStyle";
    /**
     * Registered so that style changes raise a property change, but propertyUpdatedOverride has no
     * case for this name, so changing it triggers no marker update here.
     */
    public static DependencyProperty markerStyleProperty = DependencyProperty.register(MarkerStylePropertyName, Style.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerStylePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";
    /**
     * Defaults to false. When it changes, propertyUpdatedOverride switches the marker view's
     * lightweight mode and renders again.
     */
    public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register(UseLightweightMarkersPropertyName, Boolean.class, MarkerSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(d, MarkerSeriesImplementation.class).raisePropertyChanged(UseLightweightMarkersPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    /**
     * Maps a concrete marker shape to the name of the viewer property holding its template, so the
     * view can bind to it by name. Any value without a case, such as NONE or AUTOMATIC, returns
     * null, which updateIndexedProperties turns into the null marker template. A null argument
     * throws NullPointerException from the switch.
     */
    public static String getMarkerTemplatePropertyName(MarkerType type) {
        switch (type) {
            case CIRCLE:
                return "CircleMarkerTemplate";
            case TRIANGLE:
                return "TriangleMarkerTemplate";
            case PYRAMID:
                return "PyramidMarkerTemplate";
            case SQUARE:
                return "SquareMarkerTemplate";
            case DIAMOND:
                return "DiamondMarkerTemplate";
            case PENTAGON:
                return "PentagonMarkerTemplate";
            case HEXAGON:
                return "HexagonMarkerTemplate";
            case TETRAGRAM:
                return "TetragramMarkerTemplate";
            case PENTAGRAM:
                return "PentagramMarkerTemplate";
            case HEXAGRAM:
                return "HexagramMarkerTemplate";
            default:
                return null;
        }
    }
    /**
     * Turns a requested type into a concrete one. Without a series viewer the result is always
     * NONE; AUTOMATIC picks a shape from the series index. Any other type is returned unchanged.
     */
    public static MarkerType resolveMarkerType(SeriesImplementation implementation, MarkerType markerType) {
        if (implementation.getSeriesViewer() == null) {
            markerType = MarkerType.NONE;
        }
        if (markerType == MarkerType.AUTOMATIC) {
            // Ten shapes cycled in this fixed order, so neighbouring series get different markers.
            MarkerType[] automaticMarkerResolutionTable = new MarkerType[] { MarkerType.CIRCLE, MarkerType.TRIANGLE, MarkerType.PENTAGON, MarkerType.TETRAGRAM, MarkerType.DIAMOND, MarkerType.SQUARE, MarkerType.HEXAGON, MarkerType.PENTAGRAM, MarkerType.PYRAMID, MarkerType.HEXAGRAM };
            if (implementation.getIndex() >= 0) {
                // The index wraps around the table. For example, index 12 gives 12 % 10 = 2, which
                // is PENTAGON, and index 3 gives TETRAGRAM.
                markerType = automaticMarkerResolutionTable[implementation.getIndex() % automaticMarkerResolutionTable.length];
            } else {
                // A negative index means the series has no position yet, so AUTOMATIC resolves to
                // no marker.
                markerType = MarkerType.NONE;
            }
        }
        return markerType;
    }
    private MarkerSeriesView _markerView;
    /**
     * Returns the value it was given so the call can be used inline.
     */
    public MarkerSeriesView setMarkerView(MarkerSeriesView value) {
        this._markerView = value;
        return value;
    }
    public MarkerSeriesView getMarkerView() {
        return _markerView;
    }
    // <exclude/>
    @Override
    public void onViewCreated(SeriesView view) {
        // The base class handles the view first; then the view is kept as a MarkerSeriesView. A
        // view of any other type makes the cast throw ClassCastException.
        super.onViewCreated(view);
        setMarkerView((MarkerSeriesView)view);
    }
    // <exclude/>
    // <summary>
    // Gets a value indicating whether the series represented by this object implementaion has markers.
    // </summary>
    public boolean getHasMarkers() {
        // Returns true unconditionally at this level.
        return true;
    }
    // <exclude/>
    // <summary>
    // Gets the actual marker brush of the series.
    // If a custom brush was applied via the MarkerBrush property, returns that value,
    // Otherwise, get the next appropriate brush from the IDataChartMarkerSeriesViewer instance.
    // </summary>
    // <returns></returns>
    public Brush fetchActualMarkerBrush() {
        return getActualMarkerBrush();
    }
    // <exclude/>
    // <summary>
    // Gets the actual marker outline brush of the series.
    // If a custom outline was applied via the MarkerOutline property, returns that value,
    // Otherwise, get the next appropriate outline from the IDataChartMarkerSeriesViewer instance.
    // </summary>
    // <returns></returns>
    public Brush fetchActualMarkerOutlineBrush() {
        return getActualMarkerOutline();
    }
    // <exclude/>
    // <summary>
    // Gets the actual marker template of the series.
    // If a custom template was applied via the MarkerTemplate property, returns that value,
    // Otherwise, get the next appropriate template from the IDataChartMarkerSeriesViewer instance.
    // </summary>
    public DataTemplate fetchActualMarkerTemplate() {
        // Returns the cached field rather than reading actualMarkerTemplateProperty. The two agree
        // only after propertyUpdatedOverride has handled the latest change.
        return cachedActualMarkerTemplate;
    }
    // <exclude/>
    // <summary>
    // The type of marker to apply to the series.
    // </summary>
    public MarkerType setMarkerType(MarkerType value) {
        setValue(markerTypeProperty, value);
        return value;
    }
    public MarkerType getMarkerType() {
        // The stored value is cast directly, so a null value comes back as null.
        return (MarkerType)getValue(markerTypeProperty);
    }
    // <exclude/>
    // <summary>
    // The default DataTemplate for displaying markers for the current series.
    // </summary>
    public DataTemplate setMarkerTemplate(DataTemplate value) {
        setValue(markerTemplateProperty, value);
        return value;
    }
    public DataTemplate getMarkerTemplate() {
        return (DataTemplate)getValue(markerTemplateProperty);
    }
    // <exclude/>
    // <summary>
    // The actual DataTemplate to display markers for the current series with, taking into
    // account any property inheritance.
    // </summary>
    public DataTemplate setActualMarkerTemplate(DataTemplate value) {
        setValue(actualMarkerTemplateProperty, value);
        return value;
    }
    public DataTemplate getActualMarkerTemplate() {
        return (DataTemplate)getValue(actualMarkerTemplateProperty);
    }
    /**
     * Mirror of actualMarkerTemplateProperty, written only in propertyUpdatedOverride in this
     * class. shouldDisplayMarkers, fetchActualMarkerTemplate and exportVisualDataOverride read it.
     */
    public DataTemplate cachedActualMarkerTemplate;
    // <exclude/>
    // <summary>
    // Gets/sets the brush to use when rendering markers.
    // </summary>
    public Brush setMarkerBrush(Brush value) {
        setValue(markerBrushProperty, value);
        return value;
    }
    public Brush getMarkerBrush() {
        return (Brush)getValue(markerBrushProperty);
    }
    public Brush setActualMarkerBrush(Brush value) {
        setValue(actualMarkerBrushProperty, value);
        return value;
    }
    public Brush getActualMarkerBrush() {
        return (Brush)getValue(actualMarkerBrushProperty);
    }
    // <exclude/>
    // <summary>
    // Gets/sets the brush to use when rendering the marker outlines.
    // </summary>
    public Brush setMarkerOutline(Brush value) {
        setValue(markerOutlineProperty, value);
        return value;
    }
    public Brush getMarkerOutline() {
        return (Brush)getValue(markerOutlineProperty);
    }
    public Brush setActualMarkerOutline(Brush value) {
        setValue(actualMarkerOutlineProperty, value);
        return value;
    }
    public Brush getActualMarkerOutline() {
        return (Brush)getValue(actualMarkerOutlineProperty);
    }
    // <exclude/>
    // <summary>
    // The default Style to use when rendering markers.
    // </summary>
    public Style setMarkerStyle(Style value) {
        setValue(markerStyleProperty, value);
        return value;
    }
    public Style getMarkerStyle() {
        return (Style)getValue(markerStyleProperty);
    }
    // <exclude/>
    // <summary>
    // Gets or sets a value indicating whether the series uses lightweight markers.
    // </summary>
    public boolean setUseLightweightMarkers(boolean value) {
        setValue(useLightweightMarkersProperty, value);
        return value;
    }
    public boolean getUseLightweightMarkers() {
        // Unboxes the stored Boolean; the registered default of false keeps it from being null
        // unless null is set explicitly.
        return (Boolean)getValue(useLightweightMarkersProperty);
    }
    // <summary>
    // Gets whether markers should be displayed for this series.
    // </summary>
    public boolean shouldDisplayMarkers() {
        // Markers show only if an actual template exists and either a real marker type is set or a
        // custom template is given. For example, with type NONE and no MarkerTemplate, the actual
        // template is the non-null null marker template, so the first test passes but the result
        // is still false.
        return this.cachedActualMarkerTemplate != null && (getMarkerType() != MarkerType.NONE && getMarkerType() != MarkerType.UNSET || getMarkerTemplate() != null);
    }
    // <exclude/>
    // Property set monitoring override
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // Returning early is required because a switch on a null String throws
        // NullPointerException.
        if (propertyName == null) {
            return;
        }
        switch (propertyName) {
            case MarkerBrushPropertyName:
            case MarkerOutlinePropertyName:
            case MarkerTypePropertyName:
            case MarkerTemplatePropertyName:
                // Each of these four inputs can change the resolved template, brush or outline, so
                // all actual values are recomputed before visuals are refreshed.
                updateIndexedProperties();
                onVisualPropertiesChanged();
                break;
            case ActualMarkerTemplatePropertyName:
                // Cached before the refresh below so that the views and renderSeries see the new
                // template.
                this.cachedActualMarkerTemplate = (DataTemplate)newValue;
                // The views refresh in every case except one: a real template is replaced by null.
                // Moving to or from the null marker template, or from null to anything, always
                // triggers the rebuild.
                if ((oldValue == getNullMarkerTemplate()) || (newValue == getNullMarkerTemplate()) || ((oldValue == null) || (newValue != null))) {
                    getMarkerView().doUpdateMarkerTemplates();
                    // The thumbnail view is converted the same way, and the result is checked for
                    // null before its templates are updated.
                    MarkerSeriesView markerView = Caster.dynamicCast(getThumbnailView(), MarkerSeriesView.class);
                    if (markerView != null) {
                        markerView.doUpdateMarkerTemplates();
                    }
                    renderSeries(false);
                }
                // Runs whether or not the refresh above happened, so the thumbnail appearance is
                // notified on every change of the actual template.
                notifyThumbnailAppearanceChanged();
                break;
            case UseLightweightMarkersPropertyName:
                // Pushes the current flag into the view before re-rendering, so the next render
                // uses the chosen marker mode.
                getMarkerView().setUseLightweightMode(getUseLightweightMarkers());
                renderSeries(false);
                break;
        }
    }
    @Override
    protected void updateIndexedProperties() {
        // The base update runs first. Nothing here is resolved while the index is negative,
        // because the automatic marker, brush and outline all depend on a valid index.
        super.updateIndexedProperties();
        if (getIndex() < 0) {
            return;
        }
        // A custom template on the view takes priority over the marker type. The old actual value
        // is cleared before the binding to the custom template is made.
        if (getMarkerView().hasCustomMarkerTemplate()) {
            getMarkerView().clearActualMarkerTemplate();
            getMarkerView().bindActualToCustomMarkerTemplate();
        } else {
            String markerTemplatePropertyName;
            // Resolves AUTOMATIC and the no-viewer case first, then maps the result to a property
            // name. A null name means no shape, so the shared null marker template is stored
            // instead of a binding.
            if ((markerTemplatePropertyName = getMarkerTemplatePropertyName(resolveMarkerType(this, getMarkerType()))) == null) {
                setActualMarkerTemplate(getNullMarkerTemplate());
            } else {
                getMarkerView().bindActualToMarkerTemplate(markerTemplatePropertyName);
            }
        }
        // An explicit MarkerBrush is bound into the actual brush; otherwise the viewer supplies
        // the brush for this series index, or null when there is no viewer.
        if (getMarkerBrush() != null) {
            getMarkerView().clearActualMarkerBrush();
            getMarkerView().bindActualToMarkerBrush();
        } else {
            setActualMarkerBrush((getSeriesViewer() == null) ? null : getSeriesViewer().getMarkerBrushByIndex(getIndex()));
        }
        // The outline follows the same rule as the brush: an explicit MarkerOutline is bound,
        // otherwise the per-index outline comes from the viewer.
        if (getMarkerOutline() != null) {
            getMarkerView().clearActualMarkerOutline();
            getMarkerView().bindActualToMarkerOutline();
        } else {
            setActualMarkerOutline((getSeriesViewer() == null) ? null : getSeriesViewer().getMarkerOutlineByIndex(getIndex()));
        }
    }
    /**
     * Holds mutable values for the anonymous per-marker callback. Java lets the callback capture
     * only effectively final locals, so the fields live on one final holder object.
     */
    class ExportVisualDataState {
        public MarkerVisualData markerVisualData;
        public PrimitiveAppearanceData appearance;
        public DataContext dataContext;
        public SeriesVisualData seriesVisualData;
    }
    @Override
    protected void exportVisualDataOverride(final SeriesVisualData svd) {
        // The base export runs first with the same SeriesVisualData, then each marker adds one
        // MarkerVisualData to its marker shapes.
        final ExportVisualDataState state = new ExportVisualDataState();
        state.seriesVisualData = svd;
        super.exportVisualDataOverride(state.seriesVisualData);
        this.getMarkerView().doToAllMarkers(new Action__1<Marker>() {
            
            @Override
            public void invoke(Marker marker) {
                // New objects are made for each marker, because each is added to the list by
                // reference and later markers must not overwrite earlier entries.
                state.markerVisualData = new MarkerVisualData();
                state.appearance = new PrimitiveAppearanceData();
                state.markerVisualData.setX(marker.getCanvasLeft());
                state.markerVisualData.setY(marker.getCanvasTop());
                // default to transparent
                state.appearance.setFill(Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));
                state.appearance.setStroke(Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));
                state.markerVisualData.setIndex(-1);
                state.markerVisualData.setContentTemplate(marker.getContentTemplate());
                // Only visible markers whose content is a DataContext get real colours, the series
                // thickness and an item index.
                if (marker.getContent() != null && Caster.dynamicCast(marker.getContent(), DataContext.class) != null && marker.getVisibility() == Visibility.VISIBLE) {
                    state.dataContext = (DataContext)marker.getContent();
                    state.appearance.setFill(AppearanceHelper.fromBrush(state.dataContext.getActualItemBrush()));
                    state.appearance.setFillExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getActualItemBrush()));
                    state.appearance.setStroke(AppearanceHelper.fromBrush(state.dataContext.getOutline()));
                    state.appearance.setStrokeExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getOutline()));
                    state.appearance.setStrokeThickness(getThickness());
                    if (state.dataContext.getItem() != null) {
                        // The data item is looked up in the fast items source to find its
                        // position. Markers without an item keep -1.
                        state.markerVisualData.setIndex(getFastItemsSource().indexOf(state.dataContext.getItem()));
                    }
                }
                state.markerVisualData.setVisibility(marker.getVisibility());
                state.appearance.setVisibility(marker.getVisibility());
                state.markerVisualData.setMarkerAppearance(state.appearance);
                // The shape name is found by comparing the cached template by reference with each
                // of the viewer's ten built-in templates. A custom template or the null marker
                // template matches none of them and exports as "None". This needs a non-null
                // series viewer.
                if (cachedActualMarkerTemplate == getSeriesViewer().getCircleMarkerTemplate()) {
                    state.markerVisualData.setMarkerType("Circle");
                } else {
                    if (cachedActualMarkerTemplate == getSeriesViewer().getDiamondMarkerTemplate()) {
                        state.markerVisualData.setMarkerType("Diamond");
                    } else {
                        if (cachedActualMarkerTemplate == getSeriesViewer().getHexagonMarkerTemplate()) {
                            state.markerVisualData.setMarkerType("Hexagon");
                        } else {
                            if (cachedActualMarkerTemplate == getSeriesViewer().getHexagramMarkerTemplate()) {
                                state.markerVisualData.setMarkerType("Hexagram");
                            } else {
                                if (cachedActualMarkerTemplate == getSeriesViewer().getPentagonMarkerTemplate()) {
                                    state.markerVisualData.setMarkerType("Pentagon");
                                } else {
                                    if (cachedActualMarkerTemplate == getSeriesViewer().getPentagramMarkerTemplate()) {
                                        state.markerVisualData.setMarkerType("Pentagram");
                                    } else {
                                        if (cachedActualMarkerTemplate == getSeriesViewer().getPyramidMarkerTemplate()) {
                                            state.markerVisualData.setMarkerType("Pyramid");
                                        } else {
                                            if (cachedActualMarkerTemplate == getSeriesViewer().getSquareMarkerTemplate()) {
                                                state.markerVisualData.setMarkerType("Square");
                                            } else {
                                                if (cachedActualMarkerTemplate == getSeriesViewer().getTetragramMarkerTemplate()) {
                                                    state.markerVisualData.setMarkerType("Tetragram");
                                                } else {
                                                    if (cachedActualMarkerTemplate == getSeriesViewer().getTriangleMarkerTemplate()) {
                                                        state.markerVisualData.setMarkerType("Triangle");
                                                    } else {
                                                        state.markerVisualData.setMarkerType("None");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Entries are appended in the order doToAllMarkers visits the markers.
                state.seriesVisualData.getMarkerShapes().add(state.markerVisualData);
            }            
        });
    }
    // <exclude/>
    @Override
    public DataContext getHitDataContext(Point point) {
        // Asks the marker view for the marker under the point. If one is found, its content is
        // cast to DataContext; otherwise the result is null.
        ContentControl hitMarker;
        return (hitMarker = getMarkerView().getHitMarker(point)) != null ? ((DataContext)hitMarker.getContent()) : null;
    }
}
