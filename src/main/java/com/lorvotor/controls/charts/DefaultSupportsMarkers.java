package com.lorvotor.controls.charts;

/**
 * Marker support that never shows markers; the update calls do nothing.
 */
public  class  DefaultSupportsMarkers implements ISupportsMarkers
{
	/**
	 * Gets a value indicating whether the markers should be displayed.
	 */
	public boolean getShouldDisplayMarkers()
	{
		return false;
	}

	/**
	 * Updates the amount of Markers required for the current frame.
	 * @param markerCount Gets the number of markers required to be visible.
	 */
	public void updateMarkerCount(int markerCount)
	{
	}

	/**
	 * Updates the marker template for a specific item.
	 * @param markerCount Gets the number of markers required to be visible.
	 * @param itemIndex Index into the original ItemsSource.
	 * @param markerBucket Index into the marker buckets.
	 */
	public void updateMarkerTemplate(int markerCount, int itemIndex, int markerBucket)
	{
	}

}
