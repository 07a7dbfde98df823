/*
 * A List__1 whose type marks its contents as ordered. The constructor hands the source and element
 * TypeInfo to the List__1 constructor. getTypeInfo reports three bases: the list's own
 * description, then IOrderedEnumerable__1 and IEnumerable__1, both parameterised by the element
 * type.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IOrderedEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;

public class SortedList__1<TElement> extends List__1<TElement> implements IOrderedEnumerable__1<TElement>, IHasTypeParameters{
        // TypeInfo getter
        public TypeInfo getTypeInfo() {
                // A new TypeInfo graph is built on every call; nothing is cached.
                TypeInfo baseType0 = super.getTypeInfo();
                TypeInfo baseType1 = new TypeInfo(IOrderedEnumerable__1.class, new TypeInfo[] {__tElement});
                TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {__tElement});
                TypeInfo ret = new TypeInfo(SortedList__1.class);
                ret.baseTypeInfos = new TypeInfo[3];
                ret.baseTypeInfos[0] = baseType0;
                ret.baseTypeInfos[1] = baseType1;
                ret.baseTypeInfos[2] = baseType2;
                ret.typeParameters = new TypeInfo[] {__tElement};
                return ret;
        }
        /**
         * Assigned only after super returns, so it is still null while the List__1 constructor
         * runs.
         */
        protected TypeInfo __tElement;
        public SortedList__1(TypeInfo __tElement, IEnumerable__1<TElement> source) {
                super(__tElement, source);
                this.__tElement = __tElement;
        }
};
