/*
 * Typed list of LinearNeedleVisualData; the constructor passes that element class's TypeInfo to
 * the generic base list.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class LinearNeedleVisualDataList extends List__1<LinearNeedleVisualData >
{
	public LinearNeedleVisualDataList()
	{
		super(new TypeInfo(LinearNeedleVisualData.class));
	}
}
