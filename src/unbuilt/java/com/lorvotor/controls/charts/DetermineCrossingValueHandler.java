/*
 * Defines a multicast handler for a callback that receives axis rendering parameters. Combining or
 * removing builds a new handler whose delegate list the base Delegate helpers fill from the two
 * inputs. Invoking that handler calls each listed handler in list order with the same sender.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class DetermineCrossingValueHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase sender);
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		DetermineCrossingValueHandler handler1 = (DetermineCrossingValueHandler)del1;
		DetermineCrossingValueHandler handler2 = (DetermineCrossingValueHandler)del2;
		final DetermineCrossingValueHandler ret = new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase sender)
			{
				// getDelegateList is called on the anonymous instance, so the loop walks the list
				// that combineLists filled for ret.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					DetermineCrossingValueHandler han = (DetermineCrossingValueHandler)getDelegateList().get(i);
					han.invoke(sender);
				}
			}
		};
		combineLists((Delegate)ret, (Delegate)handler1, (Delegate)handler2);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		DetermineCrossingValueHandler handler1 = (DetermineCrossingValueHandler)del1;
		DetermineCrossingValueHandler handler2 = (DetermineCrossingValueHandler)del2;
		final DetermineCrossingValueHandler ret = new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase sender)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					DetermineCrossingValueHandler han = (DetermineCrossingValueHandler)getDelegateList().get(i);
					han.invoke(sender);
				}
			}
		};
		removeLists((Delegate)ret, (Delegate)handler1, (Delegate)handler2);
		// If handler1's delegate list is empty after removeLists, null is returned instead of the
		// new handler.
		if (handler1.getDelegateList().size() < 1)
			return null;
		else
			return ret;
	}
}
