/*
 * A multicast delegate for chart axis range change events. combineCore builds a new handler whose
 * list is filled from a and b by combineLists. removeCore builds one whose list is set by
 * removeLists. Invoking either handler calls every delegate in its list in order with the same
 * sender and args.
 */
package com.lorvotor.controls.charts;

public abstract class DataChartAxisRangeChangedEventHandler extends com.lorvotor.Delegate
{

	public abstract void invoke(Object sender, ChartAxisRangeChangedEventArgs args);

	@Override
	public com.lorvotor.Delegate combineCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartAxisRangeChangedEventHandler a2 = (DataChartAxisRangeChangedEventHandler)a;
		final DataChartAxisRangeChangedEventHandler b2 = (DataChartAxisRangeChangedEventHandler)b;

		final DataChartAxisRangeChangedEventHandler tp = new DataChartAxisRangeChangedEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartAxisRangeChangedEventArgs args)
			{
				// The list is read on each invoke, so handlers run in list order, and an exception
				// stops the remaining calls.
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartAxisRangeChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		combineLists(tp, a2, b2);
		return tp;
	}

	@Override
	public com.lorvotor.Delegate removeCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartAxisRangeChangedEventHandler a2 = (DataChartAxisRangeChangedEventHandler)a;
		final DataChartAxisRangeChangedEventHandler b2 = (DataChartAxisRangeChangedEventHandler)b;

		final DataChartAxisRangeChangedEventHandler tp = new DataChartAxisRangeChangedEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartAxisRangeChangedEventArgs args)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartAxisRangeChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		removeLists(tp, a2, b2);

		// Null is returned when a's delegate list is empty after removeLists. Otherwise the new
		// handler is returned.
		return a.getDelegateList().size() < 1 ? null : tp;
	}

}
