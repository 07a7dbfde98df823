/*
 * Converts DoubleList and IntList to the IList__1 and IEnumerable__1 interfaces by wrapping them
 * in proxy objects, while List__1 values are returned as they are, since List__1 is already
 * assignable to both interfaces. Converting back unwraps a matching proxy with getInternalList and
 * otherwise builds a new list from the elements.
 */
package com.lorvotor;

import com.lorvotor.system.collections.IEnumerableDoubleListProxy;
import com.lorvotor.system.collections.IEnumerableIntListProxy;
import com.lorvotor.system.collections.IListArrayProxy;
import com.lorvotor.system.collections.IListDoubleListProxy;
import com.lorvotor.system.collections.IListIntListProxy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

public class ListCaster
{
	@SuppressWarnings("unchecked")
	public static IList__1<Double> toIListDouble(DoubleList list)
	{
		return new IListDoubleListProxy(list);
	}
	
	@SuppressWarnings("unchecked")
	public static IList__1<Integer> toIListInt(IntList list)
	{
		return new IListIntListProxy(list);
	}
	
	@SuppressWarnings("unchecked")
	public static IEnumerable__1<Double> toIEnumerableDouble(DoubleList list)
	{
		return new IEnumerableDoubleListProxy(list);
	}
	
	@SuppressWarnings("unchecked")
	public static IEnumerable__1<Integer> toIEnumerableInt(IntList list)
	{
		return new IEnumerableIntListProxy(list);
	}
	
	/**
	 * No wrapper is needed: List__1 is assignable to IList__1, so the same object comes back.
	 */
	@SuppressWarnings("unchecked")
	public static IList__1<Double> toIListDouble(List__1<Double> list)
	{
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static IList__1<Integer> toIListInt(List__1<Integer> list)
	{
		return list;
	}
	@SuppressWarnings("unchecked")
	public static IEnumerable__1<Double> toIEnumerableDouble(List__1<Double> list)
	{
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static IEnumerable__1<Integer> toIEnumerableInt(List__1<Integer> list)
	{
		return list;
	}
	
	/**
	 * Only an IListDoubleListProxy is unwrapped; any other list, including a plain List__1, is
	 * handed to the DoubleList constructor.
	 */
	public static DoubleList toDoubleList(IList__1<Double> ilist)
	{
		if (ilist instanceof IListDoubleListProxy)
		{
			return ((IListDoubleListProxy)ilist).getInternalList();
		}
		
		return new DoubleList(ilist);
	}
	
	public static IntList toIntList(IList__1<Integer> ilist)
	{
		if (ilist instanceof IListIntListProxy)
		{
			return ((IListIntListProxy)ilist).getInternalList();
		}
		
		return new IntList(ilist);
	}
	
	public static DoubleList toDoubleList(IEnumerable__1<Double> ienum)
	{
		if (ienum instanceof IEnumerableDoubleListProxy)
		{
			return ((IEnumerableDoubleListProxy)ienum).getInternalList();
		}
		return new DoubleList(ienum);
	}
	
	/**
	 * The array is passed to an IListArrayProxy, as ArrayCaster does with its proxies for double[]
	 * and int[].
	 */
	@SuppressWarnings("unchecked")
	public static <T> IList__1<T> toIList(T[] list)
	{
		return new IListArrayProxy<T>(list);
	}
}
