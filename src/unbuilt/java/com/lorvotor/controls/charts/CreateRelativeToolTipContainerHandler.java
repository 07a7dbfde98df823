/*
 * Delegate type for callbacks that produce composite custom content for a relative tooltip
 * container, and it can be combined and removed. Both combineCore and removeCore return a fresh
 * handler whose delegate list comes from combineLists or removeLists. Calling that handler runs
 * each listed handler in turn and returns the content from the last one, or null if none ran.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CompositeCustomContent;
import com.lorvotor.Delegate;

public abstract class CreateRelativeToolTipContainerHandler extends Delegate
{
	public abstract CompositeCustomContent invoke();

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		CreateRelativeToolTipContainerHandler first = (CreateRelativeToolTipContainerHandler)del1;
		CreateRelativeToolTipContainerHandler second = (CreateRelativeToolTipContainerHandler)del2;
		CreateRelativeToolTipContainerHandler ret = new CreateRelativeToolTipContainerHandler()
		{
			public CompositeCustomContent invoke()
			{
				CompositeCustomContent last = null;
				// Content returned by earlier handlers is discarded; only the last handler's
				// result is kept.
				for (int i = 0;i < getDelegateList().size();i++)
				{
					CreateRelativeToolTipContainerHandler handler = (CreateRelativeToolTipContainerHandler)getDelegateList().get(i);
					last = handler.invoke();
				}
				return last;
			}

		}

	;
		// first and second serve only as inputs to combineLists; the returned handler reads its
		// own list when invoked.
		combineLists(ret, first, second);
		return ret;
	}

	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		CreateRelativeToolTipContainerHandler first = (CreateRelativeToolTipContainerHandler)del1;
		CreateRelativeToolTipContainerHandler second = (CreateRelativeToolTipContainerHandler)del2;
		CreateRelativeToolTipContainerHandler ret = new CreateRelativeToolTipContainerHandler()
		{
			public CompositeCustomContent invoke()
			{
				CompositeCustomContent last = null;
				for (int i = 0;i < getDelegateList().size();i++)
				{
					CreateRelativeToolTipContainerHandler handler = (CreateRelativeToolTipContainerHandler)getDelegateList().get(i);
					last = handler.invoke();
				}
				return last;
			}

		}

	;
		removeLists(ret, first, second);
		// Returns null once the result is left with no handlers, so removing the last one
		// clears the combined delegate.
		if (ret.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
