/*
 * Declares a delegate type that computes a double from an index and two Rect bounds, labelled
 * effective and actual. combineCore and removeCore return an anonymous handler whose invoke calls
 * each delegate in its list in order with the same arguments, so a chain of handlers yields only
 * the value from the last one.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.Rect;

/** 
 * @hidden 
*/
public abstract class GetGroupCenterHandler extends Delegate {
	public abstract double invoke(int index, Rect effectiveBounds, Rect actualBounds);

	/**
	 * a and b are cast to GetGroupCenterHandler, so mixing in another Delegate subtype fails with
	 * ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetGroupCenterHandler del1 = (GetGroupCenterHandler)a;
		final GetGroupCenterHandler del2 = (GetGroupCenterHandler)b;

		final GetGroupCenterHandler result = new GetGroupCenterHandler()
		{
			@Override
			public double invoke(int index, Rect effectiveBounds, Rect actualBounds) {
				// Returned as 0.0 when the list is empty. Otherwise each call overwrites it;
				// handlers returning 4.0 then 7.5 give 7.5.
				double retVal = 0.0d;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetGroupCenterHandler current = (GetGroupCenterHandler)del;
					retVal = current.invoke(index, effectiveBounds, actualBounds);
				}
				return retVal;
			}
		};

		Delegate.combineLists(result, del1, del2);
		return result;
	}

	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		final GetGroupCenterHandler del1 = (GetGroupCenterHandler)a;
		final GetGroupCenterHandler del2 = (GetGroupCenterHandler)b;

		final GetGroupCenterHandler result = new GetGroupCenterHandler()
		{
			@Override
			public double invoke(int index, Rect effectiveBounds, Rect actualBounds) {
				double retVal = 0.0d;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetGroupCenterHandler current = (GetGroupCenterHandler)del;
					retVal = current.invoke(index, effectiveBounds, actualBounds);
				}
				return retVal;
			}
		};

		Delegate.removeLists(result, del1, del2);
		// After Delegate.removeLists, an empty list on del1 yields null rather than the newly
		// built handler.
		if (del1.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
