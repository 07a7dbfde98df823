/*
 * Forwards a provider's schema-changed notification, with the provider and event unchanged, to the
 * owning BaseDataSourceImplementation's onDataProviderSchemaChanged.
 */
package com.lorvotor.controls;

class DefaultDataProviderSchemaChangedListener implements
		OnDataSourceDataProviderSchemaChangedListener 
{
	
	/**
	 * The data source that receives every forwarded event.
	 */
	private BaseDataSourceImplementation _owner;
	
	public DefaultDataProviderSchemaChangedListener(BaseDataSourceImplementation owner)
	{
		_owner = owner;
	}

	
	public void onSchemaChanged(DataSourceDataProvider dataSource,
			DataSourceDataProviderSchemaChangedEvent schemaChangedEvent) {
		_owner.onDataProviderSchemaChanged(dataSource, schemaChangedEvent);

	}

}
