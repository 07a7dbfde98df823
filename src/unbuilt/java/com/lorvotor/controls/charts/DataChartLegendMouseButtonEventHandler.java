/*
 * Multicast handler type for mouse-button events on legend entries, taking
 * DataChartLegendMouseButtonEventArgs. Subclasses implement invoke. combineCore and removeCore
 * produce a new handler whose invoke forwards the call to each handler in its delegate list, in
 * list order. The inherited combineLists or removeLists call decides which handlers that list
 * contains.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartLegendMouseButtonEventHandler extends Delegate
{
	public abstract void invoke(Object sender, DataChartLegendMouseButtonEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Either cast throws ClassCastException if the Delegate is not this handler type.
		DataChartLegendMouseButtonEventHandler first = (DataChartLegendMouseButtonEventHandler)del1;
		DataChartLegendMouseButtonEventHandler second = (DataChartLegendMouseButtonEventHandler)del2;
		DataChartLegendMouseButtonEventHandler ret = new DataChartLegendMouseButtonEventHandler() {
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs e) {
				// Each listed handler is called with the same sender and args. An exception from
				// one skips the rest of the loop.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartLegendMouseButtonEventHandler han = (DataChartLegendMouseButtonEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartLegendMouseButtonEventHandler first = (DataChartLegendMouseButtonEventHandler)del1;
		DataChartLegendMouseButtonEventHandler second = (DataChartLegendMouseButtonEventHandler)del2;
		DataChartLegendMouseButtonEventHandler ret = new DataChartLegendMouseButtonEventHandler() {
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartLegendMouseButtonEventHandler han = (DataChartLegendMouseButtonEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// The emptiness test reads first's list after removeLists has run. Empty gives null;
		// otherwise ret is returned.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
