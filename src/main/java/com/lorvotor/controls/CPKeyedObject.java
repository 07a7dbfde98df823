/*
 * Pairs a string key with any object; CPKeyedRegistrationManager keeps these as the entries of its
 * per-item callback lists.
 */
package com.lorvotor.controls;

public class CPKeyedObject
{
	public CPKeyedObject(String key, Object val)
	{
		this.setKey(key);
		this.setValue(val);
	}

	
	
	public String setKey(String value) 
	{ 
		_key = value; return value; 
	}
	private String _key;
	public String getKey()
	{ 
		return _key; 
	}

	
	
	public Object setValue(Object value) 
	{ 
		_value = value; return value; 
	}
	private Object _value;
	public Object getValue()
	{ 
		return _value; 
	}

	
}
