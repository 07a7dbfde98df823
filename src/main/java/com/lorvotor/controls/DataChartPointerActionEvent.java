package com.lorvotor.controls;

import com.lorvotor.controls.charts.Series;

/** Reports data chart pointer action events. */
public class DataChartPointerActionEvent {
	/**
	 * Initializes a new instance of the class.
	 */
	public DataChartPointerActionEvent()
	{
		super();
	} 

	
	/** Gets or sets the item. */
	private Object _item;

	/** Gets or sets the item. */
	public Object setItem(Object value)
		{
		_item = value;
		return value;
		}
	public Object getItem()
	{
		return _item;
	}

	
	/** Gets or sets the series. */
	private Series _series;

	/** Gets or sets the series. */
	public Series setSeries(Series value)
		{
		_series = value;
		return value;
		}
	public Series getSeries()
	{
		return _series;
	}

	
	/** Gets or sets the series viewer for the event. */
	private SeriesViewerBaseView _seriesViewer;

	/** Gets or sets the series viewer for the event. */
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
