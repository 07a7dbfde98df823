/*
 * Multicast handler type for wheel callbacks that take a point and a double and return a boolean.
 * combineCore and removeCore build a handler that runs every entry of its delegate list in order.
 * The list work is passed to Delegate.combineLists or removeLists.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.Point;

public abstract class MouseWheelHandler extends Delegate {
	public abstract boolean invoke(Point p0, double p1);

	public Delegate combineCore(Delegate a, Delegate b) {
		final MouseWheelHandler typedA = (MouseWheelHandler)a;
		final MouseWheelHandler typedB = (MouseWheelHandler)b;
		Delegate retDel = new MouseWheelHandler() {
			public boolean invoke(Point p0, double p1) {
				// No entry can stop the loop. The returned value is whatever the last entry
				// returned, or false for an empty list.
				boolean retval = false;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					retval = ((MouseWheelHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
				return retval;
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final MouseWheelHandler typedA = (MouseWheelHandler)a;
		final MouseWheelHandler typedToRemove = (MouseWheelHandler)b;
		Delegate retVal = new MouseWheelHandler() {
			public boolean invoke(Point p0, double p1) {
				boolean retval = false;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					retval = ((MouseWheelHandler)this.getDelegateList().get(i)).invoke(p0, p1);
				}
				return retval;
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
