/*
 * Multicast handler type for axis-range-changed events. Subclasses implement invoke. combineCore
 * and removeCore each build a new anonymous handler whose invoke calls every handler in its own
 * delegate list, in order. That list is filled by the inherited combineLists or removeLists call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartAxisRangeChangedEventHandler extends Delegate
{
	public abstract void invoke (Object sender, ChartAxisRangeChangedEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Both casts throw ClassCastException if an argument is a different handler type.
		DataChartAxisRangeChangedEventHandler first = (DataChartAxisRangeChangedEventHandler)del1;
		DataChartAxisRangeChangedEventHandler second = (DataChartAxisRangeChangedEventHandler)del2;
		// The loop reads getDelegateList() when invoked, so it runs whatever the list holds at
		// that moment.
		DataChartAxisRangeChangedEventHandler ret = new DataChartAxisRangeChangedEventHandler() {
			@Override
			public void invoke(Object sender, ChartAxisRangeChangedEventArgs e) {
				// Every entry receives the same sender and event args. An exception from one
				// handler stops the handlers after it.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartAxisRangeChangedEventHandler han = (DataChartAxisRangeChangedEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartAxisRangeChangedEventHandler first = (DataChartAxisRangeChangedEventHandler)del1;
		DataChartAxisRangeChangedEventHandler second = (DataChartAxisRangeChangedEventHandler)del2;
		DataChartAxisRangeChangedEventHandler ret = new DataChartAxisRangeChangedEventHandler() {
			@Override
			public void invoke(Object sender, ChartAxisRangeChangedEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartAxisRangeChangedEventHandler han = (DataChartAxisRangeChangedEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Returns null when first's delegate list is empty after removeLists; otherwise returns
		// the new handler.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
