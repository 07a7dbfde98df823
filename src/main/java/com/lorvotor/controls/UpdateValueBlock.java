/*
 * Callback that takes a double and returns a computed double.
 */
package com.lorvotor.controls;

public abstract class UpdateValueBlock
{
    public abstract double invoke(double value);
}
