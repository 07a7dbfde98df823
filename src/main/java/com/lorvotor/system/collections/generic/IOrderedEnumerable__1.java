package com.lorvotor.system.collections.generic;

/**
 * A sequence whose elements are in a sorted order.
 */
public interface IOrderedEnumerable__1<T> extends IEnumerable__1<T>
{
}
