/*
 * Unchecked, message-less exception; callers need not declare or catch it.
 */
package com.lorvotor.system;

public class NotImplementedException extends RuntimeException
{
	public NotImplementedException()
	{
	}
}
