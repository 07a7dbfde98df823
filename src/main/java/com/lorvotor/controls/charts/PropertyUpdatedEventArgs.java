/*
 * Carries one property change to event handlers. The constructor stores a property name with its
 * old and new values through private setters, so outside code can only read them back through the
 * getters. The values are typed as Object, so handlers cast them themselves.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

public class PropertyUpdatedEventArgs extends EventArgs
{
	private String _propertyName;
	private Object _oldValue;
	private Object _newValue;

	public PropertyUpdatedEventArgs(String propertyName, Object oldValue, Object newValue)
	{
		setPropertyName(propertyName);
		setOldValue(oldValue);
		setNewValue(newValue);
	}

	private String setPropertyName(String value)
	{
		_propertyName = value;
		return value;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	private Object setOldValue(Object value)
	{
		_oldValue = value;
		return value;
	}

	public Object getOldValue()
	{
		return _oldValue;
	}

	private Object setNewValue(Object value)
	{
		_newValue = value;
		return value;
	}

	public Object getNewValue()
	{
		return _newValue;
	}
}
