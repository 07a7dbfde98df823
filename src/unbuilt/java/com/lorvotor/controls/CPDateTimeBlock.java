/*
 * Callback that receives a CPDateTime; subclasses supply the action in invoke.
 */
package com.lorvotor.controls;

public abstract class CPDateTimeBlock {
    public abstract void invoke(CPDateTime p);
}
