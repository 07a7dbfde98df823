/*
 * Callback contract receiving a data source with its initialization event.
 */
package com.lorvotor.controls;

public interface OnDataSourceInitializedListener {

	void onInitialized(DataSource dataSource, DataSourceInitializedEvent initializedEvent);
}
