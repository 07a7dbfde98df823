package com.lorvotor.system.text;

/**
 * Growing text buffer; appendLine ends the appended text with a line feed.
 */
public class IGStringBuilder
{
	private StringBuilder _inner = new StringBuilder();

	public void append(String value)
	{
		// A null value appends the four characters "null", as StringBuilder does.
		_inner.append(value);
	}

	public void appendLine(String value)
	{
		_inner.append(value);
		// Always a bare line feed, whatever the platform line separator is.
		_inner.append('\n');
	}

	@Override
	public String toString()
	{
		return _inner.toString();
	}
}
