/*
 * Declares a delegate type that maps one item object to another object. combineCore and removeCore
 * build anonymous handlers that invoke every delegate in their list in order and return only the
 * last result.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * @hidden 
*/
public abstract class GetLabelForItemHandler extends Delegate {
	public abstract Object invoke(Object item);

	/**
	 * The casts require both operands to be GetLabelForItemHandler instances; any other Delegate
	 * subtype throws ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetLabelForItemHandler del1 = (GetLabelForItemHandler)a;
		final GetLabelForItemHandler del2 = (GetLabelForItemHandler)b;

		final GetLabelForItemHandler result = new GetLabelForItemHandler()
		{
			@Override
			public Object invoke(Object item) {
				// Stays null for an empty list; with several delegates only the last one's return
				// value survives.
				Object retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetLabelForItemHandler current = (GetLabelForItemHandler)del;
					retVal = current.invoke(item);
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
		final GetLabelForItemHandler del1 = (GetLabelForItemHandler)a;
		final GetLabelForItemHandler del2 = (GetLabelForItemHandler)b;

		final GetLabelForItemHandler result = new GetLabelForItemHandler()
		{
			@Override
			public Object invoke(Object item) {
				Object retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetLabelForItemHandler current = (GetLabelForItemHandler)del;
					retVal = current.invoke(item);
				}
				return retVal;
			}
		};

		Delegate.removeLists(result, del1, del2);
		// Unlike the other handler types in this package, emptiness is judged on result's own
		// delegate list after Delegate.removeLists, and null is returned in that case.
		if (result.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
