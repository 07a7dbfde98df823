/*
 * Wraps a StringBuilder created through NativeStringUtility. clear replaces the builder with a
 * fresh one rather than emptying the current one.
 */
package com.lorvotor.controls;

public class CPStringBuilder
{
	private StringBuilder _sb;

	public CPStringBuilder()
	{
		this.clear();
	}

	public void clear()
	{
		_sb = NativeStringUtility.createStringBuilder(20);
	}

	public String getText()
	{
		return NativeStringUtility.getStringFromBuilder(_sb);
	}

	public void append(String s)
	{
		_sb.append(s);
	}

	public int getLength()
	{
		return NativeStringUtility.getStringBuilderLength(_sb);
	}
}
