/*
 * Abstract callback that receives a string key and an object, and returns a boolean.
 */
package com.lorvotor.controls;

public abstract class CancellableStringObjectBlock
{
	public abstract boolean invoke(String key, Object obj);
}
