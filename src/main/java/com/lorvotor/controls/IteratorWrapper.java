/*
 * Adapts a java.util.Iterator to the non-generic IEnumerator interface: moveNext advances the
 * iterator and caches the element, which getCurrent and getCurrentObject both return until the
 * next successful call.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import com.lorvotor.system.collections.IEnumerator;

class IteratorWrapper implements IEnumerator
{

	public IteratorWrapper(Iterator iterator )
	{
		_iterator = iterator;
	}
	private Object _current = null;
	private Iterator _iterator;
    public Object getCurrent() {
    	return _current;
    }
	public Object getCurrentObject() {
    	return _current;
	}
	public boolean moveNext() {
		if (   !_iterator.hasNext() ) return false;
		_current = _iterator.next();
		return true;
	}
	public void reset() {
		throw new UnsupportedOperationException();
	}
}
