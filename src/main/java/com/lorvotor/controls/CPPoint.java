/*
 * A mutable pair of float coordinates, stored exactly as passed, with no checks.
 */
package com.lorvotor.controls;

public class CPPoint
{
	public CPPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public float x;
    public float y;
}
