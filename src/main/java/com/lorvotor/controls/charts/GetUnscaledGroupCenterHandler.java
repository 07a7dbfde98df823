/*
 * Declares a delegate type that maps a group index to a double. combineCore and removeCore return
 * an anonymous handler that calls every delegate in its list in order with the same index and
 * returns the last value computed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * @hidden 
*/
public abstract class GetUnscaledGroupCenterHandler extends Delegate {
	public abstract double invoke(int groupIndex);

	/**
	 * a and b are cast to GetUnscaledGroupCenterHandler, so combining another Delegate subtype
	 * throws ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetUnscaledGroupCenterHandler del1 = (GetUnscaledGroupCenterHandler)a;
		final GetUnscaledGroupCenterHandler del2 = (GetUnscaledGroupCenterHandler)b;

		final GetUnscaledGroupCenterHandler result = new GetUnscaledGroupCenterHandler()
		{
			@Override
			public double invoke(int groupIndex) {
				// An empty list returns 0.0. Otherwise only the final delegate's value is kept;
				// handlers returning 2.0 then 3.5 give 3.5.
				double retVal = 0.0d;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetUnscaledGroupCenterHandler current = (GetUnscaledGroupCenterHandler)del;
					retVal = current.invoke(groupIndex);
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
		final GetUnscaledGroupCenterHandler del1 = (GetUnscaledGroupCenterHandler)a;
		final GetUnscaledGroupCenterHandler del2 = (GetUnscaledGroupCenterHandler)b;

		final GetUnscaledGroupCenterHandler result = new GetUnscaledGroupCenterHandler()
		{
			@Override
			public double invoke(int groupIndex) {
				double retVal = 0.0d;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetUnscaledGroupCenterHandler current = (GetUnscaledGroupCenterHandler)del;
					retVal = current.invoke(groupIndex);
				}
				return retVal;
			}
		};

		Delegate.removeLists(result, del1, del2);
		// After Delegate.removeLists, an empty delegate list on del1 makes this return null rather
		// than the new handler.
		if (del1.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
