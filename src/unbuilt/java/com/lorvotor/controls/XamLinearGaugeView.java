/*
 * Draws a linear gauge onto the rendering context of a component container and keeps the gauge's
 * brushes, fonts and pointer input in step with it. The gauge implementation computes the geometry
 * and asks this view to create, show, hide and remove tick paths, labels, titles and range paths,
 * which the view holds in its active lists. onInit installs default brushes and records them in
 * _actualBrushes; onBrushChanged records brushes the user sets, and a null one makes updateBrushes
 * put the defaults back on every part the user has not styled. onContainerProvided wires size,
 * invalidation and contact events and starts the first arrange and render. scheduleArrange queues
 * at most one arrange, and handleInvalidated runs any pending arrange before it draws.
 */
package com.lorvotor.controls;

// uie renderer
class XamLinearGaugeView
{
	private Number _canvasWidth;
	private Number _canvasHeight;

	/**
	 * The gauge is stored first, then the fixed backing, scale and needle paths, the brush table
	 * and four empty active lists are allocated; render, exportViewShapes and the create and
	 * destroy methods read these without null checks.
	 */
	public XamLinearGaugeView(XamLinearGaugeImplementation linearGauge)
	{
		this.setLinearGauge(linearGauge);

		// The outer key is a part name from _brushNames; each inner dictionary maps "fill" and
		// "outline" to that part's default brush.
		_actualBrushes = new Dictionary__2<String, Dictionary__2<String, Brush>>(new TypeInfo(String.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		_needlePath = new Path();
		_scalePath = new Path();
		_backingPath = new Path();

		this.setActiveRangePaths(new List__1<Path>(new TypeInfo(Path.class)));
		this.setActivePaths(new List__1<Path>(new TypeInfo(Path.class)));
		this.setActiveLabels(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
		this.setActiveTitles(new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
	}

	private XamLinearGaugeImplementation _linearGauge;

	protected XamLinearGaugeImplementation setLinearGauge(XamLinearGaugeImplementation value)
	{
		_linearGauge = value;
		return value;
	}
	protected XamLinearGaugeImplementation getLinearGauge()
	{
		return _linearGauge;
	}

	// ranges
	private List__1<Path> _activeRangePaths;

	/**
	 * Holds range paths made by rangePathCreate; render and exportViewShapes take ranges from
	 * _rangesInOrder instead, as set by setRangeRenderOrder.
	 */
	List__1<Path> setActiveRangePaths(List__1<Path> value)
	{
		_activeRangePaths = value;
		return value;
	}
	List__1<Path> getActiveRangePaths()
	{
		return _activeRangePaths;
	}

	// scale ticks
	private List__1<Path> _activePaths;

	/**
	 * Holds the tick paths made by pathCreate; render draws them after the labels and before the
	 * needle.
	 */
	List__1<Path> setActivePaths(List__1<Path> value)
	{
		_activePaths = value;
		return value;
	}
	List__1<Path> getActivePaths()
	{
		return _activePaths;
	}

	// scale labels
	private List__1<TextBlock> _activeLabels;

	/**
	 * Holds the scale labels made by labelCreate; render and exportViewShapes walk this list.
	 */
	List__1<TextBlock> setActiveLabels(List__1<TextBlock> value)
	{
		_activeLabels = value;
		return value;
	}
	List__1<TextBlock> getActiveLabels()
	{
		return _activeLabels;
	}

	// indicator labels
	private List__1<TextBlock> _activeTitles;

	/**
	 * Holds the TextBlocks made by titleCreate; only the title methods below touch this list.
	 */
	List__1<TextBlock> setActiveTitles(List__1<TextBlock> value)
	{
		_activeTitles = value;
		return value;
	}
	List__1<TextBlock> getActiveTitles()
	{
		return _activeTitles;
	}

	/**
	 * Sets up the tooltip context, copies the gauge's show timeout and pushes seven default
	 * brushes onto the gauge, then snapshots six of them as the defaults that updateBrushes
	 * restores later.
	 */
	public void onInit()
	{
		this.setToolTipContext(new LinearGraphTooltipDataContext());
		_showTooltipTimeout = this.getLinearGauge().getShowToolTipTimeout();
		// While the flag is true, onBrushChanged and both range handlers ignore every
		// notification, so the defaults assigned below are never recorded as user brushes.
		_ignoreBrushChanged = true;

		Brush needleBrush = new Brush();
		needleBrush.setFill("#CED3D8");
		this.getLinearGauge().setNeedleBrush(needleBrush);

		Brush needleOutline = new Brush();
		needleOutline.setFill("#B2B9C0");
		this.getLinearGauge().setNeedleOutline(needleOutline);

		Brush tickBrush = new Brush();
		tickBrush.setFill("#617583");
		this.getLinearGauge().setTickBrush(tickBrush);

		Brush scaleBrush = new Brush();
		scaleBrush.setFill("#FFC73C");
		this.getLinearGauge().setScaleBrush(scaleBrush);

		Brush backingBrush = new Brush();
		backingBrush.setFill("#EBEDEF");
		this.getLinearGauge().setBackingBrush(backingBrush);

		Brush backingOutline = new Brush();
		backingOutline.setFill("#B2B9C0");
		this.getLinearGauge().setBackingOutline(backingOutline);

		Brush minorTickBrush = new Brush();
		minorTickBrush.setFill("rgba(100,107,114,.74)");
		this.getLinearGauge().setMinorTickBrush(minorTickBrush);

		// Parts with no outline store null, so a later updateBrush for "scale" passes null to
		// setScaleOutline when the user has set none.
		storeActualBrush("needle", needleBrush, needleOutline);
		storeActualBrush("backing", backingBrush, backingOutline);
		storeActualBrush("scale", scaleBrush, null);
		storeActualBrush("tick", tickBrush, null);
		storeActualBrush("minortick", minorTickBrush, null);
		// _labelBrush already holds the brush from createLabelBrush, because field initializers
		// run before the constructor and therefore before onInit.
		storeActualBrush("label", _labelBrush, null);

		// Cleared only after every default is stored, so a user change made after this point is
		// recorded.
		_ignoreBrushChanged = false;
	}

	/**
	 * Each call replaces the entry for the name, so calling onInit again overwrites the stored
	 * defaults instead of adding entries.
	 */
	private void storeActualBrush(String name, Brush fill, Brush outline)
	{
		Dictionary__2<String, Brush> dict = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
		dict.setItem("fill", fill);
		dict.setItem("outline", outline);
		_actualBrushes.setItem(name, dict);
	}

	public boolean ready()
	{
		return true;
	}

	Path _needlePath;

	public Path getNeedlePath()
	{
		return _needlePath;
	}

	Path _scalePath;

	public Path getScalePath()
	{
		return _scalePath;
	}

	Path _backingPath;

	public Path getBackingPath()
	{
		return _backingPath;
	}

	/**
	 * A null field means the user has not styled that part, and updateBrush may overwrite it with
	 * the default; a non-null one is left alone.
	 */
	private Brush _userNeedleBrush;
	private Brush _userNeedleOutline;
	private Brush _userBackingBrush;
	private Brush _userBackingOutline;
	private Brush _userScaleBrush;
	private Brush _userScaleOutline;
	private Brush _userTickBrush;
	private Brush _userMinorTickBrush;
	private BrushCollection _userRangeBrushes = null;
	private BrushCollection _userRangeOutlines = null;
	private boolean _ignoreBrushChanged = false;
	private Dictionary__2<String, Dictionary__2<String, Brush>> _actualBrushes;
	/**
	 * Gives the order in which updateBrushes walks _actualBrushes; every name needs an entry
	 * stored by onInit, or updateBrush gets a null dictionary.
	 */
	private String[] _brushNames = new String[] { "needle", "backing", "scale", "tick", "minortick", "label" };
	private static Dictionary__2<String, Brush> gradientBrushes = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));

	private BrushCollection _rangeBrushes;
	private BrushCollection _rangeOutlines;
    private static BrushCollection rangeBrushes;
	private static BrushCollection rangeOutlines;

	/**
	 * Builds new collections on each call: five range fills and a one-item outline collection. It
	 * hands them to the gauge only where the user has not supplied collections, with the ignore
	 * flag set so the handlers do not record them.
	 */
	private void getDefaultColors()
	{
		_ignoreBrushChanged = true;

		// This field is also what onRangeBrushesChanged restores when the user clears the range
		// brushes, so it stays null until this method first runs.
		_rangeBrushes = new BrushCollection();

		Brush range0 = new Brush();
		range0.setFill("#4A9F9F");
		_rangeBrushes.add(range0);

		Brush range1 = new Brush();
		range1.setFill("#68AFAF");
		_rangeBrushes.add(range1);

		Brush range2 = new Brush();
		range2.setFill("#87C0C0");
		_rangeBrushes.add(range2);

		Brush range3 = new Brush();
		range3.setFill("#A5D0D0");
		_rangeBrushes.add(range3);

		Brush range4 = new Brush();
		range4.setFill("#C4E1E1");
		_rangeBrushes.add(range4);

		_rangeOutlines = new BrushCollection();

		Brush transparent = new Brush();
		transparent.setFill("Transparent");

		// The outline collection holds a single brush whose fill is "Transparent", whatever the
		// number of ranges.
		_rangeOutlines.add(transparent);

		if (_userRangeBrushes == null)
		{
			getLinearGauge().setRangeBrushes(_rangeBrushes);
		}
		if (_userRangeOutlines == null)
		{
			getLinearGauge().setRangeOutlines(_rangeOutlines);
		}
		_ignoreBrushChanged = false;
	}

	/**
	 * Reapplies every stored default with the ignore flag set. updateBrush checks each part on its
	 * own, so user brushes survive and only unset parts change.
	 */
	private void updateBrushes()
	{
		_ignoreBrushChanged = true;
		int namesCount = _brushNames.length;
		for (int i = 0; i < namesCount; i++)
		{
			String name = _brushNames[i];
			updateBrush(name, _actualBrushes.getItem(name));
		}

		_ignoreBrushChanged = false;
	}

	// applies the default brushes to every part the user has not styled
	private void updateBrush(String name, Dictionary__2<String, Brush> dict)
	{
		// The dictionary comes from _actualBrushes for this name; outline is null for every part
		// stored without one.
		Brush colorBrush = dict.getItem("fill");
		Brush outlineBrush = dict.getItem("outline");
		switch(name)
		{
			case "needle":
				if (_userNeedleBrush == null)
				{
					getLinearGauge().setNeedleBrush(colorBrush);
				}
				if (_userNeedleOutline == null)
				{
					getLinearGauge().setNeedleOutline(outlineBrush);
				}
				break;
			case "scale":
				if (_userScaleBrush == null)
				{
					getLinearGauge().setScaleBrush(colorBrush);
				}
				if (_userScaleOutline == null)
				{
					getLinearGauge().setScaleOutline(outlineBrush);
				}
				break;
			case "backing":
				if (_userBackingBrush == null)
				{
					getLinearGauge().setBackingBrush(colorBrush);
				}
				if (_userBackingOutline == null)
				{
					getLinearGauge().setBackingOutline(outlineBrush);
				}
				break;
			case "tick":
				if (_userTickBrush == null)
				{
					getLinearGauge().setTickBrush(colorBrush);
				}
				break;
			case "minortick":
				if (_userMinorTickBrush == null)
				{
					getLinearGauge().setMinorTickBrush(colorBrush);
				}
				break;
			// For labels only the cached _labelBrush changes, since the gauge has no label brush
			// property; setTextBrush uses it for labels given no brush.
			case "label":
				_labelBrush = colorBrush;
				break;
			default:
				break;
		}
	}

	private boolean _toolTipVisible;
	private boolean _toolTipShowPending;
	private CustomContent _tooltip;
	private LinearGraphTooltipDataContext _toolTipContext;

	protected boolean setToolTipVisible(boolean value)
	{
		_toolTipVisible = value;
		return value;
	}
	protected boolean getToolTipVisible()
	{
		return _toolTipVisible;
	}

	protected boolean setToolTipShowPending(boolean value)
	{
		_toolTipShowPending = value;
		return value;
	}
	protected boolean getToolTipShowPending()
	{
		return _toolTipShowPending;
	}

	protected LinearGraphTooltipDataContext setToolTipContext(LinearGraphTooltipDataContext value)
	{
		_toolTipContext = value;
		return value;
	}
	protected LinearGraphTooltipDataContext getToolTipContext()
	{
		return _toolTipContext;
	}

	/**
	 * Records the brush for the named property as the user's choice unless the view is applying
	 * its own defaults. Setting a brush to null clears that user choice and at once restores the
	 * default for every unset part.
	 */
	public void onBrushChanged(String propertyName, Object oldValue, Object newValue)
	{
		Brush oldBrush = (Brush)oldValue;
		Brush newBrush = (Brush)newValue;
		if (!_ignoreBrushChanged)
		{
			// A null property name becomes "", falls to default and records nothing, yet a null
			// new brush still triggers updateBrushes below.
			switch(propertyName == null ? "" : propertyName)
			{
				case "NeedleBrush":
					_userNeedleBrush = newBrush;
					break;
				case "NeedleOutline":
					_userNeedleOutline = newBrush;
					break;
				case "BackingBrush":
					_userBackingBrush = newBrush;
					break;
				case "BackingOutline":
					_userBackingOutline = newBrush;
					break;
				case "ScaleBrush":
					_userScaleBrush = newBrush;
					break;
				case "ScaleOutline":
					_userScaleOutline = newBrush;
					break;
				case "TickBrush":
					_userTickBrush = newBrush;
					break;
				case "MinorTickBrush":
					_userMinorTickBrush = newBrush;
					break;
				default:
					break;
			}
		
			// Only a cleared brush needs defaults reapplied; a non-null brush is already on the
			// gauge, so the view just remembers it.
			if (newBrush == null)
			{
				updateBrushes();
			}
		}
	}

	/**
	 * Keeps the user's range collection; null clears the choice and gives the gauge the current
	 * default collection back.
	 */
	public void onRangeBrushesChanged(BrushCollection oldValue, BrushCollection newValue)
	{
		if (!_ignoreBrushChanged)
		{
			_userRangeBrushes = newValue;
			if (_userRangeBrushes == null)
			{
				getLinearGauge().setRangeBrushes(_rangeBrushes);
			}
		}
	}

	public void onRangeOutlinesChanged(BrushCollection oldValue, BrushCollection newValue)
	{
		if (!_ignoreBrushChanged)
		{
			_userRangeOutlines = newValue;
			if (_userRangeOutlines == null)
			{
				getLinearGauge().setRangeOutlines(_rangeOutlines);
			}
		}
	}

	/**
	 * Defaults come first, then the font, which updateStyle reads from the container, then a
	 * queued arrange so the gauge lays out again with the new style.
	 */
	public void styleUpdated()
	{
		this.getDefaultColors();
		this.updateStyle();
		this.scheduleArrange();
	}

	private String _tooltipType = null;
	/**
	 * -1 is the starting index; getToolTipInfo passes these values through unchanged.
	 */
	private int _tooltipIndex = -1;
	private Point _tooltipPoint;
	private int _hideTooltipTimeoutId;
	private int _showTooltipTimeoutId;
	private int _showTooltipTimeout;

	public void showTooltip(Point p, Object data, int index, String type)
	{
	}

	public void hideTooltip()
	{
	}

	private void resetTooltip()
	{
	}

	private void updateTooltip()
	{
	}

	/**
	 * Builds a tooltip context for a range or the needle; any other type, including null, returns
	 * an empty context.
	 */
	private LinearGraphTooltipDataContext resolveTooltipContext(String tooltipType, int index)
	{
		LinearGraphTooltipDataContext context = new LinearGraphTooltipDataContext();
		switch(tooltipType == null ? "" : tooltipType)
		{
			case "range":
			{
				// The index goes straight into the backing array of the gauge's range list, so it
				// must be below that list's count or the access throws.
				XamLinearGraphRangeImplementation range = ((XamLinearGraphRangeImplementation[]) this.getLinearGauge().getRanges().inner)[index];
				context.setItem(range);
				context.setItemName(range.getName());
				// The label joins the range name, ": ", the start value, "-" and the end value;
				// for a range named Low spanning 0 to 30 it reads as Low, then the two numbers
				// joined by a dash.
				context.setLabel(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(range.getName(), ": "), NumberUtil.doubleToString(range.getStartValue())), "-"), NumberUtil.doubleToString(range.getEndValue())));
				Brush rangeBrush = range.getBrush();
				Brush rangeOutline = range.getOutline();
				// A range's own brush or outline wins; if it has none, the brush is looked up by
				// the range's index in the view's default collections.
				context.setBrush(rangeBrush != null ? rangeBrush : this.getLinearGauge().getBrushByIndex(index, _rangeBrushes));
				context.setOutline(rangeOutline != null ? rangeOutline : this.getLinearGauge().getBrushByIndex(index, _rangeOutlines));
				context.setThickness(range.getStrokeThickness());
				break;
			}
			case "needle":
			{
				context.setItem(this.getLinearGauge().getValue());
				context.setItemName(this.getLinearGauge().getNeedleName());
				// With a needle name the label reads name, ": ", value; with no name it is the
				// value alone.
				context.setLabel(this.getLinearGauge().getNeedleName() != null ? StringHelper.add(StringHelper.add(this.getLinearGauge().getNeedleName(), ": "), NumberUtil.doubleToString(this.getLinearGauge().getValue())) : NumberUtil.doubleToString(this.getLinearGauge().getValue()));
				context.setBrush(this.getLinearGauge().getNeedleBrush());
				context.setOutline(this.getLinearGauge().getNeedleOutline());
				context.setThickness(this.getLinearGauge().getNeedleStrokeThickness());
				break;
			}
			default:
				break;
		}
		return context;
	}

	private ComponentContainer _container;
	protected ComponentContainer getContainer()
	{
		return _container;
	}

	private RenderingContext _context;
	protected RenderingContext getContext()
	{
		return _context;
	}

	private List__1<Path> _rangesInOrder;
	private static final double TEXT_MARGIN = 0.0;

	/**
	 * Called when the view gets its container. It subscribes to size and invalidation events,
	 * moves contact handlers from any old event proxy to the container's proxy, then sizes, styles
	 * and draws.
	 */
	public void onContainerProvided(Object container)
	{
		ComponentContainer componentContainer = (ComponentContainer)container;
		_container = componentContainer;
		_context = _container.getRenderingContext(false);

        componentContainer.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(componentContainer.getSizeChanged(), new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.HandleSizeChanged") {
			public void invoke(double width, double height) {
				XamLinearGaugeView.this.handleSizeChanged(width, height);
			}
		}));

        componentContainer.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(componentContainer.getInvalidated(), new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.HandleInvalidated") {
			public void invoke(IRenderer renderContext) {
				XamLinearGaugeView.this.handleInvalidated(renderContext);
			}
		}));

		// Handlers are removed from the old proxy and that proxy is destroyed before the new one
		// is taken, so contacts are not delivered through the old proxy as well.
		if (this.getEventProxy() != null)
		{
            this.getEventProxy().setOnContactStarted((ContactHandler)FunctionDelegate.remove(this.getEventProxy().getOnContactStarted(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactStarted") {
				public void invoke(Point point, boolean isFinger) {
					XamLinearGaugeView.this.eventProxy_OnContactStarted(point, isFinger);
				}
			}));

            this.getEventProxy().setOnContactMoved((ContactHandler)FunctionDelegate.remove(this.getEventProxy().getOnContactMoved(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactMoved") {
				public void invoke(Point point, boolean isFinger) {
					XamLinearGaugeView.this.eventProxy_OnContactMoved(point, isFinger);
				}
			}));

            this.getEventProxy().setOnContactCompleted((ContactHandler)FunctionDelegate.remove(this.getEventProxy().getOnContactCompleted(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactCompleted") {
				public void invoke(Point point, boolean isFinger) {
					XamLinearGaugeView.this.eventProxy_OnContactCompleted(point, isFinger);
				}
			}));

			this.getEventProxy().destroy();
		}

		// The proxy must be set before onContainerResized, which passes the viewport to
		// getEventProxy() without a null check.
		this.setEventProxy(_container.getEventProxy());

        this.getEventProxy().setOnContactStarted((ContactHandler)FunctionDelegate.combine(this.getEventProxy().getOnContactStarted(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactStarted") {
			public void invoke(Point point, boolean isFinger) {
				XamLinearGaugeView.this.eventProxy_OnContactStarted(point, isFinger);
			}
		}));

        this.getEventProxy().setOnContactMoved((ContactHandler)FunctionDelegate.combine(this.getEventProxy().getOnContactMoved(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactMoved") {
			public void invoke(Point point, boolean isFinger) {
				XamLinearGaugeView.this.eventProxy_OnContactMoved(point, isFinger);
			}
		}));

        this.getEventProxy().setOnContactCompleted((ContactHandler)FunctionDelegate.combine(this.getEventProxy().getOnContactCompleted(), new ContactHandler(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.EventProxy_OnContactCompleted") {
			public void invoke(Point point, boolean isFinger) {
				XamLinearGaugeView.this.eventProxy_OnContactCompleted(point, isFinger);
			}
		}));

		// Resize must come before styleUpdated so the gauge has a viewport when the queued arrange
		// runs; styleUpdated needs _container, which was set above.
		this.onContainerResized();
		this.styleUpdated();

		this.getContext().setFontInfo(_font);
		this.render();
	}

	/**
	 * Each contact handler forwards the point to the gauge only while a gauge is attached.
	 */
	void eventProxy_OnContactCompleted(Point point, boolean isFinger)
	{
		if (this.getLinearGauge() != null)
		{
			this.getLinearGauge().onMouseUp(point);
		}
	}

	void eventProxy_OnContactMoved(Point point, boolean isFinger)
	{
		if (this.getLinearGauge() != null)
		{
			this.getLinearGauge().onMouseMove(point, isFinger);
		}
	}

	void eventProxy_OnContactStarted(Point point, boolean isFinger)
	{
		if (this.getLinearGauge() != null)
		{
			this.getLinearGauge().onMouseDown(point, isFinger);
		}
	}

	/**
	 * A pending arrange runs before drawing so the paths reflect the latest layout; arrange clears
	 * _scheduled, so later invalidations only render.
	 */
	private void handleInvalidated(IRenderer renderContext)
	{
		if (_scheduled)
			this.arrange();
		this.render();
	}

	private void handleSizeChanged(double width, double height)
	{
		this.onContainerResized();
	}

	/**
	 * Sizes are rounded to whole pixels; a 300.6 by 120.4 container gives a 301 by 120 viewport at
	 * origin 0,0. The backing gets the same rectangle, and the event proxy gets the gauge's
	 * viewport.
	 */
	public void onContainerResized()
	{
		double width = Math.round(this.getContainer().getWidth());
		double height = Math.round(this.getContainer().getHeight());
		this.getLinearGauge().setViewport(new Rect(0, 0, width, height));
		this.getLinearGauge().setBackingViewport(new Rect(0, 0, width, height));
		this.getEventProxy().setViewport(this.getLinearGauge().getViewport());
	}

	/**
	 * Asks the container to invalidate, which reaches handleInvalidated and so render.
	 */
	public void arrangeComplete()
	{
		if (_container != null)
			_container.invalidate();
	}

	/**
	 * The gauge supplies the list that decides range draw order; later entries are painted over
	 * earlier ones.
	 */
	public void setRangeRenderOrder(List__1<Path> ranges)
	{
		_rangesInOrder = ranges;
	}

	/**
	 * Clears the viewport, then paints back to front: backing, scale, ranges, labels, tick paths
	 * and finally the needle, so the needle is always on top.
	 */
	private void render()
	{
		this.getContext().clearRectangle(this.getLinearGauge().getViewport()._left, this.getLinearGauge().getViewport()._top, this.getLinearGauge().getViewport()._width, this.getLinearGauge().getViewport()._height);
		this.getContext().renderPath(_backingPath);
		this.getContext().renderPath(_scalePath);

		if (_rangesInOrder != null)
		{
			// Ranges are indexed straight into the list's backing array, bounded by getCount.
			for (int i = 0; i < _rangesInOrder.getCount(); i++)
				this.getContext().renderPath(((Path[]) _rangesInOrder.inner)[i]);
		}

		// render text
		for (int i = 0; i < this.getActiveLabels().getCount(); i++)
		{
			this.getContext().setFontInfo(_font);
			this.getContext().renderTextBlock(((TextBlock[]) this.getActiveLabels().inner)[i]);
		}

		for (int i = 0; i < this.getActivePaths().getCount(); i++)
			this.getContext().renderPath(((Path[]) this.getActivePaths().inner)[i]);

		this.getContext().renderPath(_needlePath);
	}


	/**
	 * Converts a point to container coordinates by subtracting the container offsets; (150, 80)
	 * with offsets (100, 50) gives (50, 30).
	 */
	public Point pointToClent(Point p)
	{
		Point topLeft = getContainer().getOffsets();
		return new Point(p.getX() - topLeft.getX(), p.getY() - topLeft.getY());
	}


	/**
	 * The gauge's font wins; if it has none, the container's font is used. The font height is
	 * cached for getLabelSize, and a black font brush is given to the gauge only when it has none.
	 */
	public void updateStyle()
	{
		if (this.getLinearGauge().getFont() != null)
		{
			_font = this.getLinearGauge().getFontInfo();
		}
		else
		{
			_font = FontUtil.getFont(this.getContainer());
		}

		// The context exists only after onContainerProvided, so calls before that just update
		// _font.
		if (this.getContext() != null)
		{
			this.getContext().setFontInfo(_font);
		}

		_currentFontHeight = this.getCurrentFontHeight(_font);

		if (this.getLinearGauge().getFontBrush() == null)
		{
			//call set wrapper
			_fontBrush = new Brush();
			_fontBrush.setFill("black");
			this.getLinearGauge().setFontBrush(_fontBrush);
		}
	}

	/**
	 * Returns 0 for anything that is not a TextBlock or has null text; otherwise it sets the
	 * current font on the context and measures the text, and TEXT_MARGIN adds 0.
	 */
	public double getDesiredWidth(Object element)
	{
		TextBlock tb = (TextBlock)Caster.dynamicCast(element, TextBlock.class);
		if (tb != null && tb.getText() != null)
		{
			this.getContext().setFontInfo(this._font);
			double desiredWidth = this.getContext().measureTextWidth(tb.getText()) + TEXT_MARGIN;
			return desiredWidth;
		}
		return 0;
	}

	/**
	 * Width comes from measuring the text with _font; the height is the cached font height, taken
	 * from the container instead when it is NaN.
	 */
	public Size getLabelSize(TextBlock tb)
	{
		if (Double.isNaN(_currentFontHeight))
			_currentFontHeight = this.getCurrentFontHeight(null);

		double width = this.getDesiredWidth(tb);
		double height = _currentFontHeight;

		return new Size(width, height);
	}

	private Brush _fontBrush;

	private static Brush createLabelBrush()
	{
		Brush brush = new Brush();
		brush.setFill("black");
		return brush;
	}

	private Brush _labelBrush = createLabelBrush();

	/**
	 * A null brush falls back to _labelBrush, the default label fill kept by updateBrush.
	 */
	public void setTextBrush(TextBlock tb, Brush b)
	{
		if (b != null)
		{
			tb.setFill(b);
		}
		else
		{
			tb.setFill(_labelBrush);
		}
	}

	public void positionLabel(TextBlock tb, double x, double y)
	{
		tb.setCanvasLeft(x);
		tb.setCanvasTop(y);
	}

	public void positionDrawingCanvas(double x, double y)
	{

	}

	public void positionTitlesCanvas(double x, double y)
	{

	}

	/**
	 * A null font uses the container's current height, so this path needs _container to be set.
	 */
	public double getCurrentFontHeight(FontInfo font)
	{
		if(font == null)
		{
			return this._container.getCurrentFontHeight();
		}
		return FontUtil.getCurrentFontHeight(font);
	}

	/**
	 * The starting font is Verdana at 12 converted to font pixel units, used until updateStyle
	 * replaces it.
	 */
	private FontInfo _font = FontUtil.toFontInfo(StringHelper.add("Verdana;", DeviceUtils.toFontPixelUnits(12)));
	private double _currentFontHeight;

	/**
	 * True while an arrange is queued or awaiting the next invalidation; scheduleArrange and
	 * arrange both check it.
	 */
	boolean _scheduled = false;

	/**
	 * Queues at most one arrange however many times it is called before that arrange runs. With no
	 * container the flag still turns true and nothing is queued, so the arrange waits for the next
	 * handleInvalidated.
	 */
	public void scheduleArrange()
	{
		if (!_scheduled)
		{
			_scheduled = true;
			if (_container != null)
			{
	            this._container.makePending(new Action(this, "Lorvotor.Controls.Gauges.XamLinearGaugeView.Arrange") { public void invoke(){
					XamLinearGaugeView.this.arrange();
					}});
			}
		}

	}

	public void arrange()
	{
		if (_scheduled)
		{
			// The flag is cleared before arrangeGauge, so a scheduleArrange call made during
			// arrangement queues a fresh pass.
			_scheduled = false;
			this.getLinearGauge().arrangeGauge();
		}

	}

	/**
	 * Needs _container; unlike arrangeComplete, it does not check for null.
	 */
	public void flush()
	{
		_container.forceInvalidate();
	}

	/**
	 * Copies the fixed paths, then only visible labels, tick paths and ranges, into the visual
	 * data; collapsed items are left out.
	 */
	public void exportViewShapes(LinearGaugeVisualData linearGauge)
	{
		linearGauge.setScalePath(new PathVisualData("Scale", _scalePath));
		linearGauge.setNeedlePath(new PathVisualData("Needle", _needlePath));
		linearGauge.setBackingPath(new PathVisualData("Backing", _backingPath));

		FontInfo font = _font;

		IEnumerator__1<TextBlock> labelEnumerator = this.getActiveLabels().getEnumerator();
		while (labelEnumerator.moveNext())
		{
			TextBlock label = labelEnumerator.getCurrent();
			if (label.getVisibility() == Visibility.VISIBLE)
			{
				// The label's own font information is resolved with _font as the fallback, while
				// getLabelSize below always measures with _font.
				FontInfo fontInfo = FontUtil.getFontInfo(label, font);
				LinearGraphScaleLabelVisualData labelVisual = new LinearGraphScaleLabelVisualData();
				labelVisual.setLabelValue(label.getText());
				labelVisual.setLabelPosition(new Point(label.getCanvasLeft(), label.getCanvasTop()));
				labelVisual.setLabelSize(this.getLabelSize(label));
				labelVisual.setAppearance(AppearanceHelper.fromTextElement(label, fontInfo));
				linearGauge.getScaleLabels().add(labelVisual);
			}
		}

		IEnumerator__1<Path> pathEnumerator = this.getActivePaths().getEnumerator();
		while (pathEnumerator.moveNext())
		{
			Path path = pathEnumerator.getCurrent();
			if (path.getVisibility() == Visibility.VISIBLE)
			{
				LinearGraphScaleTickmarkVisualData tickVisual = new LinearGraphScaleTickmarkVisualData();
				tickVisual.setTickPath(new PathVisualData("tickmarks", path));
				linearGauge.getScaleTickmarks().add(tickVisual);
			}
		}

		// Ranges are exported in render order, and only when the gauge has supplied that order.
		if (_rangesInOrder != null)
		{
			IEnumerator__1<Path> rangeEnumerator = _rangesInOrder.getEnumerator();
			while (rangeEnumerator.moveNext())
			{
				Path path = rangeEnumerator.getCurrent();
				if (path.getVisibility() == Visibility.VISIBLE)
				{
					LinearGraphRangeVisualData rangeVisual = new LinearGraphRangeVisualData();
					PathVisualData rangePath = new PathVisualData("range", path);
					rangeVisual.setRangePath(rangePath);
					linearGauge.getRanges().add(rangeVisual);
				}
			}
		}
	}

	/**
	 * Activate and deactivate only toggle visibility; the path stays in its list until the
	 * matching destroy method removes it.
	 */
	public void rangePathActivate(Path p)
	{
		p.setVisibility(Visibility.VISIBLE);
	}

	public void rangePathDeactivate(Path p)
	{
		p.setVisibility(Visibility.COLLAPSED);
	}

	public void rangePathDestroy(Path p)
	{
		this.getActiveRangePaths().remove(p);
	}

	/**
	 * Each create method adds a new object to its active list and returns it for the gauge to fill
	 * in.
	 */
	public Path rangePathCreate()
	{
		Path p = new Path();
		this.getActiveRangePaths().add(p);
		return p;
	}

	public void titleActivate(TextBlock tb)
	{
		tb.setVisibility(Visibility.VISIBLE);
	}

	public void titleDeactivate(TextBlock tb)
	{
		tb.setVisibility(Visibility.COLLAPSED);
	}

	public void titleDestroy(TextBlock tb)
	{
		this.getActiveTitles().remove(tb);
	}

	public TextBlock titleCreate()
	{
		TextBlock tb = new TextBlock();
		this.getActiveTitles().add(tb);
		return tb;
	}

	public void pathActivate(Path p)
	{
		p.setVisibility(Visibility.VISIBLE);
	}

	public void pathDeactivate(Path p)
	{
		p.setVisibility(Visibility.COLLAPSED);
	}

	public void pathDestroy(Path p)
	{
		this.getActivePaths().remove(p);
	}

	public Path pathCreate()
	{
		Path p = new Path();
		this.getActivePaths().add(p);
		return p;
	}

	public void labelActivate(TextBlock tb)
	{
		tb.setVisibility(Visibility.VISIBLE);
	}

	public void labelDeactivate(TextBlock tb)
	{
		tb.setVisibility(Visibility.COLLAPSED);
	}

	public void labelDestroy(TextBlock tb)
	{
		this.getActiveLabels().remove(tb);
	}

	public TextBlock labelCreate()
	{
		TextBlock tb = new TextBlock();
		this.getActiveLabels().add(tb);
		return tb;
	}

	/**
	 * Null until onInit sets a context; the index, point and type keep their starting values -1,
	 * null and null unless changed elsewhere.
	 */
	public ToolTipInfo getToolTipInfo()
	{
		if (this.getToolTipContext() == null)
			return null;

		ToolTipInfo info = new ToolTipInfo();
		info.setIndex(_tooltipIndex);
		info.setPoint(_tooltipPoint);
		info.setType(_tooltipType);
		info.setDataContext(this.getToolTipContext());
		return info;
	}


	private EventProxy _eventProxy;

	/**
	 * Replaced in onContainerProvided by the container's proxy after the old one is destroyed.
	 */
	public EventProxy setEventProxy(EventProxy value)
	{
		_eventProxy = value;
		return value;
	}
	public EventProxy getEventProxy()
	{
		return _eventProxy;
	}
}
