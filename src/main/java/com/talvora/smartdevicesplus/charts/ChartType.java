package com.talvora.smartdevicesplus.charts;

/**
 * The chart types a series can have; the names are the ones the SeriesTypeCollection property
 * gives (after any "Stacked"/"Stacked100" prefix is removed).
 */
enum ChartType
{
	Pie,
	Bar,
	Area,
	Column,
	Line,
	StepLine,
	StepArea,
	SPLine,
	SPLineArea,
	/**
	 * Point and Waterfall always get DefaultChartData, never date or numeric category data.
	 */
	Point,
	Waterfall,
	RangeArea,
	RangeColumn,
	RadialArea,
	RadialColumn,
	RadialLine,
	RadialPie
}
