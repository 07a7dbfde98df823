/*
 * Typed map that is also a collection of its KeyValuePair__2 entries.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.ByRefParam;

/**
 * Typed map from keys to values.
 */
public interface IDictionary__2<TKey, TValue> extends ICollection__1<KeyValuePair__2<TKey, TValue>>
{
	TValue getItem(TKey key);

	TValue setItem(TKey key, TValue value);

	void add(TKey key, TValue value);

	boolean containsKey(TKey key);

	/**
	 * A remove(TKey) overload would clash by erasure with the inherited remove(T).
	 */
	boolean removeKey(TKey key);

	boolean tryGetValue(TKey key, ByRefParam<TValue> result);

	IEnumerable__1<TKey> getKeys();

	IEnumerable__1<TValue> getValues();
}
