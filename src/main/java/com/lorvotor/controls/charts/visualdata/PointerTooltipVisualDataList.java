package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The pointer tooltips of an exported series.
 */
public class PointerTooltipVisualDataList extends List__1<PointerTooltipVisualData>
{
	public PointerTooltipVisualDataList()
	{
		// The base list is given its element type as a TypeInfo.
		super(new TypeInfo(PointerTooltipVisualData.class));
	}
}
