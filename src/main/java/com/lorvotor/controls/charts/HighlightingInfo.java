/*
 * Mutable record of one highlight animation: the series and index range it covers, whether it is a
 * marker highlight, its state and its progress. HighlightingManager matches requests against the
 * range, series and marker flag, and advances progress and state on each tick.
 */
package com.lorvotor.controls.charts;

public  class HighlightingInfo
{
	/**
	 * New entries start faded out at progress 0 and not as markers; startHighlight switches them
	 * to IN.
	 */
	public HighlightingInfo()
	{
		this.setState(HighlightingState.OUT);
		this.setProgress(0);
		this.setIsMarker(false);
	}

	/**
	 * getHighlightingInfo matches a request when the request's start is at or after this index and
	 * its end is at or before _endIndex.
	 */
	private int _startIndex;
	public int setStartIndex(int value)
	{
		_startIndex = value;
		return value;
	}
	public int getStartIndex()
	{
		return _startIndex;
	}

	private int _endIndex;
	public int setEndIndex(int value)
	{
		_endIndex = value;
		return value;
	}
	public int getEndIndex()
	{
		return _endIndex;
	}

	private HighlightingState _state;
	public HighlightingState setState(HighlightingState value)
	{
		_state = value;
		return value;
	}
	public HighlightingState getState()
	{
		return _state;
	}

	/**
	 * HighlightingManager.tick keeps this between 0 and 1 by clamping after each change.
	 */
	private double _progress;
	public double setProgress(double value)
	{
		_progress = value;
		return value;
	}
	public double getProgress()
	{
		return _progress;
	}

	private boolean _isMarker;
	public boolean setIsMarker(boolean value)
	{
		_isMarker = value;
		return value;
	}
	public boolean getIsMarker()
	{
		return _isMarker;
	}

	private SeriesImplementation _series;
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}
	public SeriesImplementation getSeries()
	{
		return _series;
	}
}
