/*
 * Maps each object through the supplied block first, then reads the named property from the
 * block's result.
 */
package com.lorvotor.controls;

public class CPObjectPropertySortConverter extends CPPropertySortConverter
{
	public CPObjectPropertySortConverter(String propName, ObjectForObjectBlock method)
	{
		super(propName);
		_method = method;
	}

	ObjectForObjectBlock _method;

	@Override
	protected Object resolveObject(Object obj)
	{
		return _method.invoke(obj);
	}
}
