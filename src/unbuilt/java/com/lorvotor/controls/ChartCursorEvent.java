package com.lorvotor.controls;

/** Returned by various chart events to describe the item that the cursor is on. */
public class ChartCursorEvent
{
	/** Returns or sets the data item at this cursor. */
	private Object _item;
	/**
	 * Setters are package-private, so outside code can read these values but not change them.
	 */
	Object setItem(Object value)
	{
		_item = value;
		return value;
	}
	public Object getItem()
	{
		return _item;
	}

	/** Returns or sets the series at this cursor. */
	private Series _series;
	Series setSeries(Series value)
	{
		_series = value;
		return value;
	}
	public Series getSeries()
	{
		return _series;
	}

	/** Returns or sets the chart at this cursor. */
	private SeriesViewerBaseView _seriesViewer;
	SeriesViewerBaseView setSeriesViewer(SeriesViewerBaseView value)
	{
		_seriesViewer = value;
		return value;
	}
	public SeriesViewerBaseView getSeriesViewer()
	{
		return _seriesViewer;
	}
}
