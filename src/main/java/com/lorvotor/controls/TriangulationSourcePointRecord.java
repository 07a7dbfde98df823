/*
 * Mutable record pairing a double x/y coordinate with a float value.
 */
package com.lorvotor.controls;

/** @hide @internal */
class TriangulationSourcePointRecord
{
    public double pointX;
    public double pointY;
    public float value;
}
