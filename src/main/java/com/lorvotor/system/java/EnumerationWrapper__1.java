/*
 * Typed IEnumerator__1 over a java.util.Enumeration. moveNext caches the next element in _current,
 * and getCurrent and getCurrentObject both read that cache. The stored TypeInfo serves only
 * getTypeInfo.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Enumeration;

public class EnumerationWrapper__1<T> implements IEnumerator__1<T>, IHasTypeParameters {
	// TypeInfo getter
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] {__t});
		TypeInfo ret = new TypeInfo(EnumerationWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] {__t};
		return ret;
	}
	protected TypeInfo __t;

	private Enumeration<T> _iterator;
	private T _current;

	public EnumerationWrapper__1(TypeInfo __t, Enumeration<T> iterator) {
		this.__t = __t;
		// Current reads null until moveNext succeeds once.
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
	 * Once the Enumeration is exhausted, this keeps returning false and _current keeps its last
	 * element.
	 */
	public boolean moveNext() {
		if (!this._iterator.hasMoreElements()) {
			return false;
		}

		this._current = this._iterator.nextElement();

		return true;
	}

	/**
	 * Rewinding is not supported; any call to reset throws.
	 */
	public void reset() {
		throw new NotImplementedException();
	}
}
