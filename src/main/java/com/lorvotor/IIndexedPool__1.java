package com.lorvotor;

/**
 * A pool whose active items are reached by position.
 */
public interface IIndexedPool__1<T> extends IPool__1<T>
{
	/**
	 * Looks up an active item by its position in the pool.
	 */
	T getItem(int index);
}
