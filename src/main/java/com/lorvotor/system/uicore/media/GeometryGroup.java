/*
 * Tagged GROUP; the children live in a GeometryCollection created with the group and never
 * replaced, since only a getter exists.
 */
package com.lorvotor.system.uicore.media;

/**
 * Several geometries drawn as one.
 */
public class GeometryGroup extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.GROUP;
	}

	private GeometryCollection _children = new GeometryCollection();
	public GeometryCollection getChildren()
	{
		return _children;
	}

	/**
	 * Starts as EVENODD.
	 */
	private FillRule _fillRule = FillRule.EVENODD;
	public FillRule setFillRule(FillRule value)
	{
		_fillRule = value;
		return value;
	}
}
