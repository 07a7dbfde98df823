/*
 * Converts between DoubleList or IntList and the generic IList__1 and IEnumerable__1 views.
 * Wrapping goes through proxy classes, while a List__1 passes through unchanged because it already
 * is such a list. The reverse methods unwrap a proxy when they receive one and build a new list
 * otherwise.
 */
package com.lorvotor.controls;

class ListCaster
{
    public static IList__1<Double> toIListDouble(DoubleList list)
    {
        return new IListDoubleListProxy(list);
    }
    public static IList__1<Integer> toIListInt(IntList list)
    {
        return new IListIntListProxy(list);
    }

    public static IEnumerable__1<Double> toIEnumerableDouble(DoubleList list)
    {
        return new IEnumerableDoubleListProxy(list);
    }
    public static IEnumerable__1<Integer> toIEnumerableInt(IntList list)
    {
        return new IEnumerableIntListProxy(list);
    }

    /**
     * The returned view is the argument itself, so edits made through it change the original list.
     */
    public static IList__1<Double> toIListDouble(List__1<Double> list)
    {
        return list;
    }

    public static IList__1<Integer> toIListInt(List__1<Integer> list)
    {
        return list;
    }

    public static IEnumerable__1<Double> toIEnumerableDouble(List__1<Double> list)
    {
        return list;
    }

    public static IEnumerable__1<Integer> toIEnumerableInt(List__1<Integer> list)
    {
        return list;
    }

    public static DoubleList toDoubleList(IList__1<Double> ilist)
    {
        // A proxy is unwrapped through getInternalList instead of being passed to the DoubleList
        // constructor; any other IList__1 becomes a new DoubleList.
        if (ilist instanceof IListDoubleListProxy)
        {
            return (DoubleList)((IListDoubleListProxy)ilist).getInternalList();
        }
        return new DoubleList(ilist);
    }

    public static IntList toIntList(IList__1<Integer> ilist)
    {
        if (ilist instanceof IListIntListProxy)
        {
            return (IntList)((IListIntListProxy)ilist).getInternalList();
        }
        return new IntList(ilist);
    }

    public static DoubleList toDoubleList(IEnumerable__1<Double> ienum)
    {
        if (ienum instanceof IEnumerableDoubleListProxy)
        {
            return (DoubleList)((IEnumerableDoubleListProxy)ienum).getInternalList();
        }
        return new DoubleList(ienum);
    }

    /**
     * Wraps the array in IListArrayProxy rather than copying it into a List__1.
     */
    public static <T> IList__1<T> toIList(T[] array)
    {
        return new IListArrayProxy<T>(array);
    }
}
