/*
 * Generic adapter that exposes a java.util.Enumeration as IEnumerable__1. It keeps the element
 * TypeInfo to describe itself in getTypeInfo and passes that descriptor to each
 * EnumerationWrapper__1 it creates.
 */
package com.lorvotor.system.java;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

import java.util.Enumeration;

public class EnumerableWrapper__1<T> implements IEnumerable__1<T>, IHasTypeParameters {
	// TypeInfo getter
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {__t});
		TypeInfo ret = new TypeInfo(EnumerableWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] {__t};
		return ret;
	}
	protected TypeInfo __t;

	private Enumeration<T> _iterator;

	public EnumerableWrapper__1(TypeInfo __t, Enumeration<T> iterator) {
		this.__t = __t;
		this._iterator = iterator;
	}

	/**
	 * Every call wraps the same stored Enumeration, so enumerators share its position; once one
	 * has run to the end, later ones see no elements.
	 */
	public IEnumerator__1<T> getEnumerator() {
		return new EnumerationWrapper__1<>(__t, this._iterator);
	}

	public IEnumerator getEnumeratorObject() {
		return new EnumerationWrapper__1<>(__t, this._iterator);
	}
}
