/*
 * Adapts a java.util.Enumeration to the non-generic IEnumerable. Both getters wrap the one stored
 * Enumeration, so all enumerators share a single cursor and the data can be walked once.
 */
package com.lorvotor.system.java;

import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;

import java.util.Enumeration;

public class EnumerableWrapper implements IEnumerable
{
	private Enumeration _iterator;

	public EnumerableWrapper(Enumeration iterator) {
		this._iterator = iterator;
	}

	public IEnumerator getEnumerator() {
		return new EnumerationWrapper(this._iterator);
	}

	public IEnumerator getEnumeratorObject() {
		return new EnumerationWrapper(this._iterator);
	}
}
