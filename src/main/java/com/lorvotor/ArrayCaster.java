package com.lorvotor;

import com.lorvotor.system.collections.IListDoubleArrayProxy;
import com.lorvotor.system.collections.IListIntArrayProxy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;

public class ArrayCaster
{
    public static double[] toDoubleArray(IList__1<Double> toCheck)
    {
        TypeInfo ti = new TypeInfo(Double.class);
        if (toCheck instanceof IListDoubleArrayProxy)
        {
            return ((IListDoubleArrayProxy)toCheck).getInternalArray();
        }
        // Each element is unboxed below, so a null element throws NullPointerException.
        Double[] aList = Enumerable.toArray(ti, toCheck);
        double[] ret = new double[aList.length];
        for (int i = 0; i < aList.length; i++)
            ret[i] = aList[i].doubleValue();
        
        return ret;    
    }
    
    public static IList__1<Double> toIListDouble(double[] list)
    {
        return new IListDoubleArrayProxy(list);
    }
    
    public static IList__1<Integer> toIListInt(int[] list)
    {
        return new IListIntArrayProxy(list);
    }
}
