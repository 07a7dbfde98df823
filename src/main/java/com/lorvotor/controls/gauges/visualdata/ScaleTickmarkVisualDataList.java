/*
 * Typed list of ScaleTickmarkVisualData, passing that class's TypeInfo to the generic list base.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class ScaleTickmarkVisualDataList extends List__1<ScaleTickmarkVisualData >
{
	public ScaleTickmarkVisualDataList()
	{
		super(new TypeInfo(ScaleTickmarkVisualData.class));
	}
}
