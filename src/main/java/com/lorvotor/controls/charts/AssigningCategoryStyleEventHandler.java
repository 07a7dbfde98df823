/*
 * Defines a multicast delegate for the AssigningCategoryStyle event. combineCore and removeCore
 * each build a new anonymous handler whose delegate list comes from the Delegate base helpers.
 * Invoking the handler forwards the sender and args to each listed handler in order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * Represents the method that will handle the AssigningCategoryStyle event.
 * 
 */
public abstract class AssigningCategoryStyleEventHandler extends Delegate
{
	/**
	 * Handles the AssigningCategoryStyle event.
	 * 
	 * @param e Information about the category style being assigned.
	 */
	public abstract void invoke(Object sender, AssigningCategoryStyleEventArgs e);

	 
    /**
     * The result is always a new handler built from prev's and next's lists by combineLists.
     */
    public Delegate combineCore(Delegate prev, Delegate next)
    {
        AssigningCategoryStyleEventHandler arprev = (AssigningCategoryStyleEventHandler)prev;
        AssigningCategoryStyleEventHandler arnext = (AssigningCategoryStyleEventHandler)next;
        AssigningCategoryStyleEventHandler newStart = new AssigningCategoryStyleEventHandler()
        {

        	public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
        	{
        		// Handlers run in list order and share one args object, so a later handler sees
        		// any edits an earlier one made.
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			((AssigningCategoryStyleEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
        		}
        	}
        };

        Delegate.combineLists(newStart, arprev, arnext);
        return newStart;
    }

    public Delegate removeCore(Delegate prev, Delegate next)
    {
        AssigningCategoryStyleEventHandler abprev = (AssigningCategoryStyleEventHandler)prev;
        AssigningCategoryStyleEventHandler abnext = (AssigningCategoryStyleEventHandler)next;
        AssigningCategoryStyleEventHandler newStart = new AssigningCategoryStyleEventHandler()
        {

        	public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
        	{
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			((AssigningCategoryStyleEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
        		}
        	}
        };

        Delegate.removeLists(newStart, abprev, abnext);
        // This tests prev's list, not the new one: the result is null when prev has no delegates.
        if (prev.getDelegateList().size() < 1)
        {
            return null;
        }
        return newStart;
    }


}
