package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The slices of an exported pie chart.
 */
public class PieSliceVisualDataList extends List__1<PieSliceVisualData>
{
	public PieSliceVisualDataList()
	{
		// The base list is given its element type as a TypeInfo.
		super(new TypeInfo(PieSliceVisualData.class));
	}
}
