package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomContent;
import com.lorvotor.EasingFunctionHandler;
import com.lorvotor.EasingFunctions;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.CanvasRenderScheduler;
import com.lorvotor.controls.ISchedulableRender;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

public class SeriesView implements ISchedulableRender, IProvidesViewport {
    public static final int ITEM_ALLOCATION = 1000;
    public static final int HIT_THICKNESS_AUGMENT = 3;
    private SeriesImplementation _model;
    private boolean _isDirty;
    private Rectangle _backgroundRect;
    private Rect _renderedRect = Rect.getEmpty();
    private Brush _hitBrush = new Brush();
    private SeriesComponentsFromView _seriesComponentsFromView = new SeriesComponentsFromView();
    private Point _toolTipPosition;
    private Object _toolTipItem;
    private boolean _toolTipVisible;
    private DataContext _toolTipContext;
    private boolean _tooltipDisconnected = true;
    private boolean _tooltipInInfoBox = false;
    private CompositeCustomContent _tooltipContainer = null;
    private CustomContent _tooltipContent = null;
    
    private RenderingContext _context;
    private RenderingContext _hitContext;
    private Rect _viewport;
    private Rect _alternateWindow;
    private boolean _isThumbnailView = false;
    
    private CanvasRenderScheduler _currentScheduler;
    
    private boolean _isVisible;
    private boolean _duringInit;
/**
 * @param seriesModel Series model.
 */
public SeriesView(SeriesImplementation seriesModel) {
            
    this.setIsVisible(true);
    this.setModel(seriesModel);
    this.setIsThumbnailView(false);
    this._backgroundRect = new Rectangle();
}

private boolean _isAlternateView;
private String _alternateViewIdentifier;

/**
 Reference to the model.
 */
protected SeriesImplementation setModel(SeriesImplementation value){this._model = value; return value; }    protected SeriesImplementation getModel() { return this._model; }
/**
 Called on initialization of the view.

 Override this to perform work that relies on data only available after init
 */
public void onInit()
{
    // A thumbnail view sets no legend templates, tooltip context, easing or shadow defaults. Its
    // tooltip context stays null.
    if (!this.getIsThumbnailView())
    {
    this.getModel().setLegendItemTemplate((new Object(){public com.lorvotor.system.uicore.DataTemplate invoke(){
        com.lorvotor.system.uicore.DataTemplate template = new com.lorvotor.system.uicore.DataTemplate();
        template.setRender(legendItem());
        template.setMeasure(legendItemMeasure());
        return template;
    }}).invoke());

    this.getModel().setLegendItemBadgeTemplate((new Object(){public com.lorvotor.system.uicore.DataTemplate invoke(){
        com.lorvotor.system.uicore.DataTemplate template = new com.lorvotor.system.uicore.DataTemplate();
        template.setRender(badgeTemplate());
        template.setMeasure(badgeTemplateMeasure());
        return template;
    }}).invoke());

    this.getModel().setDiscreteLegendItemTemplate((new Object(){public com.lorvotor.system.uicore.DataTemplate invoke(){
        com.lorvotor.system.uicore.DataTemplate template = new com.lorvotor.system.uicore.DataTemplate();
        template.setRender(discreteLegendItem());
        template.setMeasure(discreteLegendItemMeasure());
        return template;
    }}).invoke());

    this.setToolTipContext(new DataContext());
    this.getToolTipContext().setSeries(this.getModel());

    (this.getModel()).setTransitionInEasingFunction(new EasingFunctionHandler(){
    public double invoke(double progress){
        return EasingFunctions.cubicEase(progress);

    }
});

// These shadow defaults overwrite any shadow settings already on the model at init.
this.applyDropShadowDefaultSettings();
    }

   
}

public void onVisualPropertiesChanged() { this.makeDirty(); }
public void destroy()
{

}
public DataTemplateRenderHandler discreteLegendItem() { return new DataTemplateRenderHandler(){
public void invoke(DataTemplateRenderInfo info){
        LegendTemplates.defaultDiscreteLegendItemRender(info);

    }
}
; }
public DataTemplateMeasureHandler discreteLegendItemMeasure() { return new DataTemplateMeasureHandler(){
public void invoke(DataTemplateMeasureInfo info){
        LegendTemplates.defaultDiscreteLegendItemMeasure(info);

    }
}
; }
public DataTemplateRenderHandler legendItem() { return new DataTemplateRenderHandler(){
public void invoke(DataTemplateRenderInfo info) {
        LegendTemplates.defaultLegendItemRender(info);

    }
}
; }
public DataTemplateMeasureHandler legendItemMeasure() { return new DataTemplateMeasureHandler(){
public void invoke(DataTemplateMeasureInfo info) {
        LegendTemplates.defaultLegendItemMeasure(info);

    }
}
; }
public DataTemplateRenderHandler badgeTemplate() { return new DataTemplateRenderHandler(){
public void invoke(DataTemplateRenderInfo info) {
        LegendTemplates.lineBadgeTemplate(info);

    }
}
; }
public DataTemplateMeasureHandler badgeTemplateMeasure() { return new DataTemplateMeasureHandler(){
public void invoke(DataTemplateMeasureInfo info){
        LegendTemplates.legendItemBadgeMeasure(info);

    }
}
; }
    
public boolean setIsDirty(boolean value) {this._isDirty = value; return value; } 
public boolean getIsDirty() { return this._isDirty; }
/**
 Index of this series within the chart, shifted by the axis count when the grid is rendered behind the series or not at all.
 */
public int getIndex()
{
    XamDataChartImplementation chart = Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
    // The shift is applied only for the BEHINDSERIES and NONE grid modes, and then it equals the
    // axis count. Otherwise, and when the chart is not a XamDataChartImplementation, the shift is
    // 0.
    int shift = ( !(chart != null && (chart.getGridMode() == com.lorvotor.controls.charts.GridMode.BEHINDSERIES || chart.getGridMode() == com.lorvotor.controls.charts.GridMode.NONE)) ? 0 : chart.getAxes().getCount() );
    // The index is the position of the model in the viewer's series list, plus the shift.
    return shift + (this.getModel().getSeriesViewer()).getSeries().indexOf(this.getModel());
} 

protected void makeDirty()
{
    // The series might have a view while the viewer is not attached yet
    if ((this.getModel().getSeriesViewer()) == null)
    {
    return;
}

    // The dirty flag stops the view from being scheduled twice before undirty runs. The flag has
    // to be cleared by undirty, or the view is never scheduled again.
    if (this.getIsDirty() == false)
    {
    this.setIsDirty(true);
    // This requires a current scheduler. It is set only by attachToChart, so makeDirty on a view
    // that was never attached will fail here.
    this.getCurrentScheduler().schedule(this.getContext(), this.getHitContext());
}
}
/**
 Undirtys the view, by calling its renderer
 */
public void undirty(boolean clear)
{
    // The flag is cleared before rendering, so a makeDirty raised during render schedules one more
    // frame.
    this.setIsDirty(false);
    this.render(clear);
} 
public void onRenderFrame(){ this.makeDirty(); }
/**
 Renders the view
 */
protected void render(boolean clear)
{
    // no surface attached, nothing to render
    if (this.getContext() == null)
    {
    return;
}

    // On the first render nothing has been drawn yet, so the viewport stands in as the previous
    // rect.
    if (this._renderedRect.getIsEmpty())
    {
    this._renderedRect = this.getViewport();
}
    Rect previousRect = this._renderedRect;
    Rect chartRect = this.getModel().getSeriesViewer().getContainerRect();
    Rect clippingRect = chartRect;
    double x = clippingRect._left;
    double y = clippingRect._top;
    double width = clippingRect._width;
    double height = clippingRect._height;
    // An alternate view clears only its own viewport instead of the viewer's whole container rect.
    if (this.getIsAlternateView())
    {
    x = this.getViewport()._left;
    y = this.getViewport()._top;
    width = this.getViewport()._width;
    height = this.getViewport()._height;
}
    // render to the main canvas, which is the primary output for the series.
    if ((this.getContext()).getShouldRender() != false)
    {
    // When the pixel scaling ratio is not 1, the scale is pushed with save. Every save in render
    // is paired with a restore under the same test, so the contexts leave this method unscaled.
    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getContext()).save();
    (this.getContext()).scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
}

    // The background is painted only when clearing. Without a clear, the previous frame is kept
    // and the fill would cover it.
    if (clear)
    {
    (this.getContext()).clearRectangle(x, y, width, height);
}
    // paint the plot area background over the cleared area
    if (clear && this.getModel().getSeriesViewer().getPlotAreaBackground() != null)
    {
    this._backgroundRect.setCanvasTop(this.getViewport()._top);
    this._backgroundRect.setCanvasLeft(this.getViewport()._left);
    this._backgroundRect.setWidth(this.getViewport()._width);
    this._backgroundRect.setHeight(this.getViewport()._height);
    this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
    (this.getContext()).renderRectangle(this._backgroundRect);
} 

    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getContext()).restore();
}
}
    // render to the hit context.  This is an invisible canvas used to determine mouse /
    // touch interactions.
    if (this.getHitContext() != null && !this.getIsVisible() == false && (this.getHitContext()).getShouldRender() != false)
    {
    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getHitContext()).save();
    (this.getHitContext()).scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
}
    // The hit canvas is cleared only over the rect rendered last time, not the whole container.
    // The rect is reset to the viewport by renderOverride, so it must run after this clear.
    if (!previousRect.getIsEmpty() && clear)
    {
    (this.getHitContext()).clearRectangle(previousRect._left, previousRect._top, previousRect._width, previousRect._height);
}
    this.setupAppearance(true);
    this.renderOverride(this.getHitContext(), true);
    this.renderMarkersOverride(this.getHitContext(), true);
    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getHitContext()).restore();
}
}
    // render the visible series to the main context
    if ((this.getContext()).getShouldRender() != false && this.getIsVisible())
    {
    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getContext()).save();
    (this.getContext()).scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
}
    (this.getContext()).save();
    // The custom clip rect is fractional, relative to the viewport. A 1-by-1 rect equals the full
    // viewport, so it takes the plain viewport clip. For example, a rect of (0.5, 0, 0.5, 1) on a
    // 400 wide viewport clips to the right 200 pixels.
    if (!(this.getIsThumbnailView()) && this.getModel().getCustomClipRect() != null && !this.getModel().getCustomClipRect().getIsEmpty() && (this.getModel().getCustomClipRect()._width != 1 || this.getModel().getCustomClipRect()._height != 1))
    {
    (this.getContext()).setRectangleClip(new Rect(this.getViewport()._left + this.getViewport()._width * this.getModel().getCustomClipRect()._left, this.getViewport()._top + this.getViewport()._height * this.getModel().getCustomClipRect()._top, this.getViewport()._width * this.getModel().getCustomClipRect()._width, this.getViewport()._height * this.getModel().getCustomClipRect()._height));
}
    else
    {
    (this.getContext()).setRectangleClip(this.getViewport());
}
    this.setupAppearance(false);
    (this.getContext()).setOpacity(this.getModel().getOpacity());
    if (this.getModel().getIsDropShadowEnabled() && this.getModel().getIsDropShadowSupported() && !(this.getIsThumbnailView()))
    {
    // In single-shadow mode the series is drawn once onto the shared shadow canvas. That canvas is
    // then drawn onto the main context with the shadow enabled and zero blur, so one shadow falls
    // under the whole image rather than under each shape.
    if (this.getModel().getUseSingleShadow())
    {
    (this.getContext()).enableDropShadow(this.getModel().getShadowColor().getColorString(), 0, this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());
    // Render out the contents, then draw the shadow as an Image.
    RenderingContext shadowCanvas = this.getModel().getSeriesViewer().getView().getViewManager().getShadowContext();
    Object[] shadows = this.getModel().getSeriesViewer().getView().getViewManager().getShadowCanvas();
    // The shadow canvas is shared by the viewer, so it is cleared over the full container rect
    // before this series draws on it.
    shadowCanvas.clearRectangle(chartRect._left, chartRect._top, chartRect._width, chartRect._height);
    this.renderOverride(shadowCanvas, false);
    this.renderMarkersOverride(shadowCanvas, false);
    (this.getContext()).drawImage(shadows[0], 1, 0, 0, chartRect._width, chartRect._height);
}
    else
    {
    (this.getContext()).enableDropShadow(this.getModel().getShadowColor().getColorString(), this.getModel().getShadowBlur(), this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());
    // With the per-shape shadow, every shape drawn casts its own blurred shadow.
    this.renderOverride(this.getContext(), false);
    this.renderMarkersOverride(this.getContext(), false);
}
    (this.getContext()).disableDropShadow();
}
    else
    {
    this.renderOverride(this.getContext(), false);
    this.renderMarkersOverride(this.getContext(), false);
}
    (this.getContext()).setOpacity(1);
    (this.getContext()).restore();
    if  (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1)
    {
    (this.getContext()).restore();
}
}
}
/**
 Sets up the appearance of an item for either the hit or the visible rendering.
 */
protected void setupItemAppearance(Object item, int index, boolean isUnderHit)
{
    if (isUnderHit)
    {
    this.setupItemHitAppearanceOverride(item, index);
}
    else
    {
    this.setupItemAppearanceOverride(item, index);
}
}
/**
 Sets up the appearance of a marker for either the hit or the visible rendering.
 */
protected void setupMarkerAppearance(Object item, int index, boolean isUnderHit)
{
    if (isUnderHit)
    {
    this.setupMarkerHitAppearanceOverride(item, index);
}
    else
    {
    this.setupMarkerAppearanceOverride(item, index);
}
}
/**
 Gets the current item in the hit or non hit area based upon the information provided thru the isUnderHit flag
 */
protected Object getCurrentItem(int index, boolean isUnderHit)
{
    if (isUnderHit)
    {
    return this.getHitItem(index);
}
    return this.getItem(index);
}
/**
 Gets the hit item based on index position
 */
protected Object getHitItem(int index)
{
    return null;
}
/**
 Gets item by index
 */
protected Object getItem(int index)
{
    return null;
}
/**
 Sets the appearance for an item
 */
protected void setupItemAppearanceOverride(Object item, int index)
{

}
/**
 Sets the appearance information for a marker brush
 */
protected void setupMarkerAppearanceOverride(Object item, int index)
{

}
/**
 Sets the hit appearance for an item
 */
protected void setupItemHitAppearanceOverride(Object item, int index)
{

}
/**
 Sets the hit appearance for a marker brush
 */
protected void setupMarkerHitAppearanceOverride(Object item, int index)
{

}
/**
 Sets the appearance information for the hit or the visible canvas
 */
protected void setupAppearance(boolean isUnderHit)
{
    if (isUnderHit)
    {
    this.setupHitAppearanceOverride();
}
    else
    {
    this.setupAppearanceOverride();
}
}
/**
 Sets the appearance used when rendering the series to the visible canvas
 */
protected void setupAppearanceOverride()
{

}
/**
 Sets the appearance used when rendering the series to the hit canvas
 */
protected void setupHitAppearanceOverride()
{

}
/**
 The brush returned from this function is used to indicate a VERY rough hit on the series in question
 */
protected Brush getHitBrush(int item)
{
    return this.getHitBrush();
}
/**
 Returns the hit item brush
 */
protected Brush getHitBrush()
{
    // Each series gets a block of ITEM_ALLOCATION hit ids starting after its own, so uniqueIndex 0
    // gives id 1000 and uniqueIndex 2 gives 3000. Items of one series are meant to fall inside
    // that block.
    int item = (this.getModel().uniqueIndex + 1) * SeriesView.ITEM_ALLOCATION;
    // This limits the max items we can track to 2^18
    byte r = (byte)((item & 0x3f) << 2);
    byte g = (byte)(((item >> 6) & 0x3f) << 2);
    byte b = (byte)(((item >> 6 >> 6) & 0x3f) << 2);
    // Alpha is fully opaque, so the hit canvas pixel carries the id unblended.
    Color colour = Color.fromArgb(((byte)(255)), r, g, b);
    this._hitBrush.setColor(colour);
    return this._hitBrush;
}
/**
 This method is intended to be overriden by a series to actually get the drawing stuffgoing on.
 */
protected void renderOverride(RenderingContext canvas, boolean isHit)
{
    // Update the rect we rendered to to be the entire viewport
    this._renderedRect = this.getViewport();
}
/**
 This method is intended to be overriden by a series to render markers for hit testing
 */
protected void renderMarkersOverride(RenderingContext canvas, boolean isHit)
{

}
/**
 When this is overriden we are guaranteed to have a valid control template
 */
public void onTemplateProvided()
{
}
/**
 Puts the series into the mouse over state.
 */
public void goToMouseOverState() { }
/**
 Returns the series to its normal state.
 */
public void goToNormalState() { }
public void hideTooltip()
{
    if (this.getToolTipVisible() == true)
    {
    // Hiding the container takes priority. The content is hidden directly only when there is no
    // open container. The visible flag is not reset here.
    if (this._tooltipContainer != null && this._tooltipContainer.getIsOpen())
    {
    this._tooltipContainer.ensureHidden();
}
    else if (this._tooltipContent != null && this._tooltipContent.getIsOpen())
    {
    this._tooltipContent.ensureHidden();
}
}
}
public void updateToolTipValue(Object sender)
{
    // Replacing the content hides and destroys the old content first, so two tooltips are never
    // alive at once.
    if (this._tooltipContent != null)
    {
    if (this._tooltipContainer != null)
    {
    this._tooltipContainer.removeToolTipContent(this._tooltipContent);
}
    this._tooltipContent.ensureHidden();
    this._tooltipContent.destroy();
}
    this._tooltipContent = (CustomContent)sender;
    if (this._tooltipContainer != null && this._tooltipContent != null)
    {
    this._tooltipContainer.addChildContent(this._tooltipContent);
}
}
/**
 The holder for the view's component from the view.
 */
public SeriesComponentsFromView getSeriesComponentsFromView() { return this._seriesComponentsFromView; }
/**
 Used to set the canvas
 */
public void setMarkerCanvas(Canvas newCanvas)
{

}
/**
 if incremental rendering is being used, this method will let you know when the view is loaded and ready to be loaded to the screen
 */
public boolean ready()
{
    // We return true on the default implementation of the method because if it hasn't implemented incremental rendering
    // then we want to go ahead and render regardless
    return true;
}
/**
 Called when the series has been detached.
 */
public void onSeriesDetached()
{

}
/**
 Called when the series has been attached.
 */
public void onSeriesAttached()
{

}
/**
 Clears the actual brush of the model.
 */
public void resetActualBrush()
{
    // Derived views should override this if necessary
    this.getModel().setActualBrush(null);
}
/**
 Sets the actual brush of the model to the user brush.
 */
public void bindActualToUserBrush()
{
    // Derived views should override this if necessary
    this.getModel().setActualBrush(this.getModel().getBrush());
}
/**
 Clears the actual outline of the model.
 */
public void resetActualOutlineBrush()
{
    // Derived views should override this if necessary
    this.getModel().setActualOutline(null);
}
/**
 Sets the actual outline of the model to the user outline.
 */
public void bindActualToUserOutline()
{
    // Derived views should override this if necessary
    this.getModel().setActualOutline(this.getModel().getOutline());
}
public DataContext getDataContextFromSender(Object sender)
{
    return (sender instanceof DataContext) ? (DataContext)sender : null;
}
/**
 Sets the current position of a tool tip
 */
protected Point setToolTipPosition(Point position){this._toolTipPosition = position; return position; }
/**
 Gets the current position of a tool tip
 */
protected Point getToolTipPosition() { return this._toolTipPosition; }
/**
 Sets the current item of a tool tip
 */
protected Object setToolTipItem(Object item){this._toolTipItem = item; return item; }
/**
 Gets the current tool tip item
 */
protected Object getToolTipItem() { return this._toolTipItem; }
/**
 Sets if tool tip is visible
 */
protected boolean setToolTipVisible(boolean visible){this._toolTipVisible = visible; return visible; }
/**
 Gets if tool tip is visible
 */
protected boolean getToolTipVisible() { return this._toolTipVisible; }
/**
 Sets the tool tip item context
 */
protected DataContext setToolTipContext(DataContext context){this._toolTipContext = context; return context; }
/**
 Gets the tool tip item context
 */
protected DataContext getToolTipContext() { return this._toolTipContext; }
/**
 This method controls the presentation of the ToolTip.
 */
public void updateToolTip(Point point, Object item, Object data)
{
    boolean ignoreToolTip = false;
    if (this.getModel().getSeriesViewer() != null)
    {
    ignoreToolTip = this.getModel().getSeriesViewer().getIsDefaultTooltipDisabled();
}
    if (ignoreToolTip)
    {
    return;
}
    // Without content from updateToolTipValue there is nothing to show, so the state is left
    // untouched.
    if (this._tooltipContent == null)
    {
    return;
}
    // if the chart is currently in drag mode, do not allow the default tooltip to be displayed.
    if (this.getModel().getSeriesViewer() == null || this.getModel().getSeriesViewer().getDragCrosshairActivated() == true)
    {
    return;
}
    // store these so in case something else calls showtooltip they'll get the right one.
    this.setToolTipVisible(true);
    this.setToolTipPosition(point);
    this.setToolTipItem(item);
    this.getToolTipContext().setItem(item);
    Size toolTipMargin = this.getModel().getSeriesViewer().getContainerOffsets();
    // The tooltip is offset 15 pixels right and down from the pointer, plus the container offsets.
    // A point of (100, 40) with zero offsets gives (115, 55).
    Point position = new Point(point.getX() + 15 + toolTipMargin.getWidth() ,point.getY() + 15 + toolTipMargin.getHeight());
    CompositeCustomContent container = this.getModel().getSeriesViewer().getToolTipContainer();
    // When the viewer hands out a different container, the content is moved into it. It is first
    // removed from the old container so that it belongs to only one.
    if (container != null && container != this._tooltipContainer)
    {
    // if we are being readded we want to make sure we are removed from any other container we might be connected to.
    if (this._tooltipContainer != null && this._tooltipContent != null)
    {
    this._tooltipContainer.removeToolTipContent(this._tooltipContent);
}
    this._tooltipContainer = this.getModel().getSeriesViewer().getToolTipContainer();
    this._tooltipContainer.addChildContent(this._tooltipContent);
}
    this._tooltipContent.updateContent(this.getToolTipContext(), false);
    if (this._tooltipContainer != null)
    {
    this._tooltipContainer.updatePosition(position.getX(), position.getY());
    this._tooltipContainer.ensureShown();
}
    this._tooltipContent.updatePosition(position.getX(), position.getY());
    this._tooltipContent.ensureShown();
}
/**
 Updates the tooltip content for the given position and hands it to the callback to be positioned and shown.
 */
public void showToolTip(Point position, Action__1<Object> updatePositionAndShowCallback)
{
    if (this._tooltipContent == null)
    {
    return;
}
    this.setToolTipVisible(true);
    // the position is relative to the viewport
    Point point = new Point(position.getX() + this.getViewport()._left, position.getY() + this.getViewport()._top);
    Object item = this.getModel().item(null,point);
    if (this.getToolTipContext() != null)
    {
    this.getToolTipContext().setSeries(this.getModel());
    this.getToolTipContext().setItem(item);
}
    this._tooltipContent.updateContent(this.getToolTipContext(), false);
    updatePositionAndShowCallback.invoke(this._tooltipContent);
}
public String getDefaultTooltipTemplate()
{
    String templateString = "<div class='ui-chart-default-tooltip-content'><span";
    // The colour check is made on getColor, but the style is written from getFill.
    if (this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
    {
    templateString += " style='color:" + this.getModel().getActualOutline().getFill() + "'";
}
    // The title is concatenated into the markup as it is, without escaping.
    templateString += ">" + this.getModel().getTitle() + "</span></div>";
    return templateString;
}
protected RenderingContext setContext(RenderingContext value){this._context = value; return value; }    protected RenderingContext getContext() { return this._context; }
protected RenderingContext setHitContext(RenderingContext value){this._hitContext = value; return value; }    protected RenderingContext getHitContext() { return this._hitContext; }
public void onContextProvided(RenderingContext value, RenderingContext hitValue)
{
    this.setContext(value);
    this.setHitContext(hitValue);
}
public Rect setViewport(Rect value){this._viewport = value; return value; }    
public Rect getViewport() { return this._viewport; }
public Rect setAlternateWindow(Rect value){this._alternateWindow = value; return value; }    
public Rect getAlternateWindow() { return this._alternateWindow; }
/**
 Gets the window rect. For an alternate view the alternate window is used, for a thumbnail view the standard rect,
 otherwise the viewer's actual window rect, or an empty rect when there is no viewer.
 */
public Rect getWindowRect()
{
    if (this.getIsAlternateView())
    {
    // For an alternate view this can be null until setAlternateWindow is called.
    return this.getAlternateWindow();
}
    else if (this.getIsThumbnailView())
    {
    return SeriesViewerImplementation.standardRect;
}
    else
    {
    if (this.getModel().getSeriesViewer() != null)
    {
    return this.getModel().getSeriesViewer().getActualWindowRect();
}
    else
    {
    return Rect.getEmpty();
}
}
}
public boolean setIsThumbnailView(boolean value){this._isThumbnailView = value; return value; }    
public boolean getIsThumbnailView() { return this._isThumbnailView; }
public void detachFromChart(SeriesViewerImplementation chart)
{
    if (chart != null)
    {
    // This requires the scheduler that attachToChart set. It is skipped when chart is null.
    this.getCurrentScheduler().unRegister(this);
    // Detach the thumbnail view if there is one
    if (this.getModel().getThumbnailView() != null)
    {
    this.getModel().getThumbnailView().getCurrentScheduler().unRegister(this.getModel().getThumbnailView());
}
    IEnumerator__1 enumerator = this.getModel().getAlternateViews().getKeys().getEnumerator();
    while (enumerator.moveNext())
    {
    String key = (String)enumerator.getCurrent();
    chart.getAlternateViewRenderScheduler().unRegister(this.getModel().getAlternateViews().getItem(key));
    }
}
}
public CanvasRenderScheduler setCurrentScheduler(CanvasRenderScheduler value){this._currentScheduler = value; return value; }    
public CanvasRenderScheduler getCurrentScheduler() { return this._currentScheduler; }
public void attachToChart(SeriesViewerImplementation chart)
{
    if (chart != null)
    {
    // now determine which scheduler we need to attach to
    if (this.getModel().getUseOverlaySchdeduler())
    {
    // get the overlay scheduler for the chart
    this.setContext(this.getModel().getSeriesViewer().getView().getOverlayContext());
    chart.getView().getOverlayScheduler().register(this);
    this.setCurrentScheduler(chart.getView().getOverlayScheduler());
}
    else
    {
    this.setContext(this.getModel().getSeriesViewer().getView().getMainContext());
    chart.getCanvasRenderScheduler().register(this);
    this.setCurrentScheduler(chart.getCanvasRenderScheduler());
}
    // Attach the thumbnail view if there is one
    if (this.getModel().getThumbnailView() != null)
    {
    chart.getThumbnailCanvasRenderScheduler().register(this.getModel().getThumbnailView());
    this.getModel().getThumbnailView().setCurrentScheduler(chart.getThumbnailCanvasRenderScheduler());
    this.getModel().getThumbnailView().makeDirty();
}
    // Every alternate view gets its own scheduler and a first dirty mark, so each one renders
    // after the attach.
    IEnumerator__1 enumerator = this.getModel().getAlternateViews().getKeys().getEnumerator();
    while (enumerator.moveNext())
    {
    String key = (String)enumerator.getCurrent();
    chart.getAlternateViewRenderScheduler().register((ISchedulableRender)this.getModel().getAlternateViews().getItem(key));
    this.getModel().getAlternateViews().getItem(key).setCurrentScheduler(chart.getAlternateViewRenderScheduler());
    this.getModel().getAlternateViews().getItem(key).makeDirty();
    }
    // The view is marked dirty only after a scheduler is set, because makeDirty schedules through
    // it.
    this.makeDirty();
}
}
public void postRender()
{
    this.postRenderOverride();
} 
protected void postRenderOverride(){}

public com.lorvotor.controls.charts.DataContext getDataContextByIndex(int index)
{
    return null;
}
public void prepSurface(RenderSurface surface)
{
    // This requires a thumbnail view on the model.
    this.getModel().getThumbnailView().setContext(surface.getSurface());
}
public void exportViewShapes(SeriesVisualData target)
{
    
}
/**
 Called by the legend when the legend items need to be updated
 */
public void updateLegendItemVisual()
{
    // Legend updates are skipped while the view is initialising.
    if (this.getDuringInit())
    {
    return;
}
    this.getModel().getSeriesViewer();
}
public void onLegendItemVisibilityChanged()
{
    
}
public void onTitlePropertyChanged() 
{
    
}
public void getViewportViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> actualWindowRect)
{
    viewport.value = this.getViewport();
    actualWindowRect.value = this.getWindowRect();
} 

public boolean hasSurface()
{
    if (this.getContext() != null)
    {
    return true;
}
    return false;
}
protected boolean setIsVisible(boolean value){this._isVisible = value; return value; }    
protected boolean getIsVisible() { return this._isVisible; }
public void visibilityChanged()
{
    // Only VISIBLE counts as visible. Any other visibility value hides the series and drops its
    // hit output.
    this.setIsVisible(this.getModel().getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE);
    this.makeDirty();
}
public void removeToolTipFromCurrentParent()
{
    
}
public com.lorvotor.system.uicore.media.Brush getBrightenedBrush(com.lorvotor.system.uicore.media.Brush brush, double amountAsDecimal)
{
    // A null brush is passed back unchanged rather than lightened.
    if (brush == null)
    {
    return brush;
}
    return BrushUtil.getLightened(brush, amountAsDecimal);
}
protected void applyDropShadowDefaultSettings()
{
    Color color = new Color();
    color.setColorString("rgba(95,95,95,0.5)");
    this.getModel().setShadowColor(color);
    this.getModel().setShadowBlur(5);
    this.getModel().setShadowOffsetX(5);
    this.getModel().setShadowOffsetY(5);
}
public void handleIsDropShadowEnabledChanged()
{
    
}
/**
 Ensures that the viewer has its correct size before rendering.
 */
public void preRender()
{
    // Thumbnail views never resize the viewer.
    if (this.getModel().getSeriesViewer() != null && !this.getIsThumbnailView())
    {
    this.getModel().getSeriesViewer().ensureCorrectSize();
}
}
public boolean setDuringInit(boolean value){this._duringInit = value; return value; }    
public boolean getDuringInit() { return this._duringInit; }
public boolean setIsAlternateView(boolean value){this._isAlternateView = value; return value; }    
public boolean getIsAlternateView() { return this._isAlternateView; }
/**
 Uses the given surface as the context of this alternate view
 */
public void prepAltSurface(RenderSurface surface)
{
    this.setContext(surface.getSurface());
}
public String setAlternateViewIdentifier(String value){this._alternateViewIdentifier = value; return value; }    
public String getAlternateViewIdentifier() { return this._alternateViewIdentifier; }
}
