/*
 * Holds the zoom state the tiles are laid out for as plain mutable fields; each setter stores its
 * argument and returns it unchanged, so a set can be used as an expression. Nothing here checks or
 * links the values, so keeping the zoom sizes, actual sizes and rects consistent with one another
 * is left to the caller.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * The zoom state the tiles are laid out for: the zoom level, the virtual pixel size at that level and the window in those pixels.
 */
public class TileZoomInfo
{
	private Rect _actualRect;
	public Rect setActualRect(Rect value)
	{
		_actualRect = value;
		return value;
	}
	public Rect getActualRect()
	{
		return _actualRect;
	}

	private Rect _zoomRect;
	public Rect setZoomRect(Rect value)
	{
		_zoomRect = value;
		return value;
	}

	/**
	 * Stored as given, with no range check on the level.
	 */
	private int _currentZoomLevel;
	public int setCurrentZoomLevel(int value)
	{
		_currentZoomLevel = value;
		return value;
	}
	public int getCurrentZoomLevel()
	{
		return _currentZoomLevel;
	}

	private double _zoomWidth;
	public double setZoomWidth(double value)
	{
		_zoomWidth = value;
		return value;
	}
	public double getZoomWidth()
	{
		return _zoomWidth;
	}

	private double _zoomHeight;
	public double setZoomHeight(double value)
	{
		_zoomHeight = value;
		return value;
	}
	public double getZoomHeight()
	{
		return _zoomHeight;
	}

	private double _actualWidth;
	public double setActualWidth(double value)
	{
		_actualWidth = value;
		return value;
	}
	public double getActualWidth()
	{
		return _actualWidth;
	}

	private double _actualHeight;
	public double setActualHeight(double value)
	{
		_actualHeight = value;
		return value;
	}
	public double getActualHeight()
	{
		return _actualHeight;
	}
}
