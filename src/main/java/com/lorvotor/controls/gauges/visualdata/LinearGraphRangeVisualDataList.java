/*
 * Typed list of LinearGraphRangeVisualData; the constructor hands the element class to the List__1
 * base as TypeInfo.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class LinearGraphRangeVisualDataList extends List__1<LinearGraphRangeVisualData>
{
    public LinearGraphRangeVisualDataList()
    {
        super(new TypeInfo(LinearGraphRangeVisualData.class));
    }
}
