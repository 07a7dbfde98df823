/*
 * Unchecked exception with no message; only the no-argument constructor exists.
 */
package com.lorvotor.system;

public class NotSupportedException extends RuntimeException
{
	public NotSupportedException()
	{
	}
}
