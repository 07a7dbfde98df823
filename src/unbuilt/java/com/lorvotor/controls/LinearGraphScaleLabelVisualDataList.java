/*
 * List of label visual data whose scaleFromDevicePixels rescales each item's appearance only,
 * leaving label position and size unchanged.
 */
package com.lorvotor.controls;

class LinearGraphScaleLabelVisualDataList extends List__1<LinearGraphScaleLabelVisualData>
{
	public LinearGraphScaleLabelVisualDataList()
	{
		super(new TypeInfo(LinearGraphScaleLabelVisualData.class));
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		for (int index = 0; index < this.getCount(); index++)
		{
			LinearGraphScaleLabelVisualData item = ((LinearGraphScaleLabelVisualData[])this.inner)[index]; // No need to verify index again
			item.getAppearance().scaleFromDevicePixels(options);
		}
	}
}
