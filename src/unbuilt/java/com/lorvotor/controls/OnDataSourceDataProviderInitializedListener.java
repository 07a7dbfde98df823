/*
 * Callback contract receiving a data provider with its initialization event.
 */
package com.lorvotor.controls;

public interface OnDataSourceDataProviderInitializedListener {

	void onInitialized(DataSourceDataProvider dataSource, DataSourceDataProviderInitializedEvent initializedEvent);
}
