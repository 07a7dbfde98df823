/*
 * Keeps a doubly linked list of LinkedListNode__1 values by holding only its first and last nodes.
 * addFirst and addLast wrap each value in a new node carrying the list's TypeInfo, and remove
 * unlinks a given node. _first and _last are either both null or both set, and the list keeps no
 * count.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;

//----------------------------------------------------------------------------------------------------------------
//
// Helper class for generic type usage
//
//----------------------------------------------------------------------------------------------------------------
public class LinkedList__1<T> implements IHasTypeParameters
{
	protected TypeInfo __t;
	private LinkedListNode__1<T> _first;
	private LinkedListNode__1<T> _last;

	public LinkedList__1 (TypeInfo valueType)
	{
		this.__t = valueType;
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo result = new TypeInfo(LinkedList__1.class);
		result.typeParameters = new TypeInfo[] { this.__t };
		return result;
	}

	public LinkedListNode__1<T> getFirst()
	{

		return _first;

	}

	public LinkedListNode__1<T> getLast()
	{

		return _last;

	}

	public void addFirst(T value)
	{

		// In an empty list the new node becomes both first and last; otherwise it is linked in
		// front of the old first node.
		if (_first == null)
		{
			_first = new LinkedListNode__1<T>(this.__t, value);
			_last = _first;
		}
		else
		{
			LinkedListNode__1<T> oldFirst = _first;
			_first = new LinkedListNode__1<T>(this.__t, value);
			_first.next = oldFirst;
			oldFirst.prev = _first;
		}

	}

	public void addLast(T value)
	{

		// _last is null exactly when _first is, so this test also means the list is empty.
		if (_last == null)
		{
			_first = new LinkedListNode__1<T>(this.__t, value);
			_last = _first;
		}
		else
		{
			LinkedListNode__1<T> oldLast = _last;
			_last = new LinkedListNode__1<T>(this.__t, value);
			_last.prev = oldLast;
			oldLast.next = _last;
		}

	}

	/**
	 * The node must belong to this list, because it is only compared with _first and _last. In a
	 * single-node list both end checks apply and leave the list empty. In A, B, C, removing B
	 * skips both checks and joins A to C.
	 */
	public void remove(LinkedListNode__1<T> node)
	{

		if (_first == node)
		{
			LinkedListNode__1<T> following = node.next;
			_first = following;
			if (following != null)
				following.prev = null;
		}
		if (_last == node)
		{
			LinkedListNode__1<T> preceding = node.prev;
			_last = preceding;
			if (preceding != null)
				preceding.next = null;
		}
		// For an end node these repeat the updates above with null; the last two lines then detach
		// the node.
		if (node.prev != null)
			node.prev.next = node.next;
		if (node.next != null)
			node.next.prev = node.prev;
		node.next = null;
		node.prev = null;

	}

};
