/*
 * Exposes an annotation layer as a Series by forwarding each getter, setter and call to the
 * AnnotationLayerImplementation given to its protected constructor. It keeps no state of its own
 * beyond that reference. The overrides of getIsIndexed, getIsUsableInLegend, getIsAnnotationLayer
 * and getIsDefaultCrosshairBehaviorDisabled let Series code read those flags from the
 * implementation, alongside plain settings such as cursor position and overlay rendering.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class AnnotationLayer extends Series
{
	@Override
	public AnnotationLayerImplementation getImplementation()
	{
		return this.annotationLayerImplementation;
	}
	
	/**
	 * Typed reference set once in the constructor, so getImplementation can return the specific
	 * type without a cast.
	 */
	private AnnotationLayerImplementation annotationLayerImplementation;
	
	protected AnnotationLayer(AnnotationLayerImplementation annotationLayerImpl)
	{
		super(annotationLayerImpl);
		this.annotationLayerImplementation = annotationLayerImpl;
	}
	
	public boolean getUseIndex()
	{
		return this.annotationLayerImplementation.getUseIndex();
	}
	public void setUseIndex(boolean value)
	{
		this.annotationLayerImplementation.setUseIndex(value);
	}
	public boolean getUseLegend()
	{
		return this.annotationLayerImplementation.getUseLegend();
	}
	public void setUseLegend(boolean value)
	{
		this.annotationLayerImplementation.setUseLegend(value);
	}
	public Point getCursorPosition()
	{
		return this.annotationLayerImplementation.getCursorPosition();
	}
	public void setCursorPosition(Point value)
	{
		this.annotationLayerImplementation.setCursorPosition(value);
	}
	public boolean getIsDefaultCrosshairDisabled()
	{
		return this.annotationLayerImplementation.getIsDefaultCrosshairDisabled();
	}
	public void setIsDefaultCrosshairDisabled(boolean value)
	{
		this.annotationLayerImplementation.setIsDefaultCrosshairDisabled(value);
	}
	
	/**
	 * Read-only override, separate from the settable getIsDefaultCrosshairDisabled above; both
	 * values come from the implementation.
	 */
	@Override
	public boolean getIsDefaultCrosshairBehaviorDisabled()
	{
		return this.annotationLayerImplementation.getIsDefaultCrosshairBehaviorDisabled();
	}
	
	@Override
	public boolean getIsIndexed()
	{
		return this.annotationLayerImplementation.getIsIndexed();
	}

	@Override
	public boolean getIsUsableInLegend()
	{
		return this.annotationLayerImplementation.getIsUsableInLegend();
	}

	@Override
	public boolean getIsAnnotationLayer()
	{
		return this.annotationLayerImplementation.getIsAnnotationLayer();
	}

	public boolean getShouldRenderAsOverlay()
	{
		return this.annotationLayerImplementation.getShouldRenderAsOverlay();
	}
	public void setShouldRenderAsOverlay(boolean value)
	{
		this.annotationLayerImplementation.setShouldRenderAsOverlay(value);
	}
	
	public void moveCursorPoint(Point point)
	{
		this.annotationLayerImplementation.moveCursorPoint(point);
	}
}
