/*
 * Multicast event handler for slice clicks. Combining or removing handlers yields a new anonymous
 * handler whose invoke forwards the sender and event args to each delegate in its own list, in
 * list order. Nothing is returned, so each handler runs only for its effects, and the list is read
 * afresh on every invoke.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class SliceClickEventHandler extends Delegate
{
	abstract public void invoke(Object sender, SliceClickEventArgs args);

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate combineCore(Delegate dThis, Delegate dToAdd)
	{
		final SliceClickEventHandler dThisTyped = (SliceClickEventHandler)dThis;
		final SliceClickEventHandler dToAddTyped = (SliceClickEventHandler)dToAdd;
		final SliceClickEventHandler dResult = new SliceClickEventHandler()
		{
			@Override
			public void invoke(Object  sender, SliceClickEventArgs  args)
			{
				// An exception thrown by one handler ends the loop, so handlers later in the list
				// are not called.
				for (int i = 0; i < getDelegateList().size(); i++) { ((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, args); };
			}
		};

		Delegate.combineLists(dResult, dThisTyped, dToAddTyped);

		return dResult;
	}

	/**
	 * Method for internal use.
	 */
	@Override
	public Delegate removeCore(Delegate dThis, Delegate dToRemove)
	{
		final SliceClickEventHandler dThisTyped = (SliceClickEventHandler)dThis;
		final SliceClickEventHandler dToRemoveTyped = (SliceClickEventHandler)dToRemove;
		final SliceClickEventHandler dResult = new SliceClickEventHandler()
		{
			@Override
			public void invoke(Object  sender, SliceClickEventArgs  args)
			{
				for (int i = 0; i < getDelegateList().size(); i++) { ((SliceClickEventHandler)getDelegateList().get(i)).invoke(sender, args); };
			}
		};

		Delegate.removeLists(dResult, dThisTyped, dToRemoveTyped);
		// Only an empty list on dThis gives null; dResult is otherwise returned as built.
		if (dThisTyped.getDelegateList().size() < 1)
			return null;

		return dResult;
	}
}
