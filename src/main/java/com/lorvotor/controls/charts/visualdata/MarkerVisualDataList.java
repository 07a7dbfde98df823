/*
 * Holds marker visual data in the generic base list, typed by its element class.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The markers of an exported series.
 */
public class MarkerVisualDataList extends List__1<MarkerVisualData>
{
	public MarkerVisualDataList()
	{
		super(new TypeInfo(MarkerVisualData.class));
	}
}
