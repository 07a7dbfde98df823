/*
 * A mutable float width and height, stored as passed, without the NaN checks that CPRect applies.
 */
package com.lorvotor.controls;

public class CPSize
{
	public CPSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }
    public float width;
    public float height;
}
