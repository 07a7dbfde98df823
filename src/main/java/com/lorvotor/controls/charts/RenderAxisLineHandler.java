/*
 * Defines a multicast delegate for callbacks that receive axis rendering settings. combineCore and
 * removeCore each build a new handler whose invoke calls every delegate in its own delegate list,
 * in order. Delegate.combineLists or Delegate.removeLists fills that list from the two operands.
 * removeCore returns null when the first operand's list is empty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class RenderAxisLineHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase settings);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		RenderAxisLineHandler ac = (RenderAxisLineHandler)a; RenderAxisLineHandler bc = (RenderAxisLineHandler)b;
		RenderAxisLineHandler c = new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase settings)
			{
				// Calls each listed handler in list order with the same settings; an exception
				// from one handler stops the ones after it.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((RenderAxisLineHandler)this.getDelegateList().get(i)).invoke(settings);
				}
			}
		};
		Delegate.combineLists(c, ac, bc);
		return c;
	}
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		RenderAxisLineHandler ac = (RenderAxisLineHandler)a; RenderAxisLineHandler bc = (RenderAxisLineHandler)b;
		RenderAxisLineHandler c = new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase settings)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((RenderAxisLineHandler)this.getDelegateList().get(i)).invoke(settings);
				}
			}
		};
		Delegate.removeLists(c, ac, bc);
		// The null result depends on the first operand's list size, not on the list of the new
		// handler.
		if (ac.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return c;
		}
	}
}
