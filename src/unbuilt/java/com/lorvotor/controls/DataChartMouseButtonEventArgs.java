/*
 * Wraps a MouseButtonEventArgs together with the chart, series and item it concerns. Handled,
 * position and original source are read from, and written to, the wrapped event. Chart, series and
 * item are fixed at construction through private setters.
 */
package com.lorvotor.controls;

class DataChartMouseButtonEventArgs extends EventArgs {
	
	/**
	Constructs a new DataChartMouseButtonEventArgs with the given arguments
	*/
	public DataChartMouseButtonEventArgs(SeriesViewerImplementation chart, SeriesImplementation series, Object item, MouseButtonEventArgs mouseButtonEventArgs)
	{
		super();
		this.setChart(chart);
		this.setSeries(series);
		this.setItem(item);
		this.setOriginalEvent(mouseButtonEventArgs);
	}

	@Override
	public String toString()
	{
		// Produces "chart name, series name, item, position", with an empty item part when the
		// item is null. It needs chart and series to be non-null, and the position is taken
		// relative to null.
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getChart().getName(), ", "), this.getSeries().getName()), ", "), this.getItem() != null ? this.getItem().toString() : ""), ", "), ((Object)this.getPosition(null)).toString());
	}

	private MouseButtonEventArgs _originalEvent;

	protected MouseButtonEventArgs setOriginalEvent(MouseButtonEventArgs value)
		{
		_originalEvent = value;
		return value;
		}
	protected MouseButtonEventArgs getOriginalEvent()
	{
		return _originalEvent;
	}

	public boolean setHandled(boolean value)
	{
		// Writes straight through to the wrapped event, so marking this args object handled also
		// marks the original event.
		this.getOriginalEvent().setHandled(value);
		return value;

	}
	public boolean getHandled()
	{
		return this.getOriginalEvent().getHandled();
	}

	public Point getPosition(UIElement relativeTo)
	{
		// relativeTo is passed through unchanged to the wrapped event.
		return this.getOriginalEvent().getPosition(relativeTo);
	}

	public Object getOriginalSource()
	{
		return this.getOriginalEvent().getOriginalSource();
	}

	
	/** Gets the item for the series. */
	private Object _item;


	/** Gets the item for the series. */
	private Object setItem(Object value)
		{
		_item = value;
		return value;
		}
	public Object getItem()
	{
		return _item;
	}

	
	/** Gets the series. */
	private SeriesImplementation _series;

	/** Gets the series. */
	private SeriesImplementation setSeries(SeriesImplementation value)
		{
		_series = value;
		return value;
		}
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	
	/** Gets the chart viewer. */
	private SeriesViewerImplementation _chart;

	/** Gets the chart viewer. */
	private SeriesViewerImplementation setChart(SeriesViewerImplementation value)
		{
		_chart = value;
		return value;
		}
	public SeriesViewerImplementation getChart()
	{
		return _chart;
	}
}
