/*
 * Defines a single-method callback that receives a sender object and an untyped argument object.
 */
package com.lorvotor.controls;

public interface CPObjectDelegate
{
	void actionOccurred(Object sender, Object args);
}
