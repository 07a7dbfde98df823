package com.lorvotor.controls.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.DVAPIConverters;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

/**
 * An Android View that wraps a pie chart implementation. Every property accessor delegates to that
 * implementation, so the view holds no chart state of its own.
 */
public abstract class BasePieChartView extends View {
	private ComponentProxy _proxy;
	private PieChartBaseImplementation _implementation;
	
	protected BasePieChartView(Context context, PieChartBaseImplementation implementation)
	{
		super(context);
		_implementation = implementation;		
		// The proxy is created during construction, before the view has been laid out. Width and
		// height are usually 0 at this point, and the real size arrives later through
		// onSizeChanged.
		_proxy = new ComponentProxy(this);
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// When the implementation asks for a redraw, the view is invalidated and Android then
		// calls onDraw.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler()
		{
			@Override
			public void invoke() {
				BasePieChartView.this.invalidate();
			}
		};
		// The proxy must be fully set up before it is handed over, because the implementation may
		// start using it during this call.
		implementation.provideContainer(_proxy);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
	    super.onDraw(canvas);
	    // Drawing happens here because the proxy needs the canvas that Android supplies to onDraw.
	    _proxy.doInvalidate(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Forwards the new pixel size so the chart can lay out again.
		_proxy.doSizeChanged(w, h);
	}
	
	/**
	 * The proxy is torn down before the implementation. The view is not usable after this call.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
		_implementation.destroy();		
	}
	
	public void destroy()
	{
		this.onDestroy();
	}
	
	public Object getDataSource()
	{
		// The items source is expected to be the wrapper that setDataSource created. A null source
		// gives null.
		CollectionWrapper cwrapper = (CollectionWrapper)_implementation.getItemsSource();
		if (cwrapper == null)
			return null;
		return cwrapper.getInner();
	}
	
	public void setDataSource(Object value)
	{
		// Null clears the data. Any other value is wrapped so the implementation can read it as a
		// collection.
		if (value == null)
		{
			_implementation.setItemsSource(null);
		}
		else
		{
			CollectionWrapper wrapper = new CollectionWrapper(value);
			_implementation.setItemsSource(wrapper);
		}
	}
	
	/**
	 * Gets the minimum distance from the center of the pie chart that Leader Lines will be drawn.
	 */
	public double getLeaderLineMargin()
	{
		return _implementation.getLeaderLineMargin();
	}

	/**
	 * Sets the minimum distance from the center of the pie chart that Leader Lines will be drawn.
	 */
	public void setLeaderLineMargin(int unitType, double lineMargin)
	{
		// The margin is converted from the given unit type to pixels before it is stored. Callers
		// therefore pass a unit type rather than raw pixels.
		double value = APIHelpers.toMarginPixelUnits(unitType, lineMargin);
		_implementation.setLeaderLineMargin(value);
	}
	
	/**
	 * Gets the inner radius of the pie chart, as a percentage of the radius. If the inner diameter
	 * is equal to the outer diameter, the chart will have no slices. If the inner diameter is zero,
	 * the pie chart will resemble a normal pie chart.
	 */
	public double getInnerExtent()
	{
		return _implementation.getInnerExtent();
	}
	
	/**
	 * Sets the inner radius of the pie chart, as a percentage of the radius. If the inner diameter
	 * is equal to the outer diameter, the chart will have no slices. If the inner diameter is zero,
	 * the pie chart will resemble a normal pie chart.
	 */
	public void setInnerExtent(double value)
	{
		_implementation.setInnerExtent(value);
	}
	
	/**
	 * Gets the name of the property in the Item Objects that will be used to populate the value of the pie.
	 * 
	 * ValueMemberPath - PieChart must be bound to an IEnumerable of Objects with one of the properties on this object
	 * being a number that represents the "value" of that data point. ValueMemberPath is used to identify this property.
	 */
	public String getValueMemberPath()
	{
		return _implementation.getValueMemberPath();
	}

	/**
	 * Sets the name of the property in the Item Objects that will be used to populate the value of the pie.
	 * 
	 * ValueMemberPath - PieChart must be bound to an IEnumerable of Objects with one of the properties on this object
	 * being a number that represents the "value" of that data point. ValueMemberPath is used to identify this property.
	 */
	public void setValueMemberPath(String path)
	{
		_implementation.setValueMemberPath(path);
	}
	
	/**
	 * Gets the name of the property in the Item Objects that will be used to populate the Labels of that object in the pie chart.
	 * 
	 * LabelMemberPath - PieChart must be bound to an IEnumerable of Objects with one of the properties on this object
	 * being a String that represents the "Label" of that data point. LabelMemberPath is used to identify this property.
	 */
	public String getLabelMemberPath()
	{
		return _implementation.getLabelMemberPath();
	}
	
	/**
	 * Sets the name of the property in the Item Objects that will be used to populate the Labels of that object in the pie chart.
	 * 
	 * LabelMemberPath - PieChart must be bound to an IEnumerable of Objects with one of the properties on this object
	 * being a String that represents the "Label" of that data point. LabelMemberPath is used to identify this property.
	 */
	public void setLabelMemberPath(String path)
	{
		_implementation.setLabelMemberPath(path);
	}
	
	/**
	 * Gets the position of the labels that will appear around the pie.
	 */
	public LabelsPosition getLabelsPosition()
	{
		return _implementation.getLabelsPosition();
	}

	/**
	 * Sets the position of the labels that will appear around the pie.
	 */
	public void setLabelsPosition(LabelsPosition position)
	{
		_implementation.setLabelsPosition(position);
	}
	
	/**
	 * Gets the visibility of the lines that will extend from the pie chart to reach the end of any extended labels.
	 */
	public com.lorvotor.system.uicore.Visibility getLeaderLineVisibility()
	{
		return _implementation.getLeaderLineVisibility();
	}

	/**
	 * Sets the visibility of the lines that will extend from the pie chart to reach the end of any extended labels.
	 */
	public void setLeaderLineVisibility(com.lorvotor.system.uicore.Visibility visibility)
	{
		_implementation.setLeaderLineVisibility(visibility);
	}
	
	/**
	 * Gets the style to be applied to the leader lines.
	 */
	public Style getLeaderLineStyle()
	{
		return _implementation.getLeaderLineStyle();
	}

	/**
	 * Sets the style to be applied to the leader lines.
	 */
	public void setLeaderLineStyle(Style style)
	{
		_implementation.setLeaderLineStyle(style);
	}
	
	/**
	 * Gets the type of leaderline to be displayed for stacked outer labels.
	 */
	public LeaderLineType getLeaderLineType()
	{
		return _implementation.getLeaderLineType();
	}

	/**
	 * Sets the type of leaderline to be displayed for stacked outer labels.
	 */
	public void setLeaderLineType(LeaderLineType leaderLineType)
	{
		_implementation.setLeaderLineType(leaderLineType);
	}
	
	
	public Object getToolTip()
	{
		return _implementation.getToolTip();
	}

	
	public void setToolTip(Object toolTip)
	{
		_implementation.setToolTip(toolTip);
	}
	
	/**
	 * Gets the threshold, as a percentage of the total, below which items will be grouped into an "Others" slice.
	 */
	public double getOthersCategoryThreshold()
	{
		return _implementation.getOthersCategoryThreshold();
	}

	/**
	 * Sets the threshold, as a percentage of the total, below which items will be grouped into an "Others" slice.
	 */
	public void setOthersCategoryThreshold(double value)
	{
		_implementation.setOthersCategoryThreshold(value);
	}
	
	/**
	 * Gets the category type for the Others category which will group together items meeting the OthersCategoryThreshold.
	 */
	public OthersCategoryType getOthersCategoryType()
	{
		return _implementation.getOthersCategoryType();
	}

	/**
	 * Sets the category type for the Others category which will group together items meeting the OthersCategoryThreshold.
	 */
	public void setOthersCategoryType(OthersCategoryType value)
	{
		_implementation.setOthersCategoryType(value);
	}
	
	/**
	 * Gets the text label for the "Others" category.
	 */
	public String getOthersCategoryText()
	{
		return _implementation.getOthersCategoryText();
	}

	/**
	 * Sets the text label for the "Others" category.
	 */
	public void setOthersCategoryText(String value)
	{
		_implementation.setOthersCategoryText(value);
	}
	
	/**
	 * Gets the distance from the center of a "slice" to the center of a hypothetical circle that bounds the "slice".  
	 */
	public double getExplodedRadius()
	{
		return _implementation.getExplodedRadius();
	}

	/**
	 * Sets the distance from the center of a "slice" to the center of a hypothetical circle that bounds the "slice".  
	 */
	public void setExplodedRadius(double explodedRadius)
	{
		_implementation.setExplodedRadius(explodedRadius);
	}
	
	/**
	 * Gets the factor to multiply by half of the plot area width and height to determine the radius of the pie.
	 */
	public double getRadiusFactor()
	{
		return _implementation.getRadiusFactor();
	}

	
	/**
	 * Sets the factor to multiply by half of the plot area width and height to determine the radius of the pie.
	 */
	public void setRadiusFactor(double value)
	{
		_implementation.setRadiusFactor(value);
	}
	
	/**
	 * Indicates whether or not a slice can be selected.
	 */
	public boolean getAllowSliceSelection()
	{
		return _implementation.getAllowSliceSelection();
	}

	/**
	 * Indicates whether or not a slice can be selected.
	 */
	public void setAllowSliceSelection(boolean value)
	{
		_implementation.setAllowSliceSelection(value);
	}
	
	/**
	 * Indicates whether or not a slice can be moved away from the center of the pie.
	 */
	public boolean getAllowSliceExplosion()
	{
		return _implementation.getAllowSliceExplosion();
	}

	/**
	 * Indicates whether or not a slice can be moved away from the center of the pie.
	 */
	public void setAllowSliceExplosion(boolean value)
	{
		_implementation.setAllowSliceExplosion(value);
	}
	
	/**
	 * Gets the indexes of the slices of the pie that should be moved away from the center of the pie.
	 */
	public IndexCollection getExplodedSlices()
	{
		return _implementation.getExplodedSlices();
	}
	
	/**
	 * Sets the indexes of the slices of the pie that should be moved away from the center of the pie.
	 */
	public void setExplodedSlices(IndexCollection value)
	{
		_implementation.setExplodedSlices(value);
	}
	
	/**
	 * Gets the "extent" of the region in which labels will be rendered.
	 */
	public double getLabelExtent()
	{
		return _implementation.getLabelExtent();
	}

	/**
	 * Sets the "extent" of the region in which labels will be rendered.
	 */
	public void setLabelExtent(double labelExtent)
	{
		_implementation.setLabelExtent(labelExtent);
	}
	
	/**
	 * Gets the angle in degrees on the internal coordinate system where this series will begin.
	 */
	public double getStartAngle()
	{
		return _implementation.getStartAngle();
	}

	/**
	 * Sets the angle in degrees on the internal coordinate system where this series will begin.
	 */
	public void setStartAngle(double startAngle)
	{
		_implementation.setStartAngle(startAngle);
	}
	
	/**
	 * Gets the sweep direction in which this series will be rendered in a circular chart.
	 */
	public SweepDirection getSweepDirection()
	{
		return _implementation.getSweepDirection();
	}

	/**
	 * Sets the sweep direction in which this series will be rendered in a circular chart.
	 */
	public void setSweepDirection(SweepDirection sweepDirection)
	{
		_implementation.setSweepDirection(sweepDirection);
	}
	
	/**
	 * Gets the Selection Style to be applied to the selected slices.
	 */
	public Style getSelectedStyle()
	{
		return _implementation.getSelectedStyle();
	}

	/**
	 * Sets the Selection Style to be applied to the selected slices.
	 */
	public void setSelectedStyle(Style style)
	{
		_implementation.setSelectedStyle(style);
	}
	
	/**
	 * Gets the fills of the slices.
	 */
	public BrushPalette getBrushes()
	{
		// Brush palettes are converted in both directions. The object returned is a converted
		// form, not the palette that was set.
		return DVAPIConverters.convertBrushCollection(_implementation.getBrushes());
	}

	/**
	 * Sets the fills of the slices.
	 */
	public void setBrushes(BrushPalette brushes)
	{
		_implementation.setBrushes(DVAPIConverters.convertBrushCollection(brushes));
	}

	/**
	 * Gets the outline Brushes of the slices.
	 */
	public BrushPalette getOutlines()
	{
		return DVAPIConverters.convertBrushCollection(_implementation.getOutlines());
	}

	/**
	 * Sets the outline Brushes of the slices.
	 */
	public void setOutlines(BrushPalette outlines)
	{
		_implementation.setOutlines( DVAPIConverters.convertBrushCollection(outlines) );
	}
	
	/**
	 * Gets the legend item template used for the legend items (the legend item whose index is same as the slice index).  
	 */
	public CustomRenderTemplate getLegendItemTemplate()
	{
		// Templates go through the same kind of conversion between the public and internal
		// template types.
		return APIConverters.convertDataTemplate( _implementation.getLegendItemTemplate() );
	}

	/**
	 * Sets the legend item template used for the legend items (the legend item whose index is same as the slice index).  
	 */
	public void setLegendItemTemplate(CustomRenderTemplate legendItemTemplate)
	{
		_implementation.setLegendItemTemplate(APIConverters.convertDataTemplate( legendItemTemplate ) );		
	}
	
	/**
	 * Gets the legend item badge template used for the legend item color swatch (a.k.a. legend item badge) (the legend item depicting the color corresponding to a slice index).  
	 */
	public CustomRenderTemplate getLegendItemBadgeTemplate()
	{
		return APIConverters.convertDataTemplate( _implementation.getLegendItemBadgeTemplate() );
	}

	/**
	 * Sets the legend item badge template used for the legend item color swatch (a.k.a. legend item badge) (the legend item depicting the color corresponding to a slice index).  
	 */
	public void setLegendItemBadgeTemplate(CustomRenderTemplate legendItemBadgeTemplate)
	{
		_implementation.setLegendItemBadgeTemplate( APIConverters.convertDataTemplate( legendItemBadgeTemplate ) );
	}
	
	/**
	 * Gets a value indicating whether surface interaction is disabled.
	 */
	public boolean getIsSurfaceInteractionDisabled()
	{
		return _implementation.getIsSurfaceInteractionDisabled();
	}

	/**
	 * Sets a value indicating whether surface interaction is disabled.
	 */
	public void setIsSurfaceInteractionDisabled(boolean isDisabled)
	{
		_implementation.setIsSurfaceInteractionDisabled(isDisabled);
	}
	
	/**
	 * Gets a handler for formatting labels in a pie chart.
	 */
	public PieChartFormatLabelHandler getFormatLabel()
	{
		return _implementation.getFormatLabel();
	}

	/**
	 * Sets a handler for formatting labels in a pie chart.
	 */
	public void setFormatLabel(PieChartFormatLabelHandler value)
	{
		_implementation.setFormatLabel(value);
	}
	
	/**
	 * Gets the style to be applied to the pie chart labels.
	 */
	public String getTextStyle()
	{
		return _implementation.getTextStyle();
		
	}

	/**
	 * Sets the style to be applied to the pie chart labels.
	 */
	public void setTextStyle(String value)
	{
		_implementation.setTextStyle( value );
		
	}

	/**
	 * Generates a pie chart visual data object for exporting purposes.
	 */
	public PieChartVisualData exportVisualData()    
	{
		return _implementation.exportVisualData();
    }
	
    /**
    * Sets the element to use as the container of the chart.
    * @param containerElement The container element.
    */
    public void provideContainer(Object containerElement)    
    {
        // This replaces the container set in the constructor. From then on the implementation no
        // longer draws through this view's proxy.
        _implementation.provideContainer(containerElement);
    }
    
    /**
     * Call this on container resize to notify the widget.
     */
    public void onContainerResized(double containerWidth, double containerHeight)
    {
        _implementation.onContainerResized(containerWidth, containerHeight);
    }
    
    /**
     * Notifies the chart that its container was resized.
     */
    public void notifyContainerResized()
    {
        _implementation.notifyContainerResized();
    }
    
    public Rect getContainerRect()    
    {
        // The container rectangle is converted to the public Rect type.
        return APIConverters.convertRect( _implementation.getContainerRect());
    }    
    
    public Size getContainerOffsets()    
    {
        return _implementation.getContainerOffsets();
    }
    
    public void flush()    
    {
        _implementation.flush();
    }
	

    /**
     * Notifies the chart about a set item to the collection.
     * @param sender The collection that has been updated.
     * @param index The index of the changed item.
     * @param oldItem The old value of the item.
     * @param newItem The new value of the item.
     */
    public void notifySetItem(Object sender, int index, Object oldItem, Object newItem)
    {
        _implementation.notifySetItem(sender, index, oldItem, newItem);
    }

    /**
     * Notifies the chart about a clear of the collection.
     * @param sender The collection that has been updated.
     */
    public void notifyClearItems(Object sender)
    {
        _implementation.notifyClearItems(sender);
    }

    /**
     * Notifies the chart about an added item to the collection.
     * @param sender The collection that has been updated.
     * @param index The index of the changed item.
     * @param newItem The newly added item.
     */
    public void notifyInsertItem(Object sender, int index, Object newItem)
    {
        _implementation.notifyInsertItem(sender, index, newItem);
    }

    /**
     * Notifies the chart about a removed item to the collection.
     * @param sender The collection that has been updated.
     * @param index The index of the changed item.
     * @param oldItem The value of the removed item.
     */
    public void notifyRemoveItem(Object sender, int index, Object oldItem)
    {
        _implementation.notifyRemoveItem(sender, index, oldItem);
    }

    public void setWidgetLevelDataSource(Object newValue)
    {
        _implementation.setWidgetLevelDataSource(newValue);
    }

    public void removeWidgetLevelDataSource()
    {
        _implementation.removeWidgetLevelDataSource();
    }

    public void styleUpdated()
    {
    	_implementation.styleUpdated();
    }
}
