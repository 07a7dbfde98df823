/*
 * Multicast handler for category marker style events. combineCore and removeCore each build a new
 * handler whose list is filled by the base class's combineLists or removeLists. Its invoke calls
 * every delegate in that list in order, with the same sender and arguments.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 Event handler for category marker style override customization. 
*/
public abstract class AssigningCategoryMarkerStyleEventHandler extends Delegate {

public abstract void invoke(Object sender,AssigningCategoryMarkerStyleEventArgs e);


/**
 * The returned handler is new; the merged list of first and second is placed on it, not on either
 * argument.
 */
public Delegate combineCore(Delegate del1, Delegate del2)
{
	AssigningCategoryMarkerStyleEventHandler first = (AssigningCategoryMarkerStyleEventHandler)del1;
	AssigningCategoryMarkerStyleEventHandler second = (AssigningCategoryMarkerStyleEventHandler)del2;
	AssigningCategoryMarkerStyleEventHandler ret = new AssigningCategoryMarkerStyleEventHandler() {
		public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
		{
			// Handlers run in list order on one shared args object, so later handlers see the
			// changes earlier ones made.
			for(int i = 0; i < this.getDelegateList().size(); i++)
			{
				AssigningCategoryMarkerStyleEventHandler han = (AssigningCategoryMarkerStyleEventHandler)this.getDelegateList().get(i);
				han.invoke(sender, e);
			}
		
		}
	};
	combineLists(ret, first, second);

	return ret;
}

public Delegate removeCore(Delegate del1, Delegate del2)
{
	AssigningCategoryMarkerStyleEventHandler first = (AssigningCategoryMarkerStyleEventHandler)del1;
	AssigningCategoryMarkerStyleEventHandler second = (AssigningCategoryMarkerStyleEventHandler)del2;
	AssigningCategoryMarkerStyleEventHandler ret = new AssigningCategoryMarkerStyleEventHandler() {
		public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
		{
			for(int i = 0; i < this.getDelegateList().size(); i++)
			{
				AssigningCategoryMarkerStyleEventHandler han = (AssigningCategoryMarkerStyleEventHandler)this.getDelegateList().get(i);
				han.invoke(sender, e);
			}
		
		}
	};
	removeLists(ret, first, second);

	// Returns null when first's delegate list has no entries after removeLists; otherwise returns
	// the new handler.
	if(first.getDelegateList().size() < 1)
	{
		return null;
	}
	return ret;}

}
