/*
 * Adapts a java.util.Iterator<T> to IEnumerator__1<T>, caching each element that moveNext takes so
 * getCurrent and getCurrentObject both return it. The constructor keeps the element type it is
 * given in __t, which getTypeInfo uses to describe this wrapper.
 */
package com.lorvotor.controls;

import java.util.Iterator;

class IteratorWrapper__1<T > implements IEnumerator__1<T>, IHasTypeParameters
{
    protected TypeInfo __t = null;
    /**
     * Builds new TypeInfo objects on each call: this class with one base, IEnumerator__1 over __t,
     * and __t as its single type parameter.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class ,new TypeInfo[]{ __t } );
        TypeInfo ret = new TypeInfo(IteratorWrapper__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[] { __t } ;
        return ret;
    }

	public IteratorWrapper__1(TypeInfo __t, Iterator<T>  iterator )
	{
	    this.__t = __t;
		_currrent = null;
		_iterator = iterator;
	}
	private T _currrent;
	private Iterator<T>  _iterator;
    public T  getCurrent() {
    	return _currrent;
    }
	public Object getCurrentObject() {
    	return _currrent;
	}
	public boolean moveNext() {
		// An exhausted iterator returns false and leaves the last cached element in place.
		if (   !_iterator.hasNext() ) return false;
		_currrent = _iterator.next();
		return true;
	}
	public void reset() {
		throw new UnsupportedOperationException();
	}
}
