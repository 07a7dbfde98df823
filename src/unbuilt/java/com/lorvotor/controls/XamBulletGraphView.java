/*
 * Draws a bullet graph onto a container's rendering context and keeps a built-in palette apart
 * from brushes the user sets. The graph implementation given to the constructor is called for
 * viewports, brushes and arranging. The view owns the backing, value, target-value and scale
 * paths, plus pools of range paths, tick paths, labels and titles that the graph creates, shows,
 * hides and removes through the create/activate/deactivate/destroy methods. onContainerProvided
 * wires the size and invalidation handlers, applies style and renders. scheduleArrange queues one
 * arrange pass, and a later invalidation or flush runs it before drawing. A guard flag keeps the
 * view's own palette writes from being recorded as user brush changes.
 */
package com.lorvotor.controls;

class XamBulletGraphView {
	private Number _canvasWidth;
	private Number _canvasHeight;
	private XamBulletGraphImplementation _bulletGraph;
	 protected XamBulletGraphImplementation setBulletGraph(XamBulletGraphImplementation value)
	 {
	            this._bulletGraph = value;
		return value;
	}

	 protected XamBulletGraphImplementation getBulletGraph()
	 {
		return this._bulletGraph;
	}
	
	/**
	 * Creates every list and fixed path up front, so the getters and render never meet a null
	 * list. The brush snapshot map stays empty until onInit fills it, so an earlier updateBrushes
	 * applies nothing.
	 */
	public XamBulletGraphView(XamBulletGraphImplementation bulletGraph)
	{
		this.setBulletGraph(bulletGraph);
		// The outer map is keyed by a part name from _brushNames, and each inner map holds a
		// "fill" and an "outline" brush for that part.
		this._actualBrushes = new Dictionary__2<String, Dictionary__2<String, Brush>>(new TypeInfo(String.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		this._rangesInOrder = new List__1(new TypeInfo(Path.class));
		this._targetValuePath = new Path();
		this._valuePath = new Path();
		this._scalePath = new Path();
		this._backingPath = new Path();
		this.setActiveRangePaths(new List__1(new TypeInfo(Path.class)));
		this.setActivePaths(new List__1(new TypeInfo(Path.class)));
		this.setActiveLabels(new List__1(new TypeInfo(TextBlock.class)));
		this.setActiveTitles(new List__1(new TypeInfo(TextBlock.class)));
	}
	 /**
	  * render does not walk this list; range paths are drawn only from the list handed to
	  * setRangeRenderOrder.
	  */
	 private List__1<Path> _activeRangePaths;
	  List__1<Path> setActiveRangePaths(List__1<Path> value)
	 {
	            this._activeRangePaths = value;
		return value;
	}

	 List__1<Path> getActiveRangePaths()
	 {
		return this._activeRangePaths;
	}

	 /**
	  * Tick paths: render draws them after the labels, and exportViewShapes exports each visible
	  * one as a tickmark.
	  */
	 private List__1<Path> _activePaths;
	  List__1<Path> setActivePaths(List__1<Path> value)
	 {
	            this._activePaths = value;
		return value;
	}

	 List__1<Path> getActivePaths()
	 {
		return this._activePaths;
	}

	 /**
	  * Scale labels: render draws them before the tick paths, and exportViewShapes sizes each
	  * visible one through getLabelSize.
	  */
	 private List__1<TextBlock> _activeLabels;
	  List__1<TextBlock> setActiveLabels(List__1<TextBlock> value)
	 {
	            this._activeLabels = value;
		return value;
	}

	 List__1<TextBlock> getActiveLabels()
	 {
		return this._activeLabels;
	}

	 /**
	  * Titles are only kept in this list; render and exportViewShapes here neither draw nor export
	  * them.
	  */
	 private List__1<TextBlock> _activeTitles;
	  List__1<TextBlock> setActiveTitles(List__1<TextBlock> value)
	 {
	            this._activeTitles = value;
		return value;
	}

	 List__1<TextBlock> getActiveTitles()
	 {
		return this._activeTitles;
	}

	/**
	 * Sets the built-in fills on the graph while the guard flag is up, so onBrushChanged does not
	 * record them as user brushes. It then snapshots the graph's current value, target, backing,
	 * tick and minor tick brushes, and the label brush, into _actualBrushes, which updateBrushes
	 * uses to restore them later.
	 */
	public void onInit()
	{
		this.setToolTipContext(new LinearGraphTooltipDataContext());
		// The timeout is copied once here, so later changes to the graph's setting are not seen by
		// this field.
		this._showTooltipTimeout = this.getBulletGraph().getShowToolTipTimeout();
		this._ignoreBrushChanged = true;
		this.getBulletGraph().setValueBrush(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#778899");
				return __ret;
			}
		}.invoke());
		this.getBulletGraph().setTargetValueBrush(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#CED3D8");
				return __ret;
			}
		}.invoke());
		this.getBulletGraph().setTargetValueOutline(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#B2B9C0");
				return __ret;
			}
		}.invoke());
		this.getBulletGraph().setTickBrush(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#617583");
				return __ret;
			}
		}.invoke());
		this.getBulletGraph().setMinorTickBrush(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("rgba(100,107,114,.74)");
				return __ret;
			}
		}.invoke());
		// Tick, minor tick and label entries store a null outline; updateBrush never reads the
		// outline for those names.
		this.storeActualBrush("value", this.getBulletGraph().getValueBrush(), this.getBulletGraph().getValueOutline());
		this.storeActualBrush("targetvalue", this.getBulletGraph().getTargetValueBrush(), this.getBulletGraph().getTargetValueOutline());
		this.storeActualBrush("backing", this.getBulletGraph().getBackingBrush(), this.getBulletGraph().getBackingOutline());
		this.storeActualBrush("tick", this.getBulletGraph().getTickBrush(), null);
		this.storeActualBrush("minortick", this.getBulletGraph().getMinorTickBrush(), null);
		// The label entry takes the field's black default, and updateBrush writes it back into
		// _labelBrush when the palette is reapplied.
		this.storeActualBrush("label", this._labelBrush, null);
		this._ignoreBrushChanged = false;
	}

	public boolean ready()
	{
		return true;
	}

	Path _targetValuePath;
	public Path getTargetValuePath()
	{
		return this._targetValuePath;
	}

	Path _valuePath;
	public Path getValuePath()
	{
		return this._valuePath;
	}

	Path _scalePath;
	public Path getScalePath()
	{
		return this._scalePath;
	}

	Path _backingPath;
	public Path getBackingPath()
	{
		return this._backingPath;
	}

	BrushCollection _rangeBrushes;
	BrushCollection _rangeOutlines;
	/**
	 * A null user field means the user has not set that brush, so updateBrush and getDefaultColors
	 * may apply the palette there; onBrushChanged and the range callbacks fill these fields.
	 */
	private BrushCollection _userRangeBrushes = null;
	private BrushCollection _userRangeOutlines = null;
	private Brush _userNeedleBrush;
	private Brush _userNeedleOutline;
	private Brush _userBackingBrush;
	private Brush _userBackingOutline;
	private Brush _userValueBrush = null;
	private Brush _userValueOutline = null;
	private Brush _userScaleBrush;
	private Brush _userTickBrush;
	private Brush _userMinorTickBrush;
	/**
	 * While true, every on...Changed callback returns at once; each method that raises it lowers
	 * it again before returning.
	 */
	private boolean _ignoreBrushChanged = false;
	private Dictionary__2<String, Dictionary__2<String, Brush>> _actualBrushes;
	/**
	 * Order in which updateBrushes applies the stored entries.
	 */
	private String[] _brushNames = new String[]{ "value", "targetvalue", "backing", "scale", "tick", "minortick", "label" };
	private static Dictionary__2<String, Brush> gradientBrushes = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
	private static BrushCollection rangeBrushes;
	private static BrushCollection rangeOutlines;
	/**
	 * Builds the default range palette of five fills and one transparent outline, then pushes the
	 * user's collections, or these where none are set, to the graph. The flag stops
	 * onRangeBrushesChanged from storing these defaults as user
	 * collections.
	 */
	private void getDefaultColors()
	{
		this._ignoreBrushChanged = true;
		this._rangeBrushes = new BrushCollection();
		this._rangeBrushes.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#4A9F9F");
				return __ret;
			}
		}.invoke());
		this._rangeBrushes.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#68AFAF");
				return __ret;
			}
		}.invoke());
		this._rangeBrushes.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#87C0C0");
				return __ret;
			}
		}.invoke());
		this._rangeBrushes.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#A5D0D0");
				return __ret;
			}
		}.invoke());
		this._rangeBrushes.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("#C4E1E1");
				return __ret;
			}
		}.invoke());
		this._rangeOutlines = new BrushCollection();
		this._rangeOutlines.add(new Object() {
			public Brush invoke()
			{
				Brush __ret = new Brush();
				__ret.setFill("Transparent");
				return __ret;
			}
		}.invoke());
		this.getBulletGraph().setRangeBrushes(this._userRangeBrushes != null ? this._userRangeBrushes : this._rangeBrushes);
		this.getBulletGraph().setRangeOutlines(this._userRangeOutlines != null ? this._userRangeOutlines : this._rangeOutlines);
		this._ignoreBrushChanged = false;
	}

	private void storeActualBrush(String name, Brush fill, Brush outline)
	{
		// Replaces any earlier entry for the name with a fresh map; both keys are written even
		// when a brush is null.
		Dictionary__2<String, Brush> dict = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
		dict.setItem("fill", fill);
		dict.setItem("outline", outline);
		this._actualBrushes.setItem(name, dict);
	}

	/**
	 * Applies the palette entry for each name in _brushNames under the guard flag, so these writes
	 * are not seen as user changes. A name with no entry in _actualBrushes is skipped; an entry must
	 * have "fill" and "outline" keys, because updateBrush reads both without checking.
	 */
	private void updateBrushes()
	{
		this._ignoreBrushChanged = true;
		int namesCount = this._brushNames.length;
		for (int i = 0; i < namesCount; i++)
		{
			String name = this._brushNames[i];
			this.updateBrush(name, this._actualBrushes.getItem(name));
		}
		this._ignoreBrushChanged = false;
	}

	// Applies a brush set only where the user has not supplied one.
	private void updateBrush(String name, Dictionary__2<String, Brush> dict)
	{
		if (dict == null)
		{
			return;
		}
		Brush colorBrush = dict.getItem("fill");
		Brush outlineBrush = dict.getItem("outline");
		// A name with no case here, such as "scale", passes through with no effect.
		switch (name)
		{
			case "targetvalue":
				if (this._userNeedleBrush == null)
				{
					this.getBulletGraph().setTargetValueBrush(colorBrush);
				}
				if (this._userNeedleOutline == null)
				{
					this.getBulletGraph().setTargetValueOutline(outlineBrush);
				}
				break;
			case "value":
				if (this._userValueBrush == null)
				{
					this.getBulletGraph().setValueBrush(colorBrush);
				}
				if (this._userValueOutline == null)
				{
					this.getBulletGraph().setValueOutline(outlineBrush);
				}
				break;
			case "backing":
				if (this._userBackingBrush == null)
				{
					this.getBulletGraph().setBackingBrush(colorBrush);
				}
				if (this._userBackingOutline == null)
				{
					this.getBulletGraph().setBackingOutline(outlineBrush);
				}
				break;
			case "tick":
				if (this._userTickBrush == null)
				{
					this.getBulletGraph().setTickBrush(colorBrush);
				}
				break;
			case "minortick":
				if (this._userMinorTickBrush == null)
				{
					this.getBulletGraph().setMinorTickBrush(colorBrush);
				}
				break;
			// The label fill has no user field guarding it, so it always replaces _labelBrush,
			// which setTextBrush uses for text given no brush.
			case "label":
				this._labelBrush = colorBrush;
				break;
		}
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

	private boolean _toolTipShowPending;
	protected boolean setToolTipShowPending(boolean value)
	{
	            this._toolTipShowPending = value;
		return value;
	}

	protected boolean getToolTipShowPending()
	{
		return this._toolTipShowPending;
	}

	private CustomContent _tooltip;
	private LinearGraphTooltipDataContext _toolTipContext;
	private int _hideTooltipTimeoutId;
	private int _showTooltipTimeoutId;
	protected LinearGraphTooltipDataContext setToolTipContext(LinearGraphTooltipDataContext value)
	{
	            this._toolTipContext = value;
		return value;
	}

	protected LinearGraphTooltipDataContext getToolTipContext()
	{
		return this._toolTipContext;
	}

	// Remembers brushes set by the user; clearing one restores the defaults.
	public void onBrushChanged(String propertyName,Object oldValue,Object newValue)
	{
		Brush oldBrush = (Brush)oldValue;
		Brush newBrush = (Brush)newValue;
		if (this._ignoreBrushChanged)
			return;
		// A null property name maps to the empty string, because a Java switch on a null String
		// throws; unknown names skip every case and reach only the null check below.
		switch (propertyName == null ? "" : propertyName)
		{
			case "TargetValueBrush":
				_userNeedleBrush = newBrush;
				break;
			case "TargetValueOutline":
				_userNeedleOutline = newBrush;
				break;
			case "BackingBrush":
				_userBackingBrush = newBrush;
				break;
			case "BackingOutline":
				_userBackingOutline = newBrush;
				break;
			case "ValueBrush":
				_userValueBrush = newBrush;
				break;
			case "ValueOutline":
				_userValueOutline = newBrush;
				break;
			case "TickBrush":
				this._userTickBrush = newBrush;
				break;
			case "MinorTickBrush":
				this._userMinorTickBrush = newBrush;
				break;
		}
		// Clearing any brush reapplies the whole snapshot, while parts whose user field is still
		// set keep the user's brush. For example, setting ValueBrush to null clears
		// _userValueBrush, and updateBrushes then puts the stored "value" fill back on the graph.
		if (newBrush == null)
		{
			this.updateBrushes();
		}
	}

	/**
	 * Records the user's range collection; a null collection puts back the default collection
	 * built by getDefaultColors.
	 */
	public void onRangeBrushesChanged(BrushCollection oldValue,BrushCollection newValue)
	{
		if (this._ignoreBrushChanged)
			return;
		this._userRangeBrushes = newValue;
		if (this._userRangeBrushes == null)
		{
			this.getBulletGraph().setRangeBrushes(this._rangeBrushes);
		}
	}

	public void onRangeOutlinesChanged(BrushCollection oldValue,BrushCollection newValue)
	{
		if (this._ignoreBrushChanged)
			return;
		this._userRangeOutlines = newValue;
		if (this._userRangeOutlines == null)
		{
			this.getBulletGraph().setRangeOutlines(this._rangeOutlines);
		}
	}

	/**
	 * Rebuilds the default range palette and refreshes font state, then only queues an arrange;
	 * the pass runs when the container calls back, or on the next invalidation or flush.
	 */
	public  void styleUpdated()
	{
		this.getDefaultColors();
		this.updateStyle();
		this.scheduleArrange();
	}

	/**
	 * Turns a point into container coordinates by subtracting the container's top-left offset; for
	 * example, (150, 80) with an offset of (100, 50) gives (50, 30).
	 */
	public Point pointToClent(Point p)
	{
		Point topLeft = this.getContainer().getOffsets();
		return new Point(p.getX() - topLeft.getX(), p.getY() - topLeft.getY());
	}

	private String _tooltipType = null;
	private int _tooltipIndex = -1;
	private Point _tooltipPoint;
	private int _showTooltipTimeout;
	public void showTooltip(Point p,Object data,int index,String type)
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

	private ComponentContainer _container;
	private RenderingContext _context;
	private List__1<Path> _rangesInOrder;
	private static final double TEXT_MARGIN = 0.0;
	/**
	 * Builds a fresh tooltip context for the hovered part; a null or unknown type returns an empty
	 * context. For a range, the label joins the name, ": ", the start value, "-" and the end
	 * value. A range without its own brush or outline takes the one at its index from the default
	 * collections, not from the user's.
	 */
	private LinearGraphTooltipDataContext resolveTooltipContext(String tooltipType,int index)
	{
		LinearGraphTooltipDataContext context = new LinearGraphTooltipDataContext();
		switch (tooltipType == null ? "" : tooltipType)
		{
			case "range":
			{
				// The index must be inside the graph's range array, since it is used without a
				// bounds check here.
				XamLinearGraphRangeImplementation range = ((XamLinearGraphRangeImplementation[]) this.getBulletGraph().getRanges().inner)[index];
				context.setItem(range);
				context.setItemName(range.getName());
				context.setLabel(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(range.getName(), ": "), NumberUtil.doubleToString(range.getStartValue())), "-"), NumberUtil.doubleToString(range.getEndValue())));
				Brush rangeBrush = range.getBrush();
				Brush rangeOutline = range.getOutline();
				context.setBrush(rangeBrush != null ? rangeBrush : this.getBulletGraph().getBrushByIndex(index, this._rangeBrushes));
				context.setOutline(rangeOutline != null ? rangeOutline : this.getBulletGraph().getBrushByIndex(index, this._rangeOutlines));
				context.setThickness(range.getStrokeThickness());
				break;
			}
			case "value":
			{
				context.setItem(this.getBulletGraph().getValue());
				context.setItemName(this.getBulletGraph().getValueName());
				// The name and ": " come before the number only when a value name is set;
				// otherwise the label is the number alone.
				context.setLabel(this.getBulletGraph().getValueName() != null ? StringHelper.add(StringHelper.add(this.getBulletGraph().getValueName(), ": "), NumberUtil.doubleToString(this.getBulletGraph().getValue())) : NumberUtil.doubleToString(this.getBulletGraph().getValue()));
				context.setBrush(this.getBulletGraph().getValueBrush());
				context.setOutline(this.getBulletGraph().getValueOutline());
				context.setThickness(this.getBulletGraph().getValueStrokeThickness());
				break;
			}
			case "targetvalue":
			{
				context.setItem(this.getBulletGraph().getTargetValue());
				context.setItemName(this.getBulletGraph().getTargetValueName());
				context.setLabel(this.getBulletGraph().getTargetValueName() != null ? StringHelper.add(StringHelper.add(this.getBulletGraph().getTargetValueName(), ": "), NumberUtil.doubleToString(this.getBulletGraph().getTargetValue())) : NumberUtil.doubleToString(this.getBulletGraph().getTargetValue()));
				context.setBrush(this.getBulletGraph().getTargetValueBrush());
				context.setOutline(this.getBulletGraph().getTargetValueOutline());
				context.setThickness(this.getBulletGraph().getTargetValueStrokeThickness());
				break;
			}
		}
		return context;
	}

	protected ComponentContainer getContainer()
	{
		return this._container;
	}

	protected RenderingContext getContext()
	{
		return this._context;
	}

	/**
	 * The container and its context are stored first, because onContainerResized, updateStyle and
	 * render all read them. The new handlers are combined with any already on the container
	 * instead of replacing them. The first render runs before the queued arrange, and the next
	 * invalidation runs that arrange and draws again.
	 */
	public void onContainerProvided(Object container)
	{
		ComponentContainer componentContainer = (ComponentContainer)container;
		this._container = componentContainer;
		this._context = this._container.getRenderingContext(false);
		componentContainer.setSizeChanged((ContainerSizeChangedEventHandler)FunctionDelegate.combine(componentContainer.getSizeChanged(), new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Gauges.XamBulletGraphView.HandleSizeChanged") {
			public void invoke(double width,double height)
			{
				XamBulletGraphView.this.handleSizeChanged(width, height);
			}
		}));
		componentContainer.setInvalidated((ContainerInvalidatedEventHandler)FunctionDelegate.combine(componentContainer.getInvalidated(), new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Gauges.XamBulletGraphView.HandleInvalidated") {
			public void invoke(IRenderer renderContext)
			{
				XamBulletGraphView.this.handleInvalidated(renderContext);
			}
		}));
		this.onContainerResized();
		this.styleUpdated();
		this.getContext().setFontInfo(this._font);
		this.render();
	}

	/**
	 * Runs a pending arrange before drawing, so the paths reflect the latest layout; the render
	 * happens on every invalidation, arranged or not.
	 */
	private void handleInvalidated(IRenderer renderContext)
	{
		if (this._scheduled)
		{
			this.arrange();
		}
		this.render();
	}

	private void handleSizeChanged(double width,double height)
	{
		this.onContainerResized();
	}

	/**
	 * Rounds the container size to whole pixels and gives the graph matching viewport and backing
	 * viewport rectangles at the origin; for example, 200.4 by 30.6 becomes 200 by 31.
	 */
	public void onContainerResized()
	{
		double width = Math.round(this.getContainer().getWidth());
		double height = Math.round(this.getContainer().getHeight());
		this.getBulletGraph().setViewport(new Rect(0, 0, width, height));
		this.getBulletGraph().setBackingViewport(new Rect(0, 0, width, height));
	}

	/**
	 * Asks the container to redraw, which reaches handleInvalidated and render; before a container
	 * is provided this does nothing.
	 */
	public void arrangeComplete()
	{
		if (this._container != null)
			this._container.invalidate();
	}

	public void setRangeRenderOrder(List__1<Path> ranges)
	{
		this._rangesInOrder = ranges;
	}

	/**
	 * Clears the viewport, then paints the backing, the ranges in the given order, the labels, the
	 * tick paths, the value bar and the target marker. Each later shape paints over the earlier
	 * ones, so the target marker ends on top.
	 */
	private void render()
	{
		this.getContext().clearRectangle(this.getBulletGraph().getViewport()._left,this.getBulletGraph().getViewport()._top,this.getBulletGraph().getViewport()._width,this.getBulletGraph().getViewport()._height);
		this.getContext().renderPath(this._backingPath);
		if (this._rangesInOrder != null)
		{
			for (int i = 0; i < this._rangesInOrder.getCount(); i++)
			{
				this.getContext().renderPath(((Path[]) this._rangesInOrder.inner)[i]);
			}
		}
		for (int i1 = 0; i1 < this.getActiveLabels().getCount(); i1++)
		{
			this.getContext().setFontInfo(this._font);
			this.getContext().renderTextBlock(((TextBlock[]) this.getActiveLabels().inner)[i1]);
		}
		for (int i2 = 0; i2 < this.getActivePaths().getCount(); i2++)
		{
			this.getContext().renderPath(((Path[]) this.getActivePaths().inner)[i2]);
		}
		this.getContext().renderPath(this._valuePath);
		this.getContext().renderPath(this._targetValuePath);
	}

	/**
	 * Uses the graph's font when one is set and otherwise the container's, pushes it to the
	 * context when one exists, and caches its height. The font brush defaults to black only when
	 * the graph has none.
	 */
	public  void updateStyle()
	{
		if (this.getBulletGraph().getFont() != null)
		{
			this._font = this.getBulletGraph().getFontInfo();
		}
		else
		{
			this._font = FontUtil.getFont(this.getContainer());
		}
		if (this._context != null && this._font != null)
		{
			this._context.setFontInfo(this._font);
		}
		this._currentFontHeight = this.getCurrentFontHeight(this._font);
		if (this.getBulletGraph().getFontBrush() == null)
		{
			this._fontBrush = new Brush();
			this._fontBrush.setFill("black");
			this.getBulletGraph().setFontBrush(this._fontBrush);
		}
		if (this.getContext() != null)
		{
			this.getContext().setFontInfo(this._font);
		}
	}

	/**
	 * A non-TextBlock element or a block with null text measures 0. The view font is set first so
	 * the measurement matches rendering, and with TEXT_MARGIN at 0 the result equals the measured
	 * width.
	 */
	public double getDesiredWidth(Object element)
	{
		TextBlock tb = (TextBlock) Caster.dynamicCast(element, TextBlock.class);
		if (tb != null && tb.getText() != null)
		{
			this.getContext().setFontInfo(this._font);
			double textWidth = this.getContext().measureTextWidth(tb.getText());
			return textWidth + TEXT_MARGIN;
		}
		return 0.0;
	}

	/**
	 * Falls back to the container's font height only when the cached height is NaN. A field that
	 * was never assigned holds 0, not NaN, so that case alone does not trigger the fallback.
	 */
	public Size getLabelSize(TextBlock tb)
	{
		if (Double.isNaN(this._currentFontHeight))
		{
			this._currentFontHeight = getCurrentFontHeight(null);
		}
		double width = getDesiredWidth(tb);
		double height = this._currentFontHeight;
		return new Size(width, height);
	}

	private Brush _labelBrush = new Object() {
		public Brush invoke()
		{
			Brush __ret = new Brush();
			__ret.setFill("black");
			return __ret;
		}
	}.invoke();
	/**
	 * A null brush makes the text use the current label brush from the palette.
	 */
	public void setTextBrush(TextBlock tb,Brush b)
	{
		if (b != null)
		{
			tb.setFill(b);
		}
		else
		{
			tb.setFill(this._labelBrush);
		}
	}

	public void positionLabel(TextBlock tb,double x,double y)
	{
		tb.setCanvasLeft(x);
		tb.setCanvasTop(y);
	}

	public void positionDrawingCanvas(double x,double y)
	{
	}

	public void positionTitlesCanvas(double x,double y)
	{
	}

	/**
	 * With no font, the height comes from the container, so a container must already be provided.
	 */
	public double getCurrentFontHeight(FontInfo font)
	{
		if (font == null)
		{
			return this._container.getCurrentFontHeight();
		}
		return FontUtil.getCurrentFontHeight(font);
	}

	private FontInfo _font = null;
	private Brush _fontBrush;
	private double _currentFontHeight;
	boolean _scheduled = false;
	/**
	 * At most one arrange is pending at a time. Without a container the flag is still set, so a
	 * later flush runs the pass.
	 */
	public void scheduleArrange()
	{
		if (!this._scheduled)
		{
			this._scheduled = true;
			if (this._container != null)
			{
				this._container.makePending(new Action(this, "Lorvotor.Controls.Gauges.XamBulletGraphView.Arrange") {
					public void invoke()
					{
						XamBulletGraphView.this.arrange();
					}
				});
			}
		}
	}

	/**
	 * The flag is cleared before arrangeGauge runs, so a scheduleArrange made during the pass
	 * queues a new one instead of being swallowed. A second call for the same request, from both
	 * the queued action and a flush, does nothing.
	 */
	public void arrange()
	{
		if (this._scheduled)
		{
			this._scheduled = false;
			this.getBulletGraph().arrangeGauge();
		}
	}

	public void flush()
	{
		if (this._scheduled)
			this.arrange();
	}

	/**
	 * Copies the four fixed paths and every visible label, tick path and range into the visual
	 * data object. Shapes collapsed by the deactivate methods are left out. Each label's
	 * appearance is built from the label and the view font.
	 */
	public void exportViewShapes(BulletGraphVisualData bulletGraph)
	{
		bulletGraph.setScalePath(new PathVisualData("Scale", this._scalePath));
		bulletGraph.setTargetValuePath(new PathVisualData("TargetValue", this._targetValuePath));
		bulletGraph.setValuePath(new PathVisualData("Value", this._valuePath));
		bulletGraph.setBackingPath(new PathVisualData("Backing", this._backingPath));
		FontInfo font = this._font;
		IEnumerator__1<TextBlock> en = this.getActiveLabels().getEnumerator();
		while (en.moveNext())
		{
			TextBlock label = (TextBlock) en.getCurrent();
			if (label.getVisibility() == Visibility.VISIBLE)
			{
				FontInfo fontInfo = FontUtil.getFontInfo(label, font);
				LinearGraphScaleLabelVisualData labelVisual = new LinearGraphScaleLabelVisualData();
				labelVisual.setLabelValue(label.getText());
				labelVisual.setLabelPosition(new Point(label.getCanvasLeft(), label.getCanvasTop()));
				labelVisual.setLabelSize(this.getLabelSize(label));
				labelVisual.setAppearance(AppearanceHelper.fromTextElement(label, fontInfo));
				bulletGraph.getScaleLabels().add(labelVisual);
			}
		}
		IEnumerator__1<Path> en1 = this.getActivePaths().getEnumerator();
		while (en1.moveNext())
		{
			Path path = (Path) en1.getCurrent();
			if (path.getVisibility() == Visibility.VISIBLE)
			{
				LinearGraphScaleTickmarkVisualData tickVisual = new LinearGraphScaleTickmarkVisualData();
				tickVisual.setTickPath(new PathVisualData("tickmarks", path));
				bulletGraph.getScaleTickmarks().add(tickVisual);
			}
		}
		IEnumerator__1<Path> en2 = this._rangesInOrder.getEnumerator();
		while (en2.moveNext())
		{
			Path path1 = (Path) en2.getCurrent();
			if (path1.getVisibility() == Visibility.VISIBLE)
			{
				LinearGraphRangeVisualData rangeVisual = new LinearGraphRangeVisualData();
				PathVisualData rangePath = new PathVisualData("range", path1);
				rangeVisual.setRangePath(rangePath);
				bulletGraph.getRanges().add(rangeVisual);
			}
		}
	}

	/**
	 * Range paths are pooled: create adds a path to the list, deactivate collapses it without
	 * removing it so it can be shown again, and destroy removes it from the list.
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

	public Path rangePathCreate()
	{
		Path p = new Path();
		this.getActiveRangePaths().add(p);
		return p;
	}

	/**
	 * Titles follow the same pooled pattern as range paths.
	 */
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

	/**
	 * Tick paths follow the same pattern; only visible ones are exported.
	 */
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

	/**
	 * Labels follow the same pattern; a collapsed label stays in the list but is skipped by
	 * exportViewShapes.
	 */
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
	 * Returns null only when no context is set, and onInit always sets one. The index, point and
	 * type hold whatever was last stored, with -1 and null as their starting values.
	 */
	public ToolTipInfo getToolTipInfo()
	{
		if (this.getToolTipContext() == null)
			return null;
		return new Object() {
			public ToolTipInfo invoke()
			{
				ToolTipInfo __ret = new ToolTipInfo();
				__ret.setIndex(XamBulletGraphView.this._tooltipIndex);
				__ret.setPoint(XamBulletGraphView.this._tooltipPoint);
				__ret.setType(XamBulletGraphView.this._tooltipType);
				__ret.setDataContext(XamBulletGraphView.this.getToolTipContext());
				return __ret;
			}
		}.invoke();
	}
}
