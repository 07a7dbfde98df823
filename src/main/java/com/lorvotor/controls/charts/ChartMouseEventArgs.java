/*
 * Bundles the chart, series, data item and underlying mouse event of a chart mouse notification.
 * All four are set once in the constructor through private setters, so callers can only read them.
 * Position and original source are not stored; they are read from the wrapped mouse event each
 * time.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.Point;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.util.StringHelper;
import com.lorvotor.system.uicore.UIElement;

public class ChartMouseEventArgs extends EventArgs
{
	/**
	 * The wrapped mouse event; getPosition and getOriginalSource both read through it, so a null
	 * here makes them throw NullPointerException.
	 */
	private MouseEventArgs _originalEvent;
	private MouseEventArgs setOriginalEvent(MouseEventArgs value)
	{
		_originalEvent = value;
		return value;
	}
	private MouseEventArgs getOriginalEvent()
	{
		return _originalEvent;
	}
	
	/**
	 * Delegates to the wrapped event, so the point is computed relative to the given element at
	 * call time rather than captured when this object was built.
	 */
	public Point getPosition(UIElement relativeTo)
	{
		return getOriginalEvent().getPosition(relativeTo);
	}
	public Object getOriginalSource()
	{
		return getOriginalEvent().getOriginalSource();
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

	private SeriesViewerImplementation _chart;
	private SeriesViewerImplementation setChart(SeriesViewerImplementation value)
	{
		_chart = value;
		return value;
	}
	public SeriesViewerImplementation getChart()
	{
		return _chart;
	}	
	
	public ChartMouseEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item, MouseEventArgs originalEvent)
	{
		this.setChart(chart);
		this.setSeries(series);
		this.setItem(item);
		this.setOriginalEvent(originalEvent);
	}
	
	@Override
	public String toString()
	{
		// Joins the chart name, series name, item text and position relative to null, separated by
		// ", ", with an empty string when there is no item. Chart and series must be non-null
		// here. For example, chart "C", series "S" and no item give "C, S, , " followed by the
		// point's text.
		return StringHelper.add((StringHelper.add((StringHelper.add((StringHelper.add((StringHelper.add((StringHelper.add(this.getChart().getName(), ", ")), this.getSeries().getName())), ", ")), this.getItem() != null ? this.getItem().toString() : "")), ", ")), ((Object)this.getPosition(null)).toString());
	}
}
