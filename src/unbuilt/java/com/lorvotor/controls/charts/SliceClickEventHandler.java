/*
 * A multicast handler for slice click events. combineCore and removeCore each build a new handler
 * whose invoke calls every handler in its delegate list, in list order, with the same sender and
 * args. Base-class helpers merge or trim the lists themselves.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class SliceClickEventHandler extends Delegate
{
	/**
	 * Each subscriber implements this; a combined handler calls it for each entry in turn.
	 */
	public abstract void invoke(Object sender, SliceClickEventArgs e);
	
	public Delegate combineCore(Delegate del1, Delegate del2)
	{
		SliceClickEventHandler es1 = (SliceClickEventHandler)del1;
		SliceClickEventHandler es2 = (SliceClickEventHandler)del2;
		SliceClickEventHandler ret = new SliceClickEventHandler() {
		    @Override
		    public void invoke(Object sender, SliceClickEventArgs e) {
		        int i = 0;
		        // The list size is read on every pass, so the loop follows the list as it stands
		        // during the call.
		        while (i < this.getDelegateList().size()) {
		            SliceClickEventHandler han = (SliceClickEventHandler)this.getDelegateList().get(i);
		            han.invoke(sender, e);
		            i += 1;
		        }
		    }
		};
		combineLists(ret, es1, es2);
		return ret;
	}
	
	public Delegate removeCore(Delegate del1, Delegate del2)
	{
		SliceClickEventHandler es1 = (SliceClickEventHandler)del1;
		SliceClickEventHandler es2 = (SliceClickEventHandler)del2;
		SliceClickEventHandler ret = new SliceClickEventHandler() {
		    @Override
		    public void invoke(Object sender, SliceClickEventArgs e) {
		        int i = 0;
		        while (i < this.getDelegateList().size()) {
		            SliceClickEventHandler han = (SliceClickEventHandler)this.getDelegateList().get(i);
		            han.invoke(sender, e);
		            i += 1;
		        }
		    }
		};
		removeLists(ret, es1, es2);
		// When the first handler's list holds no entries, null is returned in place of the new
		// handler.
		if (es1.getDelegateList().size() < 1) {
		    return null;
		}
		return ret;

	}
}
