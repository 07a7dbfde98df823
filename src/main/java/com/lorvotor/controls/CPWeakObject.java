package com.lorvotor.controls;

import java.lang.ref.WeakReference;

/*
	A wrapper class that holds a weak reference to an object, so it can be collected when no other strong references exist.
 */
public class CPWeakObject
{

	/**
	 * The wrapper does not keep the object alive; getValue can return null once it has been
	 * collected.
	 */
	WeakReference<Object> _ref;

	public CPWeakObject(Object obj)
	{
		_ref = new WeakReference<Object>(obj);
	}

	public boolean getIsAlive()
	{
		return _ref.get() != null;
	}

	public Object getValue()
	{
		return _ref.get();
	}

}
