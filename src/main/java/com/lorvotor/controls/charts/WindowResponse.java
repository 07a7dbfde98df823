package com.lorvotor.controls.charts;

/**
 * Whether the chart follows window changes during a drag, or only once it ends.
 */
public enum WindowResponse
{
	/**
	 * Deferred waits until the drag ends before the chart follows the window.
	 */
	DEFERRED,
	IMMEDIATE
}
