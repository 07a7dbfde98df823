package com.lorvotor;

/**
 * A pool whose active items are reached by key.
 */
public interface IHashPool__2<TKey, TValue> extends IPool__1<TValue>
{
	/**
	 * Looks up an active item by its key rather than by position.
	 */
	TValue getItem(TKey key);
}
