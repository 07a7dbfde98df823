/*
 * Multicast handler for category style events. combineCore and removeCore create a fresh handler,
 * let the base class fill its delegate list from the two inputs, and that handler's invoke
 * forwards each call to every listed delegate in order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 Event handler for category style override customization. 
*/
public abstract class AssigningCategoryStyleEventHandler extends Delegate {

public abstract void invoke(Object sender,AssigningCategoryStyleEventArgs e);


/**
 * first and second are cast without checks, so both must be AssigningCategoryStyleEventHandler
 * instances.
 */
public Delegate combineCore(Delegate del1, Delegate del2)
{
	AssigningCategoryStyleEventHandler first = (AssigningCategoryStyleEventHandler)del1;
	AssigningCategoryStyleEventHandler second = (AssigningCategoryStyleEventHandler)del2;
	AssigningCategoryStyleEventHandler ret = new AssigningCategoryStyleEventHandler() {
		public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
		{
			// Delegates share one args object, so style values set by an earlier handler are
			// visible to later ones.
			for(int i = 0; i < this.getDelegateList().size(); i++)
			{
				AssigningCategoryStyleEventHandler han = (AssigningCategoryStyleEventHandler)this.getDelegateList().get(i);
				han.invoke(sender, e);
			}
		
		}
	};
	combineLists(ret, first, second);

	return ret;
}

public Delegate removeCore(Delegate del1, Delegate del2)
{
	AssigningCategoryStyleEventHandler first = (AssigningCategoryStyleEventHandler)del1;
	AssigningCategoryStyleEventHandler second = (AssigningCategoryStyleEventHandler)del2;
	AssigningCategoryStyleEventHandler ret = new AssigningCategoryStyleEventHandler() {
		public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
		{
			for(int i = 0; i < this.getDelegateList().size(); i++)
			{
				AssigningCategoryStyleEventHandler han = (AssigningCategoryStyleEventHandler)this.getDelegateList().get(i);
				han.invoke(sender, e);
			}
		
		}
	};
	removeLists(ret, first, second);

	// The null result depends on first's list size after removeLists, not on the list of the new
	// handler.
	if(first.getDelegateList().size() < 1)
	{
		return null;
	}
	return ret;}

}
