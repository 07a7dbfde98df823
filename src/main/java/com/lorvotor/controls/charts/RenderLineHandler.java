/*
 * Defines a multicast delegate for callbacks that receive axis rendering settings, a geometry
 * collection and a single value. combineCore and removeCore each create a handler that forwards
 * all three arguments to every delegate in its list, in list order. Delegate.combineLists or
 * Delegate.removeLists builds that list from the two operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.media.GeometryCollection;

public abstract class RenderLineHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		RenderLineHandler ac = (RenderLineHandler)a; RenderLineHandler bc = (RenderLineHandler)b;
		RenderLineHandler c = new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value)
			{
				// Every listed handler receives the same collection object in turn, so geometry
				// added by one handler is visible to the handlers after it.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((RenderLineHandler)this.getDelegateList().get(i)).invoke(settings, collection, value);
				}
			}
		};
		Delegate.combineLists(c, ac, bc);
		return c;
	}
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		RenderLineHandler ac = (RenderLineHandler)a; RenderLineHandler bc = (RenderLineHandler)b;
		RenderLineHandler c = new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((RenderLineHandler)this.getDelegateList().get(i)).invoke(settings, collection, value);
				}
			}
		};
		Delegate.removeLists(c, ac, bc);
		// Returns null when the first operand's delegate list is empty, and otherwise the new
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
