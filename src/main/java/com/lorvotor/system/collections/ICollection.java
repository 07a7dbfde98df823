package com.lorvotor.system.collections;

/**
 * Untyped sized collection.
 */
public interface ICollection extends IEnumerable
{
	int getCount();
}
