/*
 * Hosts a platform-independent pie chart implementation inside an Android View. The constructor
 * builds a ComponentProxy around the view, routes the proxy's invalidation requests to
 * View.invalidate() and hands the proxy to the implementation as its container. From then on
 * onDraw passes each canvas to the proxy and onSizeChanged forwards new sizes, so drawing and
 * layout reach the implementation through the proxy. Chart properties are forwarded to the
 * implementation, with data sources, margins, brush palettes, templates and rectangles converted
 * between the public types and the implementation's types. destroy() tears down the proxy and then
 * the implementation.
 */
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
 * Base View for pie charts that proxies its properties to a {@link PieChartBaseImplementation}.
 */
public abstract class BasePieChartView extends View {

    /**
     * Bridge between this view and the implementation: it receives sizes and canvases from the
     * view and raises NeedsInvalidate, which this view turns into invalidate().
     */
    private ComponentProxy _proxy;

    /**
     * destroy() also destroys the implementation passed here, which affects any other holder of
     * the same instance.
     */
    protected BasePieChartView(Context context, PieChartBaseImplementation implementation) {
        super(context);

        _implementation = implementation;

        // Bridges the component's invalidation requests with the Android framework
        _proxy = new ComponentProxy(this);

        // Before its first layout an Android view reports zero width and height, so these are
        // normally 0 here; onSizeChanged supplies the real size later.
        _proxy.setWidth(getWidth());
        _proxy.setHeight(getHeight());

        // The handler is set before provideContainer below, so invalidation requests made once the
        // implementation holds the proxy reach invalidate(), which in turn schedules onDraw.
        _proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
            @Override
            public void invoke() {
                BasePieChartView.this.invalidate();
            }
        };

        // Sends the proxy as the rendering container for the implementation
        implementation.provideContainer(_proxy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas for this drawing pass reaches the implementation's rendering only through
        // this call.
        _proxy.doInvalidate(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Dispatch & notify the platform agnostic module
        _proxy.doSizeChanged(w, h);
    }

    /**
     * The proxy is torn down before the implementation; an override that skips super leaves both
     * of them alive.
     */
    protected void onDestroy() {
        _proxy.destroy();
        _implementation.destroy();
    }

    /**
     * Destroys the proxy and the implementation.
     * @hide
     */
    public void destroy() {
        // Public entry point; the actual teardown lives in the overridable onDestroy.
        onDestroy();
    }

    /**
     * Gets the DataSource property, unwrapped from the implementation's items source.
     */
    public Object getDataSource() {
        // The cast relies on the items source being a CollectionWrapper, as setDataSource stores
        // for every non-null value; unwrapping hands back the object the caller passed in.
        final CollectionWrapper wrapper = (CollectionWrapper)_implementation.getItemsSource();
        
        // Reached when no data source has been set yet, or when it was cleared with null.
        if (wrapper == null) {
            return null;
        }
        
        return wrapper.getInner();
    }

    /**
     * Sets the DataSource property, wrapping it as the implementation's items source.
     */
    public void setDataSource(Object value) {
    	// Null clears the items source rather than wrapping null, so getDataSource returns null
    	// afterwards.
    	if (value == null) {
    		_implementation.setItemsSource(null);
    		return;
    	}
    	
    	CollectionWrapper wrapper = new CollectionWrapper(value);
    	_implementation.setItemsSource(wrapper);
    }

    // Implementation proxies

    /**
     * Gets/Sets the LeaderLineMargin property in pixels.
     */
    public double getLeaderLineMargin() {
        return _implementation.getLeaderLineMargin();
    }
    /**
     * Takes a unit plus a value and stores only the pixel result, so getLeaderLineMargin returns
     * pixels rather than the value that was passed in.
     */
    public void setLeaderLineMargin(int unit, double value) {
        // Convert the value to pixels
        value = APIHelpers.toMarginPixelUnits(unit, value);

        _implementation.setLeaderLineMargin(value);
    }

    /**
     * Gets/Sets the InnerExtent property.
     */
    public double getInnerExtent() {
        return _implementation.getInnerExtent();
    }
    public void setInnerExtent(double value) {
        _implementation.setInnerExtent(value);
    }

    /**
     * Gets/Sets the ValueMemberPath property.
     */
    public String getValueMemberPath() {
        return _implementation.getValueMemberPath();
    }
    public void setValueMemberPath(String value) {
        _implementation.setValueMemberPath(value);
    }

    /**
     * Gets/Sets the LabelMemberPath property.
     */
    public String getLabelMemberPath() {
        return _implementation.getLabelMemberPath();
    }
    public void setLabelMemberPath(String value) {
        _implementation.setLabelMemberPath(value);
    }

    /**
     * Gets/Sets the LabelsPosition property.
     */
    public LabelsPosition getLabelsPosition() {
        return _implementation.getLabelsPosition();
    }
    public void setLabelsPosition(LabelsPosition value) {
        _implementation.setLabelsPosition(value);
    }

    /**
     * Gets/Sets the LeaderLineVisibility property.
     */
    public Visibility getLeaderLineVisibility() {
        return _implementation.getLeaderLineVisibility();
    }
    public void setLeaderLineVisibility(Visibility value) {
        _implementation.setLeaderLineVisibility(value);
    }

    /**
     * Gets/Sets the LeaderLineStyle property.
     */
    public Style getLeaderLineStyle() {
        return _implementation.getLeaderLineStyle();
    }
    public void setLeaderLineStyle(Style value) {
        _implementation.setLeaderLineStyle(value);
    }

    /**
     * Gets/Sets the LeaderLineType property.
     */
    public LeaderLineType getLeaderLineType() {
        return _implementation.getLeaderLineType();
    }
    public void setLeaderLineType(LeaderLineType value) {
        _implementation.setLeaderLineType(value);
    }

    /**
     * Gets/Sets the ToolTip property.
     */
    public Object getToolTip() {
        return _implementation.getToolTip();
    }
    public void setToolTip(Object value) {
        _implementation.setToolTip(value);
    }

    /**
     * Gets/Sets the OthersCategoryThreshold property.
     */
    public double getOthersCategoryThreshold() {
        return _implementation.getOthersCategoryThreshold();
    }
    public void setOthersCategoryThreshold(double value) {
        _implementation.setOthersCategoryThreshold(value);
    }

    /**
     * Gets/Sets the OthersCategoryType property.
     */
    public OthersCategoryType getOthersCategoryType() {
        return _implementation.getOthersCategoryType();
    }
    public void setOthersCategoryType(OthersCategoryType value) {
        _implementation.setOthersCategoryType(value);
    }

    /**
     * Gets/Sets the OthersCategoryText property.
     */
    public String getOthersCategoryText() {
        return _implementation.getOthersCategoryText();
    }
    public void setOthersCategoryText(String value) {
        _implementation.setOthersCategoryText(value);
    }

    /**
     * Gets/Sets the ExplodedRadius property.
     */
    public double getExplodedRadius() {
        return _implementation.getExplodedRadius();
    }
    public void setExplodedRadius(double value) {
        _implementation.setExplodedRadius(value);
    }

    /**
     * Gets/Sets the RadiusFactor property.
     */
    public double getRadiusFactor() {
        return _implementation.getRadiusFactor();
    }
    public void setRadiusFactor(double value) {
        _implementation.setRadiusFactor(value);
    }

    /**
     * Gets/Sets the AllowSliceSelection property.
     */
    public boolean getAllowSliceSelection() {
        return _implementation.getAllowSliceSelection();
    }
    public void setAllowSliceSelection(boolean value) {
        _implementation.setAllowSliceSelection(value);
    }

    /**
     * Gets/Sets the AllowSliceExplosion property.
     */
    public boolean getAllowSliceExplosion() {
        return _implementation.getAllowSliceExplosion();
    }
    public void setAllowSliceExplosion(boolean value) {
        _implementation.setAllowSliceExplosion(value);
    }

    /**
     * Gets/Sets the ExplodedSlices property.
     */
    public IndexCollection getExplodedSlices() {
        return _implementation.getExplodedSlices();
    }
    public void setExplodedSlices(IndexCollection value) {
        _implementation.setExplodedSlices(value);
    }

    /**
     * Gets/Sets the LabelExtent property.
     */
    public double getLabelExtent() {
        return _implementation.getLabelExtent();
    }
    public void setLabelExtent(double value) {
        _implementation.setLabelExtent(value);
    }

    /**
     * Gets/Sets the StartAngle property.
     */
    public double getStartAngle() {
        return _implementation.getStartAngle();
    }
    public void setStartAngle(double value) {
        _implementation.setStartAngle(value);
    }

    /**
     * Gets/Sets the SweepDirection property.
     */
    public SweepDirection getSweepDirection() {
        return _implementation.getSweepDirection();
    }
    public void setSweepDirection(SweepDirection value) {
        _implementation.setSweepDirection(value);
    }

    /**
     * Gets/Sets the SelectedStyle property.
     */
    public Style getSelectedStyle() {
        return _implementation.getSelectedStyle();
    }
    public void setSelectedStyle(Style value) {
        _implementation.setSelectedStyle(value);
    }

    /**
     * Gets/Sets the Brushes collection.
     */
    public BrushPalette getBrushes() {
        // Brushes and outlines are converted on every get and set between the public BrushPalette
        // and the implementation's brush collection type.
        return DVAPIConverters.convertBrushCollection(_implementation.getBrushes());
    }
    public void setBrushes(BrushPalette value) {
        _implementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
    }

    /**
     * Gets/Sets the Outlines collection.
     */
    public BrushPalette getOutlines() {
    	return DVAPIConverters.convertBrushCollection(_implementation.getOutlines());
    }
    public void setOutlines(BrushPalette value) {
        _implementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
    }

    /**
     * Gets/sets the template for the legend item.
     */
    public CustomRenderTemplate getLegendItemTemplate() {
        // Templates are converted in both directions between the public CustomRenderTemplate and
        // the implementation's data template type on each call.
        return APIConverters.convertDataTemplate( _implementation.getLegendItemTemplate() );
    }
    public void setLegendItemTemplate(CustomRenderTemplate value) {
        _implementation.setLegendItemTemplate( APIConverters.convertDataTemplate(value) );
    }

    /**
     * Gets/sets the template for the legend item badge.
     */
    public CustomRenderTemplate getLegendItemBadgeTemplate() {
        return APIConverters.convertDataTemplate( _implementation.getLegendItemBadgeTemplate() );
    }
    public void setLegendItemBadgeTemplate(CustomRenderTemplate value) {
        _implementation.setLegendItemBadgeTemplate( APIConverters.convertDataTemplate(value) );
    }

    /**
    * Gets/sets whether the surface interaction is disabled.
    */
    public boolean getIsSurfaceInteractionDisabled() {
        return _implementation.getIsSurfaceInteractionDisabled();
    }
    public void setIsSurfaceInteractionDisabled(boolean value) {
        _implementation.setIsSurfaceInteractionDisabled(value);
    }

    /**
     * Gets/sets the format label handler.
     */
    public PieChartFormatLabelHandler getFormatLabel() {
        return _implementation.getFormatLabel();
    }
    public void setFormatLabel(PieChartFormatLabelHandler value) {
        _implementation.setFormatLabel(value);
    }

    /**
     * Gets/sets the text style.
     */
    public String getTextStyle() {
        return _implementation.getTextStyle();
    }
    public void setTextStyle(String value) {
        _implementation.setTextStyle(value);
    }

    /**
     * Exports visual data
     * @return Chart and series visual data.
     */
    public PieChartVisualData exportVisualData() {
        // Visual data comes straight from the implementation, without conversion.
        return _implementation.exportVisualData();
    }
    /**
     * Passes a container other than the constructor's proxy straight to the implementation.
     */
    public void provideContainer(Object container) {
        _implementation.provideContainer(container);
    }
    public void onContainerResized(double width, double height) {
        _implementation.onContainerResized(width, height);
    }
    public void notifyContainerResized() {
        _implementation.notifyContainerResized();
    }
    public Rect getContainerRect() {
    	// Container bounds are converted to the public Rect type, while the offsets below are
    	// returned as the implementation's own Size.
    	return APIConverters.convertRect(_implementation.getContainerRect());
    }
    public Size getContainerOffsets() {
        return _implementation.getContainerOffsets();
    }
    public void flush() {
        _implementation.flush();
    }
    /**
     * Collection change notifications are forwarded with their source, index and items unchanged.
     */
    public void notifySetItem(Object source_, int index, Object oldItem, Object newItem) {
        _implementation.notifySetItem(source_, index, oldItem, newItem);
    }
    public void notifyClearItems(Object source_) {
        _implementation.notifyClearItems(source_);
    }
    public void notifyInsertItem(Object source_, int index, Object newItem) {
        _implementation.notifyInsertItem(source_, index, newItem);
    }
    public void notifyRemoveItem(Object source_, int index, Object oldItem) {
        _implementation.notifyRemoveItem(source_, index, oldItem);
    }
    /**
     * The widget-level data source goes directly to the implementation, without the
     * CollectionWrapper that setDataSource applies.
     */
    public void setWidgetLevelDataSource(Object source_) {
        _implementation.setWidgetLevelDataSource(source_);
    }
    public void removeWidgetLevelDataSource() {
        _implementation.removeWidgetLevelDataSource();
    }
    public void styleUpdated() {
        _implementation.styleUpdated();
    }

    // Implementation
    private PieChartBaseImplementation _implementation;

}
