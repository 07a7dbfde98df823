/*
 * Carries a new schema together with the item count at the moment it changed, both fixed at
 * construction.
 */
package com.lorvotor.controls;

public class DataSourceSchemaChangedEvent 
{
	public DataSourceSchemaChangedEvent(DataSourceSchema schema, int currentCount)
	{
		_schema = schema;
		_count = currentCount;
	}

	public DataSourceSchema getSchema()
	{
		return _schema;
	}

	public int getCount()
	{
		return _count;
	}

	private int _count;
	private DataSourceSchema _schema;
}
