/*
 * Draws one chart axis on a canvas. It owns four paths, for the axis lines, strips, major lines
 * and minor lines, and the model fills each one's geometry group through the geometry getters or
 * getAxisComponentsFromView. It keeps label TextBlocks in the model's label panel through the
 * create, activate, deactivate and destroy calls. Changes call makeDirty, which asks the chart's
 * render scheduler for a redraw once, and undirty later clears the flag and draws to the context.
 * onInit must run before any path is used, and onContextProvided must supply the contexts before
 * makeDirty or render do anything.
 */
package com.lorvotor.controls;

import java.util.Map;

/**
 * The model is the only source of strokes, thicknesses, viewport and chart; this class holds the
 * drawing objects and the dirty state.
 */
class AxisView implements ISchedulableRender
{

	private AxisImplementation _model;

	protected AxisImplementation setModel(AxisImplementation value)
	{
		_model = value; return value;
	}

	protected AxisImplementation getModel()
	{
		return _model;
	}

	public AxisView(AxisImplementation model)
	{
		
		this.setModel(model);
		_backgroundRect = new Rectangle();
	}

	/**
	 * Creates the four paths, each with an empty GeometryGroup that later calls cast back to
	 * GeometryGroup. Until this runs, every path getter returns null. Strips draw fill only, with
	 * no stroke. Strips, major lines and minor lines are not hit-testable, but the axis lines path
	 * is.
	 */
	public void onInit()
	{
		Path chartAxis = new Path();
		chartAxis.setData(new GeometryGroup());
		this.setAxisLines(chartAxis);

		Path strips = new Path();
		strips.setData(new GeometryGroup());
		strips.setIsHitTestVisible(false);
		strips.setStroke(null);
		this.setStrips(strips);

		Path majorPath = new Path();
		majorPath.setData(new GeometryGroup());
		majorPath.setIsHitTestVisible(false);
		this.setMajorLines(majorPath);

		Path tickPath = new Path();
		tickPath.setData(new GeometryGroup());
		tickPath.setIsHitTestVisible(false);
		this.setMinorLines(tickPath);

		this.getModel().setMajorStrokeThickness(DeviceUtils.toPixelUnits(1.0));
		this.getModel().setStrokeThickness(DeviceUtils.toPixelUnits(1.0));
	}

	public void onLabelPanelStyleChanged(Object style)
	{

	}

	private Path _axisLines;
	private Path setAxisLines(Path value)
	{
		_axisLines = value; return value;
	}
	public Path getAxisLines()
	{
		return _axisLines;
	}

	private Path _majorLines;
	private Path setMajorLines(Path value)
	{
		_majorLines = value; return value;
	}
	public Path getMajorLines()
	{
		return _majorLines;
	}

	private Path _strips;
	private Path setStrips(Path value)
	{
		_strips = value; return value;
	}
	public Path getStrips()
	{
		return _strips;
	}

	private Path _minorLines;
	private Path setMinorLines(Path value)
	{
		_minorLines = value; return value;
	}
	public Path getMinorLines()
	{
		return _minorLines;
	}

	public TextBlock textBlockCreate()
	{
		TextBlock ret = new TextBlock();
		return ret;
	}

	/**
	 * Shows a pooled label. It is added to the label panel only when it has no parent, so a label
	 * reused after being collapsed is not added a second time.
	 */
	public void textBlockActivate(TextBlock obj)
	{
		obj.setVisibility(Visibility.VISIBLE);
		if (obj.getParent() == null)
		{
			getModel().getLabelPanel().getChildren().add(obj);
		}
	}

	/**
	 * Collapses the label but leaves it in the panel, so it can be activated again without being
	 * added.
	 */
	public void textBlockDisactivate(TextBlock obj)
	{
		obj.setVisibility(Visibility.COLLAPSED);
	}

	/**
	 * The contains check lets a label that was never added, or was already removed, pass through
	 * without change.
	 */
	public void textBlockDestroy(TextBlock obj)
	{
		if (getModel().getLabelPanel().getChildren().contains(obj))
			getModel().getLabelPanel().getChildren().remove(obj);
	}

	public void onTemplateProvided()
	{

	}

	public boolean ready()
	{
		return true;
	}

	/**
	 * Gives this axis its drawing slot. On a map viewer it goes after all series: with 3 series it
	 * returns 4. A chart that is not a XamDataChartImplementation gives 0.
	 */
	public int getIndex()
	{
		if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getIsMap())
		{
			return getModel().getSeriesViewer().getSeries().getCount() + 1;
		}

		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class);
		if (chart == null)
		{
			return 0;
		}

		// In BEFORE_SERIES grid mode the axis is placed after the series slots, and a stacked
		// series counts one slot per fragment. For example, a plain series plus a stacked series
		// with 3 fragments makes 4, and an axis at position 1 in the chart's axes then returns 5.
		// In any other mode it returns only the axis position.
		int before = 0;
		if (chart != null && chart.getGridMode() == GridMode.BEFORE_SERIES)
		{
			// stacked series contribute one slot per fragment
			int seriesIndex = 0;
			for (int i = 0; i < getModel().getSeriesViewer().getSeries().getCount(); i++)
			{

				if ((((SeriesImplementation[])getModel().getSeriesViewer().getSeries().inner)[i]).getIsStacked())
				{
					seriesIndex += ((StackedSeriesBaseImplementation)(((SeriesImplementation[])getModel().getSeriesViewer().getSeries().inner)[i])).getSeries().getCount();
				}
				else
				{
					seriesIndex++;
				}

			}

			before = seriesIndex;

		}

		return before + chart.getAxes().indexOf(getModel());
	}

	/**
	 * Measuring must come before arranging, because arrange lays the labels out from the sizes
	 * that measure finds.
	 */
	public void labelNeedRearrange()
	{
		getLabelPanel().measure();
		getLabelPanel().arrange();
	}

	public void ensureAutoExtent()
	{
		getLabelPanel().ensureExtentSet();
	}

	/**
	 * The label panel may be null here, so it is checked. The paths are not checked, so onInit
	 * must already have run.
	 */
	public void clearAllMarks()
	{
		if (getLabelPanel() != null)
		{
			getLabelPanel().getChildren().clear();
		}

		clearMarks(((GeometryGroup)(getAxisLines().getData())).getChildren());
		clearMarks(((GeometryGroup)(getStrips().getData())).getChildren());
		clearMarks(((GeometryGroup)(getMajorLines().getData())).getChildren());
		clearMarks(((GeometryGroup)(getMinorLines().getData())).getChildren());

		makeDirty();
	}

	public void updateLineVisibility(Visibility visible)
	{
		getAxisLines().setVisibility(visible);
		getMajorLines().setVisibility(visible);
		getStrips().setVisibility(visible);
		getMinorLines().setVisibility(visible);
	}

	public void resetLabelPanel()
	{
	}

	/**
	 * The settings argument is not read. The labels are marked invalid and the viewer's panels are
	 * invalidated before renderAxis, so the next pass rebuilds them with the new settings.
	 */
	public void changeLabelSettings(AxisLabelSettings _currentLabelSettings)
	{
		getModel().setMustInvalidateLabels(true);

		if (getModel().getSeriesViewer() != null)
		{
			getModel().getSeriesViewer().invalidatePanels();
		}


		getModel().renderAxis();
	}

	/**
	 * One instance is reused. Each call updates its four path references, so every caller holds
	 * the same object.
	 */
	private AxisComponentsFromView _axisComponentsFromView = new AxisComponentsFromView();

	public AxisComponentsFromView getAxisComponentsFromView()
	{
		_axisComponentsFromView.setAxisLines(getAxisLines());
		_axisComponentsFromView.setMajorLines(getMajorLines());
		_axisComponentsFromView.setMinorLines(getMinorLines());
		_axisComponentsFromView.setStrips(getStrips());

		return _axisComponentsFromView;
	}

	public void clearMarks(GeometryCollection geometry)
	{
		if (geometry != null)
		{
			geometry.clear();
		}
	}

	public GeometryCollection getAxisLinesGeometry()
	{
		return ((GeometryGroup)(this.getAxisLines().getData())).getChildren();
	}

	/**
	 * Builds the drawing settings for the axis line from the model's main stroke values. Pixel
	 * alignment is turned on only when the chart is a XamDataChartImplementation that aligns grid
	 * lines to pixels and is not in a drag pan or drag zoom.
	 */
	public PathRenderingInfo getAxisLinesPathInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();
		ret.setStroke(this.getModel().getStroke());
		ret.setStrokeThickness(this.getModel().getStrokeThickness());
		ret.setDashArray(this.getModel().getStrokeDashArray());

		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation c = (XamDataChartImplementation)this.getModel().getChart();
			if (c.getAlignsGridLinesToPixels())
			{
				if (c.getState() != InteractionState.DRAG_PAN && c.getState() != InteractionState.DRAG_ZOOM)
				{
					ret.setAlignToPixels(true);
				}
			}
		}
		return ret;
	}

	public GeometryCollection getStripsGeometry()
	{
		return ((GeometryGroup)(this.getStrips().getData())).getChildren();
	}

	public GeometryCollection getMajorLinesGeometry()
	{
		return ((GeometryGroup)(this.getMajorLines().getData())).getChildren();
	}

	/**
	 * Same rules as getAxisLinesPathInfo, but using the model's major stroke, major thickness and
	 * major dash array.
	 */
	public PathRenderingInfo getMajorLinesPathInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();
		ret.setStroke(this.getModel().getMajorStroke());
		ret.setStrokeThickness(this.getModel().getMajorStrokeThickness());
		ret.setDashArray(this.getModel().getMajorStrokeDashArray());

		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation c = (XamDataChartImplementation)this.getModel().getChart();
			if (c.getAlignsGridLinesToPixels())
			{
				if (c.getState() != InteractionState.DRAG_PAN && c.getState() != InteractionState.DRAG_ZOOM)
				{
					ret.setAlignToPixels(true);
				}
			}
		}
		return ret;
	}

	public GeometryCollection getMinorLinesGeometry()
	{
		return ((GeometryGroup)(this.getMinorLines().getData())).getChildren();
	}

	/**
	 * Same rules as getAxisLinesPathInfo, but using the model's minor stroke, minor thickness and
	 * minor dash array.
	 */
	public PathRenderingInfo getMinorLinesPathInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();
		ret.setStroke(this.getModel().getMinorStroke());
		ret.setStrokeThickness(this.getModel().getMinorStrokeThickness());
		ret.setDashArray(this.getModel().getMinorStrokeDashArray());

		if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation c = (XamDataChartImplementation)this.getModel().getChart();
			if (c.getAlignsGridLinesToPixels())
			{
				if (c.getState() != InteractionState.DRAG_PAN && c.getState() != InteractionState.DRAG_ZOOM)
				{
					ret.setAlignToPixels(true);
				}
			}
		}
		return ret;
	}

	protected AxisLabelPanelBase getLabelPanel()
	{
		return getModel().getAxisComponentsForView().getLabelPanel();
	}

	/**
	 * Each change to the panel's axis or rectangles schedules a redraw through makeDirty.
	 */
	public void updateLabelPanel(AxisImplementation model, Rect windowRect, Rect viewportRect)
	{
		getLabelPanel().setAxis(model);
		getLabelPanel().setWindowRect(windowRect);
		getLabelPanel().setViewportRect(viewportRect);

		makeDirty();
	}

	public void clearLabelPanel()
	{
		getLabelPanel().getChildren().clear();
		makeDirty();
	}

	public void setLabelPanelInterval(double interval)
	{
		getLabelPanel().setInterval(interval);
		makeDirty();
	}

	/**
	 * Sets the data contexts and positions without calling makeDirty, so a redraw only happens
	 * when something else marks the view dirty.
	 */
	public void updateLabelPanelContent(List__1<Object> dataContexts, List__1<LabelPosition> positions)
	{
		getLabelPanel().setLabelDataContext(dataContexts);
		getLabelPanel().setLabelPositions(positions);
	}

	public void setLabelPanelCrossingValue(double crossingValue)
	{
		getLabelPanel().setCrossingValue(crossingValue);
	}

	public void bindLabelPanelStyle()
	{
	}

	private FastReflectionHelper _helper = new FastReflectionHelper();
	/**
	 * Returns the label text for one data item. A format-label handler on the model comes first.
	 * If there is none, a null item or a null label setting gives "". For a Map item, the label is
	 * used as the key, and a non-null value is returned as its string. Otherwise, including a Map
	 * with no such key, the label's string is read as a property name through the reflection
	 * helper. A null result there also gives "".
	 */
	public Object getLabelValue(Object dataItem_)
	{
		if (this.getModel().hasFormatLabel())
		{
			return this.getModel().raiseFormatLabel(dataItem_);
		}
		Object label_ = getModel().getLabel();
		if (dataItem_ == null || label_ == null)
		{
			return "";
		}

		boolean hashTableItem = false;
		hashTableItem = dataItem_ instanceof Map;
		if (hashTableItem)
		{
			Object hval = ((Map)dataItem_).get(label_);
			if (hval != null)
			{
				return hval.toString();

			}
		}

		_helper.setPropertyName(label_.toString());
		Object val = _helper.getPropertyValue(dataItem_);
		if (val == null)
		{
			return "";
		}
		return val.toString();
	}

	private RenderingContext _hitContext;
	protected RenderingContext setHitContext(RenderingContext value)
	{
		_hitContext = value; return value;
	}

	protected RenderingContext getHitContext()
	{
		return _hitContext;
	}

	private RenderingContext _context;
	protected RenderingContext setContext(RenderingContext value)
	{
		_context = value; return value;
	}

	protected RenderingContext getContext()
	{
		return _context;
	}

	public void onContextProvided(RenderingContext context, RenderingContext hitContext)
	{
		setContext(context);
		setHitContext(hitContext);
	}

	private boolean _isDirty;
	public boolean setIsDirty(boolean value)
	{
		_isDirty = value; return value;
	}

	public boolean getIsDirty()
	{
		return _isDirty;
	}

	/**
	 * Does nothing until both the chart and the context exist. While the flag is already set, it
	 * does not call schedule again, so many changes between two frames cause only one scheduled
	 * redraw.
	 */
	protected void makeDirty()
	{
		if (getModel().getChart() == null || getContext() == null)
		{
			return;
		}
		if (!getIsDirty())
		{
			setIsDirty(true);
			getModel().getChart().getCanvasRenderScheduler().schedule();
		}
	}

	/**
	 * The flag is cleared before rendering, so any makeDirty call made during the render schedules
	 * a fresh pass.
	 */
	public void undirty(boolean clearRect)
	{
		setIsDirty(false);
		render(clearRect);
	}

	/**
	 * Draws to the visible context and then to the hit context. When the viewer's pixel scaling
	 * ratio is not 1.0, each context is saved and scaled first and restored last. For example, a
	 * ratio of 2.0 doubles both axes, so the save and restore calls must stay balanced.
	 */
	protected void render(boolean clearRect)
	{
		if (getContext() == null)
			return;

		if (getContext().getShouldRender())
		{
			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				getContext().save();
				getContext().scale(getModel().getSeriesViewer().getActualPixelScalingRatio(), getModel().getSeriesViewer().getActualPixelScalingRatio());
			}

			Rect containerRect = getModel().getChart().getContainerRect();

			// Clearing covers the whole container rectangle. The plot-area background is then
			// drawn over the viewport, and only on passes that clear.
			if (clearRect == true)
			{
				getContext().clearRectangle(containerRect._left, containerRect._top,
						containerRect._width, containerRect._height);
			}

			if (clearRect == true && getModel().getSeriesViewer().getPlotAreaBackground() != null)
			{
				_backgroundRect.setCanvasTop(getModel().getViewportRect()._top);
				_backgroundRect.setCanvasLeft(getModel().getViewportRect()._left);
				_backgroundRect.setWidth(getModel().getViewportRect()._width);
				_backgroundRect.setHeight(getModel().getViewportRect()._height);
				_backgroundRect.setFill(getModel().getSeriesViewer().getPlotAreaBackground());
				getContext().renderRectangle(_backgroundRect);
			}

			// The save and restore around the viewport clip keep the clip from affecting later
			// drawing on the shared context.
			getContext().save();

			getContext().setRectangleClip(getModel().getViewportRect());

			renderOverride();

			getContext().restore();

			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				getContext().restore();
			}
		}


		if (getHitContext().getShouldRender())
		{
			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				getHitContext().save();
				getHitContext().scale(getModel().getSeriesViewer().getActualPixelScalingRatio(), getModel().getSeriesViewer().getActualPixelScalingRatio());
			}

			// The hit context is cleared only after renderOverride has recorded a non-empty
			// viewport.
			Rect prevRect = _renderedRect;

			Rect containerRect = getModel().getChart().getContainerRect();

			if (!prevRect.getIsEmpty() && clearRect == true)
			{
				getHitContext().clearRectangle(containerRect._left, containerRect._top,
				containerRect._width, containerRect._height);
			}


			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				getHitContext().restore();
			}
		}

	}

	public void postRender()
	{
		getLabelPanel().render();
	}

	private Rect _renderedRect = Rect.getEmpty();
	/**
	 * Copies stroke, fill, thickness and dash values from the model into the paths on each pass,
	 * so model changes show on the next render without touching the paths. The four paths are
	 * rendered in this order: axis lines, strips, major lines, then minor lines.
	 */
	protected void renderOverride()
	{

		if (getContext().getShouldRender())
		{
			getAxisLines().setStroke(getModel().getActualStroke());
			getStrips().setFill(getModel().getStrip());
			getMinorLines().setStroke(getModel().getActualMinorStroke());
			getMajorLines().setStroke(getModel().getActualMajorStroke());

			getMinorLines().setStrokeThickness(getModel().getMinorStrokeThickness());
			getMajorLines().setStrokeThickness(getModel().getMajorStrokeThickness());
			getAxisLines().setStrokeThickness(getModel().getStrokeThickness());

			getMinorLines().setStrokeDashArray(getModel().getMinorStrokeDashArray());
			getMajorLines().setStrokeDashArray(getModel().getMajorStrokeDashArray());
			getAxisLines().setStrokeDashArray(getModel().getStrokeDashArray());


			// Records the viewport just drawn. render reads it to decide whether the hit context
			// needs clearing.
			_renderedRect = getModel().getViewportRect();


			getContext().renderPath(getAxisLines());
			getContext().renderPath(getStrips());
			getContext().renderPath(getMajorLines());
			getContext().renderPath(getMinorLines());

		}
	}

	public void ensureRender()
	{
		makeDirty();
	}

	/**
	 * Removes this view from the old viewer's scheduler so it is no longer asked to render there.
	 */
	public void detachFromChart(SeriesViewerImplementation oldSeriesViewer)
	{
		if (oldSeriesViewer != null)
		{
			oldSeriesViewer.getCanvasRenderScheduler().unRegister(this);
		}
	}

	/**
	 * Registers with the new scheduler and then asks for a first redraw. That request is dropped
	 * if the context is not yet set.
	 */
	public void attachToChart(SeriesViewerImplementation newSeriesViewer)
	{

		if (newSeriesViewer != null)
		{
			newSeriesViewer.getCanvasRenderScheduler().register(this);
			makeDirty();
		}
	}

	public boolean isDisabled()
	{
		return getContext() == null;
	}

	/**
	 * Angular and radial axes are left unchanged. A null title removes the title block. Otherwise
	 * the block is created or updated with the title text and the title settings as its data
	 * context. Each path that changes the title marks the labels invalid and re-renders the axis.
	 */
	public void onTitleChange()
	{
		if (getModel().getIsAngular() || getModel().getIsRadial())
		{
			return;
		}

		if (getModel().getTitle() == null)
		{
			getModel().setTitleTextBlock(null);
			getModel().setMustInvalidateLabels(true);
			getModel().renderAxis();
			return;
		}

		if (getModel().getTitleTextBlock() == null)
		{
			TextBlock titleTextBlock = new TextBlock();
			titleTextBlock.setText(getModel().getTitle());
			titleTextBlock.setDataContext(getModel().getTitleSettings());
			getModel().setTitleTextBlock(titleTextBlock);
		}
		else
		{
			getModel().getTitleTextBlock().setText(getModel().getTitle());
			getModel().getTitleTextBlock().setDataContext(getModel().getTitleSettings());
		}
		getModel().setMustInvalidateLabels(true);
		getModel().renderAxis();
	}

	/**
	 * Builds the default label settings. An angular axis gets a margin of 0 and no location. A
	 * vertical axis gets OUTSIDE_LEFT. A horizontal axis gets INSIDE_BOTTOM for radial orientation
	 * and OUTSIDE_BOTTOM otherwise. Vertical axes also get 5-unit left and right margins with
	 * right alignment. Horizontal, non-angular axes get 5-unit top and bottom margins, centred
	 * vertically.
	 */
	public void applyDefaultSettings()
	{
		AxisLabelSettings settings = new AxisLabelSettings();
		if (getModel().getIsAngular())
		{
			settings.setMargin(0.0);
		}
		else
		{
			if (getModel().getIsVertical())
			{
				settings.setLocation(AxisLabelsLocation.OUTSIDE_LEFT);
			}
			else
			{
				if (getModel().getOrientation() == AxisOrientation.RADIAL)
				{
					settings.setLocation(AxisLabelsLocation.INSIDE_BOTTOM);
				}
				else
				{
					settings.setLocation(AxisLabelsLocation.OUTSIDE_BOTTOM);
				}
			}
		}

		if (getModel().getIsVertical())
		{
			settings.setLeftMargin(DeviceUtils.toPixelUnits(5.0));
			settings.setRightMargin(DeviceUtils.toPixelUnits(5.0));
			settings.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		}

		if (!getModel().getIsVertical() && !getModel().getIsAngular())
		{
			settings.setTopMargin(DeviceUtils.toPixelUnits(5.0));
			settings.setBottomMargin(DeviceUtils.toPixelUnits(5.0));
			settings.setVerticalAlignment(VerticalAlignment.CENTER);
		}

		getModel().setLabelSettings(settings);
	}

	public void preRender()
	{
		if (getModel().getSeriesViewer() != null)
		{
			getModel().getSeriesViewer().ensureCorrectSize();
		}
	}

	/**
	 * Also requires a non-empty viewport, so an axis that has not been laid out yet counts as not
	 * valid.
	 */
	public boolean isValid()
	{
		return getModel() != null && !getModel().getViewportRect().getIsEmpty();
	}

	private Rectangle _backgroundRect;

	public Point exportLabelPosition(TextBlock textBlock)
	{
		return new Point(textBlock.getCanvasLeft(), textBlock.getCanvasTop());
	}

	public Point exportLabelsPanelPosition()
	{
		return new Point(getModel().getLabelPanel().getLabelViewport()._left,  getModel().getLabelPanel().getLabelViewport()._top);
	}

	public Rect exportLabelsPanelViewport()
	{
	    Rect viewport = getModel().getLabelPanel().getLabelViewport();

		return viewport;
	}

	public Point exportTitlePosition(TextBlock textBlock)
	{
		return new Point(textBlock.getCanvasLeft(), textBlock.getCanvasTop());
	}

	public Rect exportTitleBounds(TextBlock textBlock)
	{
	    Rect bounds = VisualExportHelper.getRotatedBounds(textBlock);

		return bounds;
	}

	/**
	 * The title margins come from the label panel's view, not from the text block that is passed
	 * in.
	 */
	public Thickness exportTitleMargin(TextBlock textBlock)
	{

		double left = getModel().getLabelPanel().getView().getTitleLeftMargin();
		double top = getModel().getLabelPanel().getView().getTitleTopMargin();
		double right = getModel().getLabelPanel().getView().getTitleRightMargin();
		double bottom = getModel().getLabelPanel().getView().getTitleBottomMargin();

		return new Thickness(left, top, right, bottom);
	}
}
