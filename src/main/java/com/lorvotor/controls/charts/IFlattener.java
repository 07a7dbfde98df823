package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * Reduces a point sequence to the points needed to draw it within a tolerance.
 */
public interface IFlattener
{
	/**
	 * Returns a list of the points kept; a larger tolerance lets more points be dropped.
	 */
	IList__1<Point> flatten(IList__1<Point> points, double tolerance);
}
