package com.lorvotor.system.uicore.media;

/**
 * Kind of a PathSegment, which the renderer switches on.
 */
public enum PathSegmentType
{
	LINE,
	BEZIER,
	/**
	 * PolyBezierSegment reports this while extending PolyLineSegment, so instanceof
	 * PolyLineSegment is true for both kinds; switch on this value instead.
	 */
	POLYBEZIER,
	POLYLINE,
	ARC
}
