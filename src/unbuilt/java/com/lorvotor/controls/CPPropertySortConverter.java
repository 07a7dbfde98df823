/*
 * Reads sort keys from a named property through NativeReflectorUtility, applied to whatever
 * resolveObject returns, which subclasses override to map the object first.
 */
package com.lorvotor.controls;

public class CPPropertySortConverter extends CPSortConverter
{
	private String _propName;

	public CPPropertySortConverter(String propName)
	{
		this._propName = propName;
	}

	@Override
	public String getStringValue(Object obj)
	{
		return (String)NativeReflectorUtility.getPropertyValue(this._propName, this.resolveObject(obj));
	}

	@Override
	public double getNumericDoubleValue(Object obj)
	{
		Object value = NativeReflectorUtility.getPropertyValue(this._propName, this.resolveObject(obj));
		// A null property gives 0, and a value that is not a Double, or a Long below, throws
		// ClassCastException.
		return value == null ? 0 : ((Double)value).doubleValue();
	}

	@Override
	public long getNumericLongValue(Object obj)
	{
		Object value = NativeReflectorUtility.getPropertyValue(this._propName, this.resolveObject(obj));
		return value == null ? 0 : ((Long)value).longValue();
	}

	protected Object resolveObject(Object obj)
	{
		return obj;
	}
}
