package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

///<summary>
/// Handler delegate used while handling the mouse down and mouse up events on the chart.
///</summary>
public abstract class DataChartMouseButtonEventHandler extends Delegate
{
	///<summary>
	/// Handles the mouse down and mouse up events on the chart.
	///</summary>
	public abstract void invoke(Object sender, DataChartMouseButtonEventArgs args);

    /**
	 * Combines the invocation lists of the given delegates into a new delegate.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Both arguments must be DataChartMouseButtonEventHandler instances, or the cast throws
		// ClassCastException.
		final DataChartMouseButtonEventHandler da = (DataChartMouseButtonEventHandler)a;
		final DataChartMouseButtonEventHandler db = (DataChartMouseButtonEventHandler)b;
		
		DataChartMouseButtonEventHandler result = new DataChartMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs args)
			{
				// Each listed handler gets the same sender and args object, so a change one
				// handler makes to args is seen by the handlers after it. An exception stops the
				// loop.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseButtonEventHandler)getDelegateList().get(i)).invoke(sender, args);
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
		final DataChartMouseButtonEventHandler da = (DataChartMouseButtonEventHandler)a;
		final DataChartMouseButtonEventHandler db = (DataChartMouseButtonEventHandler)b;
		
		// The result calls its own list in order, the same way the combined delegate does.
		DataChartMouseButtonEventHandler result = new DataChartMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs args)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseButtonEventHandler)getDelegateList().get(i)).invoke(sender, args);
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
