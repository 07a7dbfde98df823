package com.lorvotor.system.collections;

/**
 * A list that can copy its elements into an untyped ArrayList.
 */
public interface IArrayList
{
	ArrayList asArrayList();
}
