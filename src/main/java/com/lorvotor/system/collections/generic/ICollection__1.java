/*
 * Extends typed enumeration with a count, membership tests, copying into an array and changes to
 * the contents.
 */
package com.lorvotor.system.collections.generic;

/**
 * Typed sized collection.
 */
public interface ICollection__1<T> extends IEnumerable__1<T>
{
	int getCount();

	boolean getIsReadOnly();

	void add(T item);

	void clear();

	boolean contains(T item);

	void copyTo(T[] array, int arrayIndex);

	boolean remove(T item);
}
