/*
 * Defines a multicast delegate that formats an item into a label string. Combining or removing
 * builds a new anonymous handler whose list is filled by the Delegate base helpers. Invoking it
 * calls every listed formatter in order and returns the last one's string.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * Represents a format label delegate method.
 * 
 */
public abstract class AxisFormatLabelHandler extends Delegate
{
	/**
	 * Gets the formatted string representing the label.
	 * 
	 */
	public abstract String invoke(Object item);

	 
    /**
     * The new handler holds prev's and next's formatters in the order combineLists gives them.
     */
    public Delegate combineCore(Delegate prev, Delegate next)
    {
        AxisFormatLabelHandler arprev = (AxisFormatLabelHandler)prev;
        AxisFormatLabelHandler arnext = (AxisFormatLabelHandler)next;
        AxisFormatLabelHandler newStart = new AxisFormatLabelHandler()
        {

        	public String invoke(Object item)
        	{
        		// Starts as null, so an empty list yields null. Otherwise every formatter runs,
        		// but only the last one's result is kept.
        		String result = null;
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			result = ((AxisFormatLabelHandler)this.getDelegateList().get(i)).invoke(item);
        		}
        		return result;
        	}
        };

        Delegate.combineLists(newStart, arprev, arnext);
        return newStart;
    }

    public Delegate removeCore(Delegate prev, Delegate next)
    {
        AxisFormatLabelHandler abprev = (AxisFormatLabelHandler)prev;
        AxisFormatLabelHandler abnext = (AxisFormatLabelHandler)next;
        AxisFormatLabelHandler newStart = new AxisFormatLabelHandler()
        {

        	public String invoke(Object item)
        	{
        		String result = null;
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			result = ((AxisFormatLabelHandler)this.getDelegateList().get(i)).invoke(item);
        		}
        		return result;
        	}
        };

        // removeLists fills the new handler's list with prev's formatters minus those in next.
        Delegate.removeLists(newStart, abprev, abnext);
        // The check is on the new list. An empty new list makes the result null, so no formatter is
        // left.
        if (newStart.getDelegateList().size() < 1)
        {
            return null;
        }
        return newStart;
    }


}
