/*
 * Holds series visual data in the generic base list, typed by its element class.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The series of an exported chart.
 */
public class SeriesVisualDataList extends List__1<SeriesVisualData>
{
	public SeriesVisualDataList()
	{
		super(new TypeInfo(SeriesVisualData.class));
	}
}
