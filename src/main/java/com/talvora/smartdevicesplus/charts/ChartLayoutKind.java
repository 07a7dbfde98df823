package com.talvora.smartdevicesplus.charts;

/**
 * The layout a chart type is drawn with.
 */
enum ChartLayoutKind
{
	/**
	 * The same name exists in ChartType; the two enums are separate types and are not
	 * interchangeable.
	 */
	Pie,
	VerticalCategory,
	HorizontalCategory,
	RangedHorizontal,
	Radial
}
