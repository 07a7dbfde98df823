package com.lorvotor.controls;

/**
 * List of Point carrying the Point element type for its base list.
 */
class PointList
	extends List__1<Point>
{
 public PointList()
 {
  super(new TypeInfo(Point.class));
 }

}
