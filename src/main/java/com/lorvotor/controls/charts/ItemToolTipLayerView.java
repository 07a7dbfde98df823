/*
 * Draws pointer tooltips for a chart annotation layer and recycles PointerTooltip containers
 * through an object pool that onInit builds. When the pool creates a container, it makes a
 * collapsed tooltip wired to the series viewer's rendering factories and event proxy, and appends
 * it to the visible list. Deactivation collapses a container, and destruction unbinds it and
 * removes it from that list. Callers fill a container with configureTooltip, size it with
 * getTooltipSize, and then either place and show it with moveTooltip or collapse it with
 * hideContainer. renderOverride paints every listed tooltip shifted by the viewer's container
 * offsets, and exportViewShapes reports the active ones that are visible.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CustomContent;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.Size;

public class ItemToolTipLayerView extends com.lorvotor.controls.charts.AnnotationLayerView
{
	/**
	 * The visible list is created here, so containerCreate can append to it and renderOverride can
	 * iterate it before any tooltip exists.
	 */
	public ItemToolTipLayerView (com.lorvotor.controls.charts.ItemToolTipLayerImplementation model)
	{
		super(model);
		
		this.setItemTooltipModel(model);
		this.setVisibleTooltips(new com.lorvotor.system.collections.generic.List__1<com.lorvotor.controls.charts.PointerTooltip>(new TypeInfo(PointerTooltip.class)));
	}
	
	private com.lorvotor.controls.charts.ItemToolTipLayerImplementation _itemTooltipModel;
	
	protected com.lorvotor.controls.charts.ItemToolTipLayerImplementation setItemTooltipModel (com.lorvotor.controls.charts.ItemToolTipLayerImplementation value)
	{
		_itemTooltipModel = value;
		return value;
	}
	
	protected com.lorvotor.controls.charts.ItemToolTipLayerImplementation getItemTooltipModel ()
	{
		return _itemTooltipModel;
	}
	
	/**
	 * Stays null until onInit runs, and destroy reads it with no null check, so destroy expects
	 * onInit to have run first.
	 */
	private com.lorvotor.Pool__1<Object> _containerPool;
	
	public com.lorvotor.Pool__1<Object> setContainerPool (com.lorvotor.Pool__1<Object> value)
	{
		_containerPool = value;
		return value;
	}
	
	public com.lorvotor.Pool__1<Object> getContainerPool ()
	{
		return _containerPool;
	}
	
	public void onInit ()
	{
		super.onInit();
		
		// The pool is untyped, but every item it produces comes from containerCreate and is a
		// PointerTooltip, which the casts in this class depend on.
		com.lorvotor.Pool__1<Object> pool = new com.lorvotor.Pool__1<Object>(new TypeInfo(Object.class));
		pool.setCreate(new com.lorvotor.system.Func__1<Object>() {
			public Object invoke()
			{
				return ItemToolTipLayerView.this.containerCreate();
			}
		});
		pool.setActivate(new com.lorvotor.system.Action__1<Object>() {
			public void invoke(Object arg1)
			{
				ItemToolTipLayerView.this.containerActivate(arg1);
			}
		});
		pool.setDisactivate(new com.lorvotor.system.Action__1<Object>() {
			public void invoke(Object arg1)
			{
				ItemToolTipLayerView.this.containerDisactivate(arg1);
			}
		});
		pool.setDestroy(new com.lorvotor.system.Action__1<Object>() {
			public void invoke(Object arg1)
			{
				ItemToolTipLayerView.this.containerDestroy(arg1);
			}
		});
		this.setContainerPool(pool);
	}
	
	public void destroy ()
	{
		super.destroy();
		
		// Both the active and inactive lists are walked, so tooltips parked in the pool are
		// destroyed as well as those in use, and the pool is cleared only after both loops finish.
		for (int i = 0; i < this.getContainerPool().getActive().getCount(); i++)
		{
			((PointerTooltip)this.getContainerPool().getActive().inner[i]).destroy();
		}
		
		for (int j = 0; j < this.getContainerPool().getInactive().getCount(); j++)
		{
			((PointerTooltip)this.getContainerPool().getInactive().inner[j]).destroy();
		}
		
		this.getContainerPool().clear();
	}
	
	/**
	 * Holds each container the pool has created, whether shown or collapsed. Only containerCreate
	 * and containerDestroy change it, and renderOverride calls render on every entry regardless of
	 * visibility.
	 */
	private com.lorvotor.system.collections.generic.List__1<com.lorvotor.controls.charts.PointerTooltip> _visibleTooltips;
	
	protected com.lorvotor.system.collections.generic.List__1<com.lorvotor.controls.charts.PointerTooltip> setVisibleTooltips (com.lorvotor.system.collections.generic.List__1<com.lorvotor.controls.charts.PointerTooltip> value)
	{
		_visibleTooltips = value;
		return value;
	}
	
	protected com.lorvotor.system.collections.generic.List__1<com.lorvotor.controls.charts.PointerTooltip> getVisibleTooltips ()
	{
		return _visibleTooltips;
	}
	
	private Object containerCreate ()
	{
		PointerTooltip container = new PointerTooltip();
		// Both container factories are copied from the series viewer's view manager, so the model
		// must already have a series viewer when the pool first creates a tooltip.
		container.getView().setCreateCustomRenderingContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateCustomRenderingContainer());
		container.getView().setCreateRelativeToolTipContainer(this.getModel().getSeriesViewer().getView().getViewManager().getCreateRelativeToolTipContainer());
		// A new tooltip starts collapsed and stays hidden until moveTooltip shows it.
		container.setVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
		// Events raised by the tooltip are routed to the series viewer's event proxy.
		container.setEventSink(this.getModel().getSeriesViewer().getView().getEventProxy());
		this.getVisibleTooltips().add(container);
		return container;
	}
	
	private void containerActivate (Object container)
	{
		// Activation changes nothing, so a reused tooltip keeps the collapsed state it got when it
		// was returned to the pool.
		PointerTooltip p = (PointerTooltip)container;
	}
	
	private void containerDisactivate (Object container)
	{
		PointerTooltip p = (PointerTooltip)container;
		
		// A tooltip returned to the pool is hidden, so it appears again only through moveTooltip.
		p.setVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
	}
	
	private void containerDestroy (Object container)
	{
		PointerTooltip p = (PointerTooltip)container;
		
		// The factory and content are cleared and the tooltip is unbound before it leaves the
		// visible list, after which renderOverride no longer draws it.
		p.getView().setCreateCustomRenderingContainer(null);
		p.unbind();
		p.setContent(null);
		((com.lorvotor.system.collections.generic.List__1)this.getVisibleTooltips()).removeObject(container);
	}
	
	private Object _htmlTest;
	
	protected Object setHtmlTest (Object value)
	{
		_htmlTest = value;
		return value;
	}
	
	protected Object getHtmlTest ()
	{
		return _htmlTest;
	}
	
	/**
	 * Expects the container to be a PointerTooltip and tooltipObject to be CustomContent, or the casts
	 * throw. Always returns true.
	 */
	public boolean configureTooltip (SeriesImplementation series, Object container, Object tooltipObject, DataContext context)
	{
		PointerTooltip tooltip = (PointerTooltip)container;
		
		CustomContent content = (CustomContent)tooltipObject;
		
		// The content is refreshed from the data context before it is attached, so a later
		// getTooltipSize measures the updated content.
		content.updateContent(context, false);
		tooltip.setContent(content);

		return true;
	}
	
	/**
	 * The tooltipObject and context arguments are unused, and the size comes from the content
	 * already set, so configureTooltip must run first for the same container.
	 */
	public com.lorvotor.system.uicore.Size getTooltipSize (Object container, Object tooltipObject, DataContext context)
	{
		PointerTooltip tooltip = (PointerTooltip)container;
		
		CustomContent content = (CustomContent)tooltip.getContent();
		
		// measure without the pointer so only the tooltip body is sized
		tooltip.setPointerVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
		// Infinite available width and height let the tooltip report its natural size without any
		// constraint.
		Size size = tooltip.measureCore(new com.lorvotor.system.uicore.Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
		// The pointer is set to visible afterward whatever its state was before the measurement.
		tooltip.setPointerVisibility(com.lorvotor.system.uicore.Visibility.VISIBLE);
		
		return size;
	}
	
	public void moveTooltip (Object container, double x, double y, double pointerPosX, double pointerPosY)
	{
		PointerTooltipStyle style = null;
		
		this.getModel().getSeriesViewer();
		
		PointerTooltip p = (PointerTooltip)container;
		// Passing null clears any style set on an earlier move.
		p.setPointerTooltipStyle(style);
		
		p.setPointerPosition(new Point(pointerPosX, pointerPosY));
		
		// Showing the tooltip here undoes the collapse applied at creation, on return to the pool
		// or by hideContainer. x and y are stored as layer canvas coordinates without offsets.
		p.setVisibility(com.lorvotor.system.uicore.Visibility.VISIBLE);
		p.setCanvasLeft(x);
		p.setCanvasTop(y);
		
	}
	
	public void hideContainer (Object container)
	{
		// A null container is ignored.
		if (container != null)
		{
			PointerTooltip p = (PointerTooltip)container;
			p.setVisibility(com.lorvotor.system.uicore.Visibility.COLLAPSED);
		}
	}
	
	protected void renderOverride (com.lorvotor.RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		
		// no hit test
		if (isHitContext)
			return;
		
		// The offsets stay zero when there is no series viewer. With one, the width is added to x
		// and the height to y. For example, offsets of 10 by 20 and a tooltip at canvas (100, 50)
		// render at (110, 70).
		double outerOffsetX = 0; 
		double outerOffsetY = 0;
		SeriesViewerImplementation seriesViewer = this.getModel().getSeriesViewer();
		
		if (seriesViewer != null)
		{
			com.lorvotor.system.uicore.Size offsets = seriesViewer.getView().getViewManager().getContainerOffsets();
			outerOffsetX += offsets.getWidth();
			outerOffsetY += offsets.getHeight();
		}
		
		// render all stuff
		for (int i = 0; i < this.getVisibleTooltips().getCount(); i++)
		{
			this.getVisibleTooltips().inner[i].render(this.getVisibleTooltips().inner[i].getCanvasLeft() + outerOffsetX, this.getVisibleTooltips().inner[i].getCanvasTop() + outerOffsetY);
		}
	}
	
	public void exportViewShapes (com.lorvotor.controls.charts.visualdata.SeriesVisualData seriesVisualData)
	{
		super.exportViewShapes(seriesVisualData);
		
		// Only active containers are enumerated, so tooltips parked in the pool are never exported
		// even if they were visible.
		IEnumerator__1<Object> en = this.getContainerPool().getActive().getEnumerator();
		while (en.moveNext())
		{
			Object item = en.getCurrent();
			if (((com.lorvotor.system.uicore.FrameworkElement)item).getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE)
			{
				PointerTooltip tooltip = (PointerTooltip)item;
				
				PointerTooltipVisualData visualData = tooltip.exportVisualData();
				
				// The exported position is the raw canvas left and top, without the container
				// offsets that renderOverride adds. The category names list is always empty.
				visualData.setOffsetX(tooltip.getCanvasLeft());
				visualData.setOffsetY(tooltip.getCanvasTop());
				visualData.setCategoryNames(new com.lorvotor.system.collections.generic.List__1<String>(new TypeInfo(String.class)));
				
				seriesVisualData.getPointerTooltips().add(visualData);
			}
		}
	}
}
