package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.PolyBezierSegment;

/**
 * Exported run of cubic curves, its points taken in triples (control, control, end); stored,
 * scaled and written as PolylineSegmentData.
 */
public class PolyBezierSegmentData extends PolylineSegmentData
{
	public PolyBezierSegmentData(PolyBezierSegment segment)
	{
		super(segment.getPoints());
	}

	@Override
	public String getType()
	{
		return "PolyBezierSegment";
	}

	/**
	 * The end point of every complete triple; control points are off the curve.
	 */
	@Override
	public void getPointsOverride(List__1<Point> points, GetPointsSettings settings)
	{
		// Starts at index 2, the end of the first triple; with 7 points, indexes 2 and 5 are taken
		// and the leftover seventh is dropped.
		for (int i = 2; i < _points.getCount(); i += 3)
		{
			points.add(_points.inner[i]);
		}
	}
}
