/*
 * Adds reading, writing, searching, insertion and removal by index to ICollection__1.
 */
package com.lorvotor.system.collections.generic;

/**
 * Typed indexed list.
 */
public interface IList__1<T> extends ICollection__1<T>
{
	T getItem(int index);

	T setItem(int index, T value);

	int indexOf(T item);

	void insert(int index, T item);

	void removeAt(int index);
}
