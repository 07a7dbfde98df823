package com.lorvotor.system;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A list of points; its backing array is a Point[].
 */
public class PointCollection extends List__1<Point>
{
	public PointCollection()
	{
		// The element type is passed to the base list as a TypeInfo.
		super(new TypeInfo(Point.class));
	}
}
