package com.lorvotor.system.collections;

/**
 * A sequence that hands out an untyped enumerator over its elements.
 */
public interface IEnumerable
{
	/**
	 * ArrayEnumerableWrapper and IterableWrapper return a fresh cursor on every call.
	 */
	IEnumerator getEnumeratorObject();
}
