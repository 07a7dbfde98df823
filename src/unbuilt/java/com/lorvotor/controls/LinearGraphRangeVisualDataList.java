/*
 * A typed list of range visual data that can rescale the range-path appearance of each item from
 * device pixels.
 */
package com.lorvotor.controls;

class LinearGraphRangeVisualDataList extends List__1<LinearGraphRangeVisualData>
{
	public LinearGraphRangeVisualDataList()
	{
		super(new TypeInfo(LinearGraphRangeVisualData.class));
	}
	
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		for (int index = 0; index < getCount(); index++)
		{
			// Reads the backing array directly, and only its first getCount entries are items.
			LinearGraphRangeVisualData item = (((LinearGraphRangeVisualData[])inner)[index]);
			item.getRangePath().getAppearance().scaleFromDevicePixels(options);
		}
	}
}
