package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The slices of an exported funnel chart.
 */
public class FunnelSliceVisualDataList extends List__1<FunnelSliceVisualData>
{
	public FunnelSliceVisualDataList()
	{
		// The base list is given its element type as a TypeInfo.
		super(new TypeInfo(FunnelSliceVisualData.class));
	}
}
