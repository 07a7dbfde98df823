/*
 * A delegate type for property-update events with combine and remove support. Each operation
 * builds a new handler whose invoke calls every handler in its own delegate list, in list order.
 * combineLists or removeLists fills that list from the two operands.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class PropertyUpdatedEventHandler extends Delegate
{
	public abstract void invoke(Object sender, PropertyUpdatedEventArgs e);

	public Delegate combineCore(final Delegate del1, final Delegate del2)
	{
		final PropertyUpdatedEventHandler e1 =  (PropertyUpdatedEventHandler)del1;
		final PropertyUpdatedEventHandler e2 =  (PropertyUpdatedEventHandler)del2;

		PropertyUpdatedEventHandler newDele = new PropertyUpdatedEventHandler()
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				PropertyUpdatedEventHandler del;
				// The list size is read on every pass, and the handlers run one after another on
				// the calling thread, so an exception in one handler stops the rest.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					del = (PropertyUpdatedEventHandler)this.getDelegateList().get(i);
					del.invoke(sender, e);
				}

			}
		};
		combineLists(newDele, e1, e2);
		return newDele;
	}

	public Delegate removeCore(final Delegate del1, final Delegate del2)
	{
		final PropertyUpdatedEventHandler e1 =  (PropertyUpdatedEventHandler)del1;
		final PropertyUpdatedEventHandler e2 =  (PropertyUpdatedEventHandler)del2;

		PropertyUpdatedEventHandler newDele = new PropertyUpdatedEventHandler()
		{
			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				PropertyUpdatedEventHandler del;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					del = (PropertyUpdatedEventHandler)this.getDelegateList().get(i);
					del.invoke(sender, e);
				}

			}
		};
		removeLists(newDele, e1, e2);
		if (e1.getDelegateList().size() < 1)
			return null;
		return newDele;
	}
}
