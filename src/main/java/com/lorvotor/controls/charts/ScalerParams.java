package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * public 
 * Passed to the Scaler scale delegates.
 */
public class ScalerParams
{
	/**
	 * public 
	 * The equivalent of the window rect of the scale before the scale
	 * properties are applied.
	 */
	public Rect windowRect;

	/**
	 * public 
	 * The passed container's viewport.
	 */
	public Rect viewportRect;

	/**
	 * public 
	 * The effective fake viewport rect that is computed internally.
	 */
	public Rect effectiveViewportRect;

	/**
	 * public 
	 * Whether the axis is inverted or not.
	 */
	public boolean isInverted;

	/**
	 * public 
	 * This is a class used to position a scale/axis.
	 */
	public ScalerParams(Rect windowRectVal, Rect viewportRectVal, boolean inverted)
	{
		// The rects are kept by reference, so later changes to the caller's objects show here too.
		this.windowRect = windowRectVal;
		this.viewportRect = viewportRectVal;
		// The effective viewport always starts empty and is filled in later when the scale is
		// applied.
		this.effectiveViewportRect = Rect.getEmpty();
		this.isInverted = inverted;
	}
}
