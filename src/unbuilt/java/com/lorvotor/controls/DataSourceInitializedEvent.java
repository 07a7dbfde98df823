/*
 * Immutable event carrying a data source's schema and count, both set once in the constructor.
 */
package com.lorvotor.controls;

public class DataSourceInitializedEvent {

private int _count;
	
	public int getCount(){
		return _count;
	}
	
	private DataSourceSchema _schema;
	
	public DataSourceSchema getSchema(){
		return _schema;
	}
	
	public DataSourceInitializedEvent(DataSourceSchema schema, int currentCount){
		_schema = schema;
		_count = currentCount;
	}
}
