/*
 * Defines a multicast delegate for callbacks that receive axis rendering settings, a geometry
 * collection and two values. combineCore and removeCore each create a handler that forwards all
 * four arguments to every delegate in its list, in list order. Delegate.combineLists or
 * Delegate.removeLists fills that list from the two operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.media.GeometryCollection;

public abstract class RenderStripHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value1, double value2);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		RenderStripHandler ac = (RenderStripHandler)a; RenderStripHandler bc = (RenderStripHandler)b;
		RenderStripHandler c = new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value1, double value2) {
			// Passes value1 and value2 unchanged and in the same order to each handler; an
			// exception thrown by one handler stops the handlers after it.
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RenderStripHandler)this.getDelegateList().get(i)).invoke(settings, collection, value1, value2);
			}
		}};
		Delegate.combineLists(c, ac, bc);
		return c;
	}
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		RenderStripHandler ac = (RenderStripHandler)a; RenderStripHandler bc = (RenderStripHandler)b;
		RenderStripHandler c = new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase settings, GeometryCollection collection, double value1, double value2) {
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RenderStripHandler)this.getDelegateList().get(i)).invoke(settings, collection, value1, value2);
			}
		}};
		Delegate.removeLists(c, ac, bc);
		// Returns null when the first operand's delegate list is empty, and otherwise returns the
		// newly built handler.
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
