/*
 * Declares a delegate type that takes an ordered start and end index and returns an object array.
 * combineCore and removeCore each build an anonymous handler whose invoke calls every delegate in
 * its own list in order, so a combined handler yields only the last handler's array.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * @hidden 
*/
public abstract class GetCategoryItemsHandler extends Delegate {
	public abstract Object[] invoke(int orderedStartIndex, int orderedEndIndex);

	/**
	 * Both operands are cast to GetCategoryItemsHandler, so passing any other Delegate subtype
	 * throws ClassCastException.
	 */
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		final GetCategoryItemsHandler del1 = (GetCategoryItemsHandler)a;
		final GetCategoryItemsHandler del2 = (GetCategoryItemsHandler)b;

		final GetCategoryItemsHandler result = new GetCategoryItemsHandler()
		{
			@Override
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
				// Stays null if the list is empty. Each call overwrites it, so with handlers A
				// then B only B's array is returned.
				Object[] retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetCategoryItemsHandler current = (GetCategoryItemsHandler)del;
					retVal = current.invoke(orderedStartIndex, orderedEndIndex);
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
		final GetCategoryItemsHandler del1 = (GetCategoryItemsHandler)a;
		final GetCategoryItemsHandler del2 = (GetCategoryItemsHandler)b;

		final GetCategoryItemsHandler result = new GetCategoryItemsHandler()
		{
			@Override
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
				Object[] retVal = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					final Delegate del = this.getDelegateList().get(i);
					final GetCategoryItemsHandler current = (GetCategoryItemsHandler)del;
					retVal = current.invoke(orderedStartIndex, orderedEndIndex);
				}
				return retVal;
			}
		};

		Delegate.removeLists(result, del1, del2);
		// Once Delegate.removeLists has run, an empty delegate list on del1 makes this return null
		// instead of the new handler.
		if (del1.getDelegateList().size() < 1)
			return null;
		else
			return result;
	}
}
