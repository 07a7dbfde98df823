// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.layout;

/**
 * A grid layout item, bound to a data source member (the collection whose rows it shows).
 */
public class GridDefinition extends LayoutItemDefinition
{
	private final String mDataSourceMember;

	public GridDefinition(LayoutDefinition layout, String name, String dataSourceMember)
	{
		super(layout, name);
		mDataSourceMember = dataSourceMember;
	}

	public String getDataSourceMember()
	{
		return mDataSourceMember;
	}
}
