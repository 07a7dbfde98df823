/*
 * A typed list of ScaleLabelVisualData; scaleFromDevicePixels visits the first getCount() slots of
 * the backing inner array and rescales only each label's appearance, leaving its size and position
 * untouched.
 */
package com.lorvotor.controls;

class ScaleLabelVisualDataList extends List__1<ScaleLabelVisualData> {
    public ScaleLabelVisualDataList()
    {
        super(new TypeInfo(com.lorvotor.controls.ScaleLabelVisualData.class));
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        for (int index = 0; index < this.getCount(); index++) {
            ScaleLabelVisualData item = ((ScaleLabelVisualData[]) inner)[index];
            item.getAppearance().scaleFromDevicePixels(options);
        }
    }

}
