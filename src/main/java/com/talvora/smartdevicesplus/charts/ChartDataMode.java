package com.talvora.smartdevicesplus.charts;

/**
 * How the series values of one item combine: each on its own, stacked as running sums, or
 * stacked as running percentages of the item total.
 */
enum ChartDataMode
{
	/**
	 * Example: values 2 and 6 stay 2 and 6 in Normal, become 2 and 8 in Stacked, and become 25 and
	 * 100 in Stacked100.
	 */
	Normal,
	Stacked,
	Stacked100
}
