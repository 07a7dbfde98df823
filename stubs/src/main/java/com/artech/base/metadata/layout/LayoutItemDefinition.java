// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.layout;

import com.artech.base.metadata.DataItem;
import com.artech.base.metadata.theme.ThemeClassDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a screen layout: its name, control properties, theme class, data type and the
 * items inside it.
 */
public class LayoutItemDefinition
{
	private final LayoutDefinition mLayout;
	private final String mName;
	private ControlInfo mControlInfo;
	private ThemeClassDefinition mThemeClass;
	private DataItem mDataItem;
	private final List<LayoutItemDefinition> mChildItems = new ArrayList<>();

	public LayoutItemDefinition(LayoutDefinition layout, String name)
	{
		mLayout = layout;
		mName = name;
	}

	public LayoutDefinition getLayout() { return mLayout; }
	public String getName() { return mName; }

	public ControlInfo getControlInfo() { return mControlInfo; }
	public void setControlInfo(ControlInfo controlInfo) { mControlInfo = controlInfo; }

	public ThemeClassDefinition getThemeClass() { return mThemeClass; }
	public void setThemeClass(ThemeClassDefinition themeClass) { mThemeClass = themeClass; }

	public DataItem getDataItem() { return mDataItem; }
	public void setDataItem(DataItem dataItem) { mDataItem = dataItem; }

	public List<LayoutItemDefinition> getChildItems() { return mChildItems; }

	public void addChildItem(LayoutItemDefinition item)
	{
		mChildItems.add(item);
	}
}
