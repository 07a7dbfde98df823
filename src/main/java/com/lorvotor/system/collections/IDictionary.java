package com.lorvotor.system.collections;

/**
 * Untyped map from keys to values.
 */
public interface IDictionary extends IEnumerable
{
}
