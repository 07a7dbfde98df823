/*
 * Stores the state behind one highlighting message: the range of point indices, the highlighting
 * state, animation progress, the marker flag, the owning series, and a back-reference to the
 * public wrapper. HighlightingInfo creates or receives an instance, registers itself as the
 * external object, and forwards its getters and setters here.
 */
package com.lorvotor.controls;

import com.lorvotor.controls.charts.HighlightingState;
import com.lorvotor.controls.charts.SeriesImplementation;

/*package*/ class HighlightingInfoImplementation
{
	private int _startIndex;
	private int _endIndex;
	private HighlightingState _state;
	private double _progress;
	private boolean _isMarker;
	/**
	 * The HighlightingInfo constructor sets this to the wrapper, so code holding only this object
	 * can reach the public one.
	 */
	private Object _externalObject;
	private SeriesImplementation _series;

	/**
	 * State defaults to OUT with zero progress and no marker; start and end indices stay 0 and
	 * series stays null until set.
	 */
	public HighlightingInfoImplementation()
	{
		this.setState(HighlightingState.OUT);
		this.setProgress(0);
		this.setIsMarker(false);
	}

	public int setStartIndex(int value)
	{
		this._startIndex = value;
		
		return value;
	}

	public int getStartIndex()
	{
		return this._startIndex;
	}

	public int setEndIndex(int value)
	{
		this._endIndex = value;
		
		return value;
	}

	public int getEndIndex()
	{
		return this._endIndex;
	}

	public HighlightingState setState(HighlightingState value)
	{
		this._state = value;
		
		return value;
	}

	public HighlightingState getState()
	{
		return this._state;
	}

	public double setProgress(double value)
	{
		this._progress = value;
		
		return value;
	}

	public double getProgress()
	{
		return this._progress;
	}

	public boolean setIsMarker(boolean value)
	{
		this._isMarker = value;
		
		return value;
	}

	public boolean getIsMarker()
	{
		return this._isMarker;
	}

	public Object setExternalObject(Object value)
	{
		this._externalObject = value;
		
		return value;
	}

	public Object getExternalObject()
	{
		return this._externalObject;
	}

	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		this._series = value;
		
		return value;
	}

	public SeriesImplementation getSeries()
	{
		return this._series;
	}
}
