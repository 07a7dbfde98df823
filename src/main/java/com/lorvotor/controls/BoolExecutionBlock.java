/*
 * Base for callback blocks that take no arguments and return a boolean.
 */
package com.lorvotor.controls;

/**
 * BoolExecutionBlock
 * @hidden 
 */
public abstract class BoolExecutionBlock
{
	public abstract boolean invoke();
}
