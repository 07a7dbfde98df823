/*
 * A sort converter that hands each kind of key to its own supplied block, with strings, doubles
 * and longs each coming from a separate invoke call.
 */
package com.lorvotor.controls;

public class CPObjectSortConverter extends CPSortConverter
{
	StringForObjectBlock _stringFromObj;
	LongForObjectBlock _longForObj;
	DoubleForObjectBlock _doubleForObj;

	/**
	 * The arguments are ordered string, long, double. A null block raises NullPointerException
	 * only when its key is asked for.
	 */
	public CPObjectSortConverter(StringForObjectBlock stringFromObj,
								 LongForObjectBlock longFromObj,
								 DoubleForObjectBlock doubleFromObj)
	{
		this._stringFromObj = stringFromObj;
		this._longForObj = longFromObj;
		this._doubleForObj = doubleFromObj;
	}

	@Override
	public String getStringValue(Object obj)
	{
		return this._stringFromObj.invoke(obj);
	}

	@Override
	public double getNumericDoubleValue(Object obj)
	{
		return this._doubleForObj.invoke(obj);
	}

	@Override
	public long getNumericLongValue(Object obj)
	{
		return this._longForObj.invoke(obj);
	}
}
