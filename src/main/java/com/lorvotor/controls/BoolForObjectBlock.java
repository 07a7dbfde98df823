/*
 * Base for callback blocks that take one object and return a boolean.
 */
package com.lorvotor.controls;

/**
 * BoolForObjectBlock
 * @hidden 
 */
public abstract class BoolForObjectBlock
{
	public abstract boolean invoke(Object obj);
}
