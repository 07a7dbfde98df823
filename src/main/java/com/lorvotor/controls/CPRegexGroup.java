/*
 * Holds a start index in the input and the text found there, both set once by the constructor
 * through private setters.
 */
package com.lorvotor.controls;

public class CPRegexGroup
{
	public CPRegexGroup(int index, String value)
	{
		this.setIndex(index);
		this.setValue(value);
	}

	private int setIndex(int value)
	{
		return this._index = value;
	}
	public int getIndex()
	{
		return this._index;
	}
	private int _index;
	private String setValue(String value)
	{
		return this._value = value;
	}
	public String getValue()
	{
		return this._value;
	}
	private String _value;
}
