/*
 * Adapter that forwards a data provider's initialization callback to the owning
 * BaseDataSourceImplementation, passing the provider and event through unchanged.
 */
package com.lorvotor.controls;

class DefaultDataProviderInitializedListener implements OnDataSourceDataProviderInitializedListener {

	private BaseDataSourceImplementation _owner;
	
	public DefaultDataProviderInitializedListener(BaseDataSourceImplementation owner){
		_owner = owner;
	}
	
	@Override
	public void onInitialized(DataSourceDataProvider dataSource,
			DataSourceDataProviderInitializedEvent initializedEvent) {
		// Does no filtering or null-checking of its own.
		_owner.onDataProviderInitialized(dataSource, initializedEvent);
	}

}
