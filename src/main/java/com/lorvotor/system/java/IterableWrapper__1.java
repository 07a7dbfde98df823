/*
 * Exposes a java.lang.Iterable as IEnumerable__1. Each enumerator request calls iterator() again,
 * so separate enumerations start fresh whenever the Iterable gives independent iterators, unlike
 * the Enumeration wrappers.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

public class IterableWrapper__1<T> implements IEnumerable__1<T>, IHasTypeParameters {
	// TypeInfo getter
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {__t});
		TypeInfo ret = new TypeInfo(IterableWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] {__t};
		return ret;
	}
	protected TypeInfo __t;

	private Iterable<T> _iterable;

	public IterableWrapper__1(TypeInfo __t, Iterable<T> iterable) {
		this.__t = __t;
		this._iterable = iterable;
	}

	/**
	 * Both getters build the same IteratorWrapper__1 around a newly obtained iterator;
	 * getEnumeratorObject only widens the return type.
	 */
	public IEnumerator__1<T> getEnumerator() {
		return new IteratorWrapper__1<>(__t, this._iterable.iterator());
	}

	public IEnumerator getEnumeratorObject() {
		return new IteratorWrapper__1<>(__t, this._iterable.iterator());
	}
}
