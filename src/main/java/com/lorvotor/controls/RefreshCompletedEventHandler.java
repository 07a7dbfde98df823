/*
 * Multicast handler type for refresh-completed events that take a sender object and EventArgs.
 * combineCore and removeCore each build a handler whose invoke passes both arguments to every
 * entry in its delegate list, in order. The new handler and the two inputs are handed to
 * Delegate.combineLists or removeLists.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.EventArgs;

public abstract class RefreshCompletedEventHandler extends Delegate {
	public abstract void invoke(Object p0, EventArgs p1);

	public Delegate combineCore(Delegate a, Delegate b) {
		final RefreshCompletedEventHandler typedA = (RefreshCompletedEventHandler)a;
		final RefreshCompletedEventHandler typedB = (RefreshCompletedEventHandler)b;
		Delegate retDel = new RefreshCompletedEventHandler() {
			public void invoke(Object p0, EventArgs p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((RefreshCompletedEventHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final RefreshCompletedEventHandler typedA = (RefreshCompletedEventHandler)a;
		final RefreshCompletedEventHandler typedToRemove = (RefreshCompletedEventHandler)b;
		Delegate retVal = new RefreshCompletedEventHandler() {
			public void invoke(Object p0, EventArgs p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((RefreshCompletedEventHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// The emptiness check is on the first argument's delegate list. When it is empty, callers
		// get null and must test for it before invoking.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
