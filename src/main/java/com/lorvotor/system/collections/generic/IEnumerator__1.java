package com.lorvotor.system.collections.generic;

import com.lorvotor.system.collections.IEnumerator;

/**
 * Typed cursor over a sequence.
 */
public interface IEnumerator__1<T> extends IEnumerator
{
	/**
	 * The element that moveNext last stepped onto; only meaningful after it returned true.
	 */
	T getCurrent();
}
