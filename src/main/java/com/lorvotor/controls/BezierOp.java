/*
 * Holds one parameter interval, start to end, for subdividing a curve.
 */
package com.lorvotor.controls;

class BezierOp   {
	public double start;
	public double end;
}
