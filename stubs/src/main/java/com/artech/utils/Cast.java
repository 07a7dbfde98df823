// Stands in for the host app framework (com.artech), which is not available.
package com.artech.utils;

/**
 * A checked cast that gives null instead of throwing.
 */
public class Cast
{
	public static <T> T as(Class<T> type, Object value)
	{
		return (type.isInstance(value) ? type.cast(value) : null);
	}
}
