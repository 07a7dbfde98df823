package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.system.collections.IEnumerable;

/**
 * A sequence that hands out a typed enumerator over its elements, and reports its type arguments.
 */
public interface IEnumerable__1<T> extends IEnumerable, IHasTypeParameters
{
	/**
	 * Typed form of getEnumeratorObject; both should walk the same elements.
	 */
	IEnumerator__1<T> getEnumerator();
}
