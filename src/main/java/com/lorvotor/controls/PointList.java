/*
 * A list of Point values whose generic base is given Point's type information at construction.
 */
package com.lorvotor.controls;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;

class PointList
	extends List__1<Point>
{
 public PointList()
 {
  super(new TypeInfo(Point.class));
 }

}
