/*
 * Carries a chart mouse-button event together with the legend entry it occurred on. The
 * constructor passes the chart, series, item and raw event to the base class, then stores the
 * legend item, which cannot be changed afterwards.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;

public class DataChartLegendMouseButtonEventArgs extends DataChartMouseButtonEventArgs
{
	public DataChartLegendMouseButtonEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item,
				MouseButtonEventArgs mouseButtonEventArgs, Object legendItem)
	{
		super(chart, series, item, mouseButtonEventArgs);
		setLegendItem(legendItem);
	}
    
    
	/**
	 * Private, so the legend item is fixed once construction finishes; returns the value it was
	 * given.
	 */
	private Object setLegendItem(Object value)
	{
		_legendItem = value;
		return value;
	}
	private Object _legendItem;
	public Object getLegendItem()
	{
		return _legendItem;
	}
}
