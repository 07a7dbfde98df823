package com.lorvotor.controls.util;

/**
	 * A data item of a {@link ChartDataSource} collection. The series read its values through their member paths.
	 */
	public class ChartDataItem
	{	}
