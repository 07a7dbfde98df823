package com.lorvotor;

/**
 * Carries a value in and out of a call, as a C# ref or out parameter does: the callee writes
 * value and the caller reads it back.
 */
public class ByRefParam<T>
{
	/**
	 * Public and mutable so that the callee can assign it directly.
	 */
	public T value;

	public ByRefParam(T value)
	{
		this.value = value;
	}
}
