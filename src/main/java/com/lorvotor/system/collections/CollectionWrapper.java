/*
 * Adapts an arbitrary object to IEnumerable by choosing an enumerable wrapper in the constructor
 * and forwarding getEnumeratorObject to it, while hashing and equality follow the wrapped object's
 * identity.
 */
package com.lorvotor.system.collections;

import com.lorvotor.Caster;
import com.lorvotor.system.java.EnumerableWrapper;
import com.lorvotor.system.java.IterableWrapper;

public class CollectionWrapper
	implements IEnumerable
{
    public CollectionWrapper(Object collection)
	{
	    _inner = collection;

        // The three checks run in order without else, so a later match replaces an earlier one;
        // when none matches, innerEnumerable stays null.
        if (_inner instanceof Object[])
            innerEnumerable = new ArrayEnumerableWrapper((Object[])_inner);

        if (Caster.dynamicCast(_inner, java.util.Enumeration.class) != null)
            innerEnumerable = new EnumerableWrapper((java.util.Enumeration)_inner);

        if (Caster.dynamicCast(_inner, Iterable.class) != null)
            innerEnumerable = new IterableWrapper((Iterable)_inner);
	}
	
    private Object _inner;
    public Object getInner()
	{
		return _inner;
	}

    private IEnumerable innerEnumerable;
    public IEnumerator getEnumeratorObject()
	{
		return innerEnumerable.getEnumeratorObject();
	}

	@Override
	public int hashCode()
	{
		// The identity hash of the wrapped object times 17, so an identity hash of 3 gives 51.
		return Integer.valueOf(System.identityHashCode(_inner)) * 17;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		// Any object whose hashCode equals this value counts as equal.
		if (this.hashCode() == obj.hashCode())
			return true;

		return false;
	}
}
