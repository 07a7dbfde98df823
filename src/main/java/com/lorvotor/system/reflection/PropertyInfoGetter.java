package com.lorvotor.system.reflection;

/**
 * Reads a property of host; index holds the indexer arguments, or null for a plain property.
 */
public interface PropertyInfoGetter
{
	Object invoke(Object host, Object[] index);
}
