/*
 * Defines a delegate for the AssigningCategoryMarkerStyle event that supports multicast. Combining
 * and removing each build a fresh anonymous handler whose delegate list is filled by the Delegate
 * base helpers. Invoking that handler calls every delegate in the list in order with the same
 * sender and event args.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
 * A delegate instance designed to handle the AssigningCategoryMarkerStyle event.
 * 
 */
public abstract class AssigningCategoryMarkerStyleEventHandler extends Delegate
{
	/**
	 * Handles the AssigningCategoryMarkerStyle event.
	 * 
	 * @param e Information about the marker style being assigned.
	 */
	public abstract void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e);

	 
    /**
     * combineLists puts prev's and next's delegates into the new handler's list. The new handler
     * is returned, and the inputs are left as they were.
     */
    public Delegate combineCore(Delegate prev, Delegate next)
    {
        AssigningCategoryMarkerStyleEventHandler arprev = (AssigningCategoryMarkerStyleEventHandler)prev;
        AssigningCategoryMarkerStyleEventHandler arnext = (AssigningCategoryMarkerStyleEventHandler)next;
        AssigningCategoryMarkerStyleEventHandler newStart = new AssigningCategoryMarkerStyleEventHandler()
        {

        	public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
        	{
        		// The list is read on each iteration, and every handler receives the same args
        		// object, so a change one handler makes to it is seen by the handlers after it.
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			((AssigningCategoryMarkerStyleEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
        		}
        	}
        };

        Delegate.combineLists(newStart, arprev, arnext);
        return newStart;
    }

    public Delegate removeCore(Delegate prev, Delegate next)
    {
        AssigningCategoryMarkerStyleEventHandler abprev = (AssigningCategoryMarkerStyleEventHandler)prev;
        AssigningCategoryMarkerStyleEventHandler abnext = (AssigningCategoryMarkerStyleEventHandler)next;
        AssigningCategoryMarkerStyleEventHandler newStart = new AssigningCategoryMarkerStyleEventHandler()
        {

        	public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
        	{
        		for (int i = 0; i < this.getDelegateList().size(); i++)
        		{
        			((AssigningCategoryMarkerStyleEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
        		}
        	}
        };

        Delegate.removeLists(newStart, abprev, abnext);
        // The size check is on prev's list: null comes back only when prev has no delegates,
        // otherwise the new handler is returned.
        if (prev.getDelegateList().size() < 1)
        {
            return null;
        }
        return newStart;
    }


}
