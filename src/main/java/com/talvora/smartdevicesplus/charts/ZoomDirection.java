package com.talvora.smartdevicesplus.charts;

/**
 * The directions the user may zoom the chart in; the names are the ZoomMode property values.
 */
enum ZoomDirection
{
	/**
	 * Each name must match a ZoomMode property value exactly, so renaming a constant changes which
	 * values are accepted.
	 */
	None,
	Horizontal,
	Vertical,
	Both
}
