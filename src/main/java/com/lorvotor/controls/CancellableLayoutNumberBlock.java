/*
 * Abstract callback that receives an int and returns a boolean to its caller.
 */
package com.lorvotor.controls;

public abstract class CancellableLayoutNumberBlock
{
	public abstract boolean invoke(int num);
}
