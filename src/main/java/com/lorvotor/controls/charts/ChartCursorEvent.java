/*
 * Holds the item, series and series viewer that a cursor event refers to. Each setter stores its
 * argument and returns it, so a call can also be used as a value.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public class ChartCursorEvent 
{
	private Object _item;

	public Object setItem(Object value)
	{
		_item = value;
		return value;
	}
	public Object getItem()
	{
		return _item;
	}

	private Series _series;

	public Series setSeries(Series value)
	{
		_series = value;
		return value;
	}
	public Series getSeries()
	{
		return _series;
	}

	private SeriesViewerBaseView _seriesViewer;
	
	public SeriesViewerBaseView setSeriesViewer(SeriesViewerBaseView value)
	{
		_seriesViewer = value;
		return value;
	}
	public SeriesViewerBaseView getSeriesViewer()
	{
		return _seriesViewer;
	}
}
