/*
 * Multicast handler type for chart mouse events using ChartMouseEventArgs. Subclasses implement
 * invoke. combineCore and removeCore create a new handler whose invoke iterates its delegate list,
 * set by the inherited combineLists or removeLists, and calls each entry in order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartMouseEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartMouseEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Any other Delegate subtype makes these casts throw ClassCastException.
		DataChartMouseEventHandler first = (DataChartMouseEventHandler)del1;
		DataChartMouseEventHandler second = (DataChartMouseEventHandler)del2;
		DataChartMouseEventHandler ret = new DataChartMouseEventHandler() {
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e) {
				// All entries receive the same sender and args; one that throws prevents the later
				// ones from running.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartMouseEventHandler han = (DataChartMouseEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartMouseEventHandler first = (DataChartMouseEventHandler)del1;
		DataChartMouseEventHandler second = (DataChartMouseEventHandler)del2;
		DataChartMouseEventHandler ret = new DataChartMouseEventHandler() {
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartMouseEventHandler han = (DataChartMouseEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Gives null when first's list is empty after removeLists; otherwise ret.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
