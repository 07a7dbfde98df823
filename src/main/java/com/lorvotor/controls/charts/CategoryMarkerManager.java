package com.lorvotor.controls.charts;

import com.lorvotor.Pool__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

public class CategoryMarkerManager
{
	/**
	 * Positions the marker visuals at the given marker locations.
	 * @param series  The series.
	 * @param markerLocations Marker locations.
	 * @param markers Marker visuals.
	 * @param lightweight Whether lightweight positioning is requested.
	 */
	public static void rasterizeMarkers(MarkerSeriesImplementation series, List__1<Point> markerLocations, Pool__1<Marker> markers, boolean lightweight)
	{
		// When markers should not be displayed, the pool count is set to zero so its existing
		// markers are released.
		boolean hasMarkers = series.shouldDisplayMarkers();
		if (hasMarkers)
		{
			if (markers == null)
			{
				return;
			}
			// getItem on the pool is expected to supply a marker for each index; the count is set
			// afterward so any extra markers beyond the locations are released.
			for (int i = 0; i < markerLocations.getCount(); i++)
			{
				positionMarker(markers, i, markerLocations, lightweight);
			}
			markers.setCount(markerLocations.getCount());
		}
		else if (markers != null)
		{
			markers.setCount(0);
		}
	}
	
	/**
	 * The lightweight flag is accepted but has no effect on positioning here.
	 */
	private static void positionMarker(Pool__1<Marker> markers, int i, List__1<Point> markerLocations, boolean lightweight)
	{
		markers.getItem(i).setCanvasLeft(markerLocations.inner[i].getX());
		markers.getItem(i).setCanvasTop(markerLocations.inner[i].getY());
	}
}
