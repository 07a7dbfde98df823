package com.lorvotor.controls.charts;

/**
 * Implemented by views that draw markers for the frames a preparer fills.
 */
public interface ISupportsMarkers
{
	/**
	 * Whether the markers should be displayed.
	 */
	boolean getShouldDisplayMarkers();

	/**
	 * Sets the number of markers the current frame needs.
	 */
	void updateMarkerCount(int markerCount);

	/**
	 * Binds marker number markerCount to the item at itemIndex and its bucket.
	 */
	void updateMarkerTemplate(int markerCount, int itemIndex, int markerBucket);
}
