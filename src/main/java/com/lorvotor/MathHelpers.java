/*
 * Computes a logarithm in any base as a ratio of natural logarithms.
 */
package com.lorvotor;

public class MathHelpers
{
    public static double logBase(double value, double logBase)
    {
        return Math.log(value) / Math.log(logBase);
    }
}
