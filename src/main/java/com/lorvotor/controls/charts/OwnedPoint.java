/*
 * Pairs a point with an arbitrary owner object and a second point of column values. The
 * constructor starts the column values at (0, 0), so only the point and owner begin as null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class OwnedPoint
{
	private Point _point;
	public Point setPoint(Point value) { return _point = value; }
	public Point getPoint() { return _point; }

	private Object _ownerItem;
	public Object setOwnerItem(Object value) { return _ownerItem = value; }
	public Object getOwnerItem() { return _ownerItem; }

	private Point _columnValues;
	public Point setColumnValues(Point value) { return _columnValues = value; }
	public Point getColumnValues() { return _columnValues; }

	public OwnedPoint()
	{
		setColumnValues(new Point(0, 0));
	}
}
