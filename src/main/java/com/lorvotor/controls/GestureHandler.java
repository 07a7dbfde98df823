/*
 * Multicast handler type for callbacks that take a point and a double. The handler built by
 * combineCore or removeCore forwards each invoke to every entry in its delegate list, in list
 * order. Delegate.combineLists and removeLists receive the new handler and both inputs.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class GestureHandler extends Delegate {
	public abstract void invoke(Point p0, double p1);

	public Delegate combineCore(Delegate a, Delegate b) {
		final GestureHandler typedA = (GestureHandler)a;
		final GestureHandler typedB = (GestureHandler)b;
		Delegate retDel = new GestureHandler() {
			public void invoke(Point p0, double p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((GestureHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final GestureHandler typedA = (GestureHandler)a;
		final GestureHandler typedToRemove = (GestureHandler)b;
		Delegate retVal = new GestureHandler() {
			public void invoke(Point p0, double p1) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((GestureHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// The emptiness test is on the first argument's list; when it is empty, null is returned
		// instead of the built handler.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
