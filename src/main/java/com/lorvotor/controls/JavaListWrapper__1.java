/*
 * Presents a java.util.List through the generic IList__1 interface by forwarding each call to the
 * stored list reference, so changes made through the wrapper appear in that list at once. The
 * TypeInfo given to the constructor is kept in __t. getTypeInfo builds a new descriptor from it on
 * each call, and both enumerator methods pass it to each IteratorWrapper__1 they create.
 */
package com.lorvotor.controls;

import java.util.List;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.java.IteratorWrapper__1;

/**
 * Generic IList__1 view over a java.util.List; type information comes from the TypeInfo passed to
 * the constructor.
 */
@SuppressWarnings({ "rawtypes" })
class JavaListWrapper__1<T > implements IList__1<T>, IHasTypeParameters {

    protected TypeInfo __t = null;
    private IEnumerable innerEnumerable;

    public TypeInfo getTypeInfo() {
        // Reports IList__1, ICollection__1 and IEnumerable__1 of the element type as base types.
        TypeInfo baseType0 = new TypeInfo(IList__1.class ,new TypeInfo[]{ __t } );
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class ,new TypeInfo[]{ __t } );
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class ,new TypeInfo[]{ __t } );
        TypeInfo ret = new TypeInfo(JavaListWrapper__1.class);
        ret.baseTypeInfos = new TypeInfo[3];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;
        // If the constructor received a null TypeInfo, this array and the base types' parameter
        // arrays hold null.
        ret.typeParameters = new TypeInfo[] { __t } ;
        return ret;
    }
	public List<T>  getInner() {
		return _inner;
	}

	private List<T>  _inner;

	public JavaListWrapper__1(TypeInfo __t, List<T>  inner) {
	    this.__t = __t;
		_inner = inner;
	}

    // Returns the value just stored, not the previous item that List.set returns.
    public T  setItem(int index, T value) {
		_inner.set(index, value);
		return value;
	}

	public T  getItem(int index) {
		return _inner.get(index);
	}

	public int indexOf(T item) {
		return _inner.indexOf(item);
	}

	public void insert(int index, T item) {
		// List.add(int, T) shifts the item at index and all later items one place right.
		_inner.add(index, item);
	}

	public void removeAt(int index) {
		// The int argument selects List.remove(int), so this removes by position rather than by
		// value.
		_inner.remove(index);
	}

	public int getCount() {
		return _inner.size();
	}

	public boolean getIsReadOnly() {
		return false;
	}

	public void add(T item) {
		_inner.add(item);
	}

	public void clear() {
		_inner.clear();
	}

	public boolean contains(T item) {
		return _inner.contains(item);
	}

	public void copyTo(T[] array, int arrayIndex)
    {
	    throw new UnsupportedOperationException();
    }

	// This calls List.remove(Object), which removes only the first equal item.
	public boolean remove(T item) {
		return _inner.remove(item);
	}

	public IEnumerator__1<T> getEnumerator() {
		// Every call creates a fresh iterator, so enumerators run independently; changing the list
		// during enumeration follows the fail-fast behaviour of the wrapped list's iterator.
		return new IteratorWrapper__1<T>(__t, _inner.iterator());
	}
	
	// Same enumerator as getEnumerator, returned through the non-generic interface.
	public IEnumerator getEnumeratorObject() {
		return new IteratorWrapper__1<T>(__t, _inner.iterator());
	}

}
