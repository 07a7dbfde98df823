/*
 * Adapts a Func__3 that takes two values and returns an Integer into a java.util.Comparator, so it
 * can be passed to Arrays.sort as FloatList.sort does; the stored TypeInfo only feeds getTypeInfo.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;

import java.util.Comparator;

public class FuncComparator__1<T> 
	implements Comparator<T>, IHasTypeParameters
{
	private Func__3<T, T, Integer> _comparisonMethod;
	protected TypeInfo __t;
	
	public FuncComparator__1(TypeInfo typeInfo, Func__3<T, T, Integer> comparisonMethod)
	{
		this.__t=typeInfo;
		_comparisonMethod = comparisonMethod;
	}
	
	public TypeInfo getTypeInfo()
	{
		TypeInfo ti=new TypeInfo(FuncComparator__1.class);
		ti.baseTypeInfos=new TypeInfo[]{new TypeInfo(Comparator.class, new TypeInfo[]{ __t })};
		ti.typeParameters=new TypeInfo[] { __t };
		return ti;
	}
	
	public int compare(T x, T y)
	{
		// A negative result puts x first, and a null Integer fails when unboxed.
		return _comparisonMethod.invoke(x, y).intValue();
	}
}
