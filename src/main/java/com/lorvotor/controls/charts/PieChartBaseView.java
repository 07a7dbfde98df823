package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.FontUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * View-side logic class for base pie chart implementation. Handles all rendering of the base pie chart.
 */
public class PieChartBaseView  {

	/**
	 * Class constructor. Sets out required pie chart implementation.
	 * 
	 * @param pieChart
	 *            The pie chart implementation we want to do rendering for.
	 */
	public PieChartBaseView(PieChartBaseImplementation pieChart) {
		this.setModel(pieChart);
		this.setViewManager(new PieChartViewManager(this));
	}

	/**
	 * Keeps track if the chart needs updating.
	 */
	private boolean _dirty = false;

	/**
	 * Updates chart's view when chart is dirty before rendering it.
	 */
	private void undirty() {
		// Clears the flag before rendering, so a makeDirty() raised during render() queues one new
		// pass and is not swallowed.
		if (_dirty) {
			// undirty
			_dirty = false;
			// render
			this.render();
		}
	}

	/**
	 * Updates the active slice according to specified position.
	 * 
	 * @param pos
	 *            Position used for determine which slice is active.
	 */
	private void updateActiveSlice(com.lorvotor.system.Point pos) {
		// Clears first, so a point over no visible slice leaves no active slice. The first visible
		// slice in list order that contains the point wins.
		setActiveSlice(null);
		for (int m = 0; m < this.getSlices().getCount(); m++) {
			if (this.getSlices().inner[m].getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE
					&& this.getSlices().inner[m].containsPoint(pos)) {
				setActiveSlice(this.getSlices().inner[m]);
				break;
			}
		}
	}

	/**
	 * Handles size updates.
	 */
	private void sizeUpdated() {
		this.getModel().onSizeUpdated();
	}

	/**
	 * Ensures view fonts are correct.
	 */
	private void ensureContextFont() {
		String font = this.getFont();

		// The model text style, when set, overrides the view font. A null label context is
		// skipped, since contexts are null before a container is provided.
		if (this.getModel().getTextStyle() != null) {
			font = this.getModel().getTextStyle();
		}

		if (this.getLabelContext() != null) {
			this.getLabelContext().setFont(font);
		}
	}

	/**
	 * Holds a reference to our chart model.
	 */
	private PieChartBaseImplementation _model;

	public PieChartBaseImplementation setModel(PieChartBaseImplementation value) {
		_model = value;
		return value;
	}

	public PieChartBaseImplementation getModel() {
		return _model;
	}

	/**
	 * Handles pie chart view initialization.
	 */
	public void onInit() {
		// A null font brush lets setDefaultBrushes later supply the default.
		this.setFontBrush(null); // ok to keep null
		this.setToolTipContext(new PieSliceDataContext());
		this.getToolTipContext().setSeries(this.getModel());
		this.setViewport(Rect.getEmpty());
		this.setSlices(new List__1<Slice>(new TypeInfo(Slice.class)));
		this.setLabels(new List__1<PieLabel>(new TypeInfo(PieLabel.class)));
		DataTemplate defaultLegendItemTemplate = new DataTemplate();
		defaultLegendItemTemplate
				.setRender(new DataTemplateRenderHandler() {

					public void invoke(DataTemplateRenderInfo args) {
						LegendTemplates.pieLegendItemRender(args);
					}
				});
		defaultLegendItemTemplate
				.setMeasure(new DataTemplateMeasureHandler() {

					public void invoke(DataTemplateMeasureInfo args) {
						LegendTemplates.defaultLegendItemMeasure(args);
					}
				});
		// Installs default legend templates that pie legend items and badges render and measure
		// through.
		this.getModel().setLegendItemTemplate(defaultLegendItemTemplate);
		DataTemplate legendBadgeTemplate = new DataTemplate();
		legendBadgeTemplate.setRender(new DataTemplateRenderHandler() {

			public void invoke(DataTemplateRenderInfo args) {
				LegendTemplates.pieBadgeTemplate(args);
			}
		});
		legendBadgeTemplate.setMeasure(new DataTemplateMeasureHandler() {

			public void invoke(DataTemplateMeasureInfo args) {
				LegendTemplates.legendItemBadgeMeasure(args);
			}
		});
		this.getModel().setLegendItemBadgeTemplate(legendBadgeTemplate);
	}

	/**
	 * Resets all fonts/brushes to their default values when needed.
	 */
	public void setDefaultBrushes() {
		BrushCollection brushes = new BrushCollection();
		BrushCollection outlines;
		outlines = new BrushCollection();
		com.lorvotor.system.uicore.media.Brush fontBrush;
		fontBrush = null;
		String font;
		font = null;
		{
			// The view manager returns defaults through by-ref holders. Reading .value back is
			// required, because the locals themselves are never changed.
			ByRefParam<BrushCollection> defaultStyleRef = new com.lorvotor.ByRefParam<BrushCollection>(
					brushes);
			ByRefParam<BrushCollection> defaultStyleRef0 = new com.lorvotor.ByRefParam<BrushCollection>(
					outlines);
			ByRefParam<com.lorvotor.system.uicore.media.Brush> defaultStyleRef1 = new com.lorvotor.ByRefParam<com.lorvotor.system.uicore.media.Brush>(
					fontBrush);
			ByRefParam<String> defaultStyleRef2 = new com.lorvotor.ByRefParam<String>(
					font);
			this.getViewManager().getDefaultStyle(defaultStyleRef,
					defaultStyleRef0, defaultStyleRef1, defaultStyleRef2);
			brushes = defaultStyleRef.value;
			outlines = defaultStyleRef0.value;
			fontBrush = defaultStyleRef1.value;
			font = defaultStyleRef2.value;
		}
		// Defaults fill only unset values, so user-supplied brushes, outlines and font brush
		// survive a style update. The font is always reset, preferring the model text style.
		if (this.getModel().getBrushes() == null) {

			this.getModel().setBrushes(brushes);
		}
		if (this.getModel().getOutlines() == null) {
			this.getModel().setOutlines(outlines);
		}
		if (this.getFontBrush() == null) {
			this.setFontBrush(fontBrush);
		}

		if (this.getModel().getTextStyle() != null) {
			this.setFont(this.getModel().getTextStyle());
		} else {
			this.setFont(font);
		}

	}

	private com.lorvotor.system.uicore.media.Brush _fontBrush;

	public com.lorvotor.system.uicore.media.Brush setFontBrush(
			com.lorvotor.system.uicore.media.Brush value) {
		_fontBrush = value;
		return value;
	}

	public com.lorvotor.system.uicore.media.Brush getFontBrush() {
		return _fontBrush;
	}

	/**
	 * Font used when rendering labels.
	 */
	private String _font;

	public String setFont(String value) {
		_font = value;
		return value;
	}

	public String getFont() {
		return _font;
	}

	/**
	 * Rendering context holding our background elements.
	 */
	private RenderingContext _backgroundContext;

	/**
	 * Rendering context holding our background elements.
	 */
	protected RenderingContext setBackgroundContext(RenderingContext value) {
		_backgroundContext = value;
		return value;
	}

	/**
	 * Rendering context holding our background elements.
	 */
	protected RenderingContext getBackgroundContext() {
		return _backgroundContext;
	}

	/**
	 * Rendering context holding our main pie chart elements.
	 */
	private RenderingContext _mainContext;

	/**
	 * Rendering context holding our main pie chart elements.
	 */
	protected RenderingContext setMainContext(RenderingContext value) {
		_mainContext = value;
		return value;
	}

	/**
	 * Rendering context holding our main pie chart elements.
	 */
	protected RenderingContext getMainContext() {
		return _mainContext;
	}

	/**
	 * Rendering context holding our labels.
	 */
	private RenderingContext _labelContext;

	/**
	 * Rendering context holding our labels.
	 */
	protected RenderingContext setLabelContext(RenderingContext value) {
		_labelContext = value;
		return value;
	}

	/**
	 * Rendering context holding our labels.
	 */
	protected RenderingContext getLabelContext() {
		return _labelContext;
	}

	/**
	 * Rendering context holding our pie chart overlays.
	 */
	private RenderingContext _overlayContext;

	/**
	 * Rendering context holding our pie chart overlays.
	 */
	protected RenderingContext setOverlayContext(RenderingContext value) {
		_overlayContext = value;
		return value;
	}

	/**
	 * Rendering context holding our pie chart overlays.
	 */
	protected RenderingContext getOverlayContext() {
		return _overlayContext;
	}

	/**
	 * Platform specific pie view logic manager.
	 */
	private PieChartViewManager _viewManager;

	/**
	 * Platform specific pie view logic manager.
	 */

	protected PieChartViewManager setViewManager(PieChartViewManager value) {
		_viewManager = value;
		return value;
	}

	/**
	 * Platform specific pie view logic manager.
	 */
	protected PieChartViewManager getViewManager() {
		return _viewManager;
	}

	public void onContainerProvided(Object value) {
		if (value == null) {
			// will be cleared
			this._dirty = false;
			this.getViewManager().onContainerProvided(null);
			this.setBackgroundContext(null);
			this.setMainContext(null);
			this.setLabelContext(null);
			this.setOverlayContext(null);
			return;
		}
		this.getViewManager().onContainerProvided(value);
		this.setBackgroundContext(this.getViewManager().getBackgroundContext());
		this.setMainContext(this.getViewManager().getMainContext());
		this.setLabelContext(this.getViewManager().getLabelContext());
		// Reads the label context from the view manager again, so labels and overlays share one
		// context and the overlay clear in render() clears the label area too.
		this.setOverlayContext(this.getViewManager().getLabelContext());
	}

	public Rect getContainerRect() {
		return this.getViewport();
	}

	public Size getContainerOffsets() {
		return this.getViewManager().getContainerOffsets();
	}

	public void resize() {
		// The viewport must be updated before the model is told the size changed, since the model
		// reads it back through getContainerRect.
		this.setViewport(this.getViewManager().resize());
		this.getModel().onSizeUpdated();
	}

	/**
	 * Defines available area for chart to render contents.
	 */
	private Rect _viewport;

	/**
	 * Defines available area for chart to render contents.
	 */
	public Rect setViewport(Rect value) {
		_viewport = value;
		return value;
	}

	/**
	 * Defines available area for chart to render contents.
	 */
	public Rect getViewport() {
		return _viewport;
	}

	protected void makeDirty() {
		// Only the first change since the last render queues work. Later changes only see the flag
		// already set, so many updates cost one queued render.
		if (!_dirty) {
			_dirty = true;

			this.getViewManager().queueWork(new com.lorvotor.system.Action(

			) {

				public void invoke() {
					PieChartBaseView.this.undirty();
				}
			});
		}
	}

	/**
	 * Renders our chart and all of its contents.
	 */
	protected void render() {
		// cache context fonts
		this.ensureContextFont();

		// first - clear up any prev rendered stuff,
		// only where it has been previously rendered
		if (!_renderedRect.getIsEmpty()) {
			if (this.getOverlayContext() != null
					&& this.getOverlayContext().getShouldRender()) {
				this.getOverlayContext().clearRectangle(_renderedRect._left,
						_renderedRect._top, _renderedRect._width,
						_renderedRect._height);
			}
			if (this.getLabelContext() != null
					&& this.getLabelContext().getShouldRender()) {
				this.getLabelContext().clearRectangle(_renderedRect._left,
						_renderedRect._top, _renderedRect._width,
						_renderedRect._height);
			}
			if (this.getMainContext() != null
					&& this.getMainContext().getShouldRender()) {
				this.getMainContext().clearRectangle(_renderedRect._left,
						_renderedRect._top, _renderedRect._width,
						_renderedRect._height);
			}
			if (this.getBackgroundContext() != null
					&& this.getBackgroundContext().getShouldRender()) {
				this.getBackgroundContext().clearRectangle(
						_renderedRect._left, _renderedRect._top,
						_renderedRect._width, _renderedRect._height);
			}
		}
		this.renderOverride();

	}

	/**
	 * Actual rendering method.
	 */
	protected void renderOverride() {
		// Records the area drawn now, so the next render() clears exactly this area even if the
		// viewport changes in between.
		_renderedRect = this.getViewport();

		// rendering here in viewport space

		if (this.getMainContext() != null
				&& this.getMainContext().getShouldRender()) {
			// render prepared data
			IEnumerator__1 sliceEnumerator = this.getSlices().getEnumerator();
			while (sliceEnumerator.moveNext()) {
				Slice s = (Slice) sliceEnumerator.getCurrent();
				// skip hidden slices
				if (s.getVisibility() != com.lorvotor.system.uicore.Visibility.VISIBLE) {
					continue;
				}

				{
					Path path = s.getView().fetchSlicePath();
					// Default brushes are applied first. Slice background, border and style then
					// override them in that order.
					this.getViewManager().setDefaultSliceBrushes(path);

					path.setStrokeThickness(1);
					path.setOpacity(s.getOpacity());
					if (s.getBackground() != null) {
						path.setFill(s.getBackground());
					}
					if (s.getBorderBrush() != null) {
						path.setStroke(s.getBorderBrush());
					}
					if (s.getStyle() != null) {
						this.getMainContext().applyStyle(path, s.getStyle());
					}
					// A transform is wrapped in save/restore so it does not leak into the next
					// slice. Paths without a transform skip both calls.
					if (path.getRenderTransform() != null) {
						this.getMainContext().save();
						this.getMainContext().applyTransform(
								path.getRenderTransform());
					}
					this.getMainContext().renderPath(path);
					if (path.getRenderTransform() != null) {
						this.getMainContext().restore();
					}
				}
			}

		}

		// now the labels
		if (this.getLabelContext() != null
				&& this.getLabelContext().getShouldRender()) {
			String font = this.getFont();

			if (this.getModel().getTextStyle() != null) {
				font = this.getModel().getTextStyle();
			}

			this.getLabelContext().setFont(font);

			IEnumerator__1 labelEnumerator = this.getLabels().getEnumerator();
			while (labelEnumerator.moveNext()) {
				PieLabel label = (PieLabel) labelEnumerator.getCurrent();
				// if slice label hidden - do not display
				if (label.getVisibility() != com.lorvotor.system.uicore.Visibility.VISIBLE) {
					continue;
				}
				{
					// Slice label.
					TextBlock tb = (TextBlock) label.getLabel();
					if (tb != null) {
						tb.setFill(this.getFontBrush());
						this.getLabelContext().renderTextBlock(tb);
					}
				}

				// label leader lines
				if (this.getModel().getLeaderLineType() != com.lorvotor.controls.charts.LeaderLineType.STRAIGHT
						&& label.getLeaderLinePath() != null) {
					label.getLeaderLinePath().setStroke(
							label.getSlice().getBackground());
					label.getLeaderLinePath().setStrokeThickness(
							com.lorvotor.DeviceUtils.toPixelUnits(1));
					if (this.getModel().getLeaderLineStyle() != null) {
						this.getLabelContext().applyStyle(
								label.getLeaderLinePath(),
								this.getModel().getLeaderLineStyle());
					}
					this.getLabelContext().renderPath(label.getLeaderLinePath());
				}
				if (this.getModel().getLeaderLineType() == com.lorvotor.controls.charts.LeaderLineType.STRAIGHT
						&& label.getLeaderLine() != null) {
					label.getLeaderLine().setStroke(
							label.getSlice().getBackground());
					label.getLeaderLine().setStrokeThickness(
							com.lorvotor.DeviceUtils.toPixelUnits(1));
					if (this.getModel().getLeaderLineStyle() != null) {
						this.getLabelContext().applyStyle(
								label.getLeaderLine(),
								this.getModel().getLeaderLineStyle());
					}
					this.getLabelContext().renderLine(label.getLeaderLine());
				}
			}

		}
	}

	/**
	 * Invoked when MouseMove occurs.
	 */
	public void canvasMouseMove(com.lorvotor.system.Point pos, boolean left,
			boolean right) {
		// Remember currently active slice and update position of
		// currently active slice.
		Slice lastActive = this.getActiveSlice();
		this.updateActiveSlice(pos);

		// Fires only on the move that leaves a slice. The slice passed is lastActive, the slice
		// that was left.
		if (this.getActiveSlice() == null && lastActive != null) {
			com.lorvotor.system.uicore.input.MouseEventArgs args = new com.lorvotor.system.uicore.input.MouseEventArgs();
			args.setPosition(pos);
			this.getModel().itemMouseLeft(lastActive, args);
		} else if (this.getActiveSlice() != null) {
			com.lorvotor.system.uicore.input.MouseEventArgs args = new com.lorvotor.system.uicore.input.MouseEventArgs();
			args.setPosition(pos);
			this.getModel().itemMouseMoved(this.getActiveSlice(), args);
		}
	}

	public void canvasMouseLeave(com.lorvotor.system.Point pos) {
		Slice last = this.getActiveSlice();
		this.updateActiveSlice(pos);
		com.lorvotor.system.uicore.input.MouseEventArgs args = new com.lorvotor.system.uicore.input.MouseEventArgs();
		args.setPosition(pos);
		// Reports the slice that was active before the leave, which may be null when the pointer
		// left from empty space.
		this.getModel().itemMouseLeft(last, args);
	}

	/**
	 * Invoked when MouseDown occurs.
	 */
	public void canvasMouseDown(com.lorvotor.system.Point p) {
		// determine if we are clicked on a slice
		this.updateActiveSlice(p);
	}

	/**
	 * Invoked when MouseUp occurs.
	 */
	public void canvasMouseUp(com.lorvotor.system.Point p) {
		// determine if we have active slice right now
		this.updateActiveSlice(p);

		if (this.getActiveSlice() != null) {
			com.lorvotor.system.uicore.input.MouseButtonEventArgs args = new com.lorvotor.system.uicore.input.MouseButtonEventArgs();
			args.setPosition(p);
			this.getModel().sliceClicked(this.getActiveSlice(), args);
		}
	}

	private Slice _activeSlice;

	protected Slice setActiveSlice(Slice value) {
		_activeSlice = value;
		return value;
	}

	protected Slice getActiveSlice() {
		return _activeSlice;
	}

	/**
	 * Margin added to measured label text sizes.
	 */
	public static final double TEXT_MARGIN = 0;

	/**
	 * Defines a Rect_ instance, which stores last used rendering area.
	 */
	private Rect _renderedRect = Rect.getEmpty();

	/**
	 * Handles tooltip closing operations.
	 */
	public void closeToolTip() {
		this.hideTooltip();
	}

	public void updateToolTip(Object item, Object args) {
		// The args must be MouseEventArgs, because the position comes from them.
		this
				.updateToolTip(
						((com.lorvotor.system.uicore.input.MouseEventArgs) args)
								.getPosition(), item, args);
	}

	protected List__1<Slice> setSlices(List__1<Slice> value) {
		_slices = value;
		return value;
	}

	protected List__1<Slice> getSlices() {
		return _slices;
	}

	private List__1<Slice> _slices;

	/**
	 * Requests for creation of a slice instance.
	 */
	public Slice sliceCreate() {
		Slice result = new Slice();
		Slice slice = result;
		slice.setOwner(this.getModel());

		// add slice to collection.
		this.getSlices().add(slice);

		return result;
	}

	/**
	 * Requests a slice activation.
	 */
	public void sliceActivate(Slice slice) {
		slice.setVisibility(com.lorvotor.system.uicore.Visibility.VISIBLE);
	}

	/**
	 * Requests slice disactivation.
	 */
	public void sliceDisactivate(Slice slice) {
		slice.setVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
	}

	/**
	 * Requests slice destruction.
	 */
	public void sliceDestroy(Slice slice) {
		// Detaches the owner before removing the slice from the list.
		slice.setOwner(null);
		this.getSlices().remove(slice);
	}

	private List__1<PieLabel> _labels;

	protected List__1<PieLabel> setLabels(List__1<PieLabel> value) {
		_labels = value;
		return value;
	}

	protected List__1<PieLabel> getLabels() {
		return _labels;
	}

	/**
	 * Requests for creation of a label instance.
	 */
	public PieLabel labelCreate() {
		PieLabel result = new PieLabel();

		{
			// Creates only the shape the current leader-line type draws. If the type changes
			// later, updateLabelLeaderLine rebuilds it.
			if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT) {
				result.setLeaderLine(new com.lorvotor.system.uicore.shapes.Line());
			} else {
				result.setLeaderLinePath(new com.lorvotor.system.uicore.shapes.Path());

				com.lorvotor.system.uicore.media.PathGeometry path = new com.lorvotor.system.uicore.media.PathGeometry();
				com.lorvotor.system.uicore.media.PathGeometry geom = path;
				path.getFigures().add(new com.lorvotor.system.uicore.media.PathFigure());
				path.getFigures().inner[0].getSegments()
						.add(new com.lorvotor.system.uicore.media.BezierSegment());
				result.getLeaderLinePath().setData(geom);
			}
		}

		PieLabel label = result;

		// add label to collection.
		this.getLabels().add(label);

		return result;
	}

	/**
	 * Requests a label activation.
	 */
	public void labelActivate(PieLabel label) {
		label.setVisibility(com.lorvotor.system.uicore.Visibility.VISIBLE);
	}

	/**
	 * Requests label disactivation.
	 */
	public void labelDisactivate(PieLabel label) {
		label.setVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
	}

	/**
	 * Requests label destruction.
	 */
	public void labelDestroy(PieLabel label) {
		this.getLabels().remove(label);
	}

	public void updateLabelLeaderLine(PieLabel label) {
		// Returns early when the label already holds the leader-line shape that the current
		// leader-line type needs. Otherwise it swaps to the other shape and nulls the old one, so
		// only one shape is ever set.
		if (this.getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && label.getLeaderLinePath() != null || this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && label.getLeaderLine() != null) {
			return;
		}

		if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT) {
			label.setLeaderLinePath(null);
			label.setLeaderLine(new com.lorvotor.system.uicore.shapes.Line());
		} else {
			label.setLeaderLine(null);
			label.setLeaderLinePath(new com.lorvotor.system.uicore.shapes.Path());

			// Builds the geometry as one figure with one Bezier segment. Other code can then fill
			// in inner[0] and its first segment without checking.
			com.lorvotor.system.uicore.media.PathGeometry path = new com.lorvotor.system.uicore.media.PathGeometry();
			com.lorvotor.system.uicore.media.PathGeometry geom = path;
			path.getFigures().add(new com.lorvotor.system.uicore.media.PathFigure());

			path.getFigures().inner[0].getSegments()
					.add(new com.lorvotor.system.uicore.media.BezierSegment());

			label.getLeaderLinePath().setData(geom);
		}
	}

	public void setSliceAppearance(Slice slice) {
		// The others-category style takes priority over the selected style. Only slices with
		// neither get indexed brushes.
		if (this.getModel().getOthersCategoryStyle() != null
				&& slice.getIsOthersSlice()) {
			slice.setStyle(this.getModel().getOthersCategoryStyle());
		} else if (slice.getIsSelected()
				&& this.getModel().getAllowSliceSelection()
				&& this.getModel().getSelectedStyle() != null) {
			slice.setStyle(this.getModel().getSelectedStyle());
		} else {
			// Remove any set Style from the slice object. Newly styled items
			// always need to be reapplied.
			slice.setStyle(null);

			// The brush index wraps around the collection. With 3 brushes, slice index 4 gets
			// brush 4 % 3 = 1. A negative index or an empty collection leaves the slice with no
			// fill.
			com.lorvotor.system.uicore.media.Brush fill = null;
			if (this.getModel().getBrushes() != null
					&& slice.getIndex() >= 0
					&& this.getModel().getBrushes().getCount() > 0) {
				fill = this.getModel().getBrushes().getItem(
						slice.getIndex() % this.getModel().getBrushes().getCount());
			}

			com.lorvotor.system.uicore.media.Brush outline = null;
			if (this.getModel().getOutlines() != null && slice.getIndex() >= 0
					&& this.getModel().getOutlines().getCount() > 0) {
				outline = this.getModel().getOutlines().getItem(
						slice.getIndex() % this.getModel().getOutlines().getCount());
			}
			slice.setBackground(fill);
			slice.setBorderBrush(outline);

		}

	}

	/**
	 * Gets label text from the data item's property.
	 */
	public Object getLabel(Slice slice) {
		if (slice != null && slice.getLabel() != null) {
			Object content = slice.getLabel().getLabel();
			Object frameworkElement = com.lorvotor.Caster.dynamicCast(
					content, TextBlock.class);
			if (frameworkElement != null) {
				return com.lorvotor.Caster.dynamicCast(content, TextBlock.class)
						.getText();
			} else {
				return content;
			}
		} else {
			// Without a slice label, returns the model label member path instead of any text.
			return this.getModel().getLabelMemberPath();
		}
	}

	/**
	 * Gets pie label desired width.
	 */
	public double getDesiredWidth(Object label) {
		TextBlock tb = com.lorvotor.Caster.dynamicCast(label, TextBlock.class);
		// Text is measured with the label context font, so ensureContextFont must run before this
		// call, as labelPreMeasure does.
		if (tb != null && tb.getText() != null) {
			return this.getLabelContext().measureTextWidth(tb.getText())
					+ TEXT_MARGIN;
		}

		return 0;
	}

	private double _fontHeight;

	/**
	 * Updates current font height from the owner font.
	 */
	public void updateCurrentFontHeight() {
		this.setFontHeight(FontUtil.getCurrentFontHeight(this.getViewManager()
				.getOwnerFont()));
	}

	public double setFontHeight(double value) {
		_fontHeight = value;
		return value;
	}

	public double getFontHeight() {
		return _fontHeight;
	}

	public double getDesiredHeight(Object label) {
		return this.getFontHeight() + TEXT_MARGIN;
	}

	/**
	 * Gets labels full bounds.
	 */
	public Rect getLabelBounds(PieLabel lbl) {
		Object oTextBlock = lbl.getLabel();
		TextBlock tb = com.lorvotor.Caster.dynamicCast(
				oTextBlock, TextBlock.class);
		if (tb != null) {
			double height = this.getDesiredHeight(tb);
			double width = this.getDesiredWidth(tb);

			// The bounds hold only a size, anchored at 0,0. Positioning is done separately in
			// updateLabelPosition.
			return new Rect(0, 0, width, height);
		}
		return Rect.getEmpty();

	}

	public Size updatePieViewport() {
		return new Size(this.getViewport()._width, this.getViewport()
				._height);
	}

	public void updateLabelPosition(PieLabel label, double x, double y) {
		TextBlock tb = com.lorvotor.Caster.dynamicCast(
				label.getLabel(), TextBlock.class);
		if (tb != null) {
			tb.setCanvasLeft(x);
			tb.setCanvasTop(y);
		}

		// Moving a label only schedules a redraw, so many moves before the queued work runs cost
		// one render.
		this.makeDirty();
	}

	public void updateToolTipContent(Object content) {
		this.updateToolTipValue(content);
	}

	public void updateView() {
		this.makeDirty();
	}

	public void labelPreMeasure() {
		this.ensureContextFont();
	}

	public void onContainerResized(double width, double height) {
		this.getViewManager().onContainerResized(width, height);
	}

	public void notifyContainerResized() {
		this.getViewManager().notifyContainerResized();
	}

	/**
	 * Stores last recorded mouse position, to be converted into required
	 * tooltip placement
	 */
	private Point _toolTipPosition;

	/**
	 * Gets last hovered item, for processing by appropriate binding
	 */
	private Object _toolTipItem;

	private boolean _toolTipVisible;

	private PieSliceDataContext _toolTipContext;

	protected Point setToolTipPosition(Point value) {
		_toolTipPosition = value;
		return value;
	}

	protected Point getToolTipPosition() {
		return _toolTipPosition;
	}

	protected Object setToolTipItem(Object value) {
		_toolTipItem = value;
		return value;
	}

	protected Object getToolTipItem() {
		return _toolTipItem;
	}

	protected boolean setToolTipVisible(boolean value) {
		_toolTipVisible = value;
		return value;
	}

	protected boolean getToolTipVisible() {
		return _toolTipVisible;
	}

	protected PieSliceDataContext setToolTipContext(PieSliceDataContext value) {
		_toolTipContext = value;
		return value;
	}

	protected PieSliceDataContext getToolTipContext() {
		return _toolTipContext;
	}

	/**
	 * Applies hidden state to tooltip placeholder
	 */
	public void hideTooltip() {
		if (this.getToolTipVisible()) {
			this.setToolTipVisible(false);

			this.getViewManager().hideTooltip(this.getToolTipContext());
		}
	}

	/**
	 * Updates tooltip content with binding data value set
	 */
	public void updateToolTipValue(Object value) {
		this.getViewManager().updateTooltipValue(value);
	}

	/**
	 * Updates tooltip placeholder content and position
	 */
	public void updateToolTip(Point position, Object item, Object eventArgs) {

		this.setToolTipVisible(true);
		this.setToolTipPosition(position);

		if (item == null) {
			this.setToolTipItem(null);
			this.getToolTipContext().setItem(null);
		} else {
			// A non-null item must be a Slice, or this cast throws.
			Slice slice = (Slice) item;
			this.setToolTipItem(slice.getDataContext());
			this.getToolTipContext().setItem(slice.getDataContext());
		}

		// Pass position in absolute coordinates, offset from the cursor
		Size offsets = this.getModel().getContainerOffsets();
		// Places the tooltip 15 units right and below the cursor, plus the container offsets. A
		// cursor at (100, 50) with offsets (10, 20) gives (125, 85).
		Point adjustedPos = new Point(position.getX()
				+ 15.0
				+ offsets.getWidth(), position.getY()
				+ 15.0
				+ offsets.getHeight());

		PieSliceDataContext pdc = this.getToolTipContext();
		this.getViewManager().updateTooltipPosition(adjustedPos, pdc);

	}

	/**
	 * Handles all updates involved with chart's styles.
	 */
	public void styleUpdated() {
		// Defaults must be set before measuring font height and re-rendering, so the chart uses
		// the new font.
		this.setDefaultBrushes();
		this.updateCurrentFontHeight();
		this.getModel().renderChart();
	}

	public void onIsSurfaceInteractionDisabledChanged() {
		this.getViewManager().onIsSurfaceInteractionDisabledChanged(
				this.getModel().getIsSurfaceInteractionDisabled());
	}

	/**
	 * Allows exposing pie container.
	 */
	public Object getContainer() {

		return this.getViewManager().fetchContainer();
	}

	public void flush() {
		// Renders synchronously now when a change is pending, instead of waiting for the queued
		// work.
		if (_dirty) {
			this.undirty();
		}
	}

	public boolean ready() {
		// The view is ready only once a container has been provided.
		if (this.getContainer() != null) {
			return true;
		}

		return false;
	}

	public void exportViewData(PieChartVisualData data) {
		this.getViewManager().exportViewData(data);
	}

	public void preRender() {

	}

	public com.lorvotor.system.uicore.media.Brush getActualBackground(
			Slice slice) {
		// A brush from the slice style wins over the slice background. getActualOutline follows
		// the same rule for the border.
		com.lorvotor.system.uicore.media.Brush b = this.getViewManager()
				.getStyleBackground(slice.getStyle());
		if (b != null) {
			return b;
		}

		return slice.getBackground();
	}

	public com.lorvotor.system.uicore.media.Brush getActualOutline(
			Slice slice) {
		com.lorvotor.system.uicore.media.Brush b = this.getViewManager()
				.getStyleOutline(slice.getStyle());
		if (b != null) {
			return b;
		}

		return slice.getBorderBrush();
	}
}
