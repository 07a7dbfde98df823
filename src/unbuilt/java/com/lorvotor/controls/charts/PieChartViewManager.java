/*
 * Connects a pie chart view to its component container. When a container is provided, it stores
 * it, requests four rendering contexts, subscribes to the container's invalidate and size-change
 * events and forwards the event proxy's mouse events to the owning view. Size changes flow through
 * notifyContainerResized to onContainerResized, which updates the proxy viewport, records the size
 * and asks the owner to resize; resize then builds the viewport from that recorded size. Passing
 * null to onContainerProvided destroys the event proxy and releases the contexts. The class also
 * supplies the default palette, font and slice brushes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.ByRefParam;
import com.lorvotor.ComponentContainer;
import com.lorvotor.ContainerInvalidatedEventHandler;
import com.lorvotor.ContainerSizeChangedEventHandler;
import com.lorvotor.Delegate;
import com.lorvotor.FontUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.MouseHandler;
import com.lorvotor.controls.MouseOverHandler;
import com.lorvotor.controls.TouchHandler;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

public  class PieChartViewManager
{
	
	
	/**
	 * The last recorded container size, starting at 0, so the first non-zero size sets
	 * _sizeChanged.
	 */
	private double _containerWidth = 0.0;
	private double _containerHeight = 0.0;

    
	//region Viewport
	private Rect _viewport;
	protected   Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}
	protected   Rect getViewport()
	{
		return _viewport;
	}
	//endregion //Viewport
	
	//region BackgroundContext
	private RenderingContext _backgroundContext;
	public  RenderingContext setBackgroundContext(RenderingContext value)
	{
		_backgroundContext = value;
		return value;
	}
	public  RenderingContext getBackgroundContext()
	{
		return _backgroundContext;
	}
	//endregion //BackgroundContext

	//region MainContext
	private RenderingContext _mainContext;
	public  RenderingContext setMainContext(RenderingContext value)
	{
		_mainContext = value;
		return value;
	}
	public  RenderingContext getMainContext()
	{
		return _mainContext;
	}
	//endregion //MainContext

	//region LabelContext
	private RenderingContext _labelContext;
	public  RenderingContext setLabelContext(RenderingContext value)
	{
		_labelContext = value;
		return value;
	}
	public  RenderingContext getLabelContext()
	{
		return _labelContext;
	}
	//endregion //LabelContext

	//region OverlayContext
	private RenderingContext _overlayContext;
	public  RenderingContext setOverlayContext(RenderingContext value)
	{
		_overlayContext = value;
		return value;
	}
	public  RenderingContext getOverlayContext()
	{
		return _overlayContext;
	}
	//endregion //OverlayContext

	//region Container
	private ComponentContainer _container;
	public  ComponentContainer getContainer()
	{
		return _container;
	}
	//endregion //Container

	private PieChartBaseView _owner;

	//region Constructor
	public PieChartViewManager(PieChartBaseView owner)
	{
		_owner = owner;
	}
	//endregion //Constructor

	//region Methods

	private boolean _sizeChanged = false;

	//region NotifyContainerResized
	
	public  void notifyContainerResized()
	{
		// There is no event proxy until a container is provided, so earlier resize notifications
		// are ignored; a non-null proxy means _container has been set.
		if (this.getEventProxy() == null)
		{
			return;
		}
		this.onContainerResized(_container.getWidth(), _container.getHeight());
	}
	/**
	 * The new size is stored before the owner is told to resize, so any resize() call made from
	 * there sees the new width and height.
	 */
	public  void onContainerResized(double width, double height)
	{
		//update the event proxy viewport to match the new container size
		this.getEventProxy().setViewport(new Rect(0, 0, width, height));

		//if the container size changed, flag that.
		if (_containerWidth != width)
		{
			_sizeChanged = true;
		}
		_containerWidth = width;

		if (_containerHeight != height)
		{
			_sizeChanged = true;
		}
		_containerHeight = height;

		//have the owning control update its layout appropriately.
		_owner.resize();
	}
	//endregion //NotifyContainerResized

	//region Resize
	public  Rect resize()
	{
		// The viewport always starts at (0, 0) and takes the recorded container width and height.
		setViewport(new Rect(0,0, _containerWidth, _containerHeight));

		return getViewport();
	}
	//endregion //Resize

	//region GetOwnerFont
	public  String getOwnerFont()
	{
		return _owner.getFont();
	}
	//endregion //GetOwnerFont

	//region GetContainerOffsets
	public  Size getContainerOffsets()
	{
		// This manager reports no container offset in either direction.
		return new Size(0,0);
	}
	//endregion //GetContainerOffsets

	//region QueueWork
	
	public  void queueWork(Action work)
	{
		// Work is handed to the container, so a container must already have been provided.
		_container.makePending(work);
	}
	//endregion //QueueWork

	//region GetDefaultStyle
	
	public  void getDefaultStyle(
						ByRefParam<BrushCollection> brushes, 
						ByRefParam<BrushCollection> outlines, 
						ByRefParam<Brush> fontBrush, 
						ByRefParam<String> font)
	{
		// Fills the by-reference outputs with five fill brushes and five outline brushes added in
		// matching order, so index i of each collection belongs to the same palette entry. It also
		// sets a "black" font brush and the container's font.
		brushes.value = new BrushCollection();
		outlines.value = new BrushCollection();

		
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
		
		brushes.value.add(b1Fill);
		brushes.value.add(b2Fill);
		brushes.value.add(b3Fill);
		brushes.value.add(b4Fill);
		brushes.value.add(b5Fill);
		
		outlines.value.add(b1Outline);
		outlines.value.add(b2Outline);
		outlines.value.add(b3Outline);
		outlines.value.add(b4Outline);
		outlines.value.add(b5Outline);
		
		
		
		
		
		fontBrush.value = new Brush();
		fontBrush.value.setFill("black");
		
		// The font is read from the container, so this needs onContainerProvided to have run.
		font.value = FontUtil.getFont(this.getContainer());
	}
	//endregion //GetDefaultStyle

	//region SetDefaultSliceBrushes
	
	public  void setDefaultSliceBrushes(Path slicePath)
	{
		// Each call builds new stroke and fill Brush objects; the anonymous invoke only creates
		// and returns one brush.
		slicePath.setStroke(new Object()
		{
			
			public Brush invoke()
			{
				Brush __ret = new Brush();__ret.setFill("#000000");return __ret;
			}
		}.invoke());
		slicePath.setFill(new Object()
		{
			
			public Brush invoke()
			{
				Brush __ret = new Brush();__ret.setFill("#222222");return __ret;
			}
		}.invoke());
	}
	//endregion //SetDefaultSliceBrushes

	private EventProxy _eventProxy;
	protected   EventProxy setEventProxy(EventProxy value)
	{
		_eventProxy = value;
		return value;
	}
	protected   EventProxy getEventProxy()
	{
		return _eventProxy;
	}

	//region OnContainerProvided
	
	public  void onContainerProvided(Object container_)
	{
		if (container_ == null)
		{
			if (this.getEventProxy() != null)
			{
				// On a null container the proxy is destroyed before its reference is dropped, and
				// all four rendering contexts are cleared.
				this.getEventProxy().destroy();
			}

			//release the rendering contexts
			this.setBackgroundContext(null);

			this.setMainContext(null);

			this.setLabelContext(null);

			this.setOverlayContext(null);

			this.setEventProxy(null);

			return;
		}

		ComponentContainer container = (ComponentContainer)container_;
		_container = container;

		//set default brushes.
		_owner.setDefaultBrushes();

		_owner.updateCurrentFontHeight();

		this.setEventProxy(container.getEventProxy());

		//attach to the invalidated behavior of the container
		container.setInvalidated((ContainerInvalidatedEventHandler)Delegate.combine(container.getInvalidated(), (new ContainerInvalidatedEventHandler()
		{
			
			public  void invoke(IRenderer renderContext)
			{
				PieChartViewManager.this.container_Invalidated(renderContext);
			}
		})));

		container.setSizeChanged((ContainerSizeChangedEventHandler)Delegate.combine(container.getSizeChanged(), (new ContainerSizeChangedEventHandler()
		{
			
			public  void invoke(double width, double height)
			{
				PieChartViewManager.this.container_SizeChanged(width, height);
			}
		})));

		//create a background rendering context
		this.setBackgroundContext(container.getRenderingContext(false));

		//create a main rendering context
		this.setMainContext(container.getRenderingContext(false));

		//create a label rendering context
		this.setLabelContext(container.getRenderingContext(false));

		//create an overlay rendering context
		this.setOverlayContext(container.getRenderingContext(false));

		//attach to the mouse events from the event proxy
		this.getEventProxy().setOnMouseOver((MouseOverHandler)Delegate.combine(this.getEventProxy().getOnMouseOver(), (new  MouseOverHandler()
		{
			
			public  void invoke(Point point, boolean onMouseMove, boolean isFinger)
			{
				PieChartViewManager.this._owner.canvasMouseMove(point, onMouseMove, isFinger);
			}
		})));

		this.getEventProxy().setOnMouseLeave((TouchHandler)Delegate.combine(this.getEventProxy().getOnMouseLeave(), (new  TouchHandler()
		{
			
			public  void invoke(Point point)
			{
				PieChartViewManager.this._owner.canvasMouseLeave(point);
			}
		})));

		this.getEventProxy().setOnMouseDown((MouseHandler)Delegate.combine(this.getEventProxy().getOnMouseDown(), (new  MouseHandler()
		{
			
			public  void invoke(Point point)
			{
				PieChartViewManager.this._owner.canvasMouseDown(point);
			}
		})));

		this.getEventProxy().setOnMouseUp((MouseHandler)Delegate.combine(this.getEventProxy().getOnMouseUp(), (new  MouseHandler()
		{
			
			public  void invoke(Point point)
			{
				PieChartViewManager.this._owner.canvasMouseUp(point);
			}
		})));

		// The proxy starts with the model's current interaction-disabled flag; later changes
		// arrive through onIsSurfaceInteractionDisabledChanged.
		this.getEventProxy().setIsInteractionDisabled(_owner.getModel().getIsSurfaceInteractionDisabled());

		// A closing resize notification sizes the viewport to the container straight away, without
		// waiting for a size-change event.
		this.notifyContainerResized();
	}
	/**
	 * The width and height passed in are ignored; notifyContainerResized reads the size from the
	 * container again.
	 */
	void container_SizeChanged(double width, double height)
	{
		this.notifyContainerResized();
	}
	//endregion //OnContainerProvided

	//region ContainerInvalidated
	void container_Invalidated(IRenderer renderContext)
	{
	}
	//endregion //ContainerInvalidated

	//region IsSurfaceInteractionDisabledChanged
	
	public  void onIsSurfaceInteractionDisabledChanged(boolean newValue)
	{
		// Changes made before a container is provided are dropped; the current value is applied in
		// onContainerProvided instead.
		if (this.getEventProxy() == null)
		{
			return;
		}

		this.getEventProxy().setIsInteractionDisabled(newValue);
	}
	//endregion //IsSurfaceInteractionDisabledChanged

	//region FetchContainer
	
	public  Object fetchContainer()
	{
		// Returns the same container as getContainer, typed as Object.
		return this.getContainer();
	}
	//endregion //FetchContainer

	//region ExportViewData
	public  void exportViewData(PieChartVisualData visualData)
	{
		// Exports the last recorded container size, which is 0 by 0 before the first resize.
		visualData.setWidth(_containerWidth);
		visualData.setHeight(_containerHeight);
	}
	//endregion //ExportViewData

	//region HideTooltip
	
	public  void hideTooltip(PieSliceDataContext context)
	{
	}
	//endregion //HideTooltip

	//region UpdateTooltipValue
	
	public  void updateTooltipValue(Object p)
	{
	}
	//endregion //UpdateTooltipValue

	//region UpdateTooltipPosition
	
	public  void updateTooltipPosition(Point pos_, PieSliceDataContext context_)
	{
	}
	//endregion //UpdateTooltipPosition

	//region GetStyleBackground
	
	public  Brush getStyleBackground(Style style_)
	{
		// No brush is derived from the style here, so callers receive null.
		return null;
	}
	//endregion //GetStyleBackground

	//region GetStyleOutline
	
	public  Brush getStyleOutline(Style style_)
	{
		// No outline brush is derived from the style here, so callers receive null.
		return null;
	}
	//endregion //GetStyleOutline

	//endregion //Methods
}
