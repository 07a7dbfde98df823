/*
 * Abstract callback that receives two objects and a string key, and returns a boolean.
 */
package com.lorvotor.controls;

public abstract class CancellableObjectStringObjectBlock
{
	public abstract boolean invoke(Object object1, String key, Object object2);
}
