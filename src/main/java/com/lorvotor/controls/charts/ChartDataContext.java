package com.lorvotor.controls.charts;

/**
 * What a tooltip adapter is given to fill a tooltip view: the data item and the series it
 * belongs to.
 */
public class ChartDataContext
{
	private DataContext _inner;

	/**
	 * Package-private, so only chart code wraps a DataContext.
	 */
	ChartDataContext(DataContext inner)
	{
		_inner = inner;
	}

	/**
	 * The data item the tooltip is for.
	 */
	public Object getItem()
	{
		return _inner.getItem();
	}

	/**
	 * The public series the item belongs to, or null when its series has none.
	 */
	public Series getSeries()
	{
		// Null when the series is not a SeriesImplementation, or when its external object is not a
		// Series.
		if (_inner.getSeries() instanceof SeriesImplementation)
		{
			Object external = ((SeriesImplementation)_inner.getSeries()).getExternalObject();
			if (external instanceof Series)
			{
				return (Series)external;
			}
		}
		return null;
	}
}
