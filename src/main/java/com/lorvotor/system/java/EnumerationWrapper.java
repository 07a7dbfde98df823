/*
 * Non-generic IEnumerator over a java.util.Enumeration. moveNext pulls the next element into a
 * cached current value, which both getters return.
 */
package com.lorvotor.system.java;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;

import java.util.Enumeration;

public class EnumerationWrapper implements IEnumerator
{
	private Enumeration _iterator;
	private Object _current = null;

	public EnumerationWrapper(Enumeration iterator) {
		this._iterator = iterator;
	}

	public Object getCurrent() {
		return this._current;
	}

	public Object getCurrentObject()
	{
		return this._current;
	}

	/**
	 * At the end this returns false and leaves current at the last element. Before the first call,
	 * current is null.
	 */
	public boolean moveNext() {
		if (!this._iterator.hasMoreElements()) {
			return false;
		}

		this._current = this._iterator.nextElement();

		return true;
	}

	public void reset() {
		throw new NotImplementedException();
	}
}
