package com.lorvotor.system.reflection;

/**
 * Writes value into a property of host; index holds the indexer arguments, or null for a plain
 * property.
 */
public interface PropertyInfoSetter
{
	void invoke(Object host, Object value, Object[] index);
}
