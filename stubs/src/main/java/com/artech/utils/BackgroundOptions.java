// Stands in for the host app framework (com.artech), which is not available.
package com.artech.utils;

import com.artech.base.metadata.layout.LayoutItemDefinition;

/**
 * How a theme class background is applied to a control's view.
 */
public class BackgroundOptions
{
	private final LayoutItemDefinition mLayoutItem;

	private BackgroundOptions(LayoutItemDefinition layoutItem)
	{
		mLayoutItem = layoutItem;
	}

	/**
	 * The options a control of the given layout item uses when it sets no others.
	 */
	public static BackgroundOptions defaultFor(LayoutItemDefinition layoutItem)
	{
		return new BackgroundOptions(layoutItem);
	}

	public LayoutItemDefinition getLayoutItem()
	{
		return mLayoutItem;
	}
}
