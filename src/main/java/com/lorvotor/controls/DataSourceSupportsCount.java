/*
 * Lets a data source report how many items it currently holds.
 */
package com.lorvotor.controls;

public interface DataSourceSupportsCount
{
	int getActualCount();
}
