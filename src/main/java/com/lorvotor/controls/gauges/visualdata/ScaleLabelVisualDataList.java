/*
 * Typed list of ScaleLabelVisualData; the constructor gives the generic base a TypeInfo for that
 * class.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class ScaleLabelVisualDataList extends List__1<ScaleLabelVisualData >
{
	public ScaleLabelVisualDataList()
	{
		super(new TypeInfo(ScaleLabelVisualData.class));
	}
}
