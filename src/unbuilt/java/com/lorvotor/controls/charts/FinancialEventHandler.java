/*
 * Handler type for financial events that also defines how two such handlers are combined into, and
 * removed from, a multicast list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class FinancialEventHandler extends Delegate
{
	public abstract void invoke(Object sender, FinancialEventArgs e);


	public  Delegate combineCore(Delegate del1, Delegate del2)
	{
		FinancialEventHandler first = (FinancialEventHandler)del1;
		FinancialEventHandler second = (FinancialEventHandler)del2;
		// The combined handler calls each entry of its delegate list in order and re-reads the
		// list size on every pass. The list itself is built by combineLists from first and second.
		FinancialEventHandler ret = new FinancialEventHandler()
		{
			public void invoke(Object sender, FinancialEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					FinancialEventHandler han = (FinancialEventHandler)getDelegateList().get(i);
					han.invoke(sender, e);
				}
			}
		};
		combineLists(ret, first, second);
		return ret;
	}
	public  Delegate removeCore(Delegate del1, Delegate del2)
	{
		FinancialEventHandler first = (FinancialEventHandler)del1;
		FinancialEventHandler second = (FinancialEventHandler)del2;
		FinancialEventHandler ret = new FinancialEventHandler()
		{
			public void invoke(Object sender, FinancialEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					FinancialEventHandler han = (FinancialEventHandler)getDelegateList().get(i);
					han.invoke(sender, e);
				}
			}
		};
		removeLists(ret, first, second);
		// Returns null instead of an empty handler when first has no delegates left after
		// removeLists runs.
		if( first.getDelegateList().size() < 1)
			return null;
		return ret;
	}
}
