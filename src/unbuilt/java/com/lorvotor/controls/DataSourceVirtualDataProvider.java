/*
 * A data provider that loads items by page: callers queue or cancel page requests by priority, set
 * the page size and receive pages through a callback.
 */
package com.lorvotor.controls;

public interface DataSourceVirtualDataProvider extends DataSourceDataProvider
{
	void addPageRequest(int pageIndex, DataSourcePageRequestPriority priority);
	
	void removePageRequest(int pageIndex);

	void removeAllPageRequests();
	
	void close();
	
	DataSourcePageLoadedCallback setPageLoaded(DataSourcePageLoadedCallback value);
	
	DataSourcePageLoadedCallback getPageLoaded();
	
	int setPageSizeRequested(int value);
	
	int getPageSizeRequested();
}
