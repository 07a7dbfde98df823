package com.lorvotor.controls;

/**
 * An event handler delegate method which handles the 'Schema Changed' event of the {@link DataSourceDataProvider} class.
 */	
public interface OnDataSourceDataProviderSchemaChangedListener
{
	/**
	 * Specifies what method to fire when the DataProvider's 'schemaChanged' (Schema Changed) event is fired.
	 */
	void onSchemaChanged(DataSourceDataProvider sender, DataSourceDataProviderSchemaChangedEvent args);
}
