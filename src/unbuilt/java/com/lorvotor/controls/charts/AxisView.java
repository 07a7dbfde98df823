/*
 * Holds the canvas visuals of one chart axis: four paths for axis lines, strips, major gridlines
 * and minor gridlines, plus the label text blocks it places in the model's label panel. onInit
 * builds each path around an empty GeometryGroup, whose children collection the geometry getters
 * return for callers to fill. renderOverride copies the model's stroke, fill, thickness and dash
 * settings onto the paths and draws them. Changes that alter the drawing call makeDirty, which
 * sets the dirty flag once and asks the chart's canvas render scheduler for a pass. undirty clears
 * the flag and calls render, which does nothing until onContextProvided has supplied a rendering
 * context.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.ReflectionUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.ISchedulableRender;
import com.lorvotor.controls.InteractionState;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.VisualExportHelper;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.reflection.PropertyInfo;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * Represents Axis view
 */
public class AxisView implements ISchedulableRender
{
	/**
	 * Represents currently attached axis implementation to this view
	 */
	private AxisImplementation _model;
	protected AxisImplementation setModel(AxisImplementation value)
	{
		this._model = value;
		return value;
	}
	
	protected AxisImplementation getModel()
	{
		return this._model;
	}
	
	/**
	 * Creates a new instance of AxisView
	 * @param model
	 */
	public AxisView(AxisImplementation model){
		// The background rectangle is created once here, and render reuses it for every plot-area
		// fill instead of allocating a new one each pass.
		this.setModel(model);
		_backgroundRect = new Rectangle();
		
	}
    /**
     * Creates and initializes Axis visual elements
     */
	public void onInit()
	{
		// Each path gets an empty GeometryGroup as its data. clearAllMarks and the geometry
		// getters cast that data back to GeometryGroup, so onInit must run before any of them, or
		// the path getters return null.
		Path axisLines = new Path();
		axisLines.setData(new GeometryGroup());
		this.setAxisLines(axisLines);
		Path strips = new Path();
		strips.setData(new GeometryGroup());
		// Strips and both gridline paths ignore hit testing, while the axis-lines path keeps its
		// default.
		strips.setIsHitTestVisible(false);
		// Strips are drawn as filled areas only; renderOverride later sets their fill from the
		// model's strip brush.
		strips.setStroke(null);
		this.setStrips(strips);
		Path majorLines = new Path();
		majorLines.setData(new GeometryGroup());
		majorLines.setIsHitTestVisible(false);
		this.setMajorLines(majorLines);
		Path minorLines = new Path();
		minorLines.setData(new GeometryGroup());
		minorLines.setIsHitTestVisible(false);
		this.setMinorLines(minorLines);
		// Only the major and plain stroke thicknesses are set on the model here; the minor
		// thickness keeps whatever value the model already had.
		this.getModel().setMajorStrokeThickness(1);
		this.getModel().setStrokeThickness(1);
	}
	/**
	 * Handles change in axis label panel style
	 * @param style
	 */
	public void onLabelPanelStyleChanged(Object style)
	{
	}
	
	/**
	 * Axis visuals
	 */
	private Path _axisLines;

	private Path setAxisLines(Path value)
	{
		this._axisLines = value;
		return value;
	}

	public Path getAxisLines()
	{
		return this._axisLines;
	}
	
	private Path _majorLines;

	private Path setMajorLines(Path value)
	{
		this._majorLines = value;
		return value;
	}

	public Path getMajorLines()
	{
		return this._majorLines;
	}
	
	private Path _strips;

	private Path setStrips(Path value)
	{
		this._strips = value;
		return value;
	}

	public Path getStrips()
	{
		return this._strips;
	}
	
	private Path _minorLines;

	private Path setMinorLines(Path value)
	{
		this._minorLines = value;
		return value;
	}

	public Path getMinorLines()
	{
		return this._minorLines;
	}
	
	public TextBlock textBlockCreate()
	{
		TextBlock textBlock = new TextBlock(); 
		return textBlock;
	}
	
	public void textBlockActivate(TextBlock textBlock){
		textBlock.setVisibility(Visibility.VISIBLE);
		// A block is added to the label panel only while it has no parent, so reactivating a block
		// that was only collapsed does not add it twice.
		if (textBlock.getParent() == null)
		{
		    this.getModel().getLabelPanel().getChildren().add(textBlock);
		}
	}
	public void textBlockDisactivate(TextBlock textBlock){
		// The block is collapsed but stays in the panel, so textBlockActivate can show it again
		// without re-adding it.
		textBlock.setVisibility(Visibility.COLLAPSED);
	}
	
	public void textBlockDestroy(TextBlock textBlock){
		// The contains check means destroying a block that is not in the panel does nothing.
		if (this.getModel().getLabelPanel().getChildren().contains(textBlock))
		{
		    this.getModel().getLabelPanel().getChildren().remove(textBlock);
		}
	}
	
	public void onTemplateProvided()
	{
		
	}
	
	public boolean ready()
    {
		
        return true;
    }
	
	public int getIndex()
	{
		// Returns the axis's drawing position among chart elements. It is 0 when the chart is not
		// a XamDataChartImplementation. In BEFORESERIES grid mode the series count is added to the
		// axis's index in the chart's axes list. Example: 3 series and the axis at position 1
		// gives 4; in any other mode it gives 1.
		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
		if (chart == null)
		{
		    return 0;
		}
		int before = 0;
		if (chart != null&&chart.getGridMode() == GridMode.BEFORESERIES)
		{
		    before = chart.getSeries().getCount();
		}
		return before + chart.getAxes().indexOf(this.getModel());
	}
	
	public void labelNeedRearrange()
	{
		// The label panel is measured before it is arranged, so arrangement works from fresh
		// sizes.
		this.getLabelPanel().measure();
		this.getLabelPanel().arrange();
	}
	
	public void ensureAutoExtent()
	{
		this.getLabelPanel().ensureExtentSet();
	}
	
	
	/**
	 * Clears axis visuals and text labels
	 */
	public void clearAllMarks()
	{
		// The label panel may be absent, so its children are cleared only when it exists. The four
		// geometry casts below, by contrast, need onInit to have run.
		if (this.getLabelPanel() != null)
		{
		    this.getLabelPanel().getChildren().clear();
		}
		
		this.clearMarks(((GeometryGroup)Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class)).getChildren());
		this.clearMarks(((GeometryGroup)Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class)).getChildren());
		this.clearMarks(((GeometryGroup)Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class)).getChildren());
		this.clearMarks(((GeometryGroup)Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class)).getChildren());
		// Emptying the geometry alone does not redraw anything; makeDirty schedules the pass that
		// shows the cleared axis.
		this.makeDirty();
	}
	
	/**
	 * Updates line visibility
	 * @param visible 
	 */
	public void updateLineVisibility(Visibility visible)
	{
		this.getAxisLines().setVisibility(visible);
		this.getMajorLines().setVisibility(visible);
		this.getStrips().setVisibility(visible);
		this.getMinorLines().setVisibility(visible);
	}

	public void resetLabelPanel()
	{
		
		
	}
	
	public void changeLabelSettings(AxisLabelSettings _currentLabelSettings)
	{
		
		// The settings argument is not read. The model is told its labels must be rebuilt, the
		// series viewer's panels are invalidated when a viewer is attached, and then the axis is
		// rendered again.
		this.getModel().setMustInvalidateLabels(true);
		if (this.getModel().getSeriesViewer() != null)
		{
		    this.getModel().getSeriesViewer().invalidatePanels();
		}
		
		this.getModel().renderAxis();
	}
	
	
	private AxisComponentsFromView _axisComponentsFromView = new AxisComponentsFromView();
	/**
	 * The same AxisComponentsFromView instance is returned on every call, with its four path
	 * references refreshed each time, so all callers share one object.
	 */
	public AxisComponentsFromView getAxisComponentsFromView()
	{
	    
	    
	    this._axisComponentsFromView.setAxisLines(this.getAxisLines());
	    this._axisComponentsFromView.setMajorLines(this.getMajorLines());
	    this._axisComponentsFromView.setMinorLines(this.getMinorLines());
	    this._axisComponentsFromView.setStrips(this.getStrips());

		    
	    return this._axisComponentsFromView;
	}
	
	public void clearMarks(GeometryCollection geometry){
		// A null collection is ignored rather than cleared.
		if (geometry != null)
		{
		    geometry.clear();
		}
	}
	
	public GeometryCollection getAxisLinesGeometry(){
		return ((GeometryGroup)Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class)).getChildren();
	}
	
	
	public PathRenderingInfo getAxisLinesPathInfo(){
		// Collects the model's plain stroke brush, thickness and dash array for the axis line.
		PathRenderingInfo ret = new PathRenderingInfo();
		
		ret.setStroke(this.getModel().getStroke());

		ret.setStrokeThickness(this.getModel().getStrokeThickness());
		ret.setDashArray(this.getModel().getStrokeDashArray());
		
		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
		    XamDataChartImplementation chart = this.getModel().getChart();
		    // Pixel alignment is switched on only when the chart asks for grid lines aligned to
		    // pixels and is not in a drag-pan or drag-zoom interaction. Otherwise the info keeps
		    // its default setting.
		    if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
		    {
		        ret.setAlignToPixels(true);
		    }
		}
		
		return ret;
	}
	
	public GeometryCollection getStripsGeometry() {
		return ((GeometryGroup)Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class)).getChildren();
	}
	
	public GeometryCollection getMajorLinesGeometry(){
		return ((GeometryGroup)Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class)).getChildren();
	}
	/**
	 * Same construction as getAxisLinesPathInfo, but it reads the model's major stroke, major
	 * thickness and major dash array.
	 */
	public PathRenderingInfo getMajorLinesPathInfo(){
		PathRenderingInfo ret = new PathRenderingInfo();
		
		ret.setStroke(this.getModel().getMajorStroke());

		ret.setStrokeThickness(this.getModel().getMajorStrokeThickness());
		ret.setDashArray(this.getModel().getMajorStrokeDashArray());
		
		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
		    XamDataChartImplementation chart = this.getModel().getChart();
		    if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
		    {
		        ret.setAlignToPixels(true);
		    }
		}
		
		return ret;
	}
	
	public GeometryCollection getMinorLinesGeometry(){
		return ((GeometryGroup)Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class)).getChildren();
	}
	/**
	 * Same construction again, using the model's minor stroke, minor thickness and minor dash
	 * array.
	 */
	public PathRenderingInfo getMinorLinesPathInfo(){
		PathRenderingInfo ret = new PathRenderingInfo();
		
		ret.setStroke(this.getModel().getMinorStroke());

		ret.setStrokeThickness(this.getModel().getMinorStrokeThickness());
		ret.setDashArray(this.getModel().getMinorStrokeDashArray());
		
		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
		    XamDataChartImplementation chart = this.getModel().getChart();
		    if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
		    {
		        ret.setAlignToPixels(true);
		    }
		}
		
		return ret;
	}
	
	protected AxisLabelPanelBase getLabelPanel(){
		// The panel is reached through the model's components-for-view object; the export methods
		// below reach it through the model's own label panel getter instead.
		return this.getModel().getAxisComponentsForView().getLabelPanel();
	}
	
	public void updateLabelPanel(AxisImplementation model, Rect windowRect, Rect viewportRect)
	{
		
		// Axis, window and viewport are all pushed to the panel before makeDirty, so the scheduled
		// pass sees the whole update.
		this.getLabelPanel().setAxis(model);
		this.getLabelPanel().setWindowRect(windowRect);
		this.getLabelPanel().setViewportRect(viewportRect);
		this.makeDirty();
	}
	
	public void clearLabelPanel(){
		this.getLabelPanel().getChildren().clear();
		this.makeDirty();
	}
	
	public void setLabelPanelInterval(double interval)
	{
		
		this.getLabelPanel().setInterval(interval);
		this.makeDirty();
	}
	
	public void updateLabelPanelContent(List__1<Object> dataContexts, List__1<LabelPosition> positions)
	{
		// Data contexts and positions are set without calling makeDirty, so this method alone does
		// not schedule a redraw.
		this.getLabelPanel().setLabelDataContext(dataContexts);
		this.getLabelPanel().setLabelPositions(positions);
	}
	
	public void setLabelPanelCrossingValue(double crossingValue)
	{
		this.getLabelPanel().setCrossingValue(crossingValue);
	}
	
	public void bindLabelPanelStyle()
	{
		
	}
	
	public Object getLabelValue(Object dataItem_)
	{
		// A format function on the model takes precedence and its result is returned as is.
		if (this.getModel().getFormatLabel() != null)
		{
		    return this.getModel().getFormatLabel().invoke(dataItem_);
		}

		// Otherwise the model's label is treated as a property name and looked up by reflection on
		// the data item's runtime class. The result is that property's value as a string. It is an
		// empty string when the item or label is null, the property is not found, or its value is
		// null. Example: label "Name" on an item whose Name is "Q1" gives "Q1".
		Object label_ = this.getModel().getLabel();
		Object returnValue = "";
		if (dataItem_ != null&&label_ != null)
		{
			PropertyInfo pi = ReflectionUtil.getProperty(dataItem_.getClass(), label_.toString());
			if (pi == null)
			{
			    returnValue = "";
			}
			else
			{
				Object val = pi.getValue(dataItem_, null);
				if (val == null)
				{
				    returnValue = "";
				}
				else
				{
				    returnValue = val.toString();
				}
			}

		}
		return returnValue;
	}

    
    /**
     * Second rendering context. render only ever clears it, in the container rectangle, and draws
     * nothing into it.
     */
    private RenderingContext _hitContext;
	protected RenderingContext setHitContext(RenderingContext value) {
		this._hitContext = value;return value;
	}

	protected RenderingContext getHitContext(){
		return this._hitContext;
	}	

    
    /**
     * Main drawing context. While it is null, render returns at once and isDisabled reports true.
     */
    private RenderingContext _context;
	protected RenderingContext setContext(RenderingContext value) {
		this._context = value;return value;
	}

	protected RenderingContext getContext(){
		return this._context;
	}	
	
    /**
     * Sets rendering context
     * @param context
     * @param hitContext 
     */
	public void onContextProvided(RenderingContext context, RenderingContext hitContext)
	{
		this.setContext(context);
		this.setHitContext(hitContext);
	}
	private boolean _isDirty;

	public boolean setIsDirty(boolean value)
	{
		this._isDirty = value;
		return value;
	}

	public boolean getIsDirty()
	{
		return this._isDirty;
	}

	protected void makeDirty()
	{
		// With no chart there is no scheduler to ask, so the view just stays clean.
		if (this.getModel().getChart() == null)
		{
		    return;
		}
		// Only the first call while clean schedules a pass. Later calls are absorbed until undirty
		// resets the flag, so bursts of changes cost one render.
		if (!this.getIsDirty())
		{
			this.setIsDirty(true);
			this.getModel().getChart().getCanvasRenderScheduler().schedule();
		}
	}
	
	public void undirty(boolean clearRect)
	{
		// The flag is cleared before drawing, so a later makeDirty can schedule another pass.
		this.setIsDirty(false);
		this.render(clearRect);
	}

	protected void render(boolean clearRect)
	{
	    // Without a main context nothing is drawn, and the hit context is not touched either.
	    if (this.getContext() == null){
	        return;
	    }
		if (this.getContext().getShouldRender())
		{
	        // When the viewer's pixel scaling ratio is not 1, the context is saved and scaled by
	        // that ratio on both axes. For example, a ratio of 2 doubles every drawn coordinate.
	        // The matching restore happens under the same condition after drawing, so save and
	        // restore stay paired.
	        if (this.getModel().getSeriesViewer() != null&&this.getModel().getSeriesViewer().getActualPixelScalingRatio() !=1){
	            this.getContext().save();
	            this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
	        }
			Rect containerRect = this.getModel().getChart().getContainerRect();
			// The whole container rectangle of the chart is wiped, not just this axis's viewport.
			if (clearRect)
			{
				this.getContext().clearRectangle(containerRect._left,
						containerRect._top, containerRect._width,
						containerRect._height);
			}
			// The plot-area background is painted only on clearing passes. It is sized to the
			// model's viewport rectangle, so it sits under the axis paths.
			if (clearRect&&this.getModel().getSeriesViewer().getPlotAreaBackground() != null)
			{
				this._backgroundRect.setCanvasTop( this.getModel().getViewportRect()._top);
				this._backgroundRect.setCanvasLeft(this.getModel().getViewportRect()._left);
				this._backgroundRect.setWidth(this.getModel().getViewportRect()._width);
				this._backgroundRect.setHeight(this.getModel().getViewportRect()._height);
				this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
				this.getContext().renderRectangle((_backgroundRect));
			}
			
			// Clipping to the viewport keeps the lines and strips inside the plot area. The
			// surrounding save and restore stop the clip from affecting later drawing on this
			// context.
			this.getContext().save();
			this.getContext().setRectangleClip(this.getModel().getViewportRect());
			this.renderOverride();
			this.getContext().restore();
			
	        if (this.getModel().getSeriesViewer() != null&&this.getModel().getSeriesViewer().getActualPixelScalingRatio() !=1){
	            this.getContext().restore();
	        }

		}

		// The hit context follows the same scaling pattern, but is cleared only when clearRect is
		// set and a previous renderOverride has recorded a non-empty viewport in _renderedRect.
		if (this.getHitContext().getShouldRender())
		{
	        if (this.getModel().getSeriesViewer() != null&&this.getModel().getSeriesViewer().getActualPixelScalingRatio() !=1){
	            this.getHitContext().save();
	            this.getHitContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
	        }
			Rect prevRect = this._renderedRect;
			Rect hitContainerRect = this.getModel().getChart().getContainerRect();
			if (!prevRect.getIsEmpty())
			{
				if (clearRect)
				{
					this.getHitContext().clearRectangle(hitContainerRect._left,
							hitContainerRect._top, hitContainerRect._width, hitContainerRect._height);
				}
			}

	        if (this.getModel().getSeriesViewer() != null&&this.getModel().getSeriesViewer().getActualPixelScalingRatio() !=1){
	            this.getHitContext().restore();
	        }
		}
	}
	
	
	public void postRender(){
		// Labels are drawn by the label panel itself, separately from the path drawing in render.
		this.getLabelPanel().render();
	}
    
    /**
     * Stays empty until renderOverride first draws, which keeps render from clearing the hit
     * context before anything was rendered.
     */
    private Rect _renderedRect = Rect.getEmpty();
    
    /**
     * Render axis
     */
	protected void renderOverride()
	{
		if (this.getContext().getShouldRender())
		{
			// Styles are copied from the model on every pass, so changes to the model's brushes,
			// thicknesses or dash arrays appear at the next render without extra wiring.
			this.getAxisLines().setStroke(this.getModel().getActualStroke());
			this.getStrips().setFill(this.getModel().getStrip());
			this.getMinorLines().setStroke(this.getModel().getActualMinorStroke());
			this.getMajorLines().setStroke(this.getModel().getActualMajorStroke());
			this.getMinorLines().setStrokeThickness(this.getModel().getMinorStrokeThickness());
			this.getMajorLines().setStrokeThickness(this.getModel().getMajorStrokeThickness());
			this.getAxisLines().setStrokeThickness(this.getModel().getStrokeThickness());
			this.getMinorLines().setStrokeDashArray(this.getModel().getMinorStrokeDashArray());
			this.getMajorLines().setStrokeDashArray(this.getModel().getMajorStrokeDashArray());
			this.getAxisLines().setStrokeDashArray(this.getModel().getStrokeDashArray());
			// Records the viewport just drawn, which render checks before clearing the hit
			// context.
			this._renderedRect = this.getModel().getViewportRect();

			// Drawing order is axis lines, strips, major lines, then minor lines, so each later
			// path paints over the earlier ones where they overlap.
			this.getContext().renderPath(this.getAxisLines());
			this.getContext().renderPath(this.getStrips());
			this.getContext().renderPath(this.getMajorLines());
			this.getContext().renderPath(this.getMinorLines());
			
		}
	}

	public void ensureRender() {
		this.makeDirty();
		
	}

	public void detachFromChart(SeriesViewerImplementation oldSeriesViewer) {
		if (oldSeriesViewer != null)
        {
            // Unregistering stops the old viewer's scheduler from driving this view.
            oldSeriesViewer.getCanvasRenderScheduler().unRegister(this);
        }
		
	}

	public void attachToChart(SeriesViewerImplementation newSeriesViewer) {
		if (newSeriesViewer != null)
        {
            // After registering with the new viewer's scheduler, a pass is requested so the axis
            // appears in its new host.
            newSeriesViewer.getCanvasRenderScheduler().register(this);
            this.makeDirty();
        }
		
	}
	


	public boolean isDisabled() {
		
		// The view counts as disabled until a main rendering context has been provided.
		if (this.getContext() == null){
			return true;
		}
		return false;
	}

	private Rectangle _backgroundRect;
	
	public void onTitleChange()
	{
		// Angular and radial axes ignore titles entirely.
		if (this.getModel().getIsAngular()||this.getModel().getIsRadial())
		{
		   return;
		}
		// A null title drops the title block, marks labels for rebuilding and re-renders, so the
		// space the title took can be reclaimed.
		if (this.getModel().getTitle() == null)
		{
			this.getModel().setTitleTextBlock(null);
			this.getModel().setMustInvalidateLabels(true);
			
			this.getModel().renderAxis();
			return;
		}
		// An existing title block is reused and only its text and data context are updated; a new
		// block is made only the first time.
		if (this.getModel().getTitleTextBlock() == null) {
			
			
			TextBlock titleTextBlock = new TextBlock();
			titleTextBlock.setText(this.getModel().getTitle());
			titleTextBlock.setDataContext(this.getModel().getTitleSettings());
			
			
			this.getModel().setTitleTextBlock(titleTextBlock);
		} else {
			this.getModel().getTitleTextBlock().setText(this.getModel().getTitle());
			this.getModel().getTitleTextBlock().setDataContext(this.getModel().getTitleSettings());
		}

		this.getModel().setMustInvalidateLabels(true);
		
		this.getModel().renderAxis();
	}

	public void applyDefaultSettings() {
		
		
		
		// The location is chosen in this order: an angular axis only gets a zero margin and no
		// location; otherwise a vertical axis gets outside-left, a radial-orientation axis gets
		// inside-bottom, and any other axis gets outside-bottom.
		AxisLabelSettings settings = new AxisLabelSettings();
		
		if (this.getModel().getIsAngular())
		{
		    
		    settings.setMargin(0);
		}
		else if (this.getModel().getIsVertical())
		{
		    settings.setLocation(AxisLabelsLocation.OUTSIDELEFT);
		}
		else if (this.getModel().getOrientation() == AxisOrientation.RADIAL )
		{
			settings.setLocation(AxisLabelsLocation.INSIDEBOTTOM);
		}
		else
		{
		    settings.setLocation(AxisLabelsLocation.OUTSIDEBOTTOM);
		}
		
		if (this.getModel().getIsVertical())
		{
		    
		    // Vertical axes get 2 device-independent units of left and right margin, converted to
		    // pixels, and right-aligned labels so the text sits against the axis.
		    settings.setLeftMargin(DeviceUtils.toPixelUnits((double)2));
		    settings.setRightMargin(DeviceUtils.toPixelUnits((double)2));

		    settings.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		}
		
		


		if (!this.getModel().getIsVertical()&&!this.getModel().getIsAngular())
		{
		    
		    // Axes that are neither vertical nor angular get a top margin of 2 units in pixels and
		    // vertically centred labels.
		    settings.setTopMargin(DeviceUtils.toPixelUnits((double)2));
		    settings.setTopMargin(DeviceUtils.toPixelUnits((double)2));

		    settings.setVerticalAlignment(VerticalAlignment.CENTER);
		}
		
		this.getModel().setLabelSettings( settings);
	}

	

	public void preRender() {
		if (this.getModel().getSeriesViewer() != null)
		{
			// Lets the series viewer correct its size before a render pass begins.
			this.getModel().getSeriesViewer().ensureCorrectSize();
		}
		
	}
	
	
	
	
	public Point exportLabelPosition(TextBlock textBlock)
	{
		// The label's position is its canvas left and top coordinates.
		return new Point(textBlock.getCanvasLeft(), textBlock.getCanvasTop());
	}
	
	public Point exportLabelsPanelPosition()
	{
		return new Point(this.getModel().getLabelPanel().getLabelViewport()._left, this.getModel().getLabelPanel().getLabelViewport()._top);
	}
	
	
	
	public Rect exportLabelsPanelViewport()
	{
		final Rect viewport = this.getModel().getLabelPanel().getLabelViewport ();
		return viewport;
	}
	
	public Point exportTitlePosition(TextBlock textBlock){
		 return new Point(textBlock.getCanvasLeft(), textBlock.getCanvasTop());
	}
	
	public Rect exportTitleBounds(TextBlock textBlock){
		// Bounds come from the export helper and take the text block's rotation into account.
		Rect bounds = VisualExportHelper.getRotatedBounds(textBlock);
		 
		 return bounds;
	}
	
	public Thickness exportTitleMargin(TextBlock textBlock){
		// The four title margins are read from the label panel's view, not from the title block
		// passed in.
		double left = this.getModel().getLabelPanel().getView().getTitleLeftMargin();
		double top = this.getModel().getLabelPanel().getView().getTitleTopMargin();
		double right = this.getModel().getLabelPanel().getView().getTitleRightMargin();
		double bottom = this.getModel().getLabelPanel().getView().getTitleBottomMargin();
		return new Thickness(left, top, right, bottom);
	}

}
