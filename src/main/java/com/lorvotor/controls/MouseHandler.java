/*
 * Multicast handler type for callbacks that take only a point. combineCore and removeCore wrap a
 * new handler whose invoke forwards the point to each entry of its delegate list in order. The new
 * handler and both inputs go to Delegate.combineLists or removeLists.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class MouseHandler extends Delegate {
	public abstract void invoke(Point p0);

	public Delegate combineCore(Delegate a, Delegate b) {
		final MouseHandler typedA = (MouseHandler)a;
		final MouseHandler typedB = (MouseHandler)b;
		Delegate retDel = new MouseHandler() {
			public void invoke(Point p0) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((MouseHandler)this.getDelegateList().get(i)).invoke(p0);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final MouseHandler typedA = (MouseHandler)a;
		final MouseHandler typedToRemove = (MouseHandler)b;
		Delegate retVal = new MouseHandler() {
			public void invoke(Point p0) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((MouseHandler)this.getDelegateList().get(i)).invoke(p0);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// When the first argument's delegate list is empty, the result is null rather than a
		// handler.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
