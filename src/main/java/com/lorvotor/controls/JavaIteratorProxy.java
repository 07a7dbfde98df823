/*
 * Presents an IEnumerator__1 as a java.util.Iterator by reading one item ahead. The constructor
 * and each next call advance the inner enumerator, so hasNext only reports the result of the last
 * moveNext.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class JavaIteratorProxy<T> implements Iterator<T> {
    private boolean _hasNext = false;
    private T _current = null;
    
    private IEnumerator__1<T> _inner;
    public JavaIteratorProxy(IEnumerator__1<T> inner) {
        _inner = inner;
        _hasNext = _inner.moveNext();
        if (_hasNext) {
            _current = _inner.getCurrent();
        }
    }
    
    @Override
    public boolean hasNext() {
        return _hasNext;
    }

    @Override
    public T next() {
        // Saves the prefetched item before advancing, because advancing replaces _current with the
        // following item.
        T toReturn = _current;
        _hasNext = _inner.moveNext();
        if (_hasNext) {
            _current = _inner.getCurrent();
        }
        return toReturn;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(); 
    }

}
