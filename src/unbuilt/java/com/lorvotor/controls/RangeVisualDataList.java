/*
 * A typed list of RangeVisualData; scaleFromDevicePixels walks the first getCount() slots of the
 * backing inner array and forwards the options to each item's range path.
 */
package com.lorvotor.controls;

class RangeVisualDataList extends List__1<RangeVisualData> {
    public RangeVisualDataList()
    {
        super(new TypeInfo(com.lorvotor.controls.RangeVisualData.class));
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int index = 0; index < this.getCount(); index++) {
            RangeVisualData item = ((RangeVisualData[]) inner)[index];
            item.getRangePath().scaleFromDevicePixels(options);
        }
    }

}
