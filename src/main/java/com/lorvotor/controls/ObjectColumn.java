/*
 * Stores a column's list of values; the untyped setter casts its argument to the list type and
 * delegates to the typed setter.
 */
package com.lorvotor.controls;

import com.lorvotor.system.collections.generic.IList__1;

class ObjectColumn
{
	private IList__1<Object> _values;
	

	/**
	 * Returns the stored list so the assignment can be chained.
	 */
	public IList__1<Object> setValues(IList__1<Object> value)
	{
		this._values = value;
		return value;
	}
	public IList__1<Object> getValues()
	{
		return this._values;
	}
	// Overload accepting an untyped value.
	public void setValues( Object values)
	{
		// A non-list argument throws ClassCastException here; null is stored as is.
		setValues((IList__1<Object>)values);
	}
}
