/*
 * Delegate type that maps an item to a label object, with multicast combine and remove.
 * combineCore and removeCore each build a fresh anonymous handler whose delegate list is filled by
 * combineLists or removeLists from the two operands. Invoking that handler calls each listed
 * handler in order with the same item and returns only the last result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class GetLabelForItemHandler extends Delegate
{
	public abstract Object invoke(Object item);
	


	public Delegate combineCore(Delegate base, Delegate adding) 
	{
		final GetLabelForItemHandler p1 = (GetLabelForItemHandler)base;
		final GetLabelForItemHandler p2 = (GetLabelForItemHandler)adding;
		final GetLabelForItemHandler ret = new GetLabelForItemHandler() {
		public Object invoke(Object item)
		{
			// Starts as null, so an empty list yields null. If handlers A then B return "x" and
			// "y", the result is "y".
			Object last = null;
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				GetLabelForItemHandler han = (GetLabelForItemHandler)this.getDelegateList().get(i);
			 last = han.invoke(item);
			}
		return last;
	}
		};
		this.combineLists(ret, p1, p2);
		return ret;
	}

	public Delegate removeCore(Delegate base, Delegate removing) 
	{
		final GetLabelForItemHandler p1 = (GetLabelForItemHandler)base;
		final GetLabelForItemHandler p2 = (GetLabelForItemHandler)removing;
		final GetLabelForItemHandler ret = new GetLabelForItemHandler() {
			public Object invoke(Object item)
			{
			Object last = null;
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				GetLabelForItemHandler han = (GetLabelForItemHandler)this.getDelegateList().get(i);
				last = han.invoke(item);
			}
			return last;
		}
		};
		this.removeLists(ret, p1, p2);
		// When removal leaves no handlers, null is returned instead of an empty handler, so
		// callers see no handler at all.
		if (ret.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return ret;
		}
	}
}
