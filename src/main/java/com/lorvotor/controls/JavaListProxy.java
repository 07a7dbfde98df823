/*
 * Exposes an IList__1 as a java.util.List by forwarding each operation to the matching method of
 * the inner list. Reads and writes go straight through, so changes made through either side are
 * seen at once. Casts from Object to T are unchecked, so a value of the wrong type only fails
 * where the inner list uses it. List iterators, sublists, retainAll, lastIndexOf and the typed
 * toArray throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

class JavaListProxy<T> implements List<T> {

    private IList__1<T> _inner;
	public JavaListProxy(IList__1<T> inner) {
		_inner= inner;
	}
	
	
	@Override
	public void add(int index, T item) {
		_inner.insert(index, item);
	}

	@Override
	public boolean add(T item) {
		_inner.add(item);
		// Always reports a change, as List.add requires for a list that accepts every item.
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> items) {
	    for (T item : items) {
	        // Incrementing index after each insert keeps the source order; e.g. inserting [a, b]
	        // at 2 puts a at 2 and b at 3.
	        _inner.insert(index++, item);
	    }
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends T> items) {
        for (T item : items) {
            _inner.add(item);
        }
        return true;
	}

	@Override
	public void clear() {
		_inner.clear();
		
	}

	@Override
	public boolean contains(Object value) {
		// The cast to T is erased at runtime, so value reaches the inner list unchanged.
		return _inner.contains((T)value);
	}

	@Override
	public boolean containsAll(Collection<?> objects) {
	    for (Object item : objects) {
	        // Stops at the first item that is not found; an empty collection gives true.
	        if (!_inner.contains((T)item)) {
	            return false;
	        }
	    }
		return true;
	}

	@Override
	public T get(int index) {
		return _inner.getItem(index);
	}

	@Override
	public int indexOf(Object value) {
		return _inner.indexOf((T)value);
	}

	@Override
	public boolean isEmpty() {
		return _inner.getCount() == 0;
	}

	@Override
	public Iterator<T> iterator() {
	    
		// The iterator reads one item ahead: its initializer advances once, so hasNext can answer
		// without moving the enumerator.
		final IEnumerator__1<T> enumerator = _inner.getEnumerator();
		Iterator<T> iterator = new Iterator<T>() {

            private boolean _hasNext = enumerator.moveNext();
            private T _current ;
            {
                if (_hasNext) {
                    _current = enumerator.getCurrent();
                }
            }
            
            @Override
            public boolean hasNext() {
                return _hasNext;
            }

            @Override
            public T next() {
                
                // Advances before handing back the saved item; _current is replaced only when
                // another item exists.
                _hasNext = enumerator.moveNext();
                T toReturn = _current;
                if (_hasNext) {
                    _current = enumerator.getCurrent();
                }
                return toReturn;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException(); 
            }
		    
		};
		return iterator;
	}

	@Override
	public int lastIndexOf(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T remove(int index) {
	    // Reads the item first so it can still be returned after removeAt shifts the later items
	    // down.
	    T value = _inner.getItem(index);
		_inner.removeAt(index);
		return value;
	}

	@Override
	public boolean remove(Object value) {
		return _inner.remove((T)value);
	}

	@Override
	public boolean removeAll(Collection<?> objects) {
	    // removedAll becomes false if any given item was absent, but items that are present are
	    // still removed.
	    boolean removedAll = true;
	        for (Object item : objects) {
                if (_inner.contains((T)item)) {
                    // Repeats until remove reports false, so every occurrence goes, not just the
                    // first.
                    while (_inner.remove((T)item)) {
                    }
                }
                else {
                    removedAll = false;
                }
            }
		return removedAll;
	}

	@Override
	public boolean retainAll(Collection<?> objects) {
        throw new UnsupportedOperationException();
	}

	@Override
	public T set(int index, T item) {
		T previous = _inner.getItem(index);
        _inner.setItem(index, item);
		// Returns the previous value, as java.util.List specifies.
		return previous;
	}

	@Override
	public int size() {
		return _inner.getCount();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
	    throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
	    // Reads the count and each item through the inner list, so the array reflects its state at
	    // the moment of the call.
	    Object[] arr = new Object[_inner.getCount()];
	    for (int index = 0; index < _inner.getCount(); index++) {
	        arr[index] = _inner.getItem(index);
	    }
		return arr;
	}

	@Override
	public <T1> T1[] toArray(T1[] array) {
	    throw new UnsupportedOperationException();
	}

}
