/*
 * Defines the callback type for formatting labels and how two callbacks are merged or separated.
 * Both combineCore and removeCore build a new anonymous handler, fill its delegate list from the
 * two operands through combineLists or removeLists, and return it. That handler's invoke walks the
 * list in order, passing the same sender and args object to each entry.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.Delegate;

public abstract class FormatLinearGraphLabelHandler extends Delegate
{
	public abstract void invoke(Object sender, FormatLinearGraphLabelEventArgs e);
	
	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Both casts throw ClassCastException if either operand is some other Delegate subtype.
		FormatLinearGraphLabelHandler theA = (FormatLinearGraphLabelHandler)a;
		FormatLinearGraphLabelHandler theB = (FormatLinearGraphLabelHandler)b;
		FormatLinearGraphLabelHandler ret = new FormatLinearGraphLabelHandler()
		{
			@Override
			public void invoke(Object sender, FormatLinearGraphLabelEventArgs e)
			{
				// Handlers run in list order on one shared args object, so each one sees any value
				// or label written by the handlers before it.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					FormatLinearGraphLabelHandler d = (FormatLinearGraphLabelHandler)this.getDelegateList().get(i);
					d.invoke(sender, e);
				}
			}
		};
	
		combineLists(ret, theA, theB);
		return ret;
	}
	
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		FormatLinearGraphLabelHandler theA = (FormatLinearGraphLabelHandler)a;
		FormatLinearGraphLabelHandler theB = (FormatLinearGraphLabelHandler)b;
		FormatLinearGraphLabelHandler ret = new FormatLinearGraphLabelHandler()
		{
			@Override
			public void invoke(Object sender, FormatLinearGraphLabelEventArgs e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					FormatLinearGraphLabelHandler d = (FormatLinearGraphLabelHandler)this.getDelegateList().get(i);
					d.invoke(sender, e);
				}
			}
		};
		removeLists(ret, theA, theB);
		// Returns null rather than an empty handler when the resulting list holds no entries.
		if (ret.getDelegateList().size() < 1)
		{
			ret = null;
		}
		return ret;
	}
}
