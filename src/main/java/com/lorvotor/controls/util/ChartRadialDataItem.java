package com.lorvotor.controls.util;

/**
	 * A data item of a radial series.
	 */
	public class ChartRadialDataItem extends ChartAnchoredCategoryDataItem
	{
	}
