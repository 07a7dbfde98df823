/*
 * Unchecked exception for an invalid argument, optionally carrying a message.
 */
package com.lorvotor.system;

public class ArgumentException extends RuntimeException
{
	public ArgumentException()
	{
	}

	public ArgumentException(String message)
	{
		super(message);
	}
}
