/*
 * Defines the base for chart series that draw a marker at each data point, holding the marker
 * settings as dependency properties and turning them into "actual" values for the attached
 * MarkerSeriesView. A change to type, template, brush or outline runs updateIndexedProperties,
 * which resolves each actual value either from an explicit setting or from the series viewer's
 * defaults for this series' index. A change to the actual template is mirrored into
 * cachedActualMarkerTemplate, and the marker view and any thumbnail view then rebuild their
 * markers. onViewCreated must run before any of this, because these paths call methods on the
 * stored marker view. Export and hit testing walk that view's markers and report each marker's
 * position, appearance, data index and shape name.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;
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

/**
 * Subclasses supply the concrete series; this layer adds only marker state, marker resolution and
 * marker export on top of SeriesImplementation.
 */
public abstract class MarkerSeriesImplementation extends SeriesImplementation
{
    /**
     * Returns the value it stores, so a call can be used inline as an expression.
     */
    public MarkerSeriesView setMarkerView(MarkerSeriesView value)
    {
        _markerView = value;
        return value;
        
    }
    
    public MarkerSeriesView getMarkerView()
    {
        return _markerView;
    }
    /**
     * Stays null until onViewCreated runs; updateIndexedProperties, propertyUpdatedOverride,
     * export and hit testing all dereference it.
     */
    private MarkerSeriesView _markerView;
    
    /**
     * The base class handles the view first, then the view is kept with its marker type; a view
     * that is not a MarkerSeriesView fails here with ClassCastException.
     */
    public void onViewCreated(SeriesView view)
    {
    	super.onViewCreated(view);
        setMarkerView((MarkerSeriesView)view);
    }
    
    /** 
     * True for all marker series
     
     */
    public boolean getHasMarkers()
    {
        return true;
    }
    
    /**
     * Reads the resolved brush that updateIndexedProperties computed, not the brush the user set,
     * which may be null.
     */
    public Brush fetchActualMarkerBrush()
    {
        return (Brush)getActualMarkerBrush();
    }
    
    public Brush fetchActualMarkerOutlineBrush()
    {
        return (Brush)getActualMarkerOutline();
    }
    
    /**
     * Reads the cached field instead of the dependency property, so it reflects the last
     * ActualMarkerTemplate change seen by propertyUpdatedOverride.
     */
    public DataTemplate fetchActualMarkerTemplate()
    {
        return (DataTemplate)cachedActualMarkerTemplate;
    }
    
    public static final String MarkerTypePropertyName = "MarkerType";
    /** 
     * Gets or sets MarkerType
     
     */
    public static DependencyProperty markerTypeProperty = DependencyProperty.register(MarkerTypePropertyName, MarkerType.class, MarkerSeriesImplementation.class, new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback()
    {
        // Each property callback in this class forwards the old and new values under the
        // property's name constant, the same constants propertyUpdatedOverride switches on.
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(MarkerTypePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public MarkerType setMarkerType(MarkerType value)
    {
        setValue(markerTypeProperty, value);
        return value;
        
    }
    
    public MarkerType getMarkerType()
    {
        return (MarkerType)getValue(markerTypeProperty);
    }
    
    public static final String MarkerTemplatePropertyName = "MarkerTemplate";
    /** 
     * Gets or sets MarkerTemplate
     
     */
    public static DependencyProperty markerTemplateProperty = DependencyProperty.register(MarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(MarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public DataTemplate setMarkerTemplate(DataTemplate value)
    {
        setValue(markerTemplateProperty, value);
        return value;
        
    }
    
    public DataTemplate getMarkerTemplate()
    {
        return (DataTemplate)getValue(markerTemplateProperty);
    }
    
    /**
     * Mirror of ActualMarkerTemplate, written only in propertyUpdatedOverride; it may hold the
     * shared null-marker placeholder, which is a non-null object.
     */
    public DataTemplate cachedActualMarkerTemplate;
    
    public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";
    /** 
     * Gets or sets ActualMarkerTemplate
     
     */
    public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register(ActualMarkerTemplatePropertyName, DataTemplate.class, MarkerSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(ActualMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public DataTemplate setActualMarkerTemplate(DataTemplate value)
    {
        setValue(actualMarkerTemplateProperty, value);
        return value;
        
    }
    
    public DataTemplate getActualMarkerTemplate()
    {
        return (DataTemplate)getValue(actualMarkerTemplateProperty);
    }
    
    /**
     * Shared by every marker series because the field is static; code compares against it by
     * identity, so it must stay a single instance.
     */
    private static DataTemplate _nullMarkerTemplate = null;
    /**
     * Created on first call and then reused; an empty DataTemplate stands for "no marker shape" so
     * that the actual template can be set to something other than null.
     */
    public static DataTemplate getNullMarkerTemplate()
    {
        if (_nullMarkerTemplate == null)
        {
            _nullMarkerTemplate = new DataTemplate();
        }
        return _nullMarkerTemplate;
    }
    
    public static final String MarkerBrushPropertyName = "MarkerBrush";
    /** 
     * Gets or sets MarkerBrush
     
     */
    public static DependencyProperty markerBrushProperty = DependencyProperty.register(MarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            MarkerSeriesImplementation markerSeries = (MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class);
            markerSeries.raisePropertyChanged(MarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public Brush setMarkerBrush(Brush value)
    {
        setValue(markerBrushProperty, value);
        return value;
        
    }
    
    public Brush getMarkerBrush()
    {
        return (Brush)getValue(markerBrushProperty);
    }
    
    public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
    /** 
     * Gets or sets ActualMarkerBrush
     
     */
    public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register(ActualMarkerBrushPropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(ActualMarkerBrushPropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public Brush setActualMarkerBrush(Brush value)
    {
        setValue(actualMarkerBrushProperty, value);
        return value;
        
    }
    
    public Brush getActualMarkerBrush()
    {
        return (Brush)getValue(actualMarkerBrushProperty);
    }
    
    public static final String MarkerOutlinePropertyName = "MarkerOutline";
    /** 
     * Gets or sets MarkerOutline
     
     */
    public static DependencyProperty markerOutlineProperty = DependencyProperty.register(MarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(MarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public Brush setMarkerOutline(Brush value)
    {
        setValue(markerOutlineProperty, value);
        return value;
        
    }
    
    public Brush getMarkerOutline()
    {
        return (Brush)getValue(markerOutlineProperty);
    }
    
    public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";
    /** 
     * Gets or sets ActualMarkerOutline
     
     */
    public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register(ActualMarkerOutlinePropertyName, Brush.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(ActualMarkerOutlinePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public Brush setActualMarkerOutline(Brush value)
    {
        setValue(actualMarkerOutlineProperty, value);
        return value;
        
    }
    
    public Brush getActualMarkerOutline()
    {
        return (Brush)getValue(actualMarkerOutlineProperty);
    }
    
    public static final String MarkerStylePropertyName = "MarkerStyle";
    /** 
     * Gets or sets MarkerStyle
     
     */
    public static DependencyProperty markerStyleProperty = DependencyProperty.register(MarkerStylePropertyName, Style.class, MarkerSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(MarkerStylePropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public Style setMarkerStyle(Style value)
    {
        setValue(markerStyleProperty, value);
        return value;
        
    }
    
    public Style getMarkerStyle()
    {
        return (Style)getValue(markerStyleProperty);
    }
    
    public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";
    /** 
     * Gets or sets UseLightweightMarkers
     
     */
    public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register(UseLightweightMarkersPropertyName, Boolean.class, MarkerSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((MarkerSeriesImplementation)Caster.dynamicCast(sender, MarkerSeriesImplementation.class)).raisePropertyChanged(UseLightweightMarkersPropertyName, e.getOldValue(), e.getNewValue());
        }

    }));
    public boolean setUseLightweightMarkers(boolean value)
    {
        setValue(useLightweightMarkersProperty, value);
        return value;
        
    }
    
    public boolean getUseLightweightMarkers()
    {
        return (boolean)getValue(useLightweightMarkersProperty);
    }
    
    /**
     * Needs a cached actual template, and then either a real shape type or a custom template; with
     * type NONE or UNSET and no custom template the result is false even though the placeholder
     * template is non-null.
     */
    public boolean shouldDisplayMarkers()
    {
        if (cachedActualMarkerTemplate != null && ((getMarkerType() != MarkerType.NONE && getMarkerType() != MarkerType.UNSET)


                || getMarkerTemplate() != null))
        {
            return true;
        }   return false;
    }

    /**
     * Runs the base handling first, then reacts to the marker properties; other property names
     * fall through the switch untouched.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {


        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A switch on a null String throws NullPointerException, so a change with no name is
        // ignored here.
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            // Any user-facing marker setting can change which template, brush or outline is
            // resolved, so all four re-resolve the indexed values and then signal a visual change.
            case MarkerBrushPropertyName:
            case MarkerTypePropertyName:
            case MarkerOutlinePropertyName:
            case MarkerTemplatePropertyName:
                updateIndexedProperties();
                onVisualPropertiesChanged();
                break;
            // The cache is updated before the views are refreshed, because the views and later
            // rendering read the new template through it.
            case ActualMarkerTemplatePropertyName:
                cachedActualMarkerTemplate = (DataTemplate)newValue;
                // Marker views are rebuilt when either side is the placeholder, when the old value
                // is null, or when the new value is non-null; only a change from a real template
                // to null skips the rebuild. The thumbnail is still notified in every case.
                if (oldValue == getNullMarkerTemplate() || newValue == getNullMarkerTemplate() || oldValue == null || newValue != null)
                {
                    getMarkerView().doUpdateMarkerTemplates();
                    // The thumbnail view is optional; the dynamic cast yields null when it is
                    // absent, so only an existing marker thumbnail is rebuilt.
                    MarkerSeriesView thumbnailView = (MarkerSeriesView)Caster.dynamicCast(getThumbnailView(), MarkerSeriesView.class);
                    if (thumbnailView != null)
                    {
                        thumbnailView.doUpdateMarkerTemplates();
                    }
                    renderSeries(false);
                }
                notifyThumbnailAppearanceChanged();
                break;
            // The mode is pushed into the view before re-rendering so the next render already uses
            // the new marker mode.
            case UseLightweightMarkersPropertyName:
                getMarkerView().setUseLightweightMode(getUseLightweightMarkers());
                renderSeries(false);
                break;
        }
    }
    
    /**
     * Maps a concrete shape to the name of the viewer template that the marker view binds to.
     * AUTOMATIC must go through resolveMarkerType first; otherwise it yields null and
     * updateIndexedProperties falls back to the placeholder template.
     */
    public static String getMarkerTemplatePropertyName(MarkerType markerType)
    {
        String val;
        switch (markerType)
        {
            case CIRCLE :
                val = "CircleMarkerTemplate";
                break;
            case TRIANGLE :
                val = "TriangleMarkerTemplate";
                break;
            case PYRAMID :
                val = "PyramidMarkerTemplate";
                break;
            case SQUARE :
                val = "SquareMarkerTemplate";
                break;
            case DIAMOND :
                val = "DiamondMarkerTemplate";
                break;
            case PENTAGON :
                val = "PentagonMarkerTemplate";
                break;
            case HEXAGON :
                val = "HexagonMarkerTemplate";
                break;
            case TETRAGRAM :
                val = "TetragramMarkerTemplate";
                break;
            case PENTAGRAM :
                val = "PentagramMarkerTemplate";
                break;
            case HEXAGRAM :
                val = "HexagramMarkerTemplate";
                break;
            default:
                val = null; // For NONE, UNSET and AUTOMATIC.
        
        
        }
        return val;
    }
    
    /**
     * With no series viewer the result is always NONE, whatever type is requested. Only AUTOMATIC
     * is changed; every other value passes through as given.
     */
    public static MarkerType resolveMarkerType(SeriesImplementation series, MarkerType seriesMarkerType)
    {
        MarkerType markerType = series.getSeriesViewer() != null ? seriesMarkerType : MarkerType.NONE;
        if (markerType == MarkerType.AUTOMATIC)
        {
            // The order of this array fixes the shape each series index receives, so reordering it
            // changes the automatic marker of existing charts.
            MarkerType[] markerTypes = new MarkerType[] { MarkerType.CIRCLE, 
                MarkerType.TRIANGLE, 
                MarkerType.PENTAGON, 
                MarkerType.TETRAGRAM, 
                MarkerType.DIAMOND, 
                MarkerType.SQUARE, 
                MarkerType.HEXAGON, 
                MarkerType.PENTAGRAM, 
                MarkerType.PYRAMID, 
                MarkerType.HEXAGRAM };
            // Cycles through the ten shapes by index: index 0 gives CIRCLE, index 12 gives 12 % 10
            // = 2 and so PENTAGON, and a negative index such as -1 gives NONE instead of a
            // negative array index.
            markerType = series.getIndex() >= 0 ? markerTypes[series.getIndex() % markerTypes.length] : MarkerType.NONE;
        }
        return markerType;
    }
    
    /**
     * Resolves the three actual marker values in turn: template, brush, outline. Each uses an
     * explicit setting when present and otherwise an index-based default from the series viewer.
     */
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();
        // A series without a valid index has no palette slot, so the actual values are left
        // unchanged after the base update.
        if (getIndex() < 0 ) return;
        if (getMarkerView().hasCustomMarkerTemplate())
        {
        	// The old actual value is cleared before binding, so the actual template follows the
        	// custom template rather than a value set earlier by this method.
        	getMarkerView().clearActualMarkerTemplate();
        	getMarkerView().bindActualToCustomMarkerTemplate();
        }
        else
        {
        	MarkerType markerType = resolveMarkerType(this, getMarkerType());
        	String markerTemplatePropertyName = getMarkerTemplatePropertyName(markerType);
            if (markerTemplatePropertyName == null)
            {
                // NONE, UNSET and unresolved types set the shared placeholder instead of null,
                // which keeps the later identity checks against it meaningful.
                setActualMarkerTemplate(getNullMarkerTemplate());
            }
            else
            {
            	getMarkerView().bindActualToMarkerTemplate(markerTemplatePropertyName);
            }
        }
        if (getMarkerBrush() != null)
        {
        	getMarkerView().clearActualMarkerBrush();
        	getMarkerView().bindActualToMarkerBrush();
        }
        else
        {
            // Without a series viewer the actual brush becomes null; otherwise the viewer supplies
            // the brush for this series' index.
            setActualMarkerBrush(getSeriesViewer() == null ? (Brush)null : getSeriesViewer().getMarkerBrushByIndex(this.getIndex()));
        }
        if (getMarkerOutline() != null)
        {
        	getMarkerView().clearActualMarkerOutline();
        	getMarkerView().bindActualToMarkerOutline();
        }
        else
        {
            // Same rule as the brush above: explicit outline is bound, otherwise the viewer's
            // outline for this index, or null with no viewer.
            setActualMarkerOutline(getSeriesViewer() == null ? (Brush)null : getSeriesViewer().getMarkerOutlineByIndex(this.getIndex()));
        }
    }
    
    /**
     * Adds one MarkerVisualData per marker in the view to the exported series data, after the base
     * class has exported its own part.
     */
    protected void exportVisualDataOverride(final SeriesVisualData svd)
    {
    	// The anonymous action can only capture final locals, so the per-marker values are kept in
    	// fields of this holder object instead of local variables.
    	final ExportVisualDataState state = new ExportVisualDataState();
    	state.svd = svd;

    	super.exportVisualDataOverride(state.svd);

    	getMarkerView().doToAllMarkers(new Action__1<Marker>(){ @Override public void invoke(Marker m) 
    	{ 
    		// A new MarkerVisualData and appearance are created for every marker, so each entry
    		// added to the list is a separate object even though the holder fields are reused.
    		state.mvd = new MarkerVisualData();
    		state.appearance = new PrimitiveAppearanceData();
    		state.mvd.setX( m.getCanvasLeft());
    		state.mvd.setY( m.getCanvasTop());
    		// Defaults are fully transparent fill and stroke (all four channels zero) and index
    		// -1; they stay that way for a marker that is hidden or whose content is not a
    		// DataContext.
    		state.appearance.setFill(Color.fromArgb((byte)0,(byte)0,(byte)0,(byte)0));
    		state.appearance.setStroke(Color.fromArgb((byte)0,(byte)0,(byte)0,(byte)0));
    		state.mvd.setIndex( -1);

    		state.mvd.setContentTemplate( m.getContentTemplate());
                    if (m.getContent() != null && Caster.dynamicCast(m.getContent(), DataContext.class) != null && m.getVisibility() == Visibility.VISIBLE) {
    			state.dataContext = (DataContext)m.getContent();

    			// Fill and stroke come from the data context's item brush and outline, and the
    			// stroke thickness from the series thickness.
    			state.appearance.setFill( AppearanceHelper.fromBrush( state.dataContext.getActualItemBrush()));
    			state.appearance.setFillExtended( AppearanceHelper.fromBrushExtended( state.dataContext.getActualItemBrush()));
    			state.appearance.setStroke( AppearanceHelper.fromBrush( state.dataContext.getOutline()));
    			state.appearance.setStrokeExtended( AppearanceHelper.fromBrushExtended( state.dataContext.getOutline()));
    			state.appearance.setStrokeThickness( getThickness());

                        if (state.dataContext.getItem() != null) {
    				// The index is the position of the data item in the fast items source; a
    				// marker with no item keeps -1.
    				state.mvd.setIndex( getFastItemsSource().indexOf(state.dataContext.getItem()));
    			}
    		}
    		state.mvd.setVisibility( m.getVisibility());
    		state.appearance.setVisibility( m.getVisibility());
    		state.mvd.setMarkerAppearance( state.appearance);
    		// The shape name is found by comparing the cached template by identity with each of
    		// the viewer's built-in templates; a custom template or the placeholder matches none
    		// of them and is exported as "None".
    		if (cachedActualMarkerTemplate == getSeriesViewer().getCircleMarkerTemplate()){
    			state.mvd.setMarkerType( "Circle" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getDiamondMarkerTemplate()){
    			state.mvd.setMarkerType( "Diamond" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getHexagonMarkerTemplate()){
    			state.mvd.setMarkerType( "Hexagon" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getHexagramMarkerTemplate()){
    			state.mvd.setMarkerType( "Hexagram" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getPentagonMarkerTemplate()){
    			state.mvd.setMarkerType( "Pentagon" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getPentagramMarkerTemplate()){
    			state.mvd.setMarkerType( "Pentagram" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getPyramidMarkerTemplate()){
    			state.mvd.setMarkerType( "Pyramid" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getSquareMarkerTemplate()){
    			state.mvd.setMarkerType( "Square" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getTetragramMarkerTemplate()){
    			state.mvd.setMarkerType( "Tetragram" );
    		}else if (cachedActualMarkerTemplate == getSeriesViewer().getTriangleMarkerTemplate()){
    			state.mvd.setMarkerType( "Triangle" );
    		}else { 
    			state.mvd.setMarkerType( "None" );
    		}
                    state.svd.getMarkerShapes().add(state.mvd);
    	}});
    }
    
    /**
     * Mutable holder shared by all markers in one export call; each marker's pass overwrites its
     * fields.
     */
    class ExportVisualDataState
    {
    	public com.lorvotor.controls.charts.visualdata.MarkerVisualData mvd;
    	public com.lorvotor.PrimitiveAppearanceData appearance;
    	public com.lorvotor.controls.charts.DataContext dataContext;
        public SeriesVisualData svd;
    }
    
    /**
     * Returns the data context of the marker under the given position, or null when no marker is
     * hit. The marker's content is cast directly, so content of another type throws
     * ClassCastException.
     */
    public DataContext getHitDataContext(Point position)
    {
        Marker marker = getMarkerView().getHitMarker(position);
        DataContext ret = (DataContext)null;
        if (marker != null)
        {
            ret = (DataContext)marker.getContent();
        }
        return ret;
    }
}
