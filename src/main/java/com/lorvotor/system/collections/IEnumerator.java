package com.lorvotor.system.collections;

/**
 * Untyped cursor over a sequence: moveNext advances and reports whether an element is there,
 * getCurrentObject returns that element.
 */
public interface IEnumerator
{
	/**
	 * Call this before reading the current element; false means the cursor is past the end.
	 */
	boolean moveNext();

	Object getCurrentObject();
}
