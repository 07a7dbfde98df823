/*
 * Adds lookup by position to a data source that also reports its count.
 */
package com.lorvotor.controls;

public interface DataSourceSupportsIndexedAccess extends DataSourceSupportsCount
{

	Object getItemAtIndex(int index);
	
}
