// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata;

/**
 * The data type behind a layout item ("numeric", "character", "date", ...).
 */
public class DataItem
{
	private final String mType;

	public DataItem(String type)
	{
		mType = type;
	}

	public String getType()
	{
		return mType;
	}
}
