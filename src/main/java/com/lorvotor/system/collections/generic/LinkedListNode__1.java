/*
 * Holds one value of a doubly linked list together with the TypeInfo of its type argument, and
 * exposes public prev and next links that LinkedList__1 sets directly.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;

//----------------------------------------------------------------------------------------------------------------
//
// Helper class for generic type usage
//
//----------------------------------------------------------------------------------------------------------------
public class LinkedListNode__1<T> implements IHasTypeParameters
{
	protected TypeInfo __t;
	private T _value;
	/**
	 * Both links are null for a node outside a list, and LinkedList__1.remove clears them again.
	 */
	public LinkedListNode__1<T> prev;
	public LinkedListNode__1<T> next;

	/**
	 * Leaves the value null until setValue is called.
	 */
	public LinkedListNode__1 (TypeInfo valueType)
	{
		this.__t = valueType;
	}

	public LinkedListNode__1 (TypeInfo valueType, T value)
	{
		this.__t = valueType;

		this.setValue(value);
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo result = new TypeInfo(LinkedListNode__1.class);
		result.typeParameters = new TypeInfo[] { this.__t };
		return result;
	}

	/**
	 * Returns the stored value so the call can be used as an expression.
	 */
	public T setValue(T value)
	{
		_value = value;
		return value;
	}

	public T getValue()
	{

		return _value;

	}

};
