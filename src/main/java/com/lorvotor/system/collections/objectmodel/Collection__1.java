/*
 * Extends the generic list with type metadata: getTypeInfo reports the base list's TypeInfo as its
 * single base entry and the constructor's type argument as its only type parameter, while getItems
 * returns the collection itself.
 */
package com.lorvotor.system.collections.objectmodel;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class Collection__1<T> extends List__1<T> implements IHasTypeParameters
{
	protected TypeInfo __t;
	
	public Collection__1(TypeInfo t)
	{
		super(t);
		this.__t = t;
	}
	
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseTypeInfo = super.getTypeInfo();
		TypeInfo thisTypeInfo = new TypeInfo(Collection__1.class);
		thisTypeInfo.baseTypeInfos = new TypeInfo[1];;
		thisTypeInfo.baseTypeInfos[0] = baseTypeInfo;
		thisTypeInfo.typeParameters = new TypeInfo[]{__t};
		return thisTypeInfo;
	}
	
	protected IList__1<T> getItems()
	{
		return this;
	}
}
