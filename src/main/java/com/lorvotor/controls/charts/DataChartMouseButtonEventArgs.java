/*
 * Wraps a platform MouseButtonEventArgs with the chart, series and data item the press belongs to.
 * The constructor stores those three values in private fields that have no public setters. Handled
 * state, position and original source are not copied; they are read from, or written to, the
 * wrapped event on every call, so they always match it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;

public class DataChartMouseButtonEventArgs extends EventArgs
{
	public DataChartMouseButtonEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item,
				MouseButtonEventArgs mouseButtonEventArgs)
	{
		setChart(chart);
		setSeries(series);
		setItem(item);
		setOriginalEvent(mouseButtonEventArgs);
	}
	
	@Override
	public String toString()
	{
		// Produces "chart name, series name, item text, position". A null item yields an empty
		// segment, but a null chart or series throws NullPointerException here. The position is
		// taken with relativeTo set to null.
		return new StringBuilder(String.valueOf(getChart().getName())).append(", ").append(getSeries().getName())
			.append(", ").append((getItem() != null ? getItem().toString() : "")).append(", ")
			.append(getPosition(null).toString()).toString();
	}
	
	/**
	 * Protected so that subclasses can reach or replace the wrapped event. Every delegating member
	 * below needs it to be non-null.
	 */
	protected MouseButtonEventArgs setOriginalEvent(MouseButtonEventArgs value)
	{
		_originalEvent = value;
		return value;
	}
	private MouseButtonEventArgs _originalEvent;
	protected MouseButtonEventArgs getOriginalEvent()
	{
		return _originalEvent;
	}
	/**
	 * Writes straight into the wrapped event, so marking this object handled also marks the
	 * original event.
	 */
	public boolean setHandled(boolean value)
	{
		getOriginalEvent().setHandled(value);
		return value;
	}
	public boolean getHandled()
	{
		return getOriginalEvent().getHandled();
	}
	public Point getPosition(UIElement relativeTo)
	{
		return getOriginalEvent().getPosition(relativeTo);
	}
	public Object getOriginalSource()
	{
		return getOriginalEvent().getOriginalSource();
	}
    
    
	private Object setItem(Object value)
	{
		_item = value;
		return value;
	}
	private Object _item;
	public Object getItem()
	{
		return _item;
	}
    
    
	private SeriesImplementation setSeries(SeriesImplementation value)
	{
		_series = value;
		return value;
	}
	private SeriesImplementation _series;
	public SeriesImplementation getSeries()
	{
		return _series;
	}
    
    
	private SeriesViewerImplementation setChart(SeriesViewerImplementation value)
	{
		_chart = value;
		return value;
	}
	private SeriesViewerImplementation _chart;
	public SeriesViewerImplementation getChart()
	{
		return _chart;
	}
}
