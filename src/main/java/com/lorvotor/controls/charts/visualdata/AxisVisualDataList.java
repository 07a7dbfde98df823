package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The axes of an exported chart.
 */
public class AxisVisualDataList extends List__1<AxisVisualData>
{
	public AxisVisualDataList()
	{
		// The base list is given its element type as a TypeInfo.
		super(new TypeInfo(AxisVisualData.class));
	}
}
