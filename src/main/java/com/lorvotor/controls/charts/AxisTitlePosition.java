package com.lorvotor.controls.charts;

/**
 * Where an axis title stands relative to the axis labels. AUTO leaves it to the viewer's default.
 */
public enum AxisTitlePosition
{
	/**
	 * Not a side itself: the viewer chooses the side.
	 */
	AUTO,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}
