package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

///<summary>
/// Delegate for handling legend mouse event.
///</summary>
public abstract class DataChartLegendMouseEventHandler extends Delegate
{
	/** Handles a mouse event on the data chart legend. */
	public abstract void invoke(Object sender, ChartMouseEventArgs args);

	/**
	 * Combines the invocation lists of the given delegates into a new delegate.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Both casts throw ClassCastException unless a and b are DataChartLegendMouseEventHandler
		// instances.
		final DataChartLegendMouseEventHandler da = (DataChartLegendMouseEventHandler)a;
		final DataChartLegendMouseEventHandler db = (DataChartLegendMouseEventHandler)b;

		DataChartLegendMouseEventHandler result = new DataChartLegendMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs args)
			{
				// The list is read at each call, so this fires whatever combineLists placed in it,
				// in list order. An exception from one handler stops the handlers after it.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseEventHandler)getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};

		Delegate.combineLists(result, da, db);

		return result;
	}

	/**
	 * Removes the invocation list of the second delegate from the first one, returning null if nothing remains.
	 */
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final DataChartLegendMouseEventHandler da = (DataChartLegendMouseEventHandler)a;
		final DataChartLegendMouseEventHandler db = (DataChartLegendMouseEventHandler)b;

		// This is built the same way as in combineCore. Only the list that removeLists fills for
		// it differs.
		DataChartLegendMouseEventHandler result = new DataChartLegendMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs args)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseEventHandler)getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};

		Delegate.removeLists(result, da, db);

		if (a.getDelegateList().size() < 1)
		{
			return null;
		}

		return result;
	}
}
