/*
 * Immutable event carrying a data provider's schema and count, both fixed by the constructor and
 * exposed read-only.
 */
package com.lorvotor.controls;

public class DataSourceDataProviderInitializedEvent {
	
	private int _count;
	
	public int getCount(){
		return _count;
	}
	
	private DataSourceSchema _schema;
	
	public DataSourceSchema getSchema(){
		return _schema;
	}
	
	public DataSourceDataProviderInitializedEvent(DataSourceSchema schema, int currentCount){
		_schema = schema;
		_count = currentCount;
	}
}
