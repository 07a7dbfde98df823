/*
 * Typed list of LinearGraphScaleLabelVisualData; the constructor passes the element class to the
 * List__1 base as a TypeInfo.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

public class LinearGraphScaleLabelVisualDataList extends List__1<LinearGraphScaleLabelVisualData>
{
    public LinearGraphScaleLabelVisualDataList()
    {
        super(new TypeInfo(LinearGraphScaleLabelVisualData.class));
    }
}
