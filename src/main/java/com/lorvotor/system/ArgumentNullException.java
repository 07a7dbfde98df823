package com.lorvotor.system;

/**
 * Thrown when an argument that must not be null is null; the message names the argument.
 */
public class ArgumentNullException extends ArgumentException
{
	public ArgumentNullException()
	{
	}

	/**
	 * The parameter name becomes the whole exception message.
	 */
	public ArgumentNullException(String paramName)
	{
		super(paramName);
	}
}
