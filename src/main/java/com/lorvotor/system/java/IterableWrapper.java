package com.lorvotor.system.java;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;

/**
 * Adapts an Iterable to IEnumerable; each enumerator takes a fresh iterator.
 */
public class IterableWrapper implements IEnumerable
{
	private Iterable _iterable;

	public IterableWrapper(Iterable iterable) {
		this._iterable = iterable;
	}

	public IEnumerator getEnumeratorObject() {
		// A raw Iterable carries no element type, so the enumerator reports Object.
		return new IteratorWrapper__1<Object>(new TypeInfo(Object.class), this._iterable.iterator());
	}
}
