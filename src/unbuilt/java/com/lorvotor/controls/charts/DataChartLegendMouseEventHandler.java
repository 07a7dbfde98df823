/*
 * Multicast handler type for legend mouse events, taking ChartMouseEventArgs. Subclasses supply
 * invoke. combineCore and removeCore wrap a new anonymous handler around a delegate list filled by
 * the inherited combineLists or removeLists. Invoking that handler calls each entry in index
 * order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DataChartLegendMouseEventHandler extends Delegate
{
	public abstract void invoke(Object sender, ChartMouseEventArgs e);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Arguments of any other Delegate type make these casts throw ClassCastException.
		DataChartLegendMouseEventHandler first = (DataChartLegendMouseEventHandler)del1;
		DataChartLegendMouseEventHandler second = (DataChartLegendMouseEventHandler)del2;
		DataChartLegendMouseEventHandler ret = new DataChartLegendMouseEventHandler() {
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e) {
				// The size is re-evaluated each iteration, and every handler receives identical
				// sender and args.
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartLegendMouseEventHandler han = (DataChartLegendMouseEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DataChartLegendMouseEventHandler first = (DataChartLegendMouseEventHandler)del1;
		DataChartLegendMouseEventHandler second = (DataChartLegendMouseEventHandler)del2;
		DataChartLegendMouseEventHandler ret = new DataChartLegendMouseEventHandler() {
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e) {
				for(int i = 0; i < getDelegateList().size(); i++)
				{
					DataChartLegendMouseEventHandler han = (DataChartLegendMouseEventHandler)getDelegateList().get(i);
					han.invoke (sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Null when first holds no delegates after removeLists; otherwise the newly built handler.
		if (first.getDelegateList().size() < 1)	return null;
		return ret;
	}
}
