/*
 * Abstract callback that is handed an ExecutionBlock and returns nothing.
 */
package com.lorvotor.controls;

public abstract class CallbackBlock
{
	public abstract void invoke(ExecutionBlock execution);
}
