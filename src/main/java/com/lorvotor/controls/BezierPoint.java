/*
 * Pairs a sampled curve point with its parameter t and sequence index.
 */
package com.lorvotor.controls;

import com.lorvotor.system.Point;

class BezierPoint   {
	public Point point;
	public double tValue;
	public int index;
}
