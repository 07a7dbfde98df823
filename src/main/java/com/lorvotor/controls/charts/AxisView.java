/*
 * Draws one chart axis (axis lines, filled strips, major and minor grid lines) onto a canvas
 * rendering context and keeps the axis label panel's text blocks, taking every style and geometry
 * value from the AxisImplementation model. onInit must run first, since it creates the four Path
 * objects whose GeometryGroup data the geometry getters cast and hand out to callers.
 * onContextProvided supplies the visual and hit-test contexts; until then isDisabled is true and
 * render does nothing. State changes go through makeDirty, which raises the dirty flag and
 * schedules the chart's canvas render scheduler once; undirty clears the flag and runs render,
 * which clips to the viewport and calls renderOverride, while postRender renders the label panel.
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

public class AxisView implements ISchedulableRender
{
		private Path setAxisLines(Path value)
		{
			this._axisLines = value;
			return value;
		}

		private Path setMajorLines(Path value)
		{
			this._majorLines = value;
			return value;
		}

		private Path setStrips(Path value)
		{
			this._strips = value;
			return value;
		}

		private Path setMinorLines(Path value)
		{
			this._minorLines = value;
			return value;
		}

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
		 * One holder reused for every call to getAxisComponentsFromView, which refills it with the
		 * four current paths, so all callers get the same instance.
		 */
		private AxisComponentsFromView _axisComponentsFromView;

		public AxisView(AxisImplementation model)
		{
			this._axisComponentsFromView = new AxisComponentsFromView();
			this.setModel(model);
			// Kept and reused by render to paint the plot-area background on each forced pass
			// instead of allocating a shape per frame.
			this._backgroundRect = new Rectangle();
		}
		private Rectangle _backgroundRect;
		private RenderingContext _context;
		protected RenderingContext setContext(RenderingContext value) { _context = value; return value; }
		protected RenderingContext getContext() { return _context; }
		private RenderingContext _hitContext;
		protected RenderingContext setHitContext(RenderingContext value) { _hitContext = value; return value; }
		protected RenderingContext getHitContext() { return _hitContext; }
		private boolean _isDirty;
		/**
		 * Starts empty and becomes the model's viewport rect in renderOverride; render only clears
		 * the hit-test context once this is non-empty.
		 */
		private Rect _renderedRect = Rect.getEmpty();

		/**
		 * Every path gets an empty GeometryGroup as its data, which the geometry getters and
		 * clearAllMarks cast to GeometryGroup and depend on. Strips have no stroke because they
		 * are only filled, and only the axis lines stay hit-test visible. The model's axis and
		 * major stroke thickness are reset to 1.0 here.
		 */
		public void onInit()
		{
			Path axisLines = new Path();
			axisLines.setData(new GeometryGroup());
			this.setAxisLines(axisLines);
			Path strips = new Path();
			strips.setData(new GeometryGroup());
			strips.setIsHitTestVisible(false);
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
			this.getModel().setMajorStrokeThickness(1.0);
			this.getModel().setStrokeThickness(1.0);
		}

		public void onLabelPanelStyleChanged(Object style)
		{
		}

		public Path getAxisLines()
		{
			return this._axisLines;
		}
		private Path _axisLines;

		public Path getMajorLines()
		{
			return this._majorLines;
		}
		private Path _majorLines;

		public Path getStrips()
		{
			return this._strips;
		}
		private Path _strips;

		public Path getMinorLines()
		{
			return this._minorLines;
		}
		private Path _minorLines;

		public TextBlock textBlockCreate()
		{
				return new TextBlock();
		}

		public void textBlockActivate(TextBlock tb)
		{
			tb.setVisibility(Visibility.VISIBLE);
			// A block is added to the label panel only the first time it is activated; later
			// activations only change visibility, so a reused block is never added twice.
			if (tb.getParent() == null)
			{
				this.getModel().getLabelPanel().getChildren().add(tb);
			}
		}

		public void textBlockDisactivate(TextBlock tb)
		{
			// The block is collapsed rather than removed, so it stays in the panel and
			// textBlockActivate can show it again.
			tb.setVisibility(Visibility.COLLAPSED);
		}

		public void textBlockDestroy(TextBlock tb)
		{
			// The contains check means destroying a block that was never added, or was already
			// removed, leaves the panel unchanged.
			if (this.getModel().getLabelPanel().getChildren().contains(tb))
			{
				this.getModel().getLabelPanel().getChildren().remove(tb);
			}
		}

		public void onTemplateProvided()
		{

		}

		public boolean ready()
		{
		return true;

		}

		@Override
		public int getIndex()
		{
				// Gives this axis's draw position: 0 when the chart is not a
				// XamDataChartImplementation; otherwise the axis's index in the chart's axes, plus
				// the series count in BEFORESERIES grid mode. For example, with 3 series and this
				// axis second in the axes list, BEFORESERIES gives 3 + 1 = 4 and any other mode
				// gives 1.
				XamDataChartImplementation dc = Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
				if (dc == null)
				{
					return 0;
				}
				//grid mode before series: axes are drawn after all series
				int seriesCount = 0;
				if (dc != null && dc.getGridMode() == GridMode.BEFORESERIES)
				{
					seriesCount = dc.getSeries().getCount();
				}
				return seriesCount + dc.getAxes().indexOf(this.getModel());
		}

		public void labelNeedRearrange()
		{
			// Runs the label panel's measure pass and then its arrange pass.
			this.getLabelPanel().measure();
			this.getLabelPanel().arrange();
		}

		public void ensureAutoExtent()
		{
			this.getLabelPanel().ensureExtentSet();
		}

		/**
		 * The label panel is null-checked but the four paths are not, so onInit must have run.
		 * Emptying all geometry and then calling makeDirty schedules a redraw of the now-empty
		 * axis.
		 */
		public void clearAllMarks()
		{
			if (this.getLabelPanel() != null)
			{
				this.getLabelPanel().getChildren().clear();
			}
			this.clearMarks(Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class).getChildren());
			this.clearMarks(Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class).getChildren());
			this.clearMarks(Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class).getChildren());
			this.clearMarks(Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class).getChildren());
			this.makeDirty();
		}

		public void updateLineVisibility(Visibility newVisibility)
		{
			this.getAxisLines().setVisibility(newVisibility);
			this.getMajorLines().setVisibility(newVisibility);
			this.getStrips().setVisibility(newVisibility);
			this.getMinorLines().setVisibility(newVisibility);
		}

		public void resetLabelPanel()
		{
		}

		public void changeLabelSettings(AxisLabelSettings newAlias)
		{
			// Flags the labels for invalidation, asks the series viewer (when there is one) to
			// invalidate its panels, then has the model render the axis again.
			this.getModel().setMustInvalidateLabels(true);
			if (this.getModel().getSeriesViewer() != null)
			{
				this.getModel().getSeriesViewer().invalidatePanels();
			}
			this.getModel().renderAxis();
		}

		public AxisComponentsFromView getAxisComponentsFromView()
		{
			this._axisComponentsFromView.setAxisLines(this.getAxisLines());
			this._axisComponentsFromView.setMajorLines(this.getMajorLines());
			this._axisComponentsFromView.setMinorLines(this.getMinorLines());
			this._axisComponentsFromView.setStrips(this.getStrips());
			return this._axisComponentsFromView;
		}

		/**
		 * A null collection is skipped, so callers may pass a path's children without checking
		 * them.
		 */
		public void clearMarks(GeometryCollection children)
		{
			if (children != null)
			{
				children.clear();
			}
		}

		public GeometryCollection getAxisLinesGeometry()
		{
			return Caster.dynamicCast(this.getAxisLines().getData(), GeometryGroup.class).getChildren();
		}

		/**
		 * Builds the draw settings for the axis line from the model's stroke, thickness and dash
		 * array. Pixel alignment is turned on only when the chart is a XamDataChartImplementation
		 * that aligns grid lines to pixels and is not in the middle of a drag-pan or drag-zoom.
		 * The major and minor variants below follow the same rule with their own stroke values.
		 */
		public PathRenderingInfo getAxisLinesPathInfo()
		{
				PathRenderingInfo info = new PathRenderingInfo();
				info.setStroke(this.getModel().getStroke());
				info.setStrokeThickness(this.getModel().getStrokeThickness());
				info.setDashArray(this.getModel().getStrokeDashArray());
				if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
				{
					XamDataChartImplementation chart = Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
					if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
					{
						info.setAlignToPixels(true);
					}
				}
				return info;
		}

		public GeometryCollection getStripsGeometry()
		{
			return Caster.dynamicCast(this.getStrips().getData(), GeometryGroup.class).getChildren();
		}

		public GeometryCollection getMajorLinesGeometry()
		{
			return Caster.dynamicCast(this.getMajorLines().getData(), GeometryGroup.class).getChildren();
		}

		public PathRenderingInfo getMajorLinesPathInfo()
		{
				PathRenderingInfo info = new PathRenderingInfo();
				info.setStroke(this.getModel().getMajorStroke());
				info.setStrokeThickness(this.getModel().getMajorStrokeThickness());
				info.setDashArray(this.getModel().getMajorStrokeDashArray());
				if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
				{
					XamDataChartImplementation chart = Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
					if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
					{
						info.setAlignToPixels(true);
					}
				}
				return info;
		}

		public GeometryCollection getMinorLinesGeometry()
		{
			return Caster.dynamicCast(this.getMinorLines().getData(), GeometryGroup.class).getChildren();
		}

		public PathRenderingInfo getMinorLinesPathInfo()
		{
				PathRenderingInfo info = new PathRenderingInfo();
				info.setStroke(this.getModel().getMinorStroke());
				info.setStrokeThickness(this.getModel().getMinorStrokeThickness());
				info.setDashArray(this.getModel().getMinorStrokeDashArray());
				if (Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class) != null)
				{
					XamDataChartImplementation chart = Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
					if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAGPAN && chart.getState() != InteractionState.DRAGZOOM)
					{
						info.setAlignToPixels(true);
					}
				}
				return info;
		}

		/**
		 * Reaches the panel through the model's view components; textBlockActivate,
		 * textBlockDestroy and the export methods use the model's getLabelPanel instead.
		 */
		protected AxisLabelPanelBase getLabelPanel()
		{
			return this.getModel().getAxisComponentsForView().getLabelPanel();
		}

		/**
		 * Hands the panel its axis, the window (zoom) rect and the viewport rect, then schedules a
		 * render so the labels are laid out again.
		 */
		public void updateLabelPanel(AxisImplementation axis, Rect extent, Rect viewport)
		{
				this.getLabelPanel().setAxis(axis);
				this.getLabelPanel().setWindowRect(extent);
				this.getLabelPanel().setViewportRect(viewport);
				this.makeDirty();
		}

		public void clearLabelPanel()
		{
			this.getLabelPanel().getChildren().clear();
			this.makeDirty();
		}

		public void setLabelPanelInterval(double labelInterval)
		{
			this.getLabelPanel().setInterval(labelInterval);
			this.makeDirty();
		}

		/**
		 * Unlike the other label-panel setters here, this one does not call makeDirty, so no
		 * render is scheduled by it.
		 */
		public void updateLabelPanelContent(List__1<Object> labels, List__1<LabelPosition> position)
		{
			this.getLabelPanel().setLabelDataContext(labels);
			this.getLabelPanel().setLabelPositions(position);
		}

		public void setLabelPanelCrossingValue(double crossingVal)
		{
			this.getLabelPanel().setCrossingValue(crossingVal);
		}

		public void bindLabelPanelStyle()
		{
		}

		/**
		 * A format function on the model takes priority and its result is returned as is.
		 * Otherwise the model's Label is used as a property name looked up on the item's runtime
		 * class by reflection, and the property value is returned as a string. An empty string
		 * comes back when Label or the item is null, the property is not found, or its value is
		 * null; for example Label "Name" on an item whose Name is "Q1" gives "Q1".
		 */
		public Object getLabelValue(Object item)
		{
			
			if (this.getModel().getFormatLabel() != null)
			{
				return this.getModel().getFormatLabel().invoke(item);
			}
			else
			{
				Object label;
				if ((label = this.getModel().getLabel()) == null || item == null)
				{
					return "";
				}
				else
				{
					// the label names a property of the item
					PropertyInfo pi = ReflectionUtil.getProperty(item.getClass(), label.toString());
					if (pi == null)
					{
						return "";
					}
					else
					{
						Object value = pi.getValue(item, null);
						if (value != null)
						{
							value = value.toString();
						}
						else
						{
							value = "";
						}
						return value;
					}
				}
			}
		}

		public void onContextProvided(RenderingContext context, RenderingContext hitTestContext)
		{
			// Both contexts are needed before render can draw; until this runs, isDisabled reports
			// true.
			this.setContext(context);
			this.setHitContext(hitTestContext);
		}

		@Override
		public boolean setIsDirty(boolean value)
		{
			this._isDirty = value;
			return value;
		}

		@Override
		public boolean getIsDirty()
		{

				return this._isDirty;
		}

		/**
		 * Nothing happens without a chart. While the flag is already set no second schedule is
		 * requested, so many changes between two frames lead to one scheduled pass.
		 */
		protected void makeDirty()
		{
			if (this.getModel().getChart() == null)
			{
				return;
			}
			if (!this.getIsDirty())
			{
				this.setIsDirty(true);
				this.getModel().getChart().getCanvasRenderScheduler().schedule();
			}
		}

		@Override
		public void undirty(boolean force)
		{
			// The flag is cleared before rendering, so a makeDirty call made during render can
			// schedule another pass.
			this.setIsDirty(false);
			this.render(force);
		}

		/**
		 * Does nothing without a visual context. A forced pass clears the whole container rect and
		 * repaints the plot-area background over the viewport before the axis paths are drawn.
		 */
		protected void render(boolean force)
		{
			if (this.getContext() == null)
			{
				return;
			}
			if (this.getContext().getShouldRender())
			{
				// The save here pairs with the restore after drawing; both use the same ratio
				// test, so the scale is undone exactly when it was applied.
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0f)
				{
					this.getContext().save();
					this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
				}
				Rect containerRect = this.getModel().getChart().getContainerRect();
				if (force)
				{
					this.getContext().clearRectangle(containerRect._left, containerRect._top, containerRect._width, containerRect._height);
				}
				if (force)
				{
					if (this.getModel().getSeriesViewer().getPlotAreaBackground() != null)
					{
						this._backgroundRect.setCanvasTop(this.getModel().getViewportRect()._top);
						this._backgroundRect.setCanvasLeft(this.getModel().getViewportRect()._left);
						this._backgroundRect.setWidth(this.getModel().getViewportRect()._width);
						this._backgroundRect.setHeight(this.getModel().getViewportRect()._height);
						this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
						this.getContext().renderRectangle(this._backgroundRect);
					}
				}
				// Clipping to the viewport sits inside its own save and restore, so the clip does
				// not carry over to later drawing on the same context.
				this.getContext().save();
				this.getContext().setRectangleClip(this.getModel().getViewportRect());
				this.renderOverride();
				this.getContext().restore();
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0f)
				{
					this.getContext().restore();
				}
			}
			if (this.getHitContext().getShouldRender())
			{
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0f)
				{
					this.getHitContext().save();
					this.getHitContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
				}
				Rect frame = this._renderedRect;
				Rect containerRect = this.getModel().getChart().getContainerRect();
				// The hit-test context is cleared only on a forced pass after a viewport has been
				// recorded; nothing is drawn into it here.
				if (!frame.getIsEmpty() && force)
				{
					this.getHitContext().clearRectangle(containerRect._left, containerRect._top, containerRect._width, containerRect._height);
				}
				if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0f)
				{
					this.getHitContext().restore();
				}
			}
		}

		@Override
		public void postRender()
		{
			this.getLabelPanel().render();
		}

		/**
		 * Copies the model's current stroke, strip fill, thicknesses and dash arrays onto the
		 * paths on every pass, so style changes show without rebuilding geometry. The paths are
		 * drawn in the order axis lines, strips, major lines, minor lines, so each later one
		 * paints over the earlier ones.
		 */
		protected void renderOverride()
		{
			if (this.getContext().getShouldRender())
			{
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
				this._renderedRect = this.getModel().getViewportRect();
				
				this.getContext().renderPath(this.getAxisLines());
				
				this.getContext().renderPath(this.getStrips());
				
				this.getContext().renderPath(this.getMajorLines());
				
				this.getContext().renderPath(this.getMinorLines());
			}
		}

		public void ensureRender()
		{
			this.makeDirty();
		}

		public void detachFromChart(SeriesViewerImplementation chart)
		{
			if (chart != null)
			{
				chart.getCanvasRenderScheduler().unRegister(this);
			}
		}

		/**
		 * Registering alone draws nothing; makeDirty schedules the first pass for the newly
		 * attached axis.
		 */
		public void attachToChart(SeriesViewerImplementation chart)
		{
			if (chart != null)
			{
				chart.getCanvasRenderScheduler().register(this);
				this.makeDirty();
			}
		}

		public boolean isDisabled()
		{
			if (this.getContext() == null)
			{
				return true;
			}
			return false;
		}

		/**
		 * Angular and radial axes are left unchanged. A null title removes the title block;
		 * otherwise the existing block is updated in place or a new one is created, with the title
		 * settings as its data context. Each change invalidates the labels and renders the axis
		 * again.
		 */
		public void onTitleChange()
		{
			if (this.getModel().getIsAngular() || this.getModel().getIsRadial())
			{
				return;
			}
			if (this.getModel().getTitle() == null)
			{
				this.getModel().setTitleTextBlock(null);
				this.getModel().setMustInvalidateLabels(true);
				this.getModel().renderAxis();
				return;
			}
			if (this.getModel().getTitleTextBlock() == null)
			{
				TextBlock tb = new TextBlock();
				tb.setText(this.getModel().getTitle());
				tb.setDataContext(this.getModel().getTitleSettings());
				this.getModel().setTitleTextBlock(tb);
			}
			else
			{
				this.getModel().getTitleTextBlock().setText(this.getModel().getTitle());
				this.getModel().getTitleTextBlock().setDataContext(this.getModel().getTitleSettings());
			}
			this.getModel().setMustInvalidateLabels(true);
			this.getModel().renderAxis();
		}

		/**
		 * The label location is picked in the order angular, vertical, radial, other: a vertical
		 * axis gets OUTSIDELEFT, 5-unit left and right margins converted to pixels and right
		 * alignment. A horizontal non-angular axis gets OUTSIDEBOTTOM, a 5-unit top margin and
		 * centred vertical alignment. An angular axis only gets a zero margin.
		 */
		public void applyDefaultSettings()
		{
			AxisLabelSettings settings = new AxisLabelSettings();
			if (this.getModel().getIsAngular())
			{
				settings.setMargin(0.0);
			}
			else if (this.getModel().getIsVertical())
			{
				settings.setLocation(AxisLabelsLocation.OUTSIDELEFT);
			}
			else if (this.getModel().getOrientation() == AxisOrientation.RADIAL)
			{
				settings.setLocation(AxisLabelsLocation.INSIDEBOTTOM);
			}
			else
			{
				settings.setLocation(AxisLabelsLocation.OUTSIDEBOTTOM);
			}
			if (this.getModel().getIsVertical())
			{
				settings.setLeftMargin(DeviceUtils.toPixelUnits(5.0));
				settings.setRightMargin(DeviceUtils.toPixelUnits(5.0));
				settings.setHorizontalAlignment(HorizontalAlignment.RIGHT);
			}
			if (!this.getModel().getIsVertical() && !this.getModel().getIsAngular())
			{
				settings.setTopMargin(DeviceUtils.toPixelUnits(5.0));
				settings.setTopMargin(DeviceUtils.toPixelUnits(5.0));
				settings.setVerticalAlignment(VerticalAlignment.CENTER);
			}
			this.getModel().setLabelSettings(settings);
		}

		@Override
		public void preRender()
		{
			if (this.getModel().getSeriesViewer() != null)
			{
				// Lets the series viewer fix its size before this axis draws.
				this.getModel().getSeriesViewer().ensureCorrectSize();
			}
		}

		public Point exportLabelPosition(TextBlock textblock)
		{
			return new Point(textblock.getCanvasLeft(), textblock.getCanvasTop());
		}

		public Point exportLabelsPanelPosition()
		{
			// The panel's position is the top-left corner of its label viewport.
			return new Point(this.getModel().getLabelPanel().getLabelViewport()._left, this.getModel().getLabelPanel().getLabelViewport()._top);
		}

		public Rect exportLabelsPanelViewport()
		{
			return this.getModel().getLabelPanel().getLabelViewport();
		}

		public Point exportTitlePosition(TextBlock title)
		{
			return new Point(title.getCanvasLeft(), title.getCanvasTop());
		}

		public Rect exportTitleBounds(TextBlock title)
		{
			return VisualExportHelper.getRotatedBounds(title);
		}

		public Thickness exportTitleMargin(TextBlock titleTextBlock)
		{
				// The margins come from the label panel's view, not from the title block passed
				// in.
				double left = this.getModel().getLabelPanel().getView().getTitleLeftMargin();
				double top = this.getModel().getLabelPanel().getView().getTitleTopMargin();
				double right = this.getModel().getLabelPanel().getView().getTitleRightMargin();
				double bottom = this.getModel().getLabelPanel().getView().getTitleBottomMargin();
				return new Thickness(left, top, right, bottom);
		}

		private AxisImplementation _model;
}
