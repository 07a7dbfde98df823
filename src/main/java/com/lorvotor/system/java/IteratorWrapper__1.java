/*
 * Typed IEnumerator__1 over a java.util.Iterator. moveNext advances with hasNext and next and
 * caches the element, which the current getters return.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Iterator;

public class IteratorWrapper__1<T> implements IEnumerator__1<T>, IHasTypeParameters {
	// TypeInfo getter
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] {__t});
		TypeInfo ret = new TypeInfo(IteratorWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] {__t};
		return ret;
	}
	protected TypeInfo __t;

	private Iterator<T> _iterator;
	private T _current;

	public IteratorWrapper__1(TypeInfo __t, Iterator<T> iterator) {
		this.__t = __t;
		// Current reads null before the first successful moveNext.
		this._current = null;
		this._iterator = iterator;
	}

	public T getCurrent() {
		return this._current;
	}

	public Object getCurrentObject()
	{
		return this._current;
	}

	/**
	 * After exhaustion this returns false and leaves the last element in _current. It never calls
	 * the iterator's remove.
	 */
	public boolean moveNext() {
		if (!this._iterator.hasNext()) {
			return false;
		}

		this._current = this._iterator.next();

		return true;
	}

	/**
	 * The wrapped Iterator cannot be rewound, so reset always throws.
	 */
	public void reset() {
		throw new NotImplementedException();
	}
}
