package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

///<summary>
/// Delegate for mouse events on the data chart.
///</summary>
public abstract class DataChartMouseEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartMouseEventArgs args);

    /**
	 * Combines the invocation lists of the given delegates into a new delegate.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// A cast of any other delegate type throws ClassCastException, so a and b must both be
		// DataChartMouseEventHandler instances.
		final DataChartMouseEventHandler da = (DataChartMouseEventHandler)a;
		final DataChartMouseEventHandler db = (DataChartMouseEventHandler)b;
		
		DataChartMouseEventHandler result = new DataChartMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs args)
			{
				// getDelegateList() is read on every invoke, not captured here. Handlers run in
				// list order, and the first exception ends the loop.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseEventHandler)getDelegateList().get(i)).invoke(sender, args);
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
		final DataChartMouseEventHandler da = (DataChartMouseEventHandler)a;
		final DataChartMouseEventHandler db = (DataChartMouseEventHandler)b;
		
		DataChartMouseEventHandler result = new DataChartMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs args)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseEventHandler)getDelegateList().get(i)).invoke(sender, args);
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
