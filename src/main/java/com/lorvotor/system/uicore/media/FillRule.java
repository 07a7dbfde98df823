package com.lorvotor.system.uicore.media;

/**
 * Which areas of a self-overlapping figure count as inside.
 */
public enum FillRule
{
	/**
	 * A point is inside when a ray from it crosses the outline an odd number of times.
	 */
	EVENODD,
	NONZERO
}
