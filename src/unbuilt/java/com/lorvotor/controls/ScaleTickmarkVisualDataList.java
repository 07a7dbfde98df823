/*
 * A typed list of ScaleTickmarkVisualData; scaleFromDevicePixels visits the first getCount() slots
 * of the backing inner array and forwards the options to each tickmark's path.
 */
package com.lorvotor.controls;

class ScaleTickmarkVisualDataList extends List__1<ScaleTickmarkVisualData> {
    public ScaleTickmarkVisualDataList()
    {
        super(new TypeInfo(com.lorvotor.controls.ScaleTickmarkVisualData.class));
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int index = 0; index < this.getCount(); index++) {
            ScaleTickmarkVisualData item = ((ScaleTickmarkVisualData[]) inner)[index];
            item.getTickPath().scaleFromDevicePixels(options);
        }
    }

}
