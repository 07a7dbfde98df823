/*
 * Holds the drawable parts of a bullet graph and paints them onto a rendering context that a
 * container supplies. These parts are the backing, range, tick and value paths and the label text
 * blocks. onContainerProvided hooks the container's size-changed and invalidated events, sizes the
 * viewport, applies the style and draws once; each later invalidation ticks the animator, runs any
 * pending arrange and redraws. Default brushes are snapshotted into _actualBrushes by onInit, and
 * updateBrushes puts them back only in slots where onBrushChanged has recorded no user brush,
 * while _ignoreBrushChanged keeps the view's own assignments from counting as user choices. Pooled
 * paths and text blocks go through create, activate, deactivate and destroy calls, and
 * exportViewShapes copies the visible ones into visual data.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.CustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.NumberUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.gauges.visualdata.BulletGraphVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphRangeVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleLabelVisualData;
import com.lorvotor.controls.gauges.visualdata.LinearGraphScaleTickmarkVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

public class XamBulletGraphView
{
	private Number _canvasWidth;
	private Number _canvasHeight;

	/**
	 * Sets the parent graph, then creates the four fixed paths and empty pools, so every list
	 * getter returns a non-null list from the start.
	 */
	public XamBulletGraphView(XamBulletGraphImplementation bulletGraph)
	{
		this.setBulletGraph(bulletGraph);
		// Each key is a brush slot name from _brushNames, and each value is a two-entry dictionary
		// keyed "fill" and "outline" that storeActualBrush writes.
		this._actualBrushes = new Dictionary__2<String, Dictionary__2 <String, Brush>>(new TypeInfo(String.class),new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
		// render and exportViewShapes draw and export ranges from this list; it is replaced
		// wholesale by setRangeRenderOrder and is never appended to here.
		this._rangesInOrder = new List__1<Path>(new TypeInfo(Path.class));
		
		this._targetValuePath = new Path();
		
		this._valuePath = new Path();
		
		this._scalePath = new Path();
		
		this._backingPath = new Path();
		this.setActiveRangePaths( new List__1<Path>(new TypeInfo(Path.class)));
		this.setActivePaths( new List__1<Path>(new TypeInfo(Path.class)));
		this.setActiveLabels( new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
		this.setActiveTitles( new List__1<TextBlock>(new TypeInfo(TextBlock.class)));
	}
	
	/**
	 * Every method that reads the graph dereferences this field without a null check, so the
	 * constructor argument must not be null.
	 */
	private XamBulletGraphImplementation _bulletGraph;
	/**
	 * provides access to the parent control
	 */
	protected XamBulletGraphImplementation setBulletGraph( XamBulletGraphImplementation value )
	{
		this._bulletGraph = value;
		
		return value;
	}
	protected XamBulletGraphImplementation getBulletGraph( )
	{
		return this._bulletGraph;
	}
	/**
	 * Filled by rangePathCreate and emptied by rangePathDestroy; render and export read
	 * _rangesInOrder, not this list.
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
	 * render draws these paths after the labels and before the value markers, and exportViewShapes
	 * reports the visible ones as tickmarks.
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
	 * render draws these text blocks using _font, and exportViewShapes reports the visible ones as
	 * scale labels.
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
	 * Only titleCreate and titleDestroy change this pool.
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
	 * for rendering the value as a path
	 */
	Path _valuePath;
	
	/**
	 * for rendering the target value as a path
	 */
	Path _targetValuePath;
	
	/**
	 * for rendering the scale as a path
	 */
	Path _scalePath;
	
	/**
	 * for rendering a background fill for the widget, beneath the range
	 */
	Path _backingPath;
	
	/**
	 * Sets a fresh tooltip context and copies the show timeout from the graph. It then assigns
	 * fixed default fills for the value, target value fill and outline, tick and minor tick, and
	 * snapshots the graph's current brushes per slot. Both steps run with _ignoreBrushChanged set,
	 * so any onBrushChanged call they cause records nothing as a user brush. The flag is cleared
	 * at the end so that later user assignments are recorded.
	 */
	public void onInit()
	{
		this.setToolTipContext(new LinearGraphTooltipDataContext());
		this._showTooltipTimeout = this.getBulletGraph().getShowToolTipTimeout();
		
		this._ignoreBrushChanged = true;

		this.getBulletGraph().setValueBrush(new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#778899");
				return ret;
			}		
		}.invoke());
		this.getBulletGraph().setTargetValueBrush(new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#CED3D8");
				return ret;
			}		
		}.invoke());
		this.getBulletGraph().setTargetValueOutline(new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#B2B9C0");
				return ret;
			}		
		}.invoke());
		this.getBulletGraph().setTickBrush(new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("#617583");
				return ret;
			}		
		}.invoke());
		this.getBulletGraph().setMinorTickBrush(new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("rgba(100,107,114,.74)");
				return ret;
			}		
		}.invoke());
		// The snapshots are read after the defaults are set, so they hold those defaults plus
		// whatever the graph already had for slots set nowhere here, such as the backing brushes
		// and value outline.
		this.storeActualBrush("value", this.getBulletGraph().getValueBrush(), this.getBulletGraph().getValueOutline());
		this.storeActualBrush("targetvalue", this.getBulletGraph().getTargetValueBrush(), this.getBulletGraph().getTargetValueOutline());
		this.storeActualBrush("backing", this.getBulletGraph().getBackingBrush(), this.getBulletGraph().getBackingOutline());
		// Tick, minor tick and label have no outline, so null goes into their "outline" entries.
		this.storeActualBrush("tick", this.getBulletGraph().getTickBrush(), null);
		this.storeActualBrush("minortick", this.getBulletGraph().getMinorTickBrush(), null);
		// "label" stores the view's own _labelBrush; updateBrush writes the label fill back to
		// that field rather than to the graph.
		this.storeActualBrush("label", this._labelBrush, null);

		this._ignoreBrushChanged = false;
	}
	
	/**
	 * a check to determine whether we are rendering
	 */
	public boolean ready()
	{
		return true;
	}
	
	public Path getTargetValuePath()
	{
		return this._targetValuePath;
	}
	public Path getValuePath()
	{
		return this._valuePath;
	}
	public Path getScalePath()
	{
		return this._scalePath;
	}
	public Path getBackingPath()
	{
		return this._backingPath;
	}
	
	/**
	 * A null user field means the user has not chosen that brush, which lets updateBrush overwrite
	 * the graph's brush with the stored default; onBrushChanged fills these fields.
	 */
	private BrushCollection _userRangeBrushes = null;
	private BrushCollection _userRangeOutlines = null;
	private Brush _userValueBrush = null;
	private Brush _userValueOutline = null;
	private Brush _userNeedleBrush;
	private Brush _userNeedleOutline;
	private Brush _userBackingBrush;
	private Brush _userBackingOutline;
	private Brush _userScaleBrush;
	private Brush _userTickBrush;
	private Brush _userMinorTickBrush;
	/**
	 * Fallback collections: they are handed back to the graph when the user clears range brushes
	 * or outlines, and resolveTooltipContext indexes into them.
	 */
	BrushCollection _rangeBrushes;
	BrushCollection _rangeOutlines;
	private boolean _ignoreBrushChanged = false;

	private Dictionary__2<String, Dictionary__2<String, Brush>> _actualBrushes;

	/**
	 * The order in which updateBrushes visits slots; it also lists "scale", which onInit never
	 * stores.
	 */
	private String[]  _brushNames = 
	{
		"value",
		"targetvalue",
		"backing",
		"scale",
		"tick",
		"minortick",
		"label"
	};

	private static Dictionary__2<String, Brush> gradientBrushes = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
	private static BrushCollection rangeBrushes;
	private static BrushCollection rangeOutlines;

	/**
	 * Builds a new two-entry dictionary and replaces any earlier entry under the same name, so
	 * calling this twice for one slot keeps only the latest pair.
	 */
	private void storeActualBrush(String name, Brush fill, Brush outline)
	{
		Dictionary__2<String, Brush> dict = new Dictionary__2<String, Brush>(new TypeInfo(String.class), new TypeInfo(Brush.class));
		dict.setItem("fill", fill);
		dict.setItem("outline", outline);
		this._actualBrushes.setItem(name, dict);
	}

	private void getDefaultColors()
	{
		this._ignoreBrushChanged = true;

		this._ignoreBrushChanged = false;
	}

	/**
	 * The flag is held for the whole loop because updateBrush calls graph setters. If those calls
	 * were recorded as user brushes, the restored defaults would block every later restore.
	 */
	private void updateBrushes()
	{
		this._ignoreBrushChanged = true;

		int namesCount = this._brushNames.length; 
		for (int i = 0; i < namesCount; i++)
		{
			String name = this._brushNames[i];

			// Names with no entry in _actualBrushes, such as "scale", are skipped; onInit stores
			// the defaults of the others.
			if (this._actualBrushes.containsKey(name))
				this.updateBrush(name, this._actualBrushes.getItem(name));
		}

		this._ignoreBrushChanged = false;
	}

	/**
	 * Fill and outline are restored independently. For example, a user ValueBrush with no user
	 * ValueOutline keeps the user fill and resets only the outline. The target value slot is
	 * guarded by the _userNeedle fields, and the label slot has no user guard at all.
	 */
	private void updateBrush(String name, Dictionary__2<String, Brush> dict)
	{
		Brush colorBrush = dict.getItem("fill");
		Brush outlineBrush = dict.getItem("outline");

		switch (name)
		{
			case "value":
			{
				if (this._userValueBrush == null)
					this.getBulletGraph().setValueBrush(colorBrush);
				if (this._userValueOutline == null)
					this.getBulletGraph().setValueOutline(outlineBrush);


				break;
			}
			case "targetvalue":			
				if (this._userNeedleBrush == null)
					this.getBulletGraph().setTargetValueBrush(colorBrush);
				if (this._userNeedleOutline == null)
					this.getBulletGraph().setTargetValueOutline(outlineBrush);

				break;
			case "backing":
				if (this._userBackingBrush == null)
					this.getBulletGraph().setBackingBrush(colorBrush);
				if (this._userBackingOutline == null)
					this.getBulletGraph().setBackingOutline(outlineBrush);
				break;
			case "tick":
				if (this._userTickBrush == null)
				{
					this.getBulletGraph().setTickBrush(colorBrush);
				}
				break;
			case "minortick":
				if (this._userMinorTickBrush == null)
					this.getBulletGraph().setMinorTickBrush(colorBrush);
				break;
			case "label":
				this._labelBrush = colorBrush;
				break;
		}
	}

	private boolean _toolTipVisible;
	private boolean _toolTipShowPending;
	/**
	 * The CustomContent that houses the tooltip when it is displayed.
	 */
	private CustomContent _tooltip;
	private int _hideTooltipTimeoutId;
	private int _showTooltipTimeoutId;

	/**
	 * Records brushes set by the user so that they are not replaced by the defaults.
	 */
	public void onBrushChanged(String propertyName, Object oldValue, Object newValue)
	{
		Brush oldBrush = (Brush)oldValue;
		Brush newBrush = (Brush)newValue;

		if (!this._ignoreBrushChanged)
		{
			if (propertyName != null)
			{
				switch (propertyName)
				{
					case "TargetValueBrush":
						this._userNeedleBrush = newBrush;
						break;
					case "TargetValueOutline":
						this._userNeedleOutline = newBrush;
						break;
					case "BackingBrush":
						this._userBackingBrush = newBrush;
						break;
					case "BackingOutline":
						this._userBackingOutline = newBrush;
						break;
					case "ValueBrush":
						this._userValueBrush = newBrush;
						break;
					case "ValueOutline":
						this._userValueOutline = newBrush;
						break;
					case "TickBrush":
						this._userTickBrush = newBrush;
						break;
					case "MinorTickBrush":
						this._userMinorTickBrush = newBrush;
						break;
				}
			}

			if (newBrush == null)
			{
				this.updateBrushes();
			}
		}
	}

	/**
	 * Records the user's range brushes, and when they are cleared to null, hands the view's
	 * _rangeBrushes back to the graph as the fallback.
	 */
	public void onRangeBrushesChanged(BrushCollection oldValue, BrushCollection newValue)
	{
		if (!this._ignoreBrushChanged)
		{
			this._userRangeBrushes = newValue;
			if (this._userRangeBrushes == null)
			{
				this.getBulletGraph().setRangeBrushes(this._rangeBrushes);
			}
		}
	}

	/**
	 * Same as onRangeBrushesChanged but for outlines, falling back to _rangeOutlines.
	 */
	public void onRangeOutlinesChanged(BrushCollection oldValue, BrushCollection newValue)
	{
		if (!this._ignoreBrushChanged)
		{
			this._userRangeOutlines = newValue;
			if (this._userRangeOutlines == null)
			{
				this.getBulletGraph().setRangeOutlines(this._rangeOutlines);
			}
		}
	}

	/**
	 * Refreshes the font and font brush, then asks for a re-arrange; scheduleArrange only queues
	 * work once a container is present.
	 */
	public void styleUpdated()
	{
		this.getDefaultColors();
		this.updateStyle();
		this.scheduleArrange();
	}

	protected boolean setToolTipVisible( boolean value)
	{
		this._toolTipVisible = value;
		
		return value;
	}
	protected boolean getToolTipVisible( )
	{
		return this._toolTipVisible;
	}
	/**
	 * Flag to determine if the tooltip is about to be shown.
	 */
	protected boolean setToolTipShowPending( boolean value)
	{
		this._toolTipShowPending = value;
		
		return value;
	}
	protected boolean getToolTipShowPending( )
	{
		return this._toolTipShowPending;
	}
	/**
	 * A DataContext that houses the information shown in the tooltip.
	 */
	private LinearGraphTooltipDataContext _toolTipContext;
	protected LinearGraphTooltipDataContext setToolTipContext( LinearGraphTooltipDataContext value)
	{
		this._toolTipContext = value;
		
		return value;
	}
	protected LinearGraphTooltipDataContext getToolTipContext( )
	{
		return this._toolTipContext;
	}

	/**
	 * Transforms a location to be relative to the container.
	 */
	public Point pointToClent(Point p)
	{
		Size topLeft = this.getContainer().getOffsets();

		return new Point(p.getX() - topLeft.getWidth(), 
						p.getY() - topLeft.getHeight());
	}

	/**
	 * The type of tooltip being displayed. Used to reset state when switching.
	 */
	private String _tooltipType = null;
	/**
	 * The index of the series that the tooltip is responding to.
	 */
	private int _tooltipIndex = -1;
	/**
	 * The mouse point used to calculate the position of the tooltip.
	 */
	private Point _tooltipPoint;

	/**
	 * Copied from the graph in onInit.
	 */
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
	
	private ComponentContainer _container;
	private RenderingContext _context;

	protected ComponentContainer getContainer()
	{
		return this._container;
	}

	protected RenderingContext getContext()
	{
		return this._context;
	}

	/**
	 * Builds the tooltip data context for the given tooltip type and index.
	 */
	private LinearGraphTooltipDataContext resolveTooltipContext(String tooltipType, int index)
	{
		LinearGraphTooltipDataContext context = new LinearGraphTooltipDataContext();
		
		switch (tooltipType == null ? "" : tooltipType)
		{
			case "range":
			{
				// The range tooltip represents a region between two values.
				XamLinearGraphRangeImplementation range = this.getBulletGraph().getRanges().inner[index];
				
				context.setItem(range);
				context.setItemName(range.getName());
				context.setLabel(range.getName() + ": " + NumberUtil.doubleToString(range.getStartValue()) + "-" + NumberUtil.doubleToString(range.getEndValue()));
				
				// Format markers
				Brush rangeBrush = range.getBrush();
				Brush rangeOutline = range.getOutline();
				
				context.setBrush(rangeBrush != null ? rangeBrush : this.getBulletGraph().getBrushByIndex(index, this._rangeBrushes));
				context.setOutline(rangeOutline != null ? rangeOutline : this.getBulletGraph().getBrushByIndex(index, this._rangeOutlines));
				context.setThickness(range.getStrokeThickness());
				
				break;
			}
			case "value":
			{
				// The value tooltip represents the value marker.
				context.setItem(this.getBulletGraph().getValue());
				context.setItemName(this.getBulletGraph().getValueName());
				// With a value name the label reads "name: value"; without one it is only the
				// formatted value.
				context.setLabel(this.getBulletGraph().getValueName() != null ? this.getBulletGraph().getValueName() + ": " + NumberUtil.doubleToString(this.getBulletGraph().getValue()) :
					NumberUtil.doubleToString(this.getBulletGraph().getValue()));
				
				// Format marker styles
				context.setBrush(this.getBulletGraph().getValueBrush());
				context.setOutline(this.getBulletGraph().getValueOutline());
				context.setThickness(this.getBulletGraph().getValueStrokeThickness());
				
				break;
			}
			case "targetvalue":
			{
				context.setItem(this.getBulletGraph().getTargetValue());
				context.setItemName(this.getBulletGraph().getTargetValueName());
				// Same label rule as the value case, using the target value name and number.
				context.setLabel(this.getBulletGraph().getTargetValueName() != null ? this.getBulletGraph().getTargetValueName() + ": " + NumberUtil.doubleToString(this.getBulletGraph().getTargetValue()) :
					NumberUtil.doubleToString(this.getBulletGraph().getTargetValue()));
				
				// Format marker styles
				context.setBrush(this.getBulletGraph().getTargetValueBrush());
				context.setOutline(this.getBulletGraph().getTargetValueOutline());
				context.setThickness(this.getBulletGraph().getTargetValueStrokeThickness());
				
				break;
			}
		}
		
		return context;
	}
	
	/**
	 * The cast fails for objects that are not a ComponentContainer. Delegate.combine appends the
	 * view's handlers to any already on the container instead of replacing them. Order matters:
	 * the resize sets the viewport that render clears, and styleUpdated sets _font before it is
	 * pushed to the context and used in the first render.
	 */
	public void onContainerProvided(Object container)
	{
			ComponentContainer componentContainer = (ComponentContainer)container;

			this._container = componentContainer;
			this._context = this._container.getRenderingContext(false);

			componentContainer.setSizeChanged(Delegate.combine(componentContainer.getSizeChanged(), new ContainerSizeChangedEventHandler()
			{
				public void invoke(double width, double height)
				{
				XamBulletGraphView.this.handleSizeChanged(width, height);
							
				}
				
			}));

			componentContainer.setInvalidated(Delegate.combine(componentContainer.getInvalidated(), new ContainerInvalidatedEventHandler()
			{
				public void invoke(IRenderer renderContext)
				{
				XamBulletGraphView.this.handleInvalidated(renderContext);
				}
				
			}));

			this.onContainerResized();
			
			this.styleUpdated();
			this.getContext().setFont(this._font);

			this.render();
	}

	/**
	 * While an animation runs, each invalidation advances it one tick, and it asks for another
	 * invalidation only if the animation is still active, so frames repeat until the animator
	 * finishes. A pending arrange runs before drawing so the frame shows the new layout. arrange
	 * clears _scheduled, so the queued arrange action becomes a no-op.
	 */
	private void handleInvalidated(IRenderer renderContext)
	{
		if (this.getBulletGraph().getAnimator().animationActive())
		{
			this.getBulletGraph().getAnimator().tick();
			if (this.getBulletGraph().getAnimator().animationActive())
				this._container.invalidate();
		}
		
		if (this._scheduled)
		{
			this.arrange();
		}
		
		this.render();
	}
	
	private void handleSizeChanged(double width, double height)
	{
			this.onContainerResized();
	}

	/**
	 * Math.round drops fractions before the sizes become the viewport; for example, a width of
	 * 200.6 gives 201. The backing viewport gets the same rectangle.
	 */
	public void onContainerResized()
	{
			//disregard any fractional components
			double width = Math.round(this.getContainer().getWidth());
			double height = Math.round(this.getContainer().getHeight());


			this.getBulletGraph().setViewport(new Rect(0,0, width, height));
			this.getBulletGraph().setBackingViewport(new Rect(0,0, width, height));
	}
	/**
	 * The invalidation leads to handleInvalidated, which redraws with the arranged shapes; before
	 * a container exists, nothing happens.
	 */
	public void arrangeComplete()
	{
		if (this._container != null)
			this._container.invalidate();
	}	
	
	/**
	 * Added to every measured label width, and returned alone for blocks with no text.
	 */
	private static final double TEXT_MARGIN = 0d;

	private List__1<Path> _rangesInOrder;

	public void setRangeRenderOrder(List__1<Path> ranges)
	{
		this._rangesInOrder = ranges;
	}
	
	/**
	 * Clears the viewport, then draws in a fixed back-to-front order: backing, ranges, labels,
	 * tick paths, value, and target value last so it sits on top.
	 */
	private void render()
	{
		this.getContext().clearRectangle(this.getBulletGraph().getViewport()._left, this.getBulletGraph().getViewport()._top, this.getBulletGraph().getViewport()._width, this.getBulletGraph().getViewport()._height);
		
		this.getContext().renderPath( this._backingPath);

		// Stays empty until setRangeRenderOrder is called, so no ranges are drawn before then.
		if (this._rangesInOrder != null)
		{
			for (int i =0; i < this._rangesInOrder.getCount(); i++)
			{
				this.getContext().renderPath( this._rangesInOrder.inner[i]);
			}
		}
		
		for (int labelIndex = 0; labelIndex < this.getActiveLabels().getCount(); labelIndex++)
		{
			this.getContext().setFont(this._font);

			this.getContext().renderTextBlock( this.getActiveLabels().inner[labelIndex]);
		}
		
		
		for (int pathIndex = 0; pathIndex < this.getActivePaths().getCount(); pathIndex++)
		{
			this.getContext().renderPath( this.getActivePaths().inner[pathIndex]);
		}
		
		
		this.getContext().renderPath( this._valuePath);
		this.getContext().renderPath( this._targetValuePath);
	}
	
	/**
	 * The graph's font takes precedence, and otherwise the container's font is used. The font
	 * height is cached for getLabelSize. A black font brush is created only when the graph has
	 * none, so a user font brush is kept.
	 */
	public void updateStyle()
	{
		if (this.getBulletGraph().getFont() != null)
		{
			this._font = this.getBulletGraph().getFont();
		}
		else
		{
			this._font = FontUtil.getFont(this.getContainer());
		}


		
		if (this._context !=null && this._font !=null)
		{
			this._context.setFont(this._font);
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
			this.getContext().setFont(this._font);
		}
	}
	
		/**
		 * Anything that is not a TextBlock, or has null text, measures as TEXT_MARGIN. The font is
		 * set first because the context measures text in its current font.
		 */
		public double getDesiredWidth(Object element)
		{
			TextBlock tb = Caster.dynamicCast( element, TextBlock.class);
			if (tb == null || tb.getText() == null)
			{
				return TEXT_MARGIN;
			}

			this.getContext().setFont(this._font);

			return this.getContext().measureTextWidth(tb.getText()) + TEXT_MARGIN;
		}


		/**
		 * The height comes from the cached font height, which is recomputed from the container
		 * only when it is NaN; the width comes from measuring the text.
		 */
		public Size getLabelSize(TextBlock tb)
		{
			if ( Double.isNaN(this._currentFontHeight))
			{
				this._currentFontHeight = this.getCurrentFontHeight(null);
			}
			double width = this.getDesiredWidth(tb);
			double height = this._currentFontHeight;
			return new Size(width, height);
		}


	
		/**
		 * Default label fill; onInit snapshots it under "label", and updateBrush may replace it.
		 */
		private Brush _labelBrush = new Object()
		{
			public Brush invoke()
			{
				Brush ret = new Brush();
				ret.setFill("black"); 
				return ret;
			}		
		}.invoke();
		
		/**
			function to set the Brush on a Text Object.
			*/
		public void setTextBrush(TextBlock tb, Brush b)
		{
			// A null brush falls back to the current _labelBrush rather than leaving the fill
			// unset.
			if ( b != null ) 
			{
					tb.setFill( b );
			}
			else
			{
				tb.setFill( _labelBrush );
			}
		}
		/**
		 * These canvas coordinates are what exportViewShapes reports as each label's position.
		 */
		public void positionLabel(TextBlock tb, double x, double y)
		{
			tb.setCanvasLeft(x);
			tb.setCanvasTop(y);
		}
		
		public void positionDrawingCanvas(double x, double y)
		{
		}
		 
		
		public void positionTitlesCanvas(double x, double y) {
		}
		

		/**
		 * A null font asks the container, which requires onContainerProvided to have run;
		 * otherwise FontUtil measures the given font.
		 */
		public double getCurrentFontHeight(String font)
		{
			if ( font == null)
			{
				return this._container.getCurrentFontHeight();
			}

			return FontUtil.getCurrentFontHeight(font);
		} 	

		
		private String _font = null;
		private Brush _fontBrush;
		private double _currentFontHeight;
		
		/**
		 * True from the moment an arrange is requested until arrange runs, so repeated requests
		 * queue at most one pending action.
		 */
		boolean _scheduled = false;
	/*
	*   requests that the control be re-arranged.
	*/
	public void scheduleArrange()
	{
		if (!this._scheduled)
		{
			this._scheduled = true;
			if (this._container == null)
				return;

			this._container.makePending(new Action()
			{
				public void invoke()
				{
					XamBulletGraphView.this.arrange();
				}			
			});
		}
	}

	/**
	 * The early return lets the queued action, handleInvalidated and flush all call this, with
	 * only the first call since the last request doing any work.
	 */
	public void arrange()
	{
		if (!this._scheduled)
			return;

		this._scheduled = false;
		
		this.getBulletGraph().arrangeGauge();
	}
	
	/**
	 * Runs a pending arrange right away instead of waiting for the container.
	 */
	public void flush()
	{
		if (this._scheduled)
			this.arrange();
	}

	/*
	*   exports the visible shapes and labels of the view into the visual data.
	*/
	public void exportViewShapes(BulletGraphVisualData bulletGraph)
	{
		bulletGraph.setScalePath(new PathVisualData("Scale", this._scalePath));
		bulletGraph.setTargetValuePath(new PathVisualData("TargetValue", this._targetValuePath));
		bulletGraph.setValuePath(new PathVisualData("Value", this._valuePath));
		bulletGraph.setBackingPath(new PathVisualData("Backing", this._backingPath));

				String font = this._font;
				IEnumerator__1<TextBlock> labelEnumerator = this.getActiveLabels().getEnumerator();
				while (labelEnumerator.moveNext())
				{
					TextBlock label = labelEnumerator.getCurrent();
						if (label.getVisibility() == Visibility.VISIBLE)
						{
								// Label font info is resolved against the view's current font, and
								// the size is measured again through getLabelSize.
								FontInfo fontInfo = FontUtil.getFontInfo(label , font);

								LinearGraphScaleLabelVisualData labelVisual = new LinearGraphScaleLabelVisualData();

								labelVisual.setLabelValue(label.getText());
								labelVisual.setLabelPosition(new Point( label.getCanvasLeft(), label.getCanvasTop()));
								labelVisual.setLabelSize(this.getLabelSize(label));
								labelVisual.setAppearance(AppearanceHelper.fromTextElement(label, fontInfo));

								bulletGraph.getScaleLabels().add(labelVisual);
						}
				}

				IEnumerator__1<Path> pathEnumerator = this.getActivePaths().getEnumerator();
				while (pathEnumerator.moveNext())
				{
					Path path = pathEnumerator.getCurrent();
						if (path.getVisibility() == Visibility.VISIBLE)
						{
								LinearGraphScaleTickmarkVisualData tickVisual = new LinearGraphScaleTickmarkVisualData();
								tickVisual.setTickPath(new PathVisualData("tickmarks",
								path));
								bulletGraph.getScaleTickmarks().add(tickVisual);
						}
				}

				// Ranges are exported in the order given to setRangeRenderOrder, matching their
				// drawing order.
				IEnumerator__1<Path> rangeEnumerator = this._rangesInOrder.getEnumerator();
				while (rangeEnumerator.moveNext())
				{
					Path rangeRenderPath = rangeEnumerator.getCurrent();
						if (rangeRenderPath.getVisibility() == Visibility.VISIBLE)
						{
								LinearGraphRangeVisualData rangeVisual = new LinearGraphRangeVisualData();
								PathVisualData rangePath = new PathVisualData("range", rangeRenderPath);
								rangeVisual.setRangePath(rangePath);
								
								bulletGraph.getRanges().add(rangeVisual);
						}
				}
	}
	
	/*
	*   @hide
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


	/*
	*   @hide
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
	/**
	 * The new block is added to the pool before it is returned, so callers need not register it.
	 */
	public TextBlock titleCreate()
	{
		TextBlock tb = new TextBlock();
		this.getActiveTitles().add(tb);
		return tb;
	}


	/*
	*   @hide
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


	/*
	*   @hide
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
	/**
	 * Labels created here are drawn by render and exported once visible.
	 */
	public TextBlock labelCreate()
	{
		TextBlock tb = new TextBlock();
		this.getActiveLabels().add(tb);
		return tb;
	}

	/**
	* Returns the tooltip info (if a tooltip is requested) and null otherwise.
	*/
	public ToolTipInfo getToolTipInfo ()
	{
		if (this.getToolTipContext() == null)
			return null;
				
		return new Object()
		{
			public ToolTipInfo invoke()
			{
				ToolTipInfo ret = new ToolTipInfo();
				ret.setIndex(XamBulletGraphView.this._tooltipIndex);
				ret.setPoint(XamBulletGraphView.this._tooltipPoint);
				ret.setType(XamBulletGraphView.this._tooltipType);
				ret.setDataContext( XamBulletGraphView.this.getToolTipContext());
				return ret;
			}		
		}.invoke();
	}

}
