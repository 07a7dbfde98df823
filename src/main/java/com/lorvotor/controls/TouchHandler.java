/*
 * Multicast handler type for touch callbacks that take a point. The handler built by combineCore
 * or removeCore forwards each call to every entry of its delegate list, in order.
 * Delegate.combineLists and removeLists receive it with both inputs.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class TouchHandler extends Delegate {
	public abstract void invoke(Point p0);

	public Delegate combineCore(Delegate a, Delegate b) {
		final TouchHandler typedA = (TouchHandler)a;
		final TouchHandler typedB = (TouchHandler)b;
		Delegate retDel = new TouchHandler() {
			public void invoke(Point p0) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((TouchHandler)this.getDelegateList().get(i)).invoke(p0);
				}
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final TouchHandler typedA = (TouchHandler)a;
		final TouchHandler typedToRemove = (TouchHandler)b;
		Delegate retVal = new TouchHandler() {
			public void invoke(Point p0) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					((TouchHandler)this.getDelegateList().get(i)).invoke(p0);
				}
			}
		};
		Delegate.removeLists(retVal, typedA, typedToRemove);
		// Null is returned when the first argument's delegate list is empty.
		if (typedA.getDelegateList().size() < 1) {
			return null;
		} else {
			return retVal;
		}
	}
};
