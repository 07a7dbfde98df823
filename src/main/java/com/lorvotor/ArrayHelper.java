/*
 * Gives a jagged double array's length in dimension 0 or 1, judging dimension 1 by row 0; any
 * other dimension gives -1.
 */
package com.lorvotor;

public class ArrayHelper
{
    public static int getDimensionLength(double[][] arr, int dimension)
    {
        if (dimension == 0)
            return arr.length;
        if (dimension == 1)
        {
            if (arr[0] == null)
                    return -1;
            return arr[0].length;
        }
        return -1;
    }
}
