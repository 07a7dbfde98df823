/*
 * Connects a SeriesViewerView owner to a ComponentContainer and supplies the view's platform
 * defaults. onContainerProvided wires the container into the owner's schedulers and content
 * manager, subscribes invalidation and resize handlers, and creates the background, main, overlay
 * and hit rendering contexts; passing null tears this down. Each invalidation checks the series
 * and highlighting animators and, while any is active, queues ticks and invalidates again, so an
 * animation keeps redrawing itself. Info box content is double-buffered between two lists so
 * showInfoBox only adds and removes what changed. The remaining getters hand out fixed fonts,
 * margins, brushes and palette values, several converted to pixel units when the manager is
 * constructed.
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

public class SeriesViewerViewManager
{
	/// <summary>
	/// Gets the RenderingContext object that is used for the background rendering (such as gridlines, off-screen series, and chart backgrounds)
	/// </summary>
	private RenderingContext _backgroundContext;	
	public RenderingContext setBackgroundContext(RenderingContext value)
	{
		this._backgroundContext = value;
		return value;
	}
	public RenderingContext getBackgroundContext()
	{
		return this._backgroundContext;
	}
	/// <summary>
	/// Gets RenderingContext object that is used for the overlay (such as axis labels and tooltips)
	/// </summary>
	private RenderingContext _overlayContext;	
	public RenderingContext setOverlayContext(RenderingContext value)
	{
		this._overlayContext = value;
		return value;
	}
	public RenderingContext getOverlayContext()
	{
		return this._overlayContext;
	}
	/// <summary>
	/// Gets the RenderingContext object that is used for the main rendering context to draw the visible aspects of the chart (such as plot area and data)
	/// </summary>
	private RenderingContext _mainContext;	
	public RenderingContext setMainContext(RenderingContext value)
	{
		this._mainContext = value;
		return value;
	}
	public RenderingContext getMainContext()
	{
		return this._mainContext;
	}
	/// <summary>
	/// Gets the RenderingContext object that is used for hit bounding box / invisible rendering
	/// </summary>
	private RenderingContext _hitContext;	
	public RenderingContext setHitContext(RenderingContext value)
	{
		this._hitContext = value;
		return value;
	}
	public RenderingContext getHitContext()
	{
		return this._hitContext;
	}
	/// <summary>
	/// Gets the EventProxy object that is used for capturing user interaction events (such as mouse move)
	/// </summary>
	private EventProxy _eventProxy;	
	public EventProxy setEventProxy(EventProxy value)
	{
		this._eventProxy = value;
		return value;
	}
	public EventProxy getEventProxy()
	{
		return this._eventProxy;
	}

	/// <summary>
	/// Gets the RenderingContext object that is used for the shadow rendering
	/// </summary>
	private RenderingContext _shadowContext;
	public RenderingContext setShadowContext(RenderingContext value)
	{
		this._shadowContext = value;
		return value;
	}
	public RenderingContext getShadowContext()
	{
		return this._shadowContext;
	}
	/// <summary>
	/// Gets the Canvas object that is used for the shadow rendering
	/// </summary>
	private Object[] _shadowCanvas;
	public Object[] setShadowCanvas(Object[] value)
	{
		this._shadowCanvas = value;
		return value;
	}
	public Object[] getShadowCanvas()
	{
		return this._shadowCanvas;
	}

	private SeriesViewerView _owner;
	/**
	 * Keeps the owner for every later call and switches delta zoom on for it as soon as the
	 * manager is created.
	 */
	public SeriesViewerViewManager(SeriesViewerView owner)
	{
		this._owner = owner;

		_owner.setUseDeltaZoom(true);
	}

	public ComponentContainer getContainer()
	{
		return this._container;
	}

	/**
	 * Assigned only in onContainerProvided, when a non-null container arrives.
	 */
	private ComponentContainer _container;
	/**
	 * The three handler fields keep the exact delegate instances combined onto the container, so
	 * those same instances can be passed to Delegate.remove when the container changes.
	 */
	private ContainerInvalidatedEventHandler _invalidatedHandler;
	private ContainerInvalidatedEventHandler _afterInvalidatedHandler;
	private ContainerSizeChangedEventHandler _sizeChangedHandler;

	/// <summary>
	/// Attaches the view to the provided container, or releases the contexts when the container is null.
	/// </summary>
	/// <param name="theContainer"></param>
	public void onContainerProvided(Object theContainer)
	{
		// A null container tears down the view: the event proxy is destroyed and every context
		// reference is dropped, so later rendering code must expect null contexts until a new
		// container arrives. The handlers added for an earlier container are removed first.
		if (this._container != null && this._invalidatedHandler != null)
		{
			this._container.setInvalidated((ContainerInvalidatedEventHandler)Delegate.remove(this._container.getInvalidated(), this._invalidatedHandler));
			this._container.setAfterInvalidated((ContainerInvalidatedEventHandler)Delegate.remove(this._container.getAfterInvalidated(), this._afterInvalidatedHandler));
			this._container.setSizeChanged((ContainerSizeChangedEventHandler)Delegate.remove(this._container.getSizeChanged(), this._sizeChangedHandler));
			this._invalidatedHandler = null;
			this._afterInvalidatedHandler = null;
			this._sizeChangedHandler = null;
		}
		if (theContainer == null)
		{
			// The proxy is destroyed before its reference is dropped, because after
			// setEventProxy(null) it can no longer be reached from here.
			if (this.getEventProxy() != null)
			{
				this.getEventProxy().destroy();
			}
			this.setBackgroundContext(null);
			this.setOverlayContext(null);
			this.setMainContext(null);
			this.setHitContext(null);
			this.setEventProxy(null);
			return;
		}
		// Any non-null argument must be a ComponentContainer; another type fails this cast with a
		// ClassCastException.
		ComponentContainer container = (ComponentContainer)theContainer;
		// The canvas render scheduler, the overlay scheduler and the chart content manager all
		// receive the same container before any rendering context is created.
		this._owner.getModel().getCanvasRenderScheduler().setContainer((ComponentContainer)container);
		this._owner.getOverlayScheduler().setContainer((ComponentContainer)container);
		this._owner.getModel().getChartContentManager().setContainer((ComponentContainer)container);
		this._container = (ComponentContainer)container;
		// initializing component default settings
	    _owner.setDefaultBrushes();
	    _owner.updateCurrentFontHeight();
		// Input events are captured through the container's own event proxy, which is the one
		// destroyed on teardown.
		this.setEventProxy(container.getEventProxy());

		// Handlers are combined onto the existing delegates rather than replacing them; the set
		// added by an earlier call was removed above.
		this._invalidatedHandler = new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderContext)
			{
				handleInvalidated(renderContext);
			}
		};
		container.setInvalidated((ContainerInvalidatedEventHandler)Delegate.combine(container.getInvalidated(), this._invalidatedHandler));
		this._afterInvalidatedHandler = new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderContext)
			{
				container_AfterInvalidated(renderContext);
			}
		};
		container.setAfterInvalidated((ContainerInvalidatedEventHandler)Delegate.combine(container.getAfterInvalidated(), this._afterInvalidatedHandler));
		this._sizeChangedHandler = new ContainerSizeChangedEventHandler() {
		public void invoke(double width, double height)
		{
			handleSizeChanged(width, height);
		}};
		this._container.setSizeChanged((ContainerSizeChangedEventHandler)Delegate.combine(this._container.getSizeChanged(), this._sizeChangedHandler));

		// Background, main and overlay each get a separate getRenderingContext(false) call; the
		// hit context is requested with true and then marked as not displayed.
		this.setBackgroundContext(this._container.getRenderingContext(false));
		this.setMainContext(this._container.getRenderingContext(false));
		this.setOverlayContext(this._container.getRenderingContext(false));
		this.setHitContext(new RenderingContext(null, null));
		this.setHitContext(this._container.getRenderingContext(true));
		this.getHitContext().setDisplayed(false);

		// Only the background context is handed to the owner here; the owner then receives the
		// current size and is marked dirty, so its next render uses the new container.
		_owner.provideBackgroundContext(this.getBackgroundContext());
		this._owner.onContainerResized(container.getWidth(), container.getHeight());
		this._owner.makeDirty();
	}

	/**
	 * Runs after each invalidation pass; while checkAnimation reports an active animator it
	 * invalidates the container again, so frames keep following one another until every series
	 * animator and the highlighting animator is idle.
	 */
	void container_AfterInvalidated(IRenderer renderContext)
	{
		boolean animationRunning = this.checkAnimation();

		if (animationRunning)
		{
			this.getContainer().invalidate();
		}
	}
	/**
	 * The width and height arguments are not used; notifyContainerResized reads the size back from
	 * the container.
	 */
	void handleSizeChanged(double width, double height)
	{
		this.notifyContainerResized();
	}
	void handleInvalidated(IRenderer renderContext)
	{

	    // if the font height isn't set yet and nothing has been rendered, set it now
	    if (this.getBackgroundContext().getShouldRender() == false && 
	        (Double.isNaN(this._owner.getFontHeight()) || (this._owner.getFontHeight() ==  0)))
	    {
	        // The size is sent again after measuring, so the owner works with the new font height;
	        // the getShouldRender check limits this to while the background context is not set to
	        // render.
	        this._owner.updateCurrentFontHeight();
	        this.notifyContainerResized();
	    }

		boolean animationRunning = this.checkAnimation();

		if (animationRunning)
		{
			// The ticks are deferred through makePending rather than run inside the invalidation,
			// and each animator's animationActive is checked again in the action, so one that
			// stopped in between is not ticked.
			this._container.makePending(new Action()
			{
				@Override
				public void invoke()
				{
					IEnumerator__1<SeriesImplementation> en = _owner.getModel().getSeries().getEnumerator();

					while (en.moveNext())
					{
						SeriesImplementation series = (SeriesImplementation)en.getCurrent();
						if (series.animationActive())
						{
							series.getAnimator().tick();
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

	/**
	 * Visits every series without stopping at the first active one, then checks the highlighting
	 * animator; for example, three series with only the second animating give true, and no active
	 * series plus an idle highlighter give false.
	 */
	private boolean checkAnimation()
	{
		boolean animationRunning = false;

		IEnumerator__1<SeriesImplementation> en = _owner.getModel().getSeries().getEnumerator();

		while (en.moveNext())
		{
			SeriesImplementation series = (SeriesImplementation)en.getCurrent();
			if (series.animationActive())
			{
				animationRunning = true;
			}
		}

		if (_owner.getModel().getHighlightingAnimator().animationActive())
		{
			animationRunning = true;
		}

		return animationRunning;
	}

	public void setDefaultCursor()
	{
	}
	public void setHandCursor()
	{
	}
	/**
	 * A new Brush is built on each call, so a caller that changes the returned brush affects no
	 * other caller.
	 */
	public Brush getBlackBrush()
	{
		Brush ret = new Brush();
		ret.setFill("#000000");
		return ret;
	}
	public void containerSizeChanging(double width, double height)
	{
		// containerSizeChanging -- no-op

	}
	/**
	 * Needs a container from onContainerProvided; before that getContainer returns null and this
	 * call throws a NullPointerException.
	 */
	public Size getContainerOffsets()
	{
		return getContainer().getOffsets();
	}
	/// <summary>
	/// Gets the default palette of colors to be used for a Chart Data series.
	/// </summary>
	/// <param name="brushes"></param>
	/// <param name="outlines"></param>
	/// <param name="axisLineBrush"></param>
	public void getDefaultPalette(ByRefParam<BrushCollection> brushes, ByRefParam<BrushCollection> outlines, ByRefParam<Brush> fontBrush, ByRefParam<String> font, ByRefParam<Brush> axisLineBrush)
	{
		// All five results are written into ByRefParam holders, each as a freshly created object
		// on every call.
		brushes.value = new BrushCollection();

		outlines.value = new BrushCollection();

		int palleteCounter = 1;

		boolean axisLineFound = true;

		int numPaletteColors = 0;

		if (numPaletteColors == 0)
		{

			// Each fill is paired with its outline by position: the n-th brush added to brushes
			// matches the n-th brush added to outlines, five of each.
			Brush b1Outline = new Brush();
			b1Outline.setFill("#3d7d8d");
			Brush b1Fill = new Brush();
			b1Fill.setFill("#77B5C5");

			Brush b2Outline = new Brush();
			b2Outline.setFill("#8f8f8f");
			Brush b2Fill = new Brush();
			b2Fill.setFill("#C0C0C0");

			Brush b3Outline = new Brush();
			b3Outline.setFill("#608f58");
			Brush b3Fill = new Brush();
			b3Fill.setFill("#81AE7A");

			Brush b4Outline = new Brush();
			b4Outline.setFill("#f77e11");
			Brush b4Fill = new Brush();
			b4Fill.setFill("#FAA958");

			Brush b5Outline = new Brush();
			b5Outline.setFill("#7d58a2");
			Brush b5Fill = new Brush();
			b5Fill.setFill("#A77DBF");

			((BrushCollection)brushes.value).add(b1Fill);
			((BrushCollection)brushes.value).add(b2Fill);

			((BrushCollection)brushes.value).add(b3Fill);

			((BrushCollection)brushes.value).add(b4Fill);

			((BrushCollection)brushes.value).add(b5Fill);

			((BrushCollection)outlines.value).add(b1Outline);
			((BrushCollection)outlines.value).add(b2Outline);

			((BrushCollection)outlines.value).add(b3Outline);

			((BrushCollection)outlines.value).add(b4Outline);

			((BrushCollection)outlines.value).add(b5Outline);

			palleteCounter = 6;
			numPaletteColors = 5;
		}

		int axisLineCount = 0;

		if (axisLineCount == 0)
		{
			axisLineFound = false;
		}

		// The axis line brush, the font brush and the font family are set the same way on every
		// call.
		Brush axisStroke = new Brush();
		axisStroke.setFill("#D0D0D0");
		axisLineBrush.value = axisStroke;

		fontBrush.value = new Brush();

		((Brush)fontBrush.value).setFill("#9B9B9B");
		font.value = "Verdana";
	}

	/**
	 * _previousInfoBoxContent holds what the info box held after the last round, and
	 * _infoBoxContent what is being gathered for the next one; clearInfoBox swaps these two list
	 * objects rather than allocating new ones.
	 */
	private List__1<CustomContent> _previousInfoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));

	private List__1<CustomContent> _infoBoxContent = new List__1<CustomContent>(new TypeInfo(CustomContent.class));

	private CompositeCustomContent _infoBox = null;

	/**
	 * Creates the info box lazily through the CreateCompositeToolTipContent handler; with no
	 * handler, or one that returns null, it returns false and creation is retried on the next
	 * call, so each info box method below does nothing until a box exists.
	 */
	private boolean ensureInfoBox()
	{
		if (this._infoBox == null && this.getCreateCompositeToolTipContent() != null)
			this._infoBox = this.getCreateCompositeToolTipContent().invoke();
		if (this._infoBox == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Starts a new round: the lists swap roles, so the last collected content becomes the previous
	 * content, and the reused list is emptied for addToInfoBox. The expected order is
	 * clearInfoBox, then addToInfoBox for each item, then showInfoBox.
	 */
	public void clearInfoBox()
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		List__1<CustomContent> swap = this._previousInfoBoxContent;
		this._previousInfoBoxContent = this._infoBoxContent;
		this._infoBoxContent = swap;
		this._infoBoxContent.clear();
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
	 * The new x is x_ plus the container offset width plus the viewport's left edge, for example
	 * 10 + 20 + 30 = 60; y keeps its current value but is raised to at least the offset height.
	 */
	public void updateInfoBoxXTranslation(double x_)
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		Point pos = this._infoBox.getCurrentPosition();
		Size container = this.getContainerOffsets();
		this._infoBox.updatePosition(x_ + container.getWidth() + this._owner.getModel().getViewportRect()._left, Math.max(pos.getY(), container.getHeight()));
	}

	/**
	 * Only y moves: y_ plus the container offset height plus the viewport's top edge, for example
	 * 5 + 15 + 40 = 60, while x stays where the box already is.
	 */
	public void updateInfoBoxYTranslation(double y_)
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		Point pos = this._infoBox.getCurrentPosition();
		Size container = this.getContainerOffsets();
		this._infoBox.updatePosition(pos.getX(), y_ + container.getHeight() + this._owner.getModel().getViewportRect()._top);
	}

	/**
	 * The argument must be a CustomContent or the cast throws; nothing reaches the box itself
	 * until showInfoBox runs.
	 */
	public void addToInfoBox(Object control)
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		this._infoBoxContent.add((CustomContent)control);
	}

	public void hideInfoBox()
	{
		if (!this.ensureInfoBox())
		{
			return;
		}
		this._infoBox.ensureHidden();
	}

	// removes content no longer present, adds newly present content, then shows the info box
	public void showInfoBox()
	{
		if (!this.ensureInfoBox())
		{
			return;
		}

		// The dictionaries act as sets, with each content mapped to itself, so membership is
		// tested by key lookup instead of by scanning the other list.
		Dictionary__2<CustomContent, CustomContent> prev = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));
		Dictionary__2<CustomContent, CustomContent> curr = new Dictionary__2<CustomContent, CustomContent>(new TypeInfo(CustomContent.class), new TypeInfo(CustomContent.class));

		for (int i = 0; i < this._previousInfoBoxContent.getCount(); i++)
		{
			prev.setItem(_previousInfoBoxContent.getItem(i), _previousInfoBoxContent.getItem(i));
		}
		for (int i = 0; i < this._infoBoxContent.getCount(); i++)
		{
			curr.setItem(_infoBoxContent.getItem(i), _infoBoxContent.getItem(i));
		}

		// Example: previous A, B and current B, C removes A, adds C and leaves B untouched, so
		// content present in both rounds is not removed and re-added.
		for (int i = 0; i < this._previousInfoBoxContent.getCount(); i++)
		{
			if (!curr.containsKey(_previousInfoBoxContent.getItem(i)))
			{
				_infoBox.removeToolTipContent(_previousInfoBoxContent.getItem(i));
			}
		}
		for (int i = 0; i < this._infoBoxContent.getCount(); i++)
		{
			if (!prev.containsKey(_infoBoxContent.getItem(i)))
			{
				_infoBox.addChildContent(_infoBoxContent.getItem(i));
			}
		}
		// Shown only after its children match the current list.
		_infoBox.ensureShown();
	}

	//default implementation - logic has to be provided through the owners.
	public void addTooltipToView(Object control)
	{
	}

	//default implementation - logic has to be provided through the owners.
	public void removeTooltipFromView(Object control)
	{
	}

	// pushes new container size update to renderer
	public void notifyContainerResized()
	{
		// Reads width and height from the stored container on each call, so onContainerProvided
		// must already have run with a container.
		this._owner.onContainerResized(this._container.getWidth(), this._container.getHeight());
	}
	/**
	 * Built once per manager as "Verdana;" followed by the converted size printed as a double, for
	 * example "Verdana;16.0" if the conversion returns 16.0.
	 */
	private String _defaultChartTitleFont = "Verdana;" + toFontPixelUnits(16.0);

	public String getDefaultChartTitleFont()
	{
		return this._defaultChartTitleFont;
	}

	public static double toPixelUnits(double value)
	{
		return DeviceUtils.toPixelUnits(value);
	}

	public static double toFontPixelUnits(double value)
	{
		// Uses the same DeviceUtils.toPixelUnits conversion as toPixelUnits.
		return DeviceUtils.toPixelUnits(value);
	}

	/**
	 * Field initializers call the static conversion, so these margins hold pixel units computed
	 * once, when the manager is created.
	 */
	private Rect _defaultChartTitleMargin = new Rect(toPixelUnits(0.0), toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(5.0));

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

	private Rect _defaultChartSubTitleMargin = new Rect(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));

	public Rect getDefaultChartSubTitleMargin()
	{
		return this._defaultChartSubTitleMargin;
	}

	private Brush _defaultChartTitleColor = null;

	public Brush getDefaultChartTitleColor()
	{
		return this._defaultChartTitleColor;
	}

	private Brush _defaultChartSubTitleColor = null;

	public Brush getDefaultChartSubTitleColor()
	{
		return this._defaultChartSubTitleColor;
	}

	private String _defaultChartSubTitleFont = "Verdana;" + toFontPixelUnits(14.0);

	public String getDefaultChartSubTitleFont()
	{
		return this._defaultChartSubTitleFont;
	}

	private AxisTitlePosition _defaultAxisTitlePosition = AxisTitlePosition.BOTTOM;

	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition()
	{
		return this._defaultAxisTitlePosition;
	}

	private AxisTitlePosition _defaultVerticalAxisTitlePosition = AxisTitlePosition.LEFT;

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

	public void styleUpdated() //virtual
	{
	}

	/**
	 * Like the title margins, both axis title thicknesses are converted to pixel units at
	 * construction.
	 */
	private Thickness _defaultHorizontalAxisTitleMargin = new Thickness(toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(5.0));

	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this._defaultHorizontalAxisTitleMargin;
	}

	private Thickness _defaultVerticalAxisTitleMargin = new Thickness(toPixelUnits(5.0), toPixelUnits(0.0), toPixelUnits(0.0), toPixelUnits(0.0));

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this._defaultVerticalAxisTitleMargin;
	}

	public void getDefaultAreaFillOpacity(ByRefParam<Double> areaFillOpacity)
	{
		// Writes 0.7, the same opacity that getChartSpecificDefaults returns.
		areaFillOpacity.value = 0.7;
	}

	public void ensureCorrectSize(double ContainerWidth, double ContainerHeight)
	{
	}

	/**
	 * Fills every holder on each call: four NaN chart margins, gridline alignment on, separate new
	 * brushes for the axis and major strokes, and a category tick length of 5 converted to pixel
	 * units.
	 */
	public void getChartSpecificDefaults(ByRefParam<Double> areaFillOpacity, ByRefParam<double[]> chartMargins, ByRefParam<Brush> axisStroke, ByRefParam<Brush> axisMajorStroke, ByRefParam<Double> categoryAxisTickLength, ByRefParam<Boolean> alignGridlines)
	{
		areaFillOpacity.value = 0.7;
		chartMargins.value = new double[]
		    {
		        Double.NaN, Double.NaN, Double.NaN, Double.NaN
		    };
		alignGridlines.value = true;
		// Each anonymous object only builds and returns a brush inside one expression, so the two
		// strokes receive distinct Brush instances with the same fill.
		axisStroke.value = new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#D0D0D0");
				return ret;
			}
		}.invoke();
		axisMajorStroke.value = new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#D0D0D0");
				return ret;
			}
		}.invoke();
		categoryAxisTickLength.value = SeriesViewerViewManager.toPixelUnits(5.0);
	}

	public void isPagePanningAllowedChanged(boolean p)
	{
	}
	
	private CreateCustomRenderingContainerHandler _createCustomRenderingContainer;	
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
}
