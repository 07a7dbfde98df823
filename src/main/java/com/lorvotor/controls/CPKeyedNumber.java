/*
 * Pairs a string key with a long value; the constructor fills both through the setters, which
 * return what they store.
 */
package com.lorvotor.controls;

public class CPKeyedNumber
{
	public CPKeyedNumber(String key, long val)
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

	
	
	public long setValue(long value) 
	{ 
		_value = value; return value; 
	}
	private long _value;
	public long getValue()
	{ 
		return _value; 
	}

	
}
