/*
 * Typed base for enumerators that stores T's TypeInfo and reports the instance as
 * EnumeratorImpl__1<T> with IEnumerator__1<T> as its base. getCurrent returns null here, so
 * subclasses that track a current item override it.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.EnumeratorImpl;

public class EnumeratorImpl__1<T> extends EnumeratorImpl implements IEnumerator__1<T>, IHasTypeParameters {
    protected TypeInfo __t;

    public EnumeratorImpl__1(TypeInfo typeInfoT) {
        __t = typeInfoT;
    }

    public TypeInfo getTypeInfo()
    {
        TypeInfo selfType = new TypeInfo(EnumeratorImpl__1.class);

        TypeInfo baseType = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{ __t });
        selfType.baseTypeInfos = new TypeInfo[] { baseType };
        selfType.typeParameters = new TypeInfo[] { __t };

        return selfType;
    }

    public T getCurrent() {
        return null;
    }
}
