/*
 * A multicast delegate for mouse button events on the data chart legend. combineCore creates a
 * handler whose list combineLists fills from a and b. removeCore creates one that removeLists
 * fills. Invoking either handler forwards the same sender and args to each delegate in its list,
 * in order.
 */
package com.lorvotor.controls.charts;

public abstract class DataChartLegendMouseButtonEventHandler extends com.lorvotor.Delegate
{

	public abstract void invoke(Object sender, DataChartLegendMouseButtonEventArgs args);

	@Override
	public com.lorvotor.Delegate combineCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartLegendMouseButtonEventHandler a2 = (DataChartLegendMouseButtonEventHandler)a;
		final DataChartLegendMouseButtonEventHandler b2 = (DataChartLegendMouseButtonEventHandler)b;

		final DataChartLegendMouseButtonEventHandler tp = new DataChartLegendMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs args)
			{
				// Each delegate in the list is invoked in order. If one throws, the ones after it
				// are not called.
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartLegendMouseButtonEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		combineLists(tp, a2, b2);
		return tp;
	}

	@Override
	public com.lorvotor.Delegate removeCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartLegendMouseButtonEventHandler a2 = (DataChartLegendMouseButtonEventHandler)a;
		final DataChartLegendMouseButtonEventHandler b2 = (DataChartLegendMouseButtonEventHandler)b;

		final DataChartLegendMouseButtonEventHandler tp = new DataChartLegendMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs args)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartLegendMouseButtonEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		removeLists(tp, a2, b2);

		// Null results when a's delegate list holds fewer than one entry, so an empty removal
		// yields no handler; otherwise the new handler is returned.
		return a.getDelegateList().size() < 1 ? null : tp;
	}

}
