/*
 * Multicast handler type for chart cursor events. A subclass supplies invoke, while combineCore
 * and removeCore return a new anonymous handler that walks its delegate list and invokes each
 * entry in order. The inherited combineLists or removeLists call populates that list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartCursorEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartCursorEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// The casts fail with ClassCastException for any other Delegate subtype.
		DataChartCursorEventHandler first = (DataChartCursorEventHandler)del1;
		DataChartCursorEventHandler second = (DataChartCursorEventHandler)del2;
		DataChartCursorEventHandler ret = new DataChartCursorEventHandler() {
			@Override
			public void invoke(Object sender, ChartCursorEventArgs e) {
				// The list size is re-read on each pass. Entries are called in index order with
				// the same sender and args.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartCursorEventHandler han = (DataChartCursorEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartCursorEventHandler first = (DataChartCursorEventHandler)del1;
		DataChartCursorEventHandler second = (DataChartCursorEventHandler)del2;
		DataChartCursorEventHandler ret = new DataChartCursorEventHandler() {
			@Override
			public void invoke(Object sender, ChartCursorEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartCursorEventHandler han = (DataChartCursorEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Null is returned when first's list is empty after removeLists.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
