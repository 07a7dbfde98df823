// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.layout;

import java.util.List;

/**
 * A screen layout.
 */
public class LayoutDefinition
{
	/**
	 * Adds to the list every item below the given one (depth first) that is bound to data.
	 */
	public void getDataItems(LayoutItemDefinition item, List<LayoutItemDefinition> dataItems)
	{
		for (LayoutItemDefinition child : item.getChildItems())
		{
			if (child.getDataItem() != null)
				dataItems.add(child);

			getDataItems(child, dataItems);
		}
	}
}
