package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;

/**
 * The tags of an exported primitive ("Main", "Fill", "Trend" ...).
 */
public class ShapeTags extends List__1<String>
{
	/**
	 * Tags are plain strings, matched by containingTag on PrimitiveVisualDataList.
	 */
	public ShapeTags()
	{
		super(new TypeInfo(String.class));
	}
}
