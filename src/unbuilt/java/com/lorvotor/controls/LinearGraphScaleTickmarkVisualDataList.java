/*
 * List of tick mark visual data whose scaleFromDevicePixels rescales the appearance of each tick's
 * path primitive, item by item, through the backing array.
 */
package com.lorvotor.controls;

class LinearGraphScaleTickmarkVisualDataList extends List__1<LinearGraphScaleTickmarkVisualData>
{
	public LinearGraphScaleTickmarkVisualDataList()
	{
		super(new TypeInfo(LinearGraphScaleTickmarkVisualData.class));
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		for (int index = 0; index < this.getCount(); index++)
		{
			LinearGraphScaleTickmarkVisualData item = ((LinearGraphScaleTickmarkVisualData[])this.inner)[index]; // No need to verify index again
			// Requires every item to have a tick path with an appearance, since both are
			// dereferenced without checks.
			item.getTickPath().getAppearance().scaleFromDevicePixels(options);
		}
	}
}
