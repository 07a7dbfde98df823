/*
 * Multicast handler type for callbacks that take a point and a boolean. combineCore and removeCore
 * each build a new handler whose invoke calls every entry in its own delegate list in order with
 * the same arguments. They then pass that handler and the two inputs to Delegate.combineLists or
 * removeLists.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class ContactHandler extends Delegate {
	public abstract void invoke(Point p0, boolean p1);

	public Delegate combineCore(Delegate a, Delegate b) {
		final ContactHandler typedA = (ContactHandler)a;
		final ContactHandler typedB = (ContactHandler)b;
		Delegate retDel = new ContactHandler() {
			public void invoke(Point p0, boolean p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((ContactHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final ContactHandler typedA = (ContactHandler)a;
		final ContactHandler typedToRemove = (ContactHandler)b;
		Delegate retVal = new ContactHandler() {
			public void invoke(Point p0, boolean p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((ContactHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// Null comes back when the first argument's delegate list is empty, not an empty handler.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
