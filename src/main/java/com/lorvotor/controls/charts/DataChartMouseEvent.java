/*
 * Mutable holder that links an item to its Series and SeriesViewerBaseView. Each setter stores its
 * argument and returns that same argument without checks, and a field that was never set reads as
 * null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

public class DataChartMouseEvent
{
	/**
	 * The return value equals the argument, so a caller can chain or embed the assignment.
	 */
	public Object setItem(Object value)
	{
		_item = value;
		return value;
	}
	
	private Object _item;
	public Object getItem()
	{
		return _item;
	}
	public Series setSeries(Series value)
	{
		_series = value;
		return value;
	}
	
	private Series _series;
	public Series getSeries()
	{
		return _series;
	}
	
	public SeriesViewerBaseView setSeriesViewer(SeriesViewerBaseView value)
	{
		_seriesViewer = value;
		return value;
	}
	
	private SeriesViewerBaseView _seriesViewer;
	public SeriesViewerBaseView getSeriesViewer()
	{
		return _seriesViewer;
	}
}
