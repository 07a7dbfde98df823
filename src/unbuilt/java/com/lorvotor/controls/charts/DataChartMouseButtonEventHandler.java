/*
 * Multicast handler type for chart mouse-button events carrying DataChartMouseButtonEventArgs.
 * Subclasses implement invoke. combineCore and removeCore return a new handler whose invoke runs
 * every handler in its delegate list, in order. The inherited combineLists or removeLists call
 * fills that list from the two inputs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartMouseButtonEventHandler extends Delegate
{
	public abstract void invoke(Object sender, DataChartMouseButtonEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// The casts throw ClassCastException if either Delegate is of another handler type.
		DataChartMouseButtonEventHandler first = (DataChartMouseButtonEventHandler)del1;
		DataChartMouseButtonEventHandler second = (DataChartMouseButtonEventHandler)del2;
		DataChartMouseButtonEventHandler ret = new DataChartMouseButtonEventHandler() {
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs e) {
				// Handlers run in list order with one shared event object, so a handler that calls
				// setHandled affects what later handlers read.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartMouseButtonEventHandler han = (DataChartMouseButtonEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartMouseButtonEventHandler first = (DataChartMouseButtonEventHandler)del1;
		DataChartMouseButtonEventHandler second = (DataChartMouseButtonEventHandler)del2;
		DataChartMouseButtonEventHandler ret = new DataChartMouseButtonEventHandler() {
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartMouseButtonEventHandler han = (DataChartMouseButtonEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Null is returned if first's delegate list is empty once removeLists has run.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
