package com.lorvotor.system.uicore.media;

/**
 * Consecutive cubic Bezier curves, three points (two controls and the end) per curve; the points
 * are held as in PolyLineSegment.
 */
public class PolyBezierSegment extends PolyLineSegment
{
	/**
	 * Without this override the inherited POLYLINE would be reported; points are read in groups of
	 * three per curve.
	 */
	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLYBEZIER;
	}
}
