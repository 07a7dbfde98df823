package com.lorvotor.system.uicore.media;

/**
 * Direction in which an arc is drawn from its start to its end point.
 */
public enum SweepDirection
{
	/**
	 * ordinal() gives COUNTERCLOCKWISE 0 and CLOCKWISE 1, so keep this order if ordinals are
	 * stored.
	 */
	COUNTERCLOCKWISE,
	CLOCKWISE
}
