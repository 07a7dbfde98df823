/*
 * Draws one chart series onto a canvas rendering context and a parallel hit-test context, and
 * manages that series' tooltip, legend templates and scheduler registration. attachToChart hooks
 * the view into a render scheduler and sets its context. makeDirty then queues a redraw at most
 * once until undirty clears the flag and calls render. render clears the surface, paints the
 * plot-area background, and then draws the series twice: once into the hit context with hit
 * colours and once into the main context with clipping, opacity and optional drop shadow.
 * Subclasses supply the actual shapes through the empty override hooks, which render calls in a
 * fixed order.
 */
package com.lorvotor.controls;

/**
 * Base view for a series model. Subclasses override the render, appearance and item hooks, while
 * this class owns scheduling, surface clearing, tooltips and hit colours.
 */
class SeriesView implements ISchedulableRender, IProvidesViewport
{
	protected SeriesImplementation setModel(SeriesImplementation value)
	{
		this._model = value;
		return value;
	}

	private SeriesImplementation _model;
	protected SeriesImplementation getModel()
	{
		return this._model;
	}

	/** 
	 * Whether the mouse button was released by the user.
	 */
	private boolean _mouseButtonUserReleased;

	/** 
	 * Whether the mouse button was released by the user.
	 */
	public boolean setMouseButtonUserReleased(boolean value)
	{
		this._mouseButtonUserReleased = value;
		return value;
	}

	public boolean getMouseButtonUserReleased()
	{
		return this._mouseButtonUserReleased;
	}

	private Rectangle _backgroundRect;

	public SeriesView(com.lorvotor.controls.SeriesImplementation model)
	{
		// NaN means there is no override, so getScalingRatio falls back to the viewer's pixel
		// ratio or 1.0.
		this.setScalingRatioOverride(Double.NaN);
		// Views start visible; visibilityChanged later re-derives this flag from the model's
		// Visibility.
		this._isVisible = true;
		this.setModel(model);
		this.setIsThumbnailView(false);
		this._backgroundRect = new Rectangle();
		this.setMouseButtonUserReleased(false);
	}

	public void onInit()
	{
		// Thumbnail views get no legend templates, tooltip context, easing function or shadow
		// defaults, so their tooltip context stays null.
		if (!this.getIsThumbnailView())
		{
			DataTemplate legendItemTemplate = new DataTemplate();
			DataTemplateRenderHandler renderHandler;
			renderHandler = this.legendItem();
			legendItemTemplate.setRender(renderHandler);
			DataTemplateMeasureHandler measureHandler;
			measureHandler = this.legendItemMeasure();
			legendItemTemplate.setMeasure(measureHandler);
			this.getModel().setLegendItemTemplate(legendItemTemplate);

			DataTemplate legendItemBadgeTemplate = new DataTemplate();
			DataTemplateRenderHandler badgeRenderHandler;
			badgeRenderHandler = this.badgeTemplate();
			legendItemBadgeTemplate.setRender(badgeRenderHandler);
			DataTemplateMeasureHandler badgeMeasureHandler;
			badgeMeasureHandler = this.badgeTemplateMeasure();
			legendItemBadgeTemplate.setMeasure(badgeMeasureHandler);
			this.getModel().setLegendItemBadgeTemplate(legendItemBadgeTemplate);

			DataTemplate discreteLegendItemTemplate = new DataTemplate();

			DataTemplateRenderHandler discreteRenderHandler;
			discreteRenderHandler = this.discreteLegendItem();
			discreteLegendItemTemplate.setRender(discreteRenderHandler);
			DataTemplateMeasureHandler discreteMeasureHandler;
			discreteMeasureHandler = this.discreteLegendItemMeasure();
			discreteLegendItemTemplate.setMeasure(discreteMeasureHandler);
			this.getModel().setDiscreteLegendItemTemplate(discreteLegendItemTemplate);

			this.setToolTipContext(new DataContext());
			this.getToolTipContext().setSeries(this.getModel());

			// Sets a cubic easing curve on the model for its transition-in animation.
			this.getModel().setTransitionInEasingFunction(new EasingFunctionHandler(null, "Lorvotor.EasingFunctions.CubicEase")
			{
				public double invoke(double time)
				{
					return EasingFunctions.cubicEase(time);
				}
			});

			this.applyDropShadowDefaultSettings();
		}
	}

	public com.lorvotor.controls.Rect getEffectiveViewport()
	{
		return this.getModel().getEffectiveViewport(this);
	}

	public void onVisualPropertiesChanged()
	{
		// Visual property changes only schedule a redraw; the drawing itself waits for the
		// scheduler.
		this.makeDirty();
	}

	public void destroy()
	{
	}

	public DataTemplateRenderHandler discreteLegendItem()
	{
		return new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultDiscreteLegendItemRender")
		{
			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				LegendTemplates.defaultDiscreteLegendItemRender(info);
			}
		};
	}

	public DataTemplateMeasureHandler discreteLegendItemMeasure()
	{
		return new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultDiscreteLegendItemMeasure")
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				LegendTemplates.defaultDiscreteLegendItemMeasure(info);
			}
		};
	}

	public DataTemplateRenderHandler legendItem()
	{
		return new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemRender")
		{
			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				LegendTemplates.defaultLegendItemRender(info);
			}
		};
	}

	public DataTemplateMeasureHandler legendItemMeasure()
	{
		return new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure")
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				LegendTemplates.defaultLegendItemMeasure(info);
			}
		};
	}

	public DataTemplateRenderHandler badgeTemplate()
	{
		return new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LineBadgeTemplate")
		{
			@Override
			public void invoke(DataTemplateRenderInfo info)
			{
				LegendTemplates.lineBadgeTemplate(info);
			}
		};
	}

	public DataTemplateMeasureHandler badgeTemplateMeasure()
	{
		return new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure")
		{
			@Override
			public void invoke(DataTemplateMeasureInfo info)
			{
				LegendTemplates.legendItemBadgeMeasure(info);
			}
		};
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

	/**
	 * Returns the series' position in the viewer's drawing order. On a map, a non-geographic
	 * series that is not listed directly takes the index of the geographic series hosting it, and
	 * -1 when no series hosts it. On a chart, the position is offset past the axes when the grid
	 * is drawn behind the series or not at all.
	 */
	public int getIndex()
	{
		if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getIsMap())
		{
			// Geographic series are listed directly, so indexOf is the whole answer, which is -1
			// when absent.
			if (this.getModel().getIsGeographic())
			{
				return this.getModel().getSeriesViewer().getSeries().indexOf(this.getModel());
			}
			else
			{
				int index = this.getModel().getSeriesViewer().getSeries().indexOf(this.getModel());
				if (index >= 0)
				{
					return index;
				}

				// Searches for a geographic series whose hosted series is this model. Example:
				// series [geoA, geoB] with geoB hosting this model returns 1.
				for (int i = 0; i < this.getModel().getSeriesViewer().getSeries().getCount(); i++)
				{
					if (((SeriesImplementation[])this.getModel().getSeriesViewer().getSeries().inner)[i].getIsGeographic())
					{
						SeriesImplementation hosted = ((SeriesImplementation[])this.getModel().getSeriesViewer().getSeries().inner)[i].resolveHostedSeries();
						if (hosted == this.getModel())
						{
							return i;
						}
					}
				}

				// No direct listing and no host was found, so this returns the negative indexOf
				// result.
				return index;
			}
		}
		else
		{
			XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);

			int before = 0;

			// With GridMode BEHIND_SERIES or NONE, every axis is counted before the series; in any
			// other grid mode, before stays 0.
			if (chart != null && (chart.getGridMode() == GridMode.BEHIND_SERIES || chart.getGridMode() == GridMode.NONE))
			{
				before = chart.getAxes().getCount();
			}

			int seriesIndex = 0;

			// Find the index of this series - deal with stacked series properly
			int i = 0;
			for (; i < this.getModel().getSeriesViewer().getSeries().getCount(); i++)
			{
				if (((SeriesImplementation[])this.getModel().getSeriesViewer().getSeries().inner)[i] == this.getModel())
					break;

				if (((SeriesImplementation[])this.getModel().getSeriesViewer().getSeries().inner)[i].getIsStacked())
					seriesIndex += ((StackedSeriesBaseImplementation)((SeriesImplementation[])this.getModel().getSeriesViewer().getSeries().inner)[i]).getSeries().getCount();
				else
					seriesIndex++;
			}

			return before + seriesIndex;
		}
	}

	/**
	 * Queues a redraw once per dirty cycle. Repeated calls while the flag is set do nothing until
	 * undirty clears it, and without a series viewer no scheduling happens at all.
	 */
	protected void makeDirty()
	{
		if (this.getModel().getSeriesViewer() == null)
		{
			return;
		}
		if (!this.getIsDirty())
		{
			this.setIsDirty(true);

			// Relies on attachToChart having set the current scheduler; before attachment
			// getCurrentScheduler returns null.
			this.getCurrentScheduler().schedule(this.getContext(), this.getHitContext());
		}
	}

	/**
	 * Clears the dirty flag before rendering, so a makeDirty call made during render queues a new
	 * frame.
	 */
	public void undirty(boolean clearRect)
	{
		this.setIsDirty(false);
		this.render(clearRect);
	}

	public void onRenderFrame()
	{
		this.makeDirty();
	}

	private double _scalingRatioOverride;
	public double setScalingRatioOverride(double value)
	{
		this._scalingRatioOverride = value;
		return value;
	}

	public double getScalingRatioOverride()
	{
		return this._scalingRatioOverride;
	}

	/**
	 * Picks the override when it is not NaN, then the viewer's actual pixel scaling ratio, and 1.0
	 * without a viewer. Example: override NaN and viewer ratio 2.0 means drawing is scaled by 2 in
	 * both axes.
	 */
	private double getScalingRatio()
	{
		if (!Double.isNaN(this.getScalingRatioOverride()))
		{
			return this.getScalingRatioOverride();
		}
		else
		{
			if (this.getModel().getSeriesViewer() != null)
			{
				return this.getModel().getSeriesViewer().getActualPixelScalingRatio();
			}
			else
			{
				return 1.0;
			}
		}
	}

	/**
	 * Does nothing without a main context. The order of passes is fixed: first the clear and
	 * background on the main context, then the hit pass, then the visible pass. Every pass wraps
	 * its drawing in save/scale/restore when the ratio is not 1.0, so coordinates stay in unscaled
	 * units.
	 */
	protected void render(boolean clearRect)
	{
		if (this.getContext() == null)
		{
			return;
		}

		// On the first render nothing has been drawn yet, so the viewport stands in as the
		// previous region.
		if (this._renderedRect.getIsEmpty())
		{
			this._renderedRect = this.getViewport();
		}

		// Captured before the overrides run, because renderOverride replaces _renderedRect; the
		// hit-context clear must use the region drawn last time.
		Rect prevRect = this._renderedRect;

		Rect container = this.getModel().getSeriesViewer().getContainerRect();
		double clearLeft = container._left;
		double clearTop = container._top;
		double clearWidth = container._width;
		double clearHeight = container._height;

		double scalingRatio = this.getScalingRatio();

		// Alternate views clear only their own viewport instead of the whole viewer container.
		if (this.getIsAlternateView())
		{
			clearLeft = this.getViewport()._left;
			clearTop = this.getViewport()._top;
			clearWidth = this.getViewport()._width;
			clearHeight = this.getViewport()._height;
		}

		if (this.getContext().getShouldRender())
		{
			if (scalingRatio != 1.0)
			{
				this.getContext().save();
				this.getContext().scale(scalingRatio, scalingRatio);
			}

			if (clearRect)
				this.getContext().clearRectangle(clearLeft, clearTop, clearWidth, clearHeight);

			// The plot-area background is repainted only when the surface was cleared, so it does
			// not cover earlier drawing.
			if (clearRect && this.getModel().getSeriesViewer().getPlotAreaBackground() != null)
			{
				this._backgroundRect.setCanvasTop(this.getViewport()._top);
				this._backgroundRect.setCanvasLeft(this.getViewport()._left);
				this._backgroundRect.setWidth(this.getViewport()._width);
				this._backgroundRect.setHeight(this.getViewport()._height);
				this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
				this.getContext().renderRectangle(this._backgroundRect);
			}

			if (scalingRatio != 1.0)
			{
				this.getContext().restore();
			}
		}


		// The hit pass runs only when the series is visible, so hidden series cannot be
		// hit-tested.
		if (this.getHitContext() != null && this.getIsVisible() && this.getHitContext().getShouldRender())
		{
			if (this.getModel().getSeriesViewer() != null && scalingRatio != 1.0)
			{
				this.getHitContext().save();
				this.getHitContext().scale(scalingRatio, scalingRatio);
			}

			if (!prevRect.getIsEmpty() && clearRect)
				this.getHitContext().clearRectangle(prevRect._left, prevRect._top, prevRect._width, prevRect._height);

			// The hit pass uses the hit appearance hooks, so items are drawn in identifying
			// colours rather than their styled brushes.
			this.setupAppearance(true);
			this.renderOverride(this.getHitContext(), true);
			this.renderMarkersOverride(this.getHitContext(), true);

			if (scalingRatio != 1.0)
			{
				this.getHitContext().restore();
			}
		}

		if (this.getContext().getShouldRender() && this.getIsVisible())
		{
			if (scalingRatio != 1.0)
			{
				this.getContext().save();
				this.getContext().scale(scalingRatio, scalingRatio);
			}


			// This inner save pairs with the restore after drawing and undoes the clip and any
			// shadow state before the scaling restore.
			this.getContext().save();
			// The custom clip rect holds fractions of the viewport, and it is ignored when both
			// its width and height equal 1. Example: viewport left 100 and width 400 with a clip
			// left of 0.25 and width of 0.5 gives a clip from x=200 that is 200 wide.
			if (!this.getIsThumbnailView() && this.getModel().getCustomClipRect() != null && !this.getModel().getCustomClipRect().getIsEmpty() &&
				(this.getModel().getCustomClipRect()._width != 1 || this.getModel().getCustomClipRect()._height != 1))
			{
				this.getContext().setRectangleClip(new Rect(
					this.getViewport()._left + this.getViewport()._width * this.getModel().getCustomClipRect()._left,
					this.getViewport()._top + this.getViewport()._height * this.getModel().getCustomClipRect()._top,
					this.getViewport()._width * this.getModel().getCustomClipRect()._width,
					this.getViewport()._height * this.getModel().getCustomClipRect()._height));
			}
			else
			{
				this.getContext().setRectangleClip(this.getViewport());
			}


			this.setupAppearance(false);

			this.getContext().setOpacity(this.getModel().getOpacity());
			if (this.getModel().getIsDropShadowEnabled() && this.getModel().getIsDropShadowSupported() && !this.getIsThumbnailView())
			{
				// Single-shadow mode draws the series into a separate shadow surface without a
				// shadow, then draws that image onto the main context with a zero-blur shadow, so
				// the combined shape casts one shadow rather than one per element.
				if (this.getModel().getUseSingleShadow())
				{
					this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), 0, this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());

					RenderingContext shadowContext = this.getModel().getSeriesViewer().getView().getViewManager().getShadowContext();
					Object[] shadowCanvas = this.getModel().getSeriesViewer().getView().getViewManager().getShadowCanvas();

					// The shadow surface is shared through the view manager, so it is cleared over
					// the whole container before each use to drop the previous series' pixels.
					shadowContext.clearRectangle(container._left, container._top, container._width, container._height);

					this.renderOverride(shadowContext, false);
					this.renderMarkersOverride(shadowContext, false);

					this.getContext().drawImage(shadowCanvas[0], 1.0, 0, 0, container._width, container._height);

				}
				else
				{
					this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), this.getModel().getShadowBlur(), this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());

					this.renderOverride(this.getContext(), false);
					this.renderMarkersOverride(this.getContext(), false);
				}

				// Remove the shadow so that it does not apply to later drawing on this context
				this.getContext().disableDropShadow();
			}
			else
			{
				this.renderOverride(this.getContext(), false);
				this.renderMarkersOverride(this.getContext(), false);

			}

			// Opacity is reset to 1.0 so later drawers on this shared context are not faded.
			this.getContext().setOpacity(1.0);


			this.getContext().restore();

			if (scalingRatio != 1.0)
			{
				this.getContext().restore();
			}

		}
	}

	/**
	 * Region drawn on the last render, starting empty. The hit pass clears it before redrawing.
	 */
	private Rect _renderedRect = Rect.getEmpty();

	/**
	 * Routes per-item appearance setup to the hit or the visible hook, depending on which context
	 * is being drawn.
	 */
	protected void setupItemAppearance(Object item, int index, boolean isHitContext)
	{
		if (isHitContext)
		{
			this.setupItemHitAppearanceOverride(item, index);
		}
		else
		{
			this.setupItemAppearanceOverride(item, index);
		}
	}

	protected void setupMarkerAppearance(Object item, int index, boolean isHitContext)
	{
		if (isHitContext)
		{
			this.setupMarkerHitAppearanceOverride(item, index);
		}
		else
		{
			this.setupMarkerAppearanceOverride(item, index);
		}
	}

	/**
	 * Chooses between hit-item and item lookup by context; both return null unless a subclass
	 * overrides them.
	 */
	protected Object getCurrentItem(int index, boolean isHitContext)
	{
		if (isHitContext)
		{
			return this.getHitItem(index);
		}
		else
		{
			return this.getItem(index);
		}
	}

	protected Object getHitItem(int index)
	{
		return null;
	}

	protected Object getItem(int index)
	{
		return null;
	}

	protected void setupItemAppearanceOverride(Object item, int index)
	{
	}

	protected void setupMarkerAppearanceOverride(Object item, int index)
	{
	}

	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
	}

	protected void setupMarkerHitAppearanceOverride(Object item, int index)
	{
	}

	protected void setupAppearance(boolean isHitContext)
	{
		if (isHitContext)
		{
			this.setupHitAppearanceOverride();
		}
		else
		{
			this.setupAppearanceOverride();
		}
	}

	protected void setupAppearanceOverride()
	{
	}

	protected void setupHitAppearanceOverride()
	{
	}

	/**
	 * A single brush reused by every getHitBrush call, which overwrites its colour each time, so a
	 * returned brush reflects only the latest call.
	 */
	private Brush _hitBrush = new Brush();

	/**
	 * Spacing between the packed hit-colour values of consecutive series indices.
	 */
	public static final int ITEM_ALLOCATION = 1000;

	/**
	 * Ignores the item index in this base form, so every item shares the series' hit colour.
	 */
	protected Brush getHitBrush(int index)
	{
		return this.getHitBrush();
	}

	/**
	 * Packs (uniqueIndex + 1) * 1000 into 6 bits per channel, red lowest, and shifts each channel
	 * left by 2. Example: uniqueIndex 0 gives packed 1000, so r = 40*4 = 160, g = 15*4 = 60 and b
	 * = 0. uniqueIndex 1 gives 2000, so r = 16*4 = 64, g = 31*4 = 124 and b = 0. Values of 2^18 or
	 * more lose their high bits.
	 */
	protected Brush getHitBrush()
	{
		int seriesIndex = this.getModel().uniqueIndex;
		int packed = ITEM_ALLOCATION * (seriesIndex + 1);

		int r = (packed & 63) << 2;
		packed >>= 6;
		int g = (packed & 63) << 2; // mul by 4 so we get full 0-255 range
		packed >>= 6;
		int b = (packed & 63) << 2;

		Color c = Color.fromArgb((byte)-1, (byte)r, (byte)g, (byte)b);

		_hitBrush.setColor(c);

		return _hitBrush;
	}
	
	/**
	 * Base drawing only records the viewport as the rendered region; subclasses that override this
	 * must do the same, or the hit clear uses a stale region.
	 */
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		_renderedRect = this.getViewport();
	}

	protected void renderMarkersOverride(RenderingContext context, boolean isHitContext)
	{
	}

	public void onTemplateProvided()
	{
	}

	public void goToMouseOverState()
	{
	}

	public void goToNormalState()
	{
	}

	/**
	 * Hides the container only while the visible flag is set and the container reports itself
	 * open; the flag itself is left unchanged.
	 */
	public void hideTooltip()
	{
		if (this.getToolTipVisible())
		{
			if (_tooltipContainer != null && _tooltipContainer.getIsOpen())
			{
				_tooltipContainer.ensureHidden();
			}
		}
	}

	/**
	 * Hides and destroys the previous content before replacing it, so only one content object is
	 * ever attached. The argument must be a CustomContent, or the cast throws.
	 */
	public void updateToolTipValue(Object content)
	{
		if (_tooltipContent != null)
		{
			_tooltipContent.ensureHidden();
			_tooltipContent.destroy();
		}
		_tooltipContent = (CustomContent)content;
	}

	private SeriesComponentsFromView _seriesComponentsFromView = new SeriesComponentsFromView();
	public SeriesComponentsFromView getSeriesComponentsFromView()
	{
		return this._seriesComponentsFromView;
	}

	public static final int HIT_THICKNESS_AUGMENT = 3;

	public void setMarkerCanvas(Canvas canvas)
	{
	}

	public boolean ready()
	{
		return true;
	}

	//#region Lifetime Methods

	public void onSeriesDetached()
	{
	}

	public void onSeriesAttached()
	{
	}

	public void resetActualBrush()
	{
		this.getModel().setActualBrush(null);
	}

	public void bindActualToUserBrush()
	{
		this.getModel().setActualBrush(this.getModel().getBrush());
	}

	public void resetActualOutlineBrush()
	{
		this.getModel().setActualOutline(null);
	}

	public void bindActualToUserOutline()
	{
		this.getModel().setActualOutline(this.getModel().getOutline());
	}

	public DataContext getDataContextFromSender(Object sender)
	{
		if (com.lorvotor.controls.DataContext.class.isInstance(sender))
		{
			return (DataContext)sender;
		}
		return null;
	}

	//#region Tooltip Management

	private Point _toolTipPosition;
	/** 
	 * Protected property for use in updating tooltip content.
	 */
	protected Point setToolTipPosition(Point value)
	{
		this._toolTipPosition = value;
		return value;
	}

	protected Point getToolTipPosition()
	{
		return this._toolTipPosition;
	}

	private Object _toolTipItem;
	/** 
	 * Protected property for use in updating tooltip content.
	 */
	protected Object setToolTipItem(Object value)
	{
		this._toolTipItem = value;
		return value;
	}

	protected Object getToolTipItem()
	{
		return this._toolTipItem;
	}

	private boolean _toolTipVisible;
	/** 
	 * Protected property for use in updating tooltip content.
	 */
	protected boolean setToolTipVisible(boolean value)
	{
		this._toolTipVisible = value;
		return value;
	}

	protected boolean getToolTipVisible()
	{
		return this._toolTipVisible;
	}

	private DataContext _toolTipContext;

	/** 
	 * Protected property for use in updating tooltip content.
	 */
	protected DataContext setToolTipContext(DataContext value)
	{
		this._toolTipContext = value;
		return value;
	}

	protected DataContext getToolTipContext()
	{
		return this._toolTipContext;
	}

	private boolean _tooltipDisconnected = true;
	private boolean _tooltipInInfoBox = false;
	private CompositeCustomContent _tooltipContainer = null;
	private CustomContent _tooltipContent = null;
	private CustomContentUpdateInfo _updateInfo = new CustomContentUpdateInfo();

	/**
	 * Updates and shows the floating tooltip for an item at pt. It returns early when the viewer
	 * disables default tooltips or no content has been supplied, and does nothing while a drag
	 * crosshair is active.
	 */
	public void updateToolTip(Point pt, Object item, Object data)
	{
		boolean tooltipDisabled = false;
		if (this.getModel().getSeriesViewer() != null)
		{
			tooltipDisabled = this.getModel().getSeriesViewer().getIsDefaultTooltipDisabled();
		}

		if (tooltipDisabled)
		{
			return;
		}

		if (this._tooltipContent == null)
		{
			return;
		}

		if (this.getModel().getSeriesViewer() != null && !this.getModel().getSeriesViewer().getDragCrosshairActivated())
		{
			this.setToolTipVisible(true);
			this.setToolTipPosition(pt);
			this.setToolTipItem(item);

			// The tooltip context comes from onInit, so on a thumbnail view it is null and this
			// line would throw.
			this.getToolTipContext().setItem(item);
			this.getToolTipContext().setActualItemBrush(this.getModel().getActualBrush());
			this.getToolTipContext().setItemBrush(this.getModel().getBrush());
			this.getToolTipContext().setOutline(this.getModel().getOutline());
			this.getToolTipContext().setThickness(this.getModel().getThickness());
			Point offsets = this.getModel().getSeriesViewer().getContainerOffsets();

			// The tooltip sits 15 px right of and below the pointer, shifted into container
			// coordinates. Example: pt (100,50) with offsets (10,20) gives (125,85).
			Point position = new Point(pt.getX() + 15.0 + offsets.getX(), pt.getY() + 15.0 + offsets.getY());

			this.getToolTipContext();
			this._tooltipContent.updateContent(this.getToolTipContext().toExternalContext(), this._updateInfo);

			CompositeCustomContent targetContainer = null;
			if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getToolTipContainer() != null)
			{
				targetContainer = this.getModel().getSeriesViewer().getToolTipContainer();
			}

			if (targetContainer != null)
			{
				this._tooltipContainer = this.getModel().getSeriesViewer().getToolTipContainer();
			}

			// Content is moved between containers: it leaves its old parent before the new
			// container becomes current.
			if (targetContainer != null && targetContainer != this.getModel().getCurrentToolTipParent())
			{
				this.getModel().removeToolTipFromCurrentParent();
			}
			if (targetContainer != null)
			{
				this._tooltipContainer.onBeforeUpdateChildContent(this._tooltipContent);

				// Walks the children from the end so removals do not shift unvisited indices.
				// Every child other than this content is removed, and this content is removed too
				// when it is marked as new native content, which clears the mark so it is re-added
				// below.
				int count = this._tooltipContainer.getChildContentCount();
				while (count > 0)
				{
					count--;
					if (this._tooltipContainer.getChildContentAtIndex(count) != this._tooltipContent ||
						this._tooltipContent.getIsNewNativeContent())
					{
						this._tooltipContainer.removeChildContentAtIndex(count);
						this._tooltipContent.setIsNewNativeContent(false);
					}
				}

				if (this._tooltipContainer.getChildContentCount() == 0)
				{
					this._tooltipContainer.addChildContent(this._tooltipContent);
				}

				this._tooltipContainer.onAfterUpdateChildContent(this._tooltipContent);

				this.getModel().setCurrentToolTipParent(targetContainer);
			}

			if (this._tooltipContainer != null)
			{
				this._tooltipContainer.updatePosition(position.getX(), position.getY());
				this._tooltipContainer.ensureShown();

				this._tooltipContent.ensureShown();
			}
		}
	}

	/**
	 * Shows this series' tooltip inside the info box rather than as a floating tooltip. pt is
	 * relative to the viewport, so the viewport origin is added before the item lookup, and the
	 * add callback finally receives the content.
	 */
	public void showToolTip(Point pt, Action__1<Object> add)
	{
		if (this._tooltipContent == null)
		{
			return;
		}
		this.setToolTipVisible(true);

		Point point = new Point(pt.getX() + this.getViewport()._left, pt.getY() + this.getViewport()._top);

		Object data = this.getModel().item(null, point);
		if (this.getToolTipContext() != null)
		{
			this.getToolTipContext().setSeries(this.getModel());
			this.getToolTipContext().setItem(data);
		}

		// Unlike the check just above, this line assumes a tooltip context exists and throws when
		// it is null.
		this._tooltipContent.updateContent(this.getToolTipContext().toExternalContext(), this._updateInfo);

		CompositeCustomContent newTarget = null;
		if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getView().getViewManager().getInfoBox() != null)
		{
			newTarget = this.getModel().getSeriesViewer().getView().getViewManager().getInfoBox();
		}

		if (newTarget != null && newTarget != this.getModel().getCurrentToolTipParent())
		{
			this.getModel().removeToolTipFromCurrentParent();
		}

		if (newTarget != null)
		{
			this.getModel().setCurrentToolTipParent(newTarget);
		}

		add.invoke(this._tooltipContent);
	}

	//#region Render Utilities

	public String getDefaultTooltipTemplate()
	{
		String tooltipObject = "<div class='ui-chart-default-tooltip-content'>";
		tooltipObject += "<span";
		boolean nonTransparentOutline = this.getModel().getActualOutline() != null &&
			this.getModel().getActualOutline().getColor() != null &&
			this.getModel().getActualOutline().getColor().getA() > 0;
		if (nonTransparentOutline)
		{
			tooltipObject += StringHelper.add(StringHelper.add(" style='color:", this.getModel().getActualOutline().getFill()), "'");
		}
		tooltipObject += StringHelper.add(StringHelper.add(">", this.getModel().getTitle()), "</span>");

		tooltipObject += "</div>";

		return tooltipObject;
	}

	private RenderingContext _context;

	protected RenderingContext setContext(RenderingContext value)
	{
		this._context = value;
		return value;
	}

	protected RenderingContext getContext()
	{
		return this._context;
	}

	private RenderingContext _hitContext;

	protected RenderingContext setHitContext(RenderingContext value)
	{
		this._hitContext = value;
		return value;
	}

	protected RenderingContext getHitContext()
	{
		return this._hitContext;
	}

	/**
	 * Supplies both surfaces; render does nothing until the main context is non-null.
	 */
	public void onContextProvided(RenderingContext context, RenderingContext hitContext)
	{
		this.setContext(context);
		this.setHitContext(hitContext);
	}

	private Rect _viewport;


	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	public Rect getViewport()
	{
		return this._viewport;
	}

	private Rect _alternateWindow;
	public Rect setAlternateWindow(Rect value)
	{
		this._alternateWindow = value;
		return value;
	}

	public Rect getAlternateWindow()
	{
		return this._alternateWindow;
	}

	/**
	 * Precedence runs alternate window, then the standard rect for thumbnails, then the viewer's
	 * actual window, falling back to an empty rect when there is no viewer.
	 */
	public Rect getWindowRect()
	{
		if (this.getIsAlternateView())
		{
			return this.getAlternateWindow();
		}
		else if (this.getIsThumbnailView())
		{
			return com.lorvotor.controls.XamDataChartImplementation.standardRect;
		}
		else
		{
			return this.getModel().getSeriesViewer() != null ? this.getModel().getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		}
	}

	private boolean _isThumbnailView = false;
	public boolean setIsThumbnailView(boolean value)
	{
		this._isThumbnailView = value;
		return value;
	}

	public boolean getIsThumbnailView()
	{
		return this._isThumbnailView;
	}

	/**
	 * Unregisters this view, its thumbnail view and every alternate view from their schedulers. A
	 * null old viewer skips everything, and the current scheduler reference is left unchanged.
	 */
	public void detachFromChart(SeriesViewerImplementation oldSeriesViewer)
	{
		if (oldSeriesViewer != null)
		{
			this.getCurrentScheduler().unRegister(this);

			if (this.getModel().getThumbnailView() != null)
			{
				this.getModel().getThumbnailView().getCurrentScheduler().unRegister(this.getModel().getThumbnailView());
			}
			IEnumerator__1<String> enumerator = this.getModel().getAlternateViews().getKeys().getEnumerator();
			while (enumerator.moveNext())
			{
				oldSeriesViewer.getAlternateViewRenderScheduler().unRegister((ISchedulableRender)this.getModel().getAlternateViews().getItem(enumerator.getCurrent()));
			}
		}
	}

	private CanvasRenderScheduler _currentScheduler;
	public CanvasRenderScheduler setCurrentScheduler(CanvasRenderScheduler value)
	{
		this._currentScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getCurrentScheduler()
	{
		return this._currentScheduler;
	}

	/**
	 * Reads the context from the model's series viewer rather than from the argument, so the model
	 * must already reference its new viewer. Each view is registered, then given its scheduler,
	 * then made dirty, because makeDirty schedules through getCurrentScheduler.
	 */
	public void attachToChart(SeriesViewerImplementation newSeriesViewer)
	{
		if (newSeriesViewer != null)
		{
			// The overlay scheduler and overlay context replace the main pair for series that ask
			// for overlay drawing.
			if (this.getModel().getUseOverlaySchdeduler())
			{
				this.setContext(this.getModel().getSeriesViewer().getView().getOverlayContext());
				newSeriesViewer.getView().getOverlayScheduler().register(this);
				this.setCurrentScheduler(newSeriesViewer.getView().getOverlayScheduler());
			}
			else
			{
				this.setContext(this.getModel().getSeriesViewer().getView().getMainContext());
				newSeriesViewer.getCanvasRenderScheduler().register(this);
				this.setCurrentScheduler(newSeriesViewer.getCanvasRenderScheduler());
			}
			if (this.getModel().getThumbnailView() != null)
			{
				newSeriesViewer.getThumbnailCanvasRenderScheduler().register(this.getModel().getThumbnailView());
				this.getModel().getThumbnailView().setCurrentScheduler(newSeriesViewer.getThumbnailCanvasRenderScheduler());
				this.getModel().getThumbnailView().makeDirty();
			}
			IEnumerator__1<String> enumerator = this.getModel().getAlternateViews().getKeys().getEnumerator();
			while (enumerator.moveNext())
			{
				String key = enumerator.getCurrent();
				newSeriesViewer.getAlternateViewRenderScheduler().register((ISchedulableRender)this.getModel().getAlternateViews().getItem(key));
				((SeriesView)this.getModel().getAlternateViews().getItem(key)).setCurrentScheduler(newSeriesViewer.getAlternateViewRenderScheduler());
				((SeriesView)this.getModel().getAlternateViews().getItem(key)).makeDirty();
			}
			this.makeDirty();
		}
	}

	public void postRender()
	{
		this.postRenderOverride();
	}

	protected void postRenderOverride()
	{
	}

	public DataContext getDataContextByIndex(int itemIndex)
	{
		return null;
	}

	/**
	 * Gives the thumbnail view, not this view, the surface's context; the model must have a
	 * thumbnail view.
	 */
	public void prepSurface(RenderSurface surface)
	{
		this.getModel().getThumbnailView().setContext(surface.getSurface());
	}

	public void exportViewShapes(SeriesVisualData svd)
	{
	}

	/**
	 * Skipped while the view is being initialized. Otherwise the series' own legend is preferred
	 * over the viewer's, and the legend item is removed and re-added in order only when it is
	 * already present, with its data context refreshed from the model's current brush, outline and
	 * thickness.
	 */
	public void updateLegendItemVisual()
	{
		if (getDuringInit())
			return;

		if (this.getModel().getSeriesViewer() != null)
		{
			LegendBaseImplementation curLegend = null;
			curLegend = this.getModel().getLegend() != null ? this.getModel().getLegend() : this.getModel().getSeriesViewer().getLegend();
			if (curLegend != null)
			{
				if (this.getModel().getLegendItem() != null && curLegend.getChildren().contains(this.getModel().getLegendItem()))
				{
					curLegend.getChildren().remove(this.getModel().getLegendItem());

					ContentControl legendItem = (ContentControl)this.getModel().provideLegendItem();

					((DataContext)legendItem.getContent()).setActualItemBrush(this.getModel().getActualBrush());
					((DataContext)legendItem.getContent()).setOutline(this.getModel().getOutline());
					((DataContext)legendItem.getContent()).setThickness(this.getModel().getThickness());

					curLegend.addChildInOrder(this.getModel().getLegendItem(), this.getModel());
				}
			}
		}
	}

	public void onLegendItemVisibilityChanged()
	{
		this.getModel().assertLegendItems(this.getModel().getActualLegend(), this.getModel().getActualLegend());
	}

	public void onTitlePropertyChanged()
	{
		this.updateLegendItemVisual();
	}

	@Override
	public void getViewportViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
	{
		viewportRect.value = this.getViewport();
		windowRect.value = this.getWindowRect();
	}

	public boolean hasSurface()
	{
		return this.getContext() != null;
	}

	private boolean _isVisible;
	protected boolean setIsVisible(boolean value)
	{
		this._isVisible = value;
		return value;
	}

	protected boolean getIsVisible()
	{
		return this._isVisible;
	}

	public void visibilityChanged()
	{
		// Only VISIBLE counts as visible; every other Visibility value hides the series and drops
		// it from the hit pass on the next render.
		this.setIsVisible(this.getModel().getVisibility() == Visibility.VISIBLE);
		this.makeDirty();
	}

	public void removeToolTipFromCurrentParent()
	{
		CompositeCustomContent currentParent = (CompositeCustomContent)this.getModel().getCurrentToolTipParent();
		if (currentParent != null)
		{
			currentParent.removeChildContent(this._tooltipContent);
		}
	}

	/**
	 * A null brush is passed through unchanged instead of being lightened.
	 */
	public Brush getBrightenedBrush(Brush brush, double additionalBrightness)
	{
		if (brush == null)
		{
			return brush;
		}
		return BrushUtil.getLightened(brush, additionalBrightness);
	}

	/**
	 * Default shadow: a fixed semi-transparent colour with blur 5 and offsets of 5 px on both
	 * axes. render applies the shadow only when the model enables and supports it.
	 */
	protected void applyDropShadowDefaultSettings()
	{
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");

		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(5.0);
		this.getModel().setShadowOffsetX(5.0);
		this.getModel().setShadowOffsetY(5.0);
	}

	public void handleIsDropShadowEnabledChanged()
	{
	}

	public void preRender()
	{
		// Thumbnail views skip the viewer size check, since they draw into their own surface.
		if (this.getModel().getSeriesViewer() != null && !this.getIsThumbnailView())
		{
			this.getModel().getSeriesViewer().ensureCorrectSize();
		}
	}

	public boolean isValid()
	{
		return true;
	}

	private boolean _duringInit;
	public boolean setDuringInit(boolean value)
	{
		this._duringInit = value;
		return value;
	}

	public boolean getDuringInit()
	{
		return this._duringInit;
	}

	private boolean _isAlternateView;
	public boolean setIsAlternateView(boolean value)
	{
		this._isAlternateView = value;
		return value;
	}

	public boolean getIsAlternateView()
	{
		return this._isAlternateView;
	}

	/**
	 * Unlike prepSurface, this sets this view's own context, as used for alternate views.
	 */
	public void prepAltSurface(RenderSurface surface)
	{
		this.setContext(surface.getSurface());
	}

	private String _alternateViewIdentifier;

	public String setAlternateViewIdentifier(String value)
	{
		this._alternateViewIdentifier = value;
		return value;
	}

	public String getAlternateViewIdentifier()
	{
		return this._alternateViewIdentifier;
	}
}
