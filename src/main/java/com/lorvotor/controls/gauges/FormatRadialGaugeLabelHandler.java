/*
 * Holds a label-formatting callback for radial gauges that can be chained. Subclasses implement
 * invoke. combineCore and removeCore each build a fresh handler whose invoke walks that handler's
 * delegate list and passes the same sender and args to every entry. The list is filled by
 * combineLists or removeLists.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.Delegate;

public abstract class FormatRadialGaugeLabelHandler extends Delegate
{

	public abstract void invoke(Object sender, FormatRadialGaugeLabelEventArgs args);

	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Both arguments must be FormatRadialGaugeLabelHandler instances, or the cast throws
		// ClassCastException.
		final FormatRadialGaugeLabelHandler first = (FormatRadialGaugeLabelHandler)del1;
		final FormatRadialGaugeLabelHandler second = (FormatRadialGaugeLabelHandler)del2;
		
		FormatRadialGaugeLabelHandler ret = new FormatRadialGaugeLabelHandler() {
			public void invoke(Object sender, FormatRadialGaugeLabelEventArgs args)
			{
				// Entries run in list order and all receive the same args object, so a later
				// handler sees any changes an earlier one made to it.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					FormatRadialGaugeLabelHandler han = (FormatRadialGaugeLabelHandler)getDelegateList().get(i);
					han.invoke(sender, args);
				}
			}
		};
		
		// The combined list is held by a new delegate.
		combineLists(ret, first, second);
		return ret;		
	}

	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		// The same cast rule as in combineCore applies here, so any other Delegate type throws.
		final FormatRadialGaugeLabelHandler first = (FormatRadialGaugeLabelHandler)del1;
		final FormatRadialGaugeLabelHandler second = (FormatRadialGaugeLabelHandler)del2;
		
		FormatRadialGaugeLabelHandler ret = new FormatRadialGaugeLabelHandler() {
			public void invoke(Object sender, FormatRadialGaugeLabelEventArgs args)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					FormatRadialGaugeLabelHandler han = (FormatRadialGaugeLabelHandler)getDelegateList().get(i);
					han.invoke(sender, args);
				}
			}
		};
		
		removeLists(ret, first, second);
		
		// Returns null when the resulting list is empty after removal, so callers must
		// handle a null handler.
		if (ret.getDelegateList().size() < 1) return null;
		return ret;
	}
}
