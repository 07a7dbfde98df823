/*
 * Adapts a java.util.List to the non-generic IList interface by forwarding each call to the
 * wrapped list, which getInner hands back to callers that need it. The wrapper always reports
 * itself as resizable, writable and unsynchronized. Enumeration goes through IteratorWrapper over
 * the list's own iterator.
 */
package com.lorvotor.controls;

import java.util.List;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;

class JavaListWrapper implements IList {

	public List getInner() {
		return _inner;
	}

	private List _inner;
	private IEnumerable innerEnumerable;

	public JavaListWrapper(List inner) {
		_inner = inner;
	}

	public boolean getIsFixedSize() {
		return false;
	}

	public boolean getIsReadOnly() {
		return false;
	}

	public Object setItemObject(int index, Object value) {
		_inner.set(index, value);
		// Returns the value just stored, not the one it replaced.
		return value;
	}

	public Object getItemObject(int index) {
		return _inner.get(index);
	}

	public int addObject(Object value) {
		_inner.add(value);
		// Returns the new count rather than the item's index; e.g. the first add to an empty list
		// gives 1.
		return _inner.size();
	}

	public void clear() {
		_inner.clear();
	}

	public boolean containsObject(Object value) {
		return _inner.contains(value);
	}

	public int indexOfObject(Object value) {
		return _inner.indexOf(value);
	}

	public void insertObject(int index, Object value) {
		_inner.add(index, value);
	}

	public void removeObject(Object value) {
		// Because value is typed Object, List.remove(Object) is chosen and removes by equality;
		// removeAt below passes an int and so removes by position.
		_inner.remove(value);
	}

	public void removeAt(int index) {
		_inner.remove(index);
	}

	public int getCount() {
		return _inner.size();
	}

	public void copyToObject(Object[] array, int index) {
		throw new UnsupportedOperationException();
	}

	public boolean getIsSynchronized() {
		return false;
	}

	private Object _syncRoot = new Object();

	public Object getSyncRoot() {
		return _syncRoot;
	}

	public IEnumerator getEnumeratorObject() {
		return new IteratorWrapper(_inner.iterator());
	}

}
