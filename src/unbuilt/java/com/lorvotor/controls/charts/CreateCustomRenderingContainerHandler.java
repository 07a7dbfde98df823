/*
 * Delegate type for callbacks that build a custom rendering container, with support for combining
 * and removing handlers. combineCore and removeCore each build a new handler whose delegate list
 * is filled by combineLists or removeLists. Invoking that handler calls every listed handler in
 * order and returns the last one's container, or null when the list is empty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;

/**
Callback that is called to create custom rendering container.
*/
public abstract class CreateCustomRenderingContainerHandler extends Delegate
{
	public abstract CustomRenderingContainer invoke();

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		CreateCustomRenderingContainerHandler first = (CreateCustomRenderingContainerHandler)del1;
		CreateCustomRenderingContainerHandler second = (CreateCustomRenderingContainerHandler)del2;
		CreateCustomRenderingContainerHandler ret = new CreateCustomRenderingContainerHandler()
		{
			public CustomRenderingContainer invoke()
			{
				CustomRenderingContainer last = null;
				// Earlier handlers still run, but only the final handler's container is returned.
				for (int i = 0;i < getDelegateList().size();i++)
				{
					CreateCustomRenderingContainerHandler handler = (CreateCustomRenderingContainerHandler)getDelegateList().get(i);
					last = handler.invoke();
				}
				return last;
			}

		}

	;
		// The combined handler invokes the handlers in its own delegate list as filled here, not
		// first and second directly.
		combineLists(ret, first, second);
		return ret;
	}

	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		CreateCustomRenderingContainerHandler first = (CreateCustomRenderingContainerHandler)del1;
		CreateCustomRenderingContainerHandler second = (CreateCustomRenderingContainerHandler)del2;
		CreateCustomRenderingContainerHandler ret = new CreateCustomRenderingContainerHandler()
		{
			public CustomRenderingContainer invoke()
			{
				CustomRenderingContainer last = null;
				for (int i = 0;i < getDelegateList().size();i++)
				{
					CreateCustomRenderingContainerHandler handler = (CreateCustomRenderingContainerHandler)getDelegateList().get(i);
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
