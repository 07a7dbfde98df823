/*
 * Connects a chart view to the container it draws into. onContainerProvided takes a
 * ComponentContainer, passes it to the model's schedulers and content manager, hooks its
 * invalidated, after-invalidated and size-changed events, and opens the background, main, overlay
 * and hit rendering contexts from it. While any series or the highlighting animator is animating,
 * each invalidation queues animator ticks and each after-invalidation asks for another redraw. A
 * composite info box collects content between clearInfoBox and showInfoBox, and the new content is
 * compared with what was shown before. Tile zoom keeps one cached context per tile ID and uses
 * container timeouts for deferred work.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.ComponentContainer;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.IRenderer;
import com.lorvotor.NumberUtil;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.SeriesViewerView;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.media.Brush;

/**
 * The object that controls and communicates with the model. 
 */
public class SeriesViewerViewManager
{
	/**
	 * Filled from the container in onContainerProvided and set to null when a null container is
	 * given; the same object is handed to the owner through provideBackgroundContext.
	 */
	private RenderingContext _backgroundContext;

	/**
	 * The given <see cref="RenderingContext" /> for render operations that sit in the background layer.
	 */
	public RenderingContext getBackgroundContext() 
	{  
		return this._backgroundContext;  
	} 	
	
	/**
	 * Like every setter here, this returns the value it stores, so the call can be used as an
	 * expression.
	 */
	public RenderingContext setBackgroundContext(RenderingContext value) 
	{  
		this._backgroundContext = value; 
		return value;
	} 
	private RenderingContext _overlayContext;
	
	/**
	 * The given <see cref="RenderingContext" /> for render operations that sit over those that sit in the main layer.
	 */
	public RenderingContext getOverlayContext() 
	{  
		return this._overlayContext;  
	} 	
	
	public RenderingContext setOverlayContext(RenderingContext value) 
	{  
		this._overlayContext = value;
		return value;
	} 

	private RenderingContext _mainContext;
	
	/**
	 * The given <see cref="RenderingContext" /> for render operations that sit in the main layer.
	 */
	public RenderingContext getMainContext() 
	{  
		return this._mainContext;  
	} 	
	
	public RenderingContext setMainContext(RenderingContext value) 
	{  
		this._mainContext = value; 
		return value;
	} 

	/**
	 * Unlike the background, main and overlay contexts, this one is taken from the container with
	 * the argument true and is then marked as not displayed.
	 */
	private RenderingContext _hitContext;
	
	/**
	 * The given <see cref="RenderingContext" /> for hit testing.
	 */
	public RenderingContext getHitContext() 
	{  
		return this._hitContext;  
	} 	
	
	public RenderingContext setHitContext(RenderingContext value) 
	{  
		this._hitContext = value; 
		return value;
	} 

	/**
	 * Taken from the container when one is provided; destroyed and set to null when the container
	 * is removed.
	 */
	private EventProxy _eventProxy;
	
	/**
	 * The given <see cref="EventProxy" /> for event support in a container agnostic manner.
	 */
	public EventProxy getEventProxy() 
	{  
		return this._eventProxy;  
	} 	
	
	public EventProxy setEventProxy(EventProxy value) 
	{  
		this._eventProxy = value; 
		return value;
	} 

	private RenderingContext _shadowContext;
	
	/**
	 * The given <see cref="RenderingContext" /> for shadow render operations.
	 */
	public RenderingContext getShadowContext() 
	{  
		return this._shadowContext;  
	} 	
	
	public RenderingContext setShadowContext(RenderingContext value) 
	{  
		this._shadowContext = value; 
		return value;
	} 

	private Object[] _shadowCanvas;
	
	/**
	 * The given DOM element for implementation specific shadow render operations.
	 */
	public Object[] getShadowCanvas() 
	{  
		return this._shadowCanvas;  
	} 	
	
	public Object[] setShadowCanvas(Object[] value) 
	{  
		this._shadowCanvas = value; 
		return value;
	} 

	/**
	 * The three handlers are kept so that the same instances that were combined into the
	 * container's events can be passed to Delegate.remove when another container, or null,
	 * arrives.
	 */
	private SeriesViewerView _owner;
	private ComponentContainer _container;
	private ContainerInvalidatedEventHandler _invalidatedHandler;
	private ContainerInvalidatedEventHandler _afterInvalidatedHandler;
	private ContainerSizeChangedEventHandler _sizeChangedHandler;
	
	/**
	 * The given <see cref="ComponentContainer" /> that represents the bounds and size for rendering.
	 */
	public ComponentContainer getContainer() 
	{  
		return this._container;  
	} 	
	
	/**
	 * Delta zoom is switched on for the owner as soon as the manager is built, before any
	 * container exists.
	 */
	public SeriesViewerViewManager( SeriesViewerView owner )
	{
		this._owner = owner;
		this._owner.setUseDeltaZoom(true);
	}
	
	/**
	 * The two lists swap roles on each clearInfoBox: what was gathered for the last showing moves
	 * to _previousInfoBoxContent, and showInfoBox compares the new list against it.
	 */
	private List__1<CustomContent> _previousInfoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));
	private List__1<CustomContent> _infoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));
	private CompositeCustomContent _infoBox = null;
	/**
	 * Builds the box on first use through the CreateCompositeToolTipContent handler. It returns
	 * false while there is no box, whether because no handler is set or because the handler
	 * returned null. Every info box method stops early in that case. Once a box is built it is
	 * kept, even if the handler is changed later.
	 */
	private boolean ensureInfoBox()
	{
		if (this._infoBox == null && this.getCreateCompositeToolTipContent() != null)
		{
			this._infoBox = this.getCreateCompositeToolTipContent().invoke();
		}
	
		if (this._infoBox == null)
		{
			return false;
		}
	
		return true;
	}
	
	private CreateCompositeToolTipContentHandler _createCompositeToolTipContent;
	public CreateCompositeToolTipContentHandler setCreateCompositeToolTipContent(CreateCompositeToolTipContentHandler value)
    {
		this._createCompositeToolTipContent = value;
        return value;
    }
	public CreateCompositeToolTipContentHandler getCreateCompositeToolTipContent()
    {
		return this._createCompositeToolTipContent;
    }
	
	/**
	 * Does not stop at the first active series; it goes through all of them and then checks the
	 * highlighting animator. The result is true if any one of them is animating.
	 */
	private boolean checkAnimation()
	{
		boolean isAnimating = false;
		
		IEnumerator__1<SeriesImplementation> en = this._owner.getModel().getSeries().getEnumerator();
		while(en.moveNext())
		{
			if (en.getCurrent().animationActive())
			{
				isAnimating = true;
			}
		}
		
		if (this._owner.getModel().getHighlightingAnimator().animationActive()) 
		{
			isAnimating = true;
		}
		return isAnimating;
	}
	
	public static double toPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}
	
	/**
	 * Uses the same DeviceUtils conversion as toPixelUnits.
	 */
	public static double toFontPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}
	
	
	/**
	 * A null argument tears down the event proxy and clears all the contexts. Any other argument
	 * must be a ComponentContainer, or the cast throws. The handlers added for an earlier
	 * container are removed first either way.
	 */
	public void onContainerProvided(Object renderingContext)
	{	
		// Handlers are detached only if they were attached. One check on _invalidatedHandler
		// covers all three because the three are set and cleared together.
		if (this._container != null && this._invalidatedHandler != null)
		{
			this._container.setInvalidated(Delegate.remove(this._container.getInvalidated(), this._invalidatedHandler));
			this._container.setAfterInvalidated(Delegate.remove(this._container.getAfterInvalidated(), this._afterInvalidatedHandler));
			this._container.setSizeChanged(Delegate.remove(this._container.getSizeChanged(), this._sizeChangedHandler));
			this._invalidatedHandler = null;
			this._afterInvalidatedHandler = null;
			this._sizeChangedHandler = null;
		}
		// _container itself is not reset here, so getContainer still returns the earlier container
		// after a null argument.
		if (renderingContext == null)
		{
			if (this.getEventProxy() != null)
			{
				this.getEventProxy().destroy();
			}
			this.setBackgroundContext(null);
			this.setOverlayContext(null);
			this.setMainContext(null);
			this.setHitContext(null);
			this.setEventProxy(null);
		}
		else 
		{
			ComponentContainer container = (ComponentContainer) renderingContext;
			// The schedulers, the content manager and _container all get the new container before
			// the handlers and contexts below use it.
			this._owner.getModel().getCanvasRenderScheduler().setContainer(container);
			this._owner.getOverlayScheduler().setContainer(container);
			this._owner.getModel().getChartContentManager().setContainer(container);
			this._container = container;
			
			
			// Brushes and font height are refreshed for the new container before the first resize
			// and redraw.
			this._owner.setDefaultBrushes();
			this._owner.updateCurrentFontHeight();
			this.setEventProxy(container.getEventProxy());
			// The handlers are combined with any that are already attached; the set added by an
			// earlier call was removed above.
			this._invalidatedHandler = new ContainerInvalidatedEventHandler() {
				public void invoke( IRenderer c )
				{
					handleInvalidated(c);
				}
			};
			container.setInvalidated(Delegate.combine(container.getInvalidated(), this._invalidatedHandler));
			this._afterInvalidatedHandler = new ContainerInvalidatedEventHandler() {
				public void invoke( IRenderer c )
				{
					container_AfterInvalidated(c);
				}
			};
			container.setAfterInvalidated(Delegate.combine(container.getAfterInvalidated(), this._afterInvalidatedHandler));
			
			this._sizeChangedHandler = new ContainerSizeChangedEventHandler() {
				public void invoke(double width, double height)
				{
					handleSizeChanged(width, height);
				}
			};
			container.setSizeChanged(Delegate.combine(container.getSizeChanged(), this._sizeChangedHandler));								
			
			// Background, main and overlay each come from a separate getRenderingContext(false)
			// call.
			this.setBackgroundContext(this._container.getRenderingContext(false));
			this.setMainContext(this._container.getRenderingContext(false));
			this.setOverlayContext(this._container.getRenderingContext(false));
			// Only the context from the second call is kept as the hit context.
			this.setHitContext(new RenderingContext(null, null));
			this.setHitContext(this._container.getRenderingContext(true));
			this.getHitContext().setDisplayed(false);
			
			// After the background context is handed over, the container's current size is
			// reported and the owner is marked dirty.
			this._owner.provideBackgroundContext(this.getBackgroundContext());
			this._owner.onContainerResized(container.getWidth(), container.getHeight());
			this._owner.makeDirty();
		}
	}
	
	/**
	 * Asks for another invalidation while anything is animating. Together with handleInvalidated,
	 * which ticks the animators, this repeats frame after frame until every animator stops.
	 */
	void container_AfterInvalidated(IRenderer renderer)
	{
		if (this.checkAnimation())
		{
			this.getContainer().invalidate();
		}
	}
	
	/**
	 * The width and height passed in are not used; notifyContainerResized reads the size from the
	 * container again.
	 */
	void handleSizeChanged(double width, double height)
	{
		this.notifyContainerResized();
	}
	
	/**
	 * Holds the series being visited by the pending action in handleInvalidated.
	 */
	class HandleInvalidatedClosure {
		
		public SeriesImplementation series;
	}
	
	void handleInvalidated(final IRenderer c)
	{
		
		
		HandleInvalidatedClosure closure = new HandleInvalidatedClosure();
		// Runs when the background context should not render and the font height is still NaN or
		// 0. In that case the font height is measured again and a resize is reported. For example,
		// a height of 0 triggers both calls, while a height of 14 skips them.
		if (!this.getBackgroundContext().getShouldRender() && (Double.isNaN(this._owner.getFontHeight()) || this._owner.getFontHeight() == 0))
		{
			this._owner.updateCurrentFontHeight();
			this.notifyContainerResized();
		}
		
		if (this.checkAnimation())
		{
			// The ticks are queued with makePending rather than run at once. Each series whose
			// animation is active, and the highlighting animator if active, advances one step.
			this._container.makePending(new Action() {
				public void invoke()
				{
		
					IEnumerator__1<SeriesImplementation> en = _owner.getModel().getSeries().getEnumerator();
					while(en.moveNext())
					{
						closure.series = en.getCurrent();
						if (closure.series.animationActive())
						{
							closure.series.getAnimator().tick();
						}
					}
					
					if (_owner.getModel().getHighlightingAnimator().animationActive()) 
					{
						_owner.getModel().getHighlightingAnimator().tick();
					}
					
				}
			});
		}
	}
	
	public void setDefaultCursor()
	{
	}
	
	public void setHandCursor()
	{
	}
	
	/**
	 * A new brush is built on every call, so a caller that changes it does not affect other
	 * callers.
	 */
	public Brush getBlackBrush()
	{
		
		return new Object() {
			public Brush invoke()
			{
				Brush rtn = new Brush();
				rtn.setFill("#000000");
				return rtn;
			}
		}.invoke();
		
	}
	
	public void containerSizeChanging(double width, double height)
	{
	}
	
	/**
	 * Reads the offsets from the current container, so a container must have been provided first.
	 */
	public Size getContainerOffsets()
	{
		
		return this.getContainer().getOffsets();
		
	}
	
	/**
	 * Fills five output parameters. The ten brushes are interleaved between the two palettes. The
	 * major palette gets major2, major4, minor1, minor3 and minor5 in that order; the minor
	 * palette gets major1, major3, major5, minor2 and minor4. The order of the add calls, not the
	 * variable names, decides which palette a color ends up in.
	 */
	public void getDefaultPalette( ByRefParam<BrushCollection> majorPalette, ByRefParam<BrushCollection> minorPalette, ByRefParam<Brush> defaultBorderBrush, ByRefParam<String> defaultFont, ByRefParam<Brush> defaultFillBrush )
	{
		majorPalette.value = new BrushCollection();
		minorPalette.value = new BrushCollection();
		Brush major1, major2, major3, major4, major5;
		Brush minor1, minor2, minor3, minor4, minor5;

		major1 = new Brush();
		major1.setFill("#3d7d8d");

		major2 = new Brush();
		major2.setFill("#77B5C5");

		major3 = new Brush();
		major3.setFill("#8f8f8f");

		major4 = new Brush();
		major4.setFill("#C0C0C0");

		major5 = new Brush();
		major5.setFill("#608f58");

		minor1 = new Brush();
		minor1.setFill("#81AE7A");

		minor2 = new Brush();
		minor2.setFill("#f77e11");

		minor3 = new Brush();
		minor3.setFill("#FAA958");

		minor4 = new Brush();
		minor4.setFill("#7d58a2");

		minor5 = new Brush();
		minor5.setFill("#A77DBF");

		majorPalette.value.add(major2);
		majorPalette.value.add(major4);
		majorPalette.value.add(minor1);
		majorPalette.value.add(minor3);
		majorPalette.value.add(minor5);

		minorPalette.value.add(major1);
		minorPalette.value.add(major3);
		minorPalette.value.add(major5);
		minorPalette.value.add(minor2);
		minorPalette.value.add(minor4);

		defaultFillBrush.value = new Brush();
		defaultFillBrush.value.setFill("#D0D0D0");

		defaultBorderBrush.value = new Brush();
		defaultBorderBrush.value.setFill("#9B9B9B");
	
		// The font is given by family name only, with no size.
		defaultFont.value = "Verdana";
	}
	
	/**
	 * Swaps the two lists instead of copying them. Afterwards the previous list holds what was
	 * gathered since the last clear, and the current list is emptied to gather again. Nothing is
	 * taken off the box here; removal happens in showInfoBox.
	 */
	public void clearInfoBox()
	{
		if (!this.ensureInfoBox()) 
		{ 
			return; 
		} 
		
		List__1<CustomContent> temp = this._previousInfoBoxContent;
		this._previousInfoBoxContent = this._infoBoxContent;
		this._infoBoxContent = temp;
		
		this._infoBoxContent.clear();
	}
	
	/**
	 * x is shifted by the container's horizontal offset and the viewport's left edge, and the
	 * current y is raised to at least the vertical offset. For example, x 40 with an offset width
	 * of 10 and a viewport left of 50 gives 100, and a current y of 3 with an offset height of 8
	 * becomes 8.
	 */
	public void updateInfoBoxXTranslation(double x)
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		Point currentPos = this._infoBox.getCurrentPosition();
		Size offsets = this.getContainerOffsets();
		this._infoBox.updatePosition(
			x + offsets.getWidth() + this._owner.getModel().getViewportRect()._left, 
			Math.max(currentPos.getY(), offsets.getHeight()));
	}
	
	/**
	 * Only y moves: it is shifted by the container's vertical offset and the viewport's top edge,
	 * while x stays where the box already is.
	 */
	public void updateInfoBoxYTranslation(double y)
	{
		if (!this.ensureInfoBox())
		{ 
			return; 
		} 
		
		Point currentPos = this._infoBox.getCurrentPosition();
		Size offsets = this.getContainerOffsets();
		this._infoBox.updatePosition(
			currentPos.getX(), 
			y + offsets.getHeight() + this._owner.getModel().getViewportRect()._top);
	}
	
	/**
	 * Content is only recorded here; it reaches the box when showInfoBox runs. An argument that is
	 * not a CustomContent makes the cast throw.
	 */
	public void addToInfoBox(Object content)
	{
		if (!this.ensureInfoBox()) 
		{ 
			return; 
		}
		
		this._infoBoxContent.add((CustomContent)content);
		
	}
	
	public void hideInfoBox()
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		
		this._infoBox.ensureHidden();
	}
	/**
	 * Compares the two lists through dictionaries keyed by content. Items shown last time but
	 * missing now are removed, new items are added, and items present in both are left alone. For
	 * example, a previous list of A and B with a current list of B and C removes A, adds C and
	 * keeps B, before the box is shown.
	 */
	public void showInfoBox()
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		
		
		Dictionary__2<CustomContent, CustomContent> previousSet = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));
		Dictionary__2<CustomContent, CustomContent> newSet = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));
		
		for (int i = 0; i < this._previousInfoBoxContent.getCount(); i++)
		{
			previousSet.setItem(this._previousInfoBoxContent.inner[i], this._previousInfoBoxContent.inner[i]);
		}
		
		for (int k = 0; k < this._infoBoxContent.getCount(); k++)
		{
			newSet.setItem(this._infoBoxContent.inner[k], this._infoBoxContent.inner[k]);
		}
		
		
		for (int j = 0; j < this._previousInfoBoxContent.getCount(); j++)
		{
			if (!newSet.containsKey(this._previousInfoBoxContent.inner[j]))
			{
				this._infoBox.removeToolTipContent(this._previousInfoBoxContent.inner[j]);
			}
		}
		
		for (int q = 0; q < this._infoBoxContent.getCount(); q++)
		{
			if (!previousSet.containsKey(this._infoBoxContent.inner[q])) 
			{ 
				this._infoBox.addChildContent(this._infoBoxContent.inner[q]);
			}
		}
		
		this._infoBox.ensureShown();
	}
	
		
	public void addTooltipToView(Object toolTip)
	{

	}

	public void removeTooltipFromView(Object toolTip)
	{
	}
	
	/**
	 * Reads the size from _container, so a container must have been provided first.
	 */
	public void notifyContainerResized()
	{
		this._owner.onContainerResized(this._container.getWidth(), this._container.getHeight());
	}
	
	/**
	 * Default font strings join a family and a size with a semicolon, and the size is converted to
	 * device pixels first.
	 */
	private String _defaultChartTitleFont = "Verdana;"  + this.toFontPixelUnits(16);
	public String getDefaultChartTitleFont()
	{
		return this._defaultChartTitleFont;
	}

	private Rect _defaultChartTitleMargin = new Rect(this.toPixelUnits(0), this.toPixelUnits(5), this.toPixelUnits(0), this.toPixelUnits(5));
	public Rect getDefaultChartTitleMargin()
	{
		return this._defaultChartTitleMargin;
	}

	private String _defaultChartTitleTextAlign = "";
	public String getDefaultChartTitleTextAlign()
	{
		return this._defaultChartTitleTextAlign;
	}

	private String _defaultChartSubTitleTextAlign = "";
	public String getDefaultChartSubTitleTextAlign()
	{
		return this._defaultChartSubTitleTextAlign;
	}

	private Rect _defaultChartSubTitleMargin = new Rect(this.toPixelUnits(0), this.toPixelUnits(0), this.toPixelUnits(0), this.toPixelUnits(5));
	/**
	 * Gets the default margin for the subtitle.
	 */
	public Rect getDefaultChartSubTitleMargin()
	{
		return this._defaultChartSubTitleMargin;
	}

	private Brush _defaultChartTitleColor = null;
	/**
	 * Gets the default color of the chart main title.
	 * The default value is null.
	 */
	public Brush getDefaultChartTitleColor()
	{
		return this._defaultChartTitleColor;
	}

	private Brush _defaultChartSubTitleColor = null;
	/**
	 * Gets the default color of the chart subtitle.
	 * The default value is null.
	 */
	public Brush getDefaultChartSubTitleColor()
	{
		return this._defaultChartSubTitleColor;
	}

	private String _defaultChartSubTitleFont = "Verdana;"  + this.toFontPixelUnits(14.0);
	/**
	 * Gets the default font for the chart subtitle.
	 */
	public String getDefaultChartSubTitleFont()
	{
		return this._defaultChartSubTitleFont;
	}

	private AxisTitlePosition _defaultAxisTitlePosition;
	/**
	 * The chained assignment sets both the horizontal and the vertical default to AUTO.
	 */
	private AxisTitlePosition _defaultVerticalAxisTitlePosition = this._defaultAxisTitlePosition = AxisTitlePosition.AUTO;
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition()
	{
		return this._defaultAxisTitlePosition;
	}

	public AxisTitlePosition getDefaultVerticalAxisTitlePosition()
	{
		return this._defaultVerticalAxisTitlePosition;
	}

	private String _defaultVerticalAxisFont = "";
	public String getDefaultVerticalAxisFont()
	{
		return this._defaultVerticalAxisFont;
	}

	private Brush _defaultVerticalAxisColor = null;
	public Brush getDefaultVerticalAxisColor()
	{
		return this._defaultVerticalAxisColor;
	}

	private String _defaultHorizontalAxisFont = "";
	public String getDefaultHorizontalAxisFont()
	{
		return this._defaultHorizontalAxisFont;
	}

	private Brush _defaultHorizontalAxisColor = null;
	public Brush getDefaultHorizontalAxisColor()
	{
		return this._defaultHorizontalAxisColor;
	}

	public void styleUpdated()
	{

	}

	private Thickness _defaultHorizontalAxisTitleMargin = new Thickness(this.toPixelUnits(0), this.toPixelUnits(0), this.toPixelUnits(0), this.toPixelUnits(5));
	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this._defaultHorizontalAxisTitleMargin;
	}

	private Thickness _defaultVerticalAxisTitleMargin = new Thickness(this.toPixelUnits(5), this.toPixelUnits(0), this.toPixelUnits(0), this.toPixelUnits(0));
	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this._defaultVerticalAxisTitleMargin;
	}

	public void getDefaultAreaFillOpacity(ByRefParam<Double> areaFillOpacity)
	{
		// Gives the same 0.7 that getChartSpecificDefaults reports.
		areaFillOpacity.value = 0.7;
	}

	public void ensureCorrectSize(double width, double height)
	{

	}

	/**
	 * Each call builds new brushes and a new array, and all four pie slice dimensions start as
	 * NaN. The radial shadow brush and the pie border brush share a fill but are separate objects.
	 */
	public void getChartSpecificDefaults( 
		ByRefParam<Double> areaFillOpacity, 
		ByRefParam<double[]> defaultPieSliceInitDims, 
		ByRefParam<Brush> defaultRadialShadowBrush, 
		ByRefParam<Brush> defaultPieBorderBrush, 
		ByRefParam<Double> defaultPieBorderWidth, 
		ByRefParam<Boolean> areaVisible)
	{
		areaFillOpacity.value = 0.7;
		defaultPieSliceInitDims.value = new double[] {
			Double.NaN, Double.NaN, Double.NaN, Double.NaN };
		areaVisible.value = true;
		defaultRadialShadowBrush.value = new Object() { public Brush invoke()
		{
			Brush rtn = new Brush();
			rtn.setFill("#D0D0D0");
			return rtn;
		}}.invoke();

		defaultPieBorderBrush.value = new Object() { public Brush invoke()
		{
			Brush rtn = new Brush();
			rtn.setFill("#D0D0D0");
			return rtn;
		}}.invoke();

		defaultPieBorderWidth.value = this.toPixelUnits(5.0);
	}

	public void isPagePanningAllowedChanged(boolean allow)
	{

	}

	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;
	/**
	 * Gets or sets a function that will supply the series the container it needs to be able to render operations for 
	 * custom content.
	 */
	public CreateCustomRenderingContainerHandler setCreateCustomRenderingContainer(CreateCustomRenderingContainerHandler value)
	{
		this._createCustomRenderingContainer = value;
	    return value;
	}
	public CreateCustomRenderingContainerHandler getCreateCustomRenderingContainer()
	{
		return this._createCustomRenderingContainer;
	}

	private CreateRelativeToolTipContainerHandler _createRelativeToolTipContainer;
	public CreateRelativeToolTipContainerHandler setCreateRelativeToolTipContainer(CreateRelativeToolTipContainerHandler value)
	{
		this._createRelativeToolTipContainer = value;
	    return value;
	}
	public CreateRelativeToolTipContainerHandler getCreateRelativeToolTipContainer()
	{
		return this._createRelativeToolTipContainer;
	}	

	/**
	 * Carries the tile's context out of the lookup wrapper in acquireTileContent.
	 */
	class AcquireTileContentClosure {
		
		public RenderingContext canvas;
	}
	/**
	 * Holds one rendering context per tile, keyed by the tile ID as a string; destroyTileContent
	 * and destroyAllTileContent drop the entries.
	 */
	private Dictionary__2<String, RenderingContext> _tileMap = new Dictionary__2<String, RenderingContext>(new TypeInfo(String.class), new TypeInfo(RenderingContext.class));
	/**
	 * Reuses the tile's cached context or creates one, renders every series into it at tile size,
	 * and flushes the alternate-view scheduler before returning it. When the container gives no
	 * context, it returns null and caches nothing.
	 */
	public Object acquireTileContent(final Rect boundsRect, final TileZoomTile tile, final int tileSize)
	{
		AcquireTileContentClosure closure = new AcquireTileContentClosure();
		closure.canvas = null;
		
		// The anonymous object wraps tryGetValue so that its out parameter is copied into
		// closure.canvas.
		if (!new Object() {
			public boolean invoke()
			{
				ByRefParam<RenderingContext> canvasRef;
				boolean rtn = _tileMap.tryGetValue(NumberUtil.intToString(tile.getID()), canvasRef = new ByRefParam<RenderingContext>(closure.canvas));
				closure.canvas =  canvasRef.value;
				return rtn;
			}
		}.invoke())
		{
			closure.canvas = this.getContainer().getRenderingContext(false);
			if(closure.canvas == null)
			{
				return null;
			}

			// A new tile context is marked as not displayed before it is cached.
			closure.canvas.setDisplayed(false);
			this._tileMap.add(NumberUtil.intToString(tile.getID()), closure.canvas);
		}
	
		
		// posRect is the tile's own square, for example 0 to 256 on both axes when tileSize is
		// 256.
		Rect posRect = new Rect(0, 0, tileSize, tileSize);
		
		RenderSurface surface = new RenderSurface();
		surface.setSurface(closure.canvas);
		
		// render every series into the tile surface
		for (int i = 0; i < this._owner.getModel().getSeries().getCount(); i++)
		{
			this._owner.getModel().getSeries().inner[i].renderAlternateView(posRect, boundsRect, surface, "tile");
		}
		
		this._owner.getModel().getAlternateViewRenderScheduler().flush();
		
		return closure.canvas;
	}
	
	public void destroyTileContent(TileZoomTile tile)
	{
		this._tileMap.removeKey(NumberUtil.intToString(tile.getID()));
	}
	
	public void destroyAllTileContent()
	{
		this._tileMap.clear();
	}

	/**
	 * Each tile's content is cast to RenderingContext, and its bitmap is drawn at full opacity
	 * onto the owner's overlay at the tile position shifted by the viewport's left and top edges.
	 */
	public void renderTiles(List__1<TileZoomTile> tiles)
		{

			for(int i = 0; i < tiles.getCount(); i++)
			{
				TileZoomTile tile = tiles.inner[i];
				this._owner.getOverlayContext().drawImage(((RenderingContext)tile.getContent()).getBitmap(), 1.0, tile.getXPosition() + this._owner.getModel().getViewportRect()._left, 
					tile.getYPosition() + this._owner.getModel().getViewportRect()._top, tile.getWidth(), tile.getHeight());
			}

	}
	
	/**
	 * Restarts the timeout of 5000. Any pending clear is cancelled first, so repeated calls push
	 * the clear back and only the latest one runs.
	 */
	public void deferCacheClear()
	{
		if (this._cacheClearID != -1) 
		{ 
			this.cancelDeferredCacheClear();
		}
			
		this._cacheClearID = this.getContainer().setTimeout(new Action() {
			public void invoke()
			{
				_owner.getModel().deferredClearOfTileZoomCache();
			}
		}, 5000);
	}
	
	/**
	 * -1 means no timeout is pending.
	 */
	private int _cacheClearID = -1;
	public void cancelDeferredCacheClear()
	{
		if (this._cacheClearID != -1)
		{
			this.getContainer().clearTimeout(this._cacheClearID);
			this._cacheClearID = -1;
		}
	}
	
	private int _endTileID = -1;
	/**
	 * Follows the same restart pattern as deferCacheClear, but the caller supplies the delay.
	 */
	public void deferEndToTiledZoom(int wait)
	{
		if (this._endTileID != -1)
		{
			this.cancelEndToTiledZoom();
		}
			
		this._endTileID = this.getContainer().setTimeout(new Action() {
			public void invoke()
			{
				_owner.getModel().endTiledZoomingIfRunning();
			}
		}, wait);
	}
	
	public void cancelEndToTiledZoom()
	{
		if (this._endTileID != -1)
		{
			this.getContainer().clearTimeout(this._endTileID);
			this._endTileID = -1;
		}
	}

	/**
	 * The viewer's pixel scaling ratio changed: the container is drawn again at the new ratio.
	 */
	public void pixelScalingRatioChanged()
	{
		this.getContainer().invalidate();
	}
}
