/*
 * Event arguments naming the viewer, series and data item that a cursor event concerns. The
 * constructor fills all three through private setters, so code outside the class can only read
 * them. getChart narrows the viewer to the data-chart type.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;

public class ChartCursorEventArgs extends EventArgs 
{
	public ChartCursorEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item)
	{
        super();
		this.setSeriesViewer(chart);
		this.setSeries(series);
		this.setItem(item);
	}

	/** Convenience method for ToString. */
	@Override
	public String toString()
	{
		// Joins the viewer name, series name and item text with ", ". A null item gives an empty
		// last part, e.g. "chartA, seriesB, ". A null viewer or series is not guarded.
		return new StringBuilder(String.valueOf(this.getSeriesViewer().getName())).append(", ").append(this.getSeries().getName()).append(", ").append(this.getItem() != null ? this.getItem().toString() : "").toString();
	}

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
	public XamDataChartImplementation getChart()
	{
		// Narrows the stored viewer to XamDataChartImplementation through Caster.dynamicCast.
		return Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
	}
}
