/*
 * Multicast handler type for callbacks that take a point and two booleans. The handler built by
 * combineCore or removeCore passes all three arguments unchanged to every entry in its delegate
 * list, in order. Delegate.combineLists and removeLists receive that handler together with the two
 * inputs.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class MouseOverHandler extends Delegate {
	public abstract void invoke(Point p0, boolean p1, boolean p2);

	public Delegate combineCore(Delegate a, Delegate b) {
		final MouseOverHandler typedA = (MouseOverHandler)a;
		final MouseOverHandler typedB = (MouseOverHandler)b;
		Delegate retDel = new MouseOverHandler() {
			public void invoke(Point p0, boolean p1, boolean p2) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((MouseOverHandler)this.getDelegateList().get(i)).invoke(p0, p1, p2);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final MouseOverHandler typedA = (MouseOverHandler)a;
		final MouseOverHandler typedToRemove = (MouseOverHandler)b;
		Delegate retVal = new MouseOverHandler() {
			public void invoke(Point p0, boolean p1, boolean p2) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((MouseOverHandler)this.getDelegateList().get(i)).invoke(p0, p1, p2);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// The check looks at the first argument's list, and an empty one yields null.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
