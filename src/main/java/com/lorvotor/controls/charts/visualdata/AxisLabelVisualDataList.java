/*
 * Holds axis label visual data in the generic base list, typed by its element class.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The labels of an exported axis.
 */
public class AxisLabelVisualDataList extends List__1<AxisLabelVisualData>
{
	public AxisLabelVisualDataList()
	{
		super(new TypeInfo(AxisLabelVisualData.class));
	}
}
