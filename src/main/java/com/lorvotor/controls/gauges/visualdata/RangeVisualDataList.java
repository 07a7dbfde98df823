/*
 * Typed list of RangeVisualData, built on the generic list with that element class's TypeInfo.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class RangeVisualDataList extends List__1<RangeVisualData >
{
	public RangeVisualDataList()
	{
		super(new TypeInfo(RangeVisualData.class));
	}
}
