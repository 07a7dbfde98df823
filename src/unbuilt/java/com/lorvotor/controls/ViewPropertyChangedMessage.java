/*
 * Interaction message carrying a view property's name with its old and new values; toString
 * renders them as ViewPropertyChangedMessage[name, old, new].
 */
package com.lorvotor.controls;

class ViewPropertyChangedMessage extends InteractionMessage
{
	private String _propertyName;

	public String setPropertyName(String value)
	{
		return this._propertyName = value;
	}
	public String getPropertyName()
	{
		return this._propertyName;
	}

	private Object _oldValue;

	public Object setOldValue(Object value)
	{
		return this._oldValue = value;
	}
	public Object getOldValue()
	{
		return this._oldValue;
	}

	private Object _newValue;

	public Object setNewValue(Object value)
	{
		return this._newValue = value;
	}
	public Object getNewValue()
	{
		return this._newValue;
	}

	public String toString()
	{
		// The old and new values pass through String.valueOf, so null prints as "null". The name
		// is dereferenced directly and must be set.
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("ViewPropertyChangedMessage[", this.getPropertyName().toString()), ", "), String.valueOf(this.getOldValue())), ", "), String.valueOf(this.getNewValue())), "]");
	}
}
