package com.lorvotor.controls.charts.util;

import com.lorvotor.system.uicore.Rect;

/**
 * Decides whether a rectangle may be placed without colliding with those placed before.
 */
public interface IDetectsCollisions
{
	/**
	 * Places the rectangle if it collides with none placed so far.
	 *
	 * @return whether it was placed
	 */
	boolean tryAdd(Rect rc);
}
