package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.ContentControl;

/**
 * A marker drawn at a data point. It remembers the item index and the bucket it stands for.
 */
public class Marker extends ContentControl
{
	/**
	 * The offset from the marker's position at which its template draws it.
	 */
	public double renderOffsetX;
	public double renderOffsetY;

	private int _markerBucket;
	/**
	 * Setters return the value they store, so a call can stand where an assignment expression
	 * would.
	 */
	public int setMarkerBucket(int value)
	{
		_markerBucket = value;
		return value;
	}
	public int getMarkerBucket()
	{
		return _markerBucket;
	}

	private int _currentIndex;
	public int setCurrentIndex(int value)
	{
		_currentIndex = value;
		return value;
	}
}
