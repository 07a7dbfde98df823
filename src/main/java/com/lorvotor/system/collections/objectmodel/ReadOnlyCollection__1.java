/*
 * Wraps an IList__1 as a read-only view. Reads, searches, counts, copies and enumeration are
 * forwarded to the wrapped list. Every mutator returns at once without touching it, reporting
 * false, -1 or the passed value where a result is expected. getTypeInfo describes the view as
 * implementing IList, ICollection and IEnumerable over the single type argument.
 */
package com.lorvotor.system.collections.objectmodel;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class ReadOnlyCollection__1<T> implements IList__1<T>, IList, IHasTypeParameters
{
	protected TypeInfo __t;
	
	private IList__1<T> _inner;
	
	/**
	 * Leaves _inner unset, so the forwarding methods need the two-argument constructor to have a
	 * list to read.
	 */
	public ReadOnlyCollection__1(TypeInfo t)
	{
		this.__t = t;
	}

	private Object _syncRoot = new Object();
	
	public ReadOnlyCollection__1(TypeInfo t, IList__1<T> list)
	{
		this.__t = t;
		// The list is kept by reference, not copied, so later changes made through it show in this
		// view.
		this._inner = list;
	}

	public TypeInfo getTypeInfo()
	{
		TypeInfo[] typeArgs;
		// Each entry gets its own fresh one-element array holding __t, so no two TypeInfo objects
		// share a typeArgs array.
		typeArgs = new TypeInfo[1];typeArgs[0] = __t;
		TypeInfo _IList_T_ = new TypeInfo(IList__1.class, typeArgs);
		typeArgs = new TypeInfo[1];typeArgs[0] = __t;
		TypeInfo _ICollection_T_ = new TypeInfo(ICollection__1.class, typeArgs);
		typeArgs = new TypeInfo[1];typeArgs[0] = __t;
		TypeInfo _IEnumerable_T_ = new TypeInfo(IEnumerable__1.class, typeArgs);
		typeArgs = new TypeInfo[1];typeArgs[0] = __t;
		TypeInfo _IEnumerable_T_0 = new TypeInfo(IEnumerable__1.class, typeArgs);
		TypeInfo thisTypeInfo = new TypeInfo(ReadOnlyCollection__1.class);
		thisTypeInfo.baseTypeInfos= new TypeInfo[4];
		TypeInfo[] baseTypeInfos = thisTypeInfo.baseTypeInfos;
		baseTypeInfos[0] = _IList_T_;
		baseTypeInfos[1] = _ICollection_T_;
		baseTypeInfos[2] = _IEnumerable_T_;
		baseTypeInfos[3] = _IEnumerable_T_0;
		thisTypeInfo.typeParameters = new TypeInfo[]{__t};
		return thisTypeInfo;
	}
	
	/**
	 * Like the other mutators, this does nothing: the wrapped list is not written.
	 */
	public T setItem(int index, T value)
	{
		// Returns the argument, not the element stored at index.
		return value;
	}	

	public T getItem(int index)
	{
		return _inner.getItem(index);
	}

	// Observers
	public int indexOf(T value)
	{
		return _inner.indexOf(value);
	}
	
	// Mutators
	public void insert(int index, T value) {return;}
		
	public void removeAt(int index){return;}

	public int getCount() { return _inner.getCount(); }
	
	public boolean getIsReadOnly() { return true; }


	public void add(T value){return;}
	
	public void clear(){return;}
	
	public boolean contains(T value)
	{
		return _inner.contains(value);
	}
	
	public void copyTo(T[] values, int index) { _inner.copyTo(values, index); }
	
    public boolean remove(T value){return false;}
    
 	public IEnumerator__1<T> getEnumerator() { return _inner.getEnumerator(); }
 	
 	public IEnumerator getEnumeratorObject() { return _inner.getEnumerator(); }
 	
 	public boolean getIsFixedSize() {return true;}
 	
 	/**
 	 * Does nothing, as setItem; the wrapped list is not written.
 	 */
 	public Object setItemObject(int index, Object value) { return value; }
 	
 	public Object getItemObject (int index) { return _inner.getItem(index); }
 	
 	/**
 	 * -1 signals that no item was added.
 	 */
 	public int addObject(Object value) {return -1;}
 	
 	/**
 	 * T is erased, so this cast is unchecked and a value of any type reaches _inner.contains.
 	 */
 	public boolean containsObject(Object value) { return _inner.contains((T)value); }
 	
 	public int indexOfObject(Object value) { return _inner.indexOf((T)value); }
 	
 	public void insertObject (int index, Object value) {return;}
 	
 	public void removeObject(Object value) {return;}

 	/**
 	 * With T erased to Object, the cast to T[] succeeds here for any Object[].
 	 */
 	public void copyToObject(Object[] values, int index) {_inner.copyTo((T[])values, index);}
 	 	

	protected IList__1<T> getItems() { return _inner; }

	public boolean getIsSynchronized() { return true; }
	/**
	 * Hands out the per-instance lock object created when the field is initialised, not the
	 * wrapped list.
	 */
	public Object getSyncRoot() { return _syncRoot;	}

}
