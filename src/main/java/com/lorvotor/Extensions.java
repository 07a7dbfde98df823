package com.lorvotor;

import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.PathGeometry;

public class Extensions
{
	/**
	 * Empties the geometry in place: its figures are removed, the geometry object is kept.
	 */
	public static void reset(PathGeometry pathGeometry)
	{
		// A null geometry is ignored.
		if (pathGeometry != null)
		{
			pathGeometry.getFigures().clear();
		}
	}

	/**
	 * Empties the group in place: its children are removed, the group object is kept.
	 */
	public static void reset(GeometryGroup geometryGroup)
	{
		// A null group is ignored.
		if (geometryGroup != null)
		{
			geometryGroup.getChildren().clear();
		}
	}

	/**
	 * A rectangle can be plotted when it is not empty and its position and size are finite numbers.
	 */
	public static boolean isPlottable(Rect rect)
	{
		// A rectangle that is not empty can still fail on an infinite or NaN width or height.
		return !rect.getIsEmpty() && isFinite(rect.getLeft()) && isFinite(rect.getTop()) && isFinite(rect.getWidth()) && isFinite(rect.getHeight());
	}

	private static boolean isFinite(double value)
	{
		// NaN and infinity of either sign both count as not finite.
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}
}
