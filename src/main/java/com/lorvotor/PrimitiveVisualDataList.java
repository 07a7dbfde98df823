package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;

/**
 * The exported primitives of a series.
 */
public class PrimitiveVisualDataList extends List__1<PrimitiveVisualData>
{
	public PrimitiveVisualDataList()
	{
		super(new TypeInfo(PrimitiveVisualData.class));
	}

	/**
	 * The primitives, in order, whose tags include the given tag.
	 */
	public PrimitiveVisualDataList containingTag(String tag)
	{
		// Returns a new list holding the same items; no match gives an empty list, never null.
		PrimitiveVisualDataList result = new PrimitiveVisualDataList();
		for (int i = 0; i < this.getCount(); i++)
		{
			PrimitiveVisualData item = this.inner[i];
			if (item.getTags().contains(tag))
			{
				result.add(item);
			}
		}
		return result;
	}
}
