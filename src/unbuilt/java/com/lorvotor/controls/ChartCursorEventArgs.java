/*
 * Carries the chart, series and data item of a cursor event, each set once in the constructor
 * through private setters. getChart returns the same viewer narrowed to
 * XamDataChartImplementation, and toString joins the names for display.
 */
package com.lorvotor.controls;

class ChartCursorEventArgs extends EventArgs
{
	private Object _item;
	private Object setItem(Object value)
	{
		_item = value;
		return value;
	}
	public Object getItem()
	{
		return _item;
	}
	
	private SeriesImplementation _series;
	private SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	/**
	 * The viewer passed to the constructor as chart; getChart reads this same field.
	 */
	private SeriesViewerImplementation _seriesViewer;
	private SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
	{
		_seriesViewer = value;
		return value;
	}
	public SeriesViewerImplementation getSeriesViewer()
	{
		return _seriesViewer;
	}	
	/**
	 * Narrows the stored viewer through Caster.dynamicCast, so callers must allow for a null
	 * result when the viewer is another kind of series viewer.
	 */
	public XamDataChartImplementation getChart()
	{
		return (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
	}

	public ChartCursorEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item)
	{
		this.setSeriesViewer(chart);
		this.setSeries(series);
		this.setItem(item);
	}
	
	@Override
	public String toString()
	{
		// Viewer and series must be non-null; a null item gives an empty last part. Example:
		// viewer "V", series "S" and no item give "V, S, ".
		return StringHelper.add((StringHelper.add((StringHelper.add((StringHelper.add(this.getSeriesViewer().getName(), ", ")), this.getSeries().getName())), ", ")), this.getItem() != null ? this.getItem().toString() : "");
	}
}
