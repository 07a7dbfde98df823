/*
 * Adds the legend entry to the chart, series, item and mouse data that the parent stores for a
 * mouse event. The legend item is set once, in the constructor.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.uicore.input.MouseEventArgs;

public class ChartLegendMouseEventArgs extends ChartMouseEventArgs 
{
	public ChartLegendMouseEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item, final MouseEventArgs mouseEventArgs, Object legendItem)
	{
		super(chart, series, item, mouseEventArgs);
		this.setLegendItem(legendItem);
	}

	private Object _legendItem;

	private Object setLegendItem(Object value)
	{
		_legendItem = value;
		return value;
	}
	public Object getLegendItem()
	{
		return _legendItem;
	}
}
