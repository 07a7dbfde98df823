/*
 * Typed base for enumerables that stores T's TypeInfo and reports the instance as
 * EnumerableImpl__1<T> with IEnumerable__1<T> as its base. Its getEnumerator returns null, so
 * subclasses such as DoubleList's anonymous one override it.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.EnumerableImpl;

public class EnumerableImpl__1<T> extends EnumerableImpl implements IEnumerable__1<T>, IHasTypeParameters {
    protected TypeInfo __t;

    public EnumerableImpl__1(TypeInfo typeInfoT) {
        __t = typeInfoT;
    }


    public TypeInfo getTypeInfo()
    {
        TypeInfo selfType = new TypeInfo(EnumerableImpl__1.class);

        TypeInfo baseType = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{ __t });
        selfType.baseTypeInfos = new TypeInfo[] { baseType };
        selfType.typeParameters = new TypeInfo[] { __t };
        return selfType;
    }

    public IEnumerator__1<T> getEnumerator() {
        return null;
    }
}
