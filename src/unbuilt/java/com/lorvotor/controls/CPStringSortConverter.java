/*
 * A sort converter that serves string keys: getStringValue returns whatever the supplied block
 * gives for the object.
 */
package com.lorvotor.controls;

public class CPStringSortConverter extends CPSortConverter
{
	/**
	 * The block is stored as given and called once for each getStringValue call.
	 */
	public CPStringSortConverter(StringForObjectBlock method)
	{
		this._method = method;
	}

	StringForObjectBlock _method;

	@Override
	public double getNumericDoubleValue(Object obj)
	{
		// not implemented
		return 0;
	}

	@Override
	public long getNumericLongValue(Object obj)
	{
		// not implemented
		return 0;
	}

	@Override
	public String getStringValue(Object obj)
	{
		return this._method.invoke(obj);
	}
}
