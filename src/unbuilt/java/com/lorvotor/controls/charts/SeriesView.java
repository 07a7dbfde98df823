/*
 * Renders one chart series onto a main rendering context and a separate hit-test context, and
 * manages that series' tooltip and legend templates. Visual changes call makeDirty, which marks
 * the view dirty and hands both contexts to the current scheduler once. The scheduler later calls
 * undirty, which clears the flag and runs render. render clears the container, paints the
 * plot-area background, draws the hit pass and then the clipped main pass with opacity and an
 * optional drop shadow. Subclasses supply the actual drawing through renderOverride,
 * renderMarkersOverride and the setup*Override hooks, and attachToChart picks the context and
 * scheduler that makeDirty relies on.
 */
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
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * In this base class renderOverride only records the viewport as the rendered rectangle and every
 * other hook is empty, so a subclass must override renderOverride and renderMarkersOverride to
 * draw anything.
 */
public class SeriesView implements ISchedulableRender,IProvidesViewport
{
	//region Model
	private SeriesImplementation _model;
	protected SeriesImplementation setModel(SeriesImplementation value)
	{
		this._model = value;
		return value;
	}
	protected SeriesImplementation getModel()
	{
		return this._model;
	}
	
	//endregion
	
	//region Constructor
	private Rectangle _backgroundRect;

	/**
	 * The view starts visible and as a main view. A thumbnail copy must call
	 * setIsThumbnailView(true) before onInit, or onInit will also overwrite the model's templates
	 * and shadow settings from the thumbnail.
	 */
	public SeriesView(SeriesImplementation model)
	{
		this.setIsVisible(true);
		this.setModel(model);
		this.setIsThumbnailView(false);
		this._backgroundRect = new Rectangle();
	}
	
	//endregion
	
	//region Initialization methods

	public void onInit()
	{
		// Thumbnail views skip this block, so the legend templates, tooltip context, easing
		// function and shadow defaults on the model come only from the main view.
		if (!this.getIsThumbnailView())
		{
			

			// legend item template

			this.getModel().setLegendItemTemplate((new Object()
			{
			public DataTemplate invoke()
			{
			
			
				DataTemplate template134dt = new DataTemplate();
				template134dt.setRender(legendItem());
				template134dt.setMeasure(legendItemMeasure());
				return template134dt;
			}
			}
			).invoke());

			this.getModel().setLegendItemBadgeTemplate((new Object()
			{
			public DataTemplate invoke()
			{
			
			
				DataTemplate template135dt = new DataTemplate();
				template135dt.setRender(badgeTemplate());
				template135dt.setMeasure(badgeTemplateMeasure());
				return template135dt;
			}
			}
			).invoke());

			// discrete legend item template

			this.getModel().setDiscreteLegendItemTemplate((new Object()
			{
			public DataTemplate invoke()
			{
			
			
				DataTemplate template136dt = new DataTemplate();
				template136dt.setRender(discreteLegendItem());
				template136dt.setMeasure(discreteLegendItemMeasure());
				return template136dt;
			}
			}
			).invoke());

	

			// The tooltip context is created once here with the series set. updateToolTip and
			// showToolTip later fill in the hovered item.
			this.setToolTipContext(new DataContext());
			this.getToolTipContext().setSeries(getModel());

			
			// Transition-in animation time is mapped through a cubic ease.
			this.getModel().setTransitionInEasingFunction(new EasingFunctionHandler()
					{
						
						public double invoke(double time)
						{
							return EasingFunctions.cubicEase(time);
						}
					}
					);
			
			// Writes the default shadow into the model: a grey half-transparent colour, blur 5 and
			// offsets of 5 in x and y. render uses these only when drop shadow is enabled and
			// supported.
			applyDropShadowDefaultSettings();
		}
	}

		
	public void onVisualPropertiesChanged()
	{
		this.makeDirty();
	}
	
	public void destroy()
	{
		
	}


	//region Default Legend Item Template

	public DataTemplateRenderHandler discreteLegendItem()
	{
		return new DataTemplateRenderHandler()
				{
			
			public void invoke(DataTemplateRenderInfo info)
			{
				LegendTemplates.defaultDiscreteLegendItemRender(info);
			}
				};
	}

	public DataTemplateMeasureHandler discreteLegendItemMeasure()
	{
		return new DataTemplateMeasureHandler()
		{
	
			public void invoke(DataTemplateMeasureInfo info)
			{
				LegendTemplates.defaultDiscreteLegendItemMeasure(info);
			}};
	}

	public DataTemplateRenderHandler legendItem()
	{
		return new DataTemplateRenderHandler()
		{
			
			public void invoke(DataTemplateRenderInfo info)
			{
			
			
				LegendTemplates.defaultLegendItemRender(info);
			}
			};
	}

	public DataTemplateMeasureHandler legendItemMeasure()
	{
		return new DataTemplateMeasureHandler()
		{
			public void invoke(DataTemplateMeasureInfo r)
			{
				LegendTemplates.defaultLegendItemMeasure(r);
			}};
	}

	public DataTemplateRenderHandler badgeTemplate()
	{
		return new DataTemplateRenderHandler()
		{
			public void invoke(DataTemplateRenderInfo r)
			{
			
				LegendTemplates.lineBadgeTemplate(r);
			}
			};
	}

	public DataTemplateMeasureHandler badgeTemplateMeasure()
	{
		return new DataTemplateMeasureHandler()
		{
			public void invoke(DataTemplateMeasureInfo r)
			{
				LegendTemplates.legendItemBadgeMeasure(r);
			}
			};
	}
	
	/**
	 * Set by makeDirty and cleared by undirty, so any number of changes between two frames leads
	 * to a single scheduled render.
	 */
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
	 * Returns the drawing position of this series. When the grid is behind the series or absent,
	 * all axes come first: with 3 axes and the series at list index 2 the result is 5. Otherwise
	 * the result is the plain list index, and a chart that is not a XamDataChartImplementation
	 * also adds no axis offset.
	 */
	public int getIndex()
	{
		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getModel().getChart(), XamDataChartImplementation.class);
		int before = 0;
		if (chart != null && (chart.getGridMode() == GridMode.BEHINDSERIES || chart.getGridMode() == GridMode.NONE))
		{
			before = (chart.getAxes().getCount());
		}
		return before + this.getModel().getSeriesViewer().getSeries().indexOf(getModel());
	}

	

	/**
	 * Does nothing while the model has no series viewer. Only the first call after a render
	 * schedules work, passing both the main and hit contexts to the scheduler.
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
				this.getCurrentScheduler().schedule(this.getContext(), this.getHitContext());
			}

	}

	/**
	 * The flag is cleared before rendering, so a makeDirty call made during render schedules a new
	 * pass instead of being lost.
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

		
	/**
	 * Order matters here: the clear and background come first, then the hit pass, then the main
	 * pass. Each block that scales by the pixel ratio restores before the next block saves.
	 */
	protected void render(boolean clearRect)
	{
		if (this.getContext() == null)
		{
			return;
		}
		// On the first render the rendered rectangle is empty and is seeded from the viewport.
		// prevRect is captured before renderOverride overwrites _renderedRect, so the hit clear
		// below erases what the last frame drew.
		if (this._renderedRect.getIsEmpty())
		{
			this._renderedRect = this.getViewport();
		}
		Rect prevRect = this._renderedRect;
		// The container rectangle bounds the main-context clear and the single-shadow pass.
		Rect _container = this.getModel().getSeriesViewer().getContainerRect();
		if (this.getContext().getShouldRender())
		{
			// With a pixel scaling ratio other than 1, drawing is scaled inside a save/restore
			// pair so callers keep layout coordinates. At ratio 2, a 100-wide viewport covers 200
			// device pixels.
			if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				this.getContext().save();
				this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
			}
			// Because the clear and background run whether or not the view is visible, hiding a
			// series erases it on the next frame.
			if (clearRect)
			{
				this.getContext().clearRectangle(_container._left, _container._top, _container._width, _container._height);
				
			}
			if (clearRect && this.getModel().getSeriesViewer().getPlotAreaBackground() != null)
			{
				this._backgroundRect.setCanvasTop(this.getViewport()._top);
				this._backgroundRect.setCanvasLeft(this.getViewport()._left);
				this._backgroundRect.setWidth(this.getViewport()._width);
				this._backgroundRect.setHeight(this.getViewport()._height);
				this._backgroundRect.setFill(this.getModel().getSeriesViewer().getPlotAreaBackground());
				this.getContext().renderRectangle(this._backgroundRect);
			}
			if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				this.getContext().restore();
			}
		}
		// The hit pass uses hit appearance, so shapes are painted in the encoded colours from
		// getHitBrush instead of their visible brushes. Only the previously rendered rectangle is
		// cleared.
		if (this.getHitContext() != null && this.getIsVisible())
		{
			
			if (this.getHitContext().getShouldRender())
			{
				if(this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
				{
					this.getHitContext().save();
					this.getHitContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());
				
				}
				if (!prevRect.getIsEmpty() && clearRect)
				{
					this.getHitContext().clearRectangle(prevRect._left, prevRect._top, prevRect._width, prevRect._height);
				}
				
				this.setupAppearance(true);
				this.renderOverride(this.getHitContext(), true);
				this.renderMarkersOverride(this.getHitContext(), true);	
				
				
				if(this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
					this.getHitContext().restore();				
			}
		}
		// The main pass is drawn only for visible views. The inner save/restore pair scopes both
		// the clip and the opacity.
		if (this.getContext().getShouldRender() && this.getIsVisible())
		{
			if(this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
			{
				this.getContext().save();								
				this.getContext().scale(this.getModel().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getSeriesViewer().getActualPixelScalingRatio());			
			}
			this.getContext().save();
			// clip to the custom clip rect (relative to the viewport) if one is set, else to the viewport
			if (!this.getIsThumbnailView() && this.getModel().getCustomClipRect() != null && !this.getModel().getCustomClipRect().getIsEmpty() && (this.getModel().getCustomClipRect()._width != 1 || this.getModel().getCustomClipRect()._height != 1))
			{
				// The custom clip rect is given in fractions of the viewport. With viewport left
				// 100, width 400, clip left 0.25 and clip width 0.5, the clip spans x 200 to 400.
				// A clip whose width and height are both 1 counts as full and falls through to the
				// viewport clip.
				this.getContext().setRectangleClip(new Rect(this.getViewport()._left + this.getViewport()._width * this.getModel().getCustomClipRect()._left, this.getViewport()._top + this.getViewport()._height * this.getModel().getCustomClipRect()._top, this.getViewport()._width * this.getModel().getCustomClipRect()._width, this.getViewport()._height * this.getModel().getCustomClipRect()._height));
			}
			else
			{
				this.getContext().setRectangleClip(this.getViewport());
			}
			this.setupAppearance(false);
							
			// render here

			this.getContext().setOpacity(this.getModel().getOpacity());
			
			// Drop shadow needs to be enabled and supported, and is never drawn on a thumbnail
			// view.
			if (this.getModel().getIsDropShadowEnabled() && this.getModel().getIsDropShadowSupported() && !this.getIsThumbnailView())
			{
				// Single-shadow mode draws the series into the cleared shared shadow canvas first.
				// It then draws that canvas as one image onto the main context while a blur-0
				// shadow is enabled, so the shadow follows the composite image rather than each
				// shape.
				if (this.getModel().getUseSingleShadow())
				{
					this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), 0, this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());
					RenderingContext shadowContext = this.getModel().getSeriesViewer().getView().getViewManager().getShadowContext();
					Object[] shadowCanvas = this.getModel().getSeriesViewer().getView().getViewManager().getShadowCanvas();

					shadowContext.clearRectangle(_container._left, _container._top, _container._width, _container._height);
					this.renderOverride(shadowContext, false);
					this.renderMarkersOverride(shadowContext, false);
					this.getContext().drawImage(shadowCanvas[0], 1.0, 0, 0, _container._width, _container._height);
				}
				else
				{
					// Per-shape mode uses the model's blur and draws straight into the main
					// context with the shadow active.
					this.getContext().enableDropShadow(this.getModel().getShadowColor().getColorString(), this.getModel().getShadowBlur(), this.getModel().getShadowOffsetX(), this.getModel().getShadowOffsetY());
					this.renderOverride(this.getContext(), false);
					this.renderMarkersOverride(this.getContext(), false);
				}
				// The shadow is turned off here so later drawing on the shared context is not
				// shadowed.
				this.getContext().disableDropShadow();
			}
			else
			{
				this.renderOverride(this.getContext(), false);
				this.renderMarkersOverride(this.getContext(), false);
			}

			// Opacity is reset before restore, so the next series does not inherit this series'
			// opacity.
			this.getContext().setOpacity(1.0);
			this.getContext().restore();
			
			if (this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
				this.getContext().restore();
		}

	}

		

	/**
	 * Holds the viewport as of the last renderOverride. It stays empty until the first render.
	 */
	private Rect _renderedRect = Rect.getEmpty();
	/**
	 * Routes per-item styling to the hit or visible override. Both overrides are empty in this
	 * base class.
	 */
	protected void setupItemAppearance(Object item, int index, boolean isHitContext)
	{
		if (isHitContext)
		{
			setupItemHitAppearanceOverride(item, index);
		}
		else
		{
			setupItemAppearanceOverride(item, index);
		}
	}

	protected void setupMarkerAppearance(Object item, int index, boolean isHitContext)
	{
		if (isHitContext)
		{
			setupMarkerHitAppearanceOverride(item, index);
		}
		else
		{
			setupMarkerAppearanceOverride(item, index);
		}
	}

	/**
	 * Picks the hit-pass or visible-pass item for an index. Both lookups return null unless a
	 * subclass overrides them.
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
	 * A single brush shared by all calls; each getHitBrush call overwrites its colour.
	 */
	private Brush _hitBrush = new Brush();

	/**
	 * Size of the hit-colour code block given to each series: series n starts at code (n + 1) *
	 * 1000.
	 */
	public static final int ITEM_ALLOCATION = 1000;
	/**
	 * The base version ignores the index, so every item in the series gets the series colour.
	 */
	protected Brush getHitBrush(int index)
	{
		return getHitBrush();
	}

	// encodes the series index into an opaque color, 6 bits per channel
	protected Brush getHitBrush()
	{
		// Splits the code into three 6-bit fields, each shifted left by 2, so the low two bits of
		// every channel are zero. For uniqueIndex 0, code 1000 gives r = 40 << 2 = 160, then 15
		// gives g = 60, and 0 gives b = 0. Only 18 bits are encoded; higher bits of the code are
		// dropped.
		int seriesIndex = this.getModel().uniqueIndex;
		int code = (seriesIndex + 1) * ITEM_ALLOCATION;
		int r = (code & (32 + 16 + 8 + 4 + 2 + 1)) << 2;
		code >>= 6;
		int g = (code & (32 + 16 + 8 + 4 + 2 + 1)) << 2;
		code >>= 6;
		int b = (code & (32 + 16 + 8 + 4 + 2 + 1)) << 2;
		Color c = Color.fromArgb((byte)255, (byte)r, (byte)g, (byte)b);
		this._hitBrush.setColor(c);
		return this._hitBrush;
	}



	/**
	 * The base implementation only records the drawn area, which render later uses as the next
	 * hit-context clear rectangle.
	 */
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		this._renderedRect = this.getViewport();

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
	 * Acts only while the tooltip is flagged visible. If the container is open it is hidden;
	 * otherwise the content is hidden when it is open.
	 */
	public void hideTooltip()
	{
		if (this.getToolTipVisible())
		{
				if (_tooltipContainer != null && _tooltipContainer.getIsOpen())
				{
				
					_tooltipContainer.ensureHidden();
				
				}
				else if (_tooltipContent != null && _tooltipContent.getIsOpen())
				{
					_tooltipContent.ensureHidden();
				}
		}


	}

	/**
	 * Any previous content is detached from the container, hidden and destroyed before the new one
	 * replaces it. p is cast to CustomContent, and null just clears the content.
	 */
	public void updateToolTipValue(Object p)
	{
		if (_tooltipContent != null)
		{
			if (_tooltipContainer != null)
				_tooltipContainer.removeToolTipContent(_tooltipContent);
			_tooltipContent.ensureHidden();
			_tooltipContent.destroy();
		}
		_tooltipContent = (CustomContent)p;
		if (_tooltipContainer != null && _tooltipContent != null)
			_tooltipContainer.addChildContent(_tooltipContent);
	

	}

	private SeriesComponentsFromView _seriesComponentsFromView = new SeriesComponentsFromView();

	public SeriesComponentsFromView getSeriesComponentsFromView()
	{
		return this._seriesComponentsFromView;
	}

	public void setMarkerCanvas(Canvas canvas)
	{
	
	}

	public static final int HIT_THICKNESS_AUGMENT = 3;
	public boolean ready()
	{
		return true;
	}

	private Point _toolTipPosition;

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

	protected boolean setToolTipVisible(boolean value)
	{
		this._toolTipVisible = value;
		return value;
	}
	protected boolean getToolTipVisible()
	{
		return this._toolTipVisible;
	}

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
		if (Caster.dynamicCast(sender, DataContext.class) != null)
		{
			return (DataContext)sender;
		}
		return null;
	}

	private DataContext _toolTipContext;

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

	/**
	 * Returns early when default tooltips are disabled, no content exists, no viewer exists, or a
	 * crosshair drag is active. Otherwise it records the point and item and shows the tooltip
	 * offset down and right.
	 */
	public void updateToolTip(Point pt, Object item, Object data)
	{

		boolean tooltipDisabled = false;
		if(this.getModel().getSeriesViewer() != null )
		{
			tooltipDisabled = this.getModel().getSeriesViewer().getIsDefaultTooltipDisabled();
		}
		if(tooltipDisabled)
		{
			return;			
		}
		
		if (_tooltipContent == null)
		{
			return;
		}


		// if we are doing any dragging & dropping.
		// then don't show the tooltip.
		if(this.getModel().getSeriesViewer() == null || this.getModel().getSeriesViewer().getDragCrosshairActivated())
		{
			return;
		}
		

		this.setToolTipVisible(true);
		this.setToolTipPosition(pt);
		this.setToolTipItem(item);
		this.getToolTipContext().setItem(item);

		Size offsets = this.getModel().getSeriesViewer().getContainerOffsets();
		// The tooltip sits 15 past the pointer plus the container offsets. With pt (100, 50) and
		// offsets (10, 20), the tooltip goes to (125, 85).
		Point position = new Point(pt.getX() + 15 + offsets.getWidth(), pt.getY() + 15 + offsets.getHeight());
					
		this.getToolTipContext();					
		
		
		
		
		if(this.getModel().getSeriesViewer() != null && this.getModel().getSeriesViewer().getToolTipContainer() != null)
		{
			// When the viewer provides a different container, the content moves from the old
			// container to the new one, so it is never parented twice.
			if(this.getModel().getSeriesViewer().getToolTipContainer() != this._tooltipContainer)
			{
				if(this._tooltipContainer != null && this._tooltipContent != null)
					this._tooltipContainer.removeToolTipContent(this._tooltipContent);				
				this._tooltipContainer = this.getModel().getSeriesViewer().getToolTipContainer();
				this._tooltipContainer.addChildContent(this._tooltipContent);
			}
		}
		// the content is the thing we will update
		this._tooltipContent.updateContent(this.getToolTipContext(), false);
		
		if(this._tooltipContainer != null)
		{
			this._tooltipContainer.updatePosition(position.getX(), position.getY());
			this._tooltipContainer.ensureShown();
		}
		this._tooltipContent.updatePosition(position.getX(), position.getY());
		this._tooltipContent.ensureShown();				
		
	}

	/**
	 * pt is relative to the viewport and is shifted by the viewport origin before the item lookup.
	 * The content is passed to the add callback instead of being shown in a container.
	 */
	public void showToolTip(Point pt, final Action__1<Object> add)
	{
		if (_tooltipContent == null)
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

		
		this._tooltipContent.updateContent(this.getToolTipContext(), false);		
		add.invoke(this._tooltipContent);
	}
	

	/**
	 * Builds HTML of the form div > span holding the series title. The span gets an inline colour
	 * from the outline fill only when the outline and its colour are both set.
	 */
	public String getDefaultTooltipTemplate()
	{
		String tooltipObject = "<div class='ui-chart-default-tooltip-content'>"+
			"<span";					

		if(this.getModel().getActualOutline() != null && this.getModel().getActualOutline().getColor() != null)
		{
			tooltipObject += " style='color:" + this.getModel().getActualOutline().getFill() + "'";					
		}
		tooltipObject += ">" + this.getModel().getTitle() + "</span>" +
		"</div>";
		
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
	 * Both contexts are replaced together. render returns at once while the main context is null.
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

	/**
	 * A thumbnail always uses the chart's standard window rect. A main view uses the viewer's
	 * actual window, or an empty rect when there is no viewer.
	 */
	public Rect getWindowRect()
	{
		if (this.getIsThumbnailView())
		{
			return XamDataChartImplementation.standardRect;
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
	 * Unregisters this view and its thumbnail view from their schedulers. A null viewer does
	 * nothing.
	 */
	public void detachFromChart(SeriesViewerImplementation oldSeriesViewer) {
		if (oldSeriesViewer != null) {
			this.getCurrentScheduler().unRegister(this);
			if (this.getModel().getThumbnailView() != null) {
				this.getModel().getThumbnailView().getCurrentScheduler().unRegister(this.getModel().getThumbnailView());
			}

		}
	}

	private CanvasRenderScheduler _currentScheduler;

	protected CanvasRenderScheduler setCurrentScheduler(CanvasRenderScheduler value)
	{
		this._currentScheduler = value;
		return value;
	}
	protected CanvasRenderScheduler getCurrentScheduler()
	{
		return this._currentScheduler;
	}


	/**
	 * Overlay series draw on the overlay context and scheduler; others use the main ones. The
	 * context is read from the model's own series viewer, so the model has to already point at
	 * newSeriesViewer.
	 */
	public void attachToChart(SeriesViewerImplementation newSeriesViewer) {
		if (newSeriesViewer != null) {
			if (this.getModel().getUseOverlaySchdeduler()) {
				this.setContext(this.getModel().getSeriesViewer().getView().getOverlayContext());
				newSeriesViewer.getView().getOverlayScheduler().register(this);
				this.setCurrentScheduler(newSeriesViewer.getView().getOverlayScheduler());
			}
			else {
				this.setContext(this.getModel().getSeriesViewer().getView().getMainContext());
				newSeriesViewer.getCanvasRenderScheduler().register(this);
				this.setCurrentScheduler(newSeriesViewer.getCanvasRenderScheduler());
			}

			// The thumbnail view gets the thumbnail scheduler and is dirtied, so it draws on the
			// next thumbnail frame.
			if (this.getModel().getThumbnailView() != null) {
				newSeriesViewer.getThumbnailCanvasRenderScheduler().register(this.getModel().getThumbnailView());
				this.getModel().getThumbnailView().setCurrentScheduler(newSeriesViewer.getThumbnailCanvasRenderScheduler());
				this.getModel().getThumbnailView().makeDirty();
			}

			// Dirtied last, after the context and scheduler are set, so the first frame after
			// attaching is scheduled.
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
	 * Points the thumbnail view's main context at the given surface, so its next render draws
	 * there.
	 */
	public void prepSurface(RenderSurface surface)
	{
		this.getModel().getThumbnailView().setContext(surface.getSurface());
	}
	
	public void exportViewShapes(SeriesVisualData svd)
	{

	}

	
	private boolean _duringInit;
	/**
	 * Returns early while the flag set by setDuringInit is true.
	 */
	public void updateLegendItemVisual()
	{		
		if(this.getDuringInit())
			return;		
		this.getModel().getSeriesViewer(); 
	}

	public void onLegendItemVisibilityChanged()
	{
	
	}

	public void onTitlePropertyChanged()
	{

	}



	/**
	 * Fills both by-reference outputs with the same values that getViewport and getWindowRect
	 * return.
	 */
	public void getViewportViewInfo(ByRefParam<Rect>viewportRect, ByRefParam<Rect>windowRect)
	{
		viewportRect.value = this.getViewport();
		windowRect.value = this.getWindowRect();
	}

	public boolean hasSurface()
	{
		if (this.getContext() != null)
		{
			return true;
		}
		return false;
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

	/**
	 * Only Visibility.VISIBLE counts as visible. Any other value keeps the hit and main passes
	 * from drawing, while render still clears.
	 */
	public void visibilityChanged()
	{
		this.setIsVisible(this.getModel().getVisibility() == Visibility.VISIBLE);
		this.makeDirty();
	}

	public void removeToolTipFromCurrentParent()
	{
	}


	/**
	 * A null brush is returned unchanged; otherwise BrushUtil lightens it by the given amount.
	 */
	public Brush getBrightenedBrush(Brush brush, double additionalBrightness)
	{
		if (brush == null)
		{
			return brush;
		}
		else
		{
			return BrushUtil.getLightened(brush, additionalBrightness);
		}
	}
	
	protected void applyDropShadowDefaultSettings()
	{
		Color color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor( color);
		this.getModel().setShadowBlur (5);
		this.getModel().setShadowOffsetX(5);
		this.getModel().setShadowOffsetY(5);
	}
	
	public void handleIsDropShadowEnabledChanged()
	{
	}
	
	/**
	 * Makes the viewer correct its size before the frame is drawn; it does nothing without a
	 * viewer.
	 */
	public void preRender()
	{
		if(this.getModel().getSeriesViewer() != null)
		{
			this.getModel().getSeriesViewer().ensureCorrectSize();			
		}
	}
	
	
	public boolean setDuringInit(boolean value)
	{
		this._duringInit = value;
		return value;
	}
	public boolean getDuringInit()
	{
		return this._duringInit;
	}
}
