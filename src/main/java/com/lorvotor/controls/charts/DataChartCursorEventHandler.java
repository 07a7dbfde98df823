/*
 * A multicast delegate for chart cursor events. combineCore merges a and b into a new handler
 * through combineLists, and removeCore builds one through removeLists. Calling invoke runs each
 * listed delegate in order with the same sender and args.
 */
package com.lorvotor.controls.charts;

public abstract class DataChartCursorEventHandler extends com.lorvotor.Delegate
{

	public abstract void invoke(Object sender, ChartCursorEventArgs args);

	@Override
	public com.lorvotor.Delegate combineCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartCursorEventHandler a2 = (DataChartCursorEventHandler)a;
		final DataChartCursorEventHandler b2 = (DataChartCursorEventHandler)b;

		final DataChartCursorEventHandler tp = new DataChartCursorEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartCursorEventArgs args)
			{
				// Delegates are called one after another in list order. An exception from one
				// skips those after it.
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartCursorEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		combineLists(tp, a2, b2);
		return tp;
	}

	@Override
	public com.lorvotor.Delegate removeCore(com.lorvotor.Delegate a, com.lorvotor.Delegate b)
	{
		final DataChartCursorEventHandler a2 = (DataChartCursorEventHandler)a;
		final DataChartCursorEventHandler b2 = (DataChartCursorEventHandler)b;

		final DataChartCursorEventHandler tp = new DataChartCursorEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartCursorEventArgs args)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
					((DataChartCursorEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
			}
		};

		removeLists(tp, a2, b2);

		// Null results when a's delegate list has no entries; otherwise the new handler is
		// returned.
		return a.getDelegateList().size() < 1 ? null : tp;
	}

}
