/*
 * Abstract callback that receives one object and returns a boolean to its caller.
 */
package com.lorvotor.controls;

public abstract class CancellableObjectBlock
{
	public abstract boolean invoke(Object obj);
}
