/*
 * A mutable float rectangle whose constructor replaces NaN inputs, with position falling back to 0
 * and size to 1, so CPRect(NaN, 5, NaN, 2) stores 0, 5, 1, 2.
 */
package com.lorvotor.controls;

public class CPRect
{
	public CPRect(float x, float y, float width, float height)
    {
        if (Float.isNaN(x))
        {
            x = 0;
        }

        if (Float.isNaN(y))
        {
            y = 0;
        }

        if (Float.isNaN(width))
        {
            width = 1;
        }

        if (Float.isNaN(height))
        {
            height = 1;
        }

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float x;
    public float y;
    public float width;
    public float height;
}
