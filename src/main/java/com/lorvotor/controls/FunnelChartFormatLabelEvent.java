package com.lorvotor.controls;

/**
 * Contains the custom label parameters.
 */
public class FunnelChartFormatLabelEvent
{
	private Object _data;
	/**
	 * Only data is stored. The index and dataColumn arguments are dropped.
	 */
	FunnelChartFormatLabelEvent(Object data, int index, Object dataColumn)
	{
		this._data = data;
	}

/**
 * Gets data creating the funnel.
 */
	public final Object getData()
	{
		return this._data;
	}
	public final Object setData(Object value)
	{
		this._data = value;
		return value;
	}
}
