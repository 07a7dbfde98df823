/*
 * Base for callback blocks that take two objects and return a boolean.
 */
package com.lorvotor.controls;

/**
 * BoolForDoubleObjectBlock
 * @hidden 
 */
public abstract class BoolForDoubleObjectBlock
{
	public abstract boolean invoke(Object a, Object b);
}
