/*
 * Multicast handler for axis range change events. Concrete handlers implement invoke, and
 * combineCore and removeCore each build an anonymous wrapper. The wrapper's invoke walks its own
 * delegate list, which combineLists or removeLists fills from the two inputs.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Event to be fired when an axis range changes.
*/
public abstract class AxisRangeChangedEventHandler extends Delegate {
	/**
	 * Method that will handle the event when it is raised.
	*/
	public abstract void invoke(Object sender, AxisRangeChangedEventArgs e);
	/**
	 * Combines this with another AxisRangeChangedEventHandler.
	*/
	@Override
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		// Both casts throw ClassCastException if a delegate of another handler type is passed.
		AxisRangeChangedEventHandler first = (AxisRangeChangedEventHandler)del1;
		AxisRangeChangedEventHandler second = (AxisRangeChangedEventHandler)del2;
		AxisRangeChangedEventHandler ret = new AxisRangeChangedEventHandler() {
			public void invoke(Object sender, AxisRangeChangedEventArgs e)
			{
				{
					// The wrapper calls every stored handler in list order, each with the same
					// sender and arguments.
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						AxisRangeChangedEventHandler han = (AxisRangeChangedEventHandler)getDelegateList().get(i);
						han.invoke(sender, e);
		
					}
				}
			}
		};
		// Fills ret's delegate list from first and second; this is the list the loop above walks.
		combineLists((Delegate)ret, (Delegate)first, (Delegate)second);
		return ret;
	}
	/**
	 * Removes an AxisRangeChangedEventHandler from the multicast delegate.
	*/
	@Override
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		AxisRangeChangedEventHandler first = (AxisRangeChangedEventHandler)del1;
		AxisRangeChangedEventHandler second = (AxisRangeChangedEventHandler)del2;
		AxisRangeChangedEventHandler ret = new AxisRangeChangedEventHandler() {
			public void invoke(Object sender, AxisRangeChangedEventArgs e)
			{
				{
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						AxisRangeChangedEventHandler han = (AxisRangeChangedEventHandler)getDelegateList().get(i);
						han.invoke(sender, e);
		
					}
				}
			}
		};
		removeLists((Delegate)ret, (Delegate)first, (Delegate)second);
		// When first's delegate list holds no entries, null is returned instead of the wrapper.
		if (first.getDelegateList().size() < 1)
		{
			return null;
		}
		return ret;
	}
}
