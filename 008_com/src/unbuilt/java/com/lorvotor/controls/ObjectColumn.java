package com.lorvotor.controls;

class ObjectColumn
{
	private IList__1<Object> _values;
	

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
		setValues((IList__1<Object>)values);
	}
}
