package com.lorvotor.system.collections;

/**
 * Untyped indexed list; the Object-suffixed members take and return elements as Object.
 */
public interface IList extends IEnumerable
{
	int getCount();

	Object getItemObject(int index);

	int addObject(Object value);
}
