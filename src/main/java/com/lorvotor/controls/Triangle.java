/*
 * Plain record of three public int fields, with no behaviour.
 */
package com.lorvotor.controls;

/** @hide @internal */
class Triangle
{
    public int v1;
    public int v2;
    public int v3;
}
