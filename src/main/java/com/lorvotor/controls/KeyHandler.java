/*
 * Multicast handler type for key callbacks that return a boolean. The combined handler calls every
 * entry in its delegate list in order, and list handling is passed to Delegate.combineLists and
 * removeLists.
 */
package com.lorvotor.controls;

import com.lorvotor.Delegate;
import com.lorvotor.system.uicore.input.Key;

public abstract class KeyHandler extends Delegate {
	public abstract boolean invoke(Key k);

	public Delegate combineCore(Delegate a, Delegate b) {
		final KeyHandler typedA = (KeyHandler)a;
		final KeyHandler typedB = (KeyHandler)b;
		Delegate retDel = new KeyHandler() {
			public boolean invoke(Key k) {
				// Every entry runs no matter what earlier entries returned. The result is the last
				// entry's value, or false when the list is empty.
				boolean retval = false;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					retval = ((KeyHandler)this.getDelegateList().get(i)).invoke(k);
				}
				return retval;
			}
		};
		Delegate.combineLists(retDel, typedA, typedB);
		return retDel;
	}

	public Delegate removeCore(Delegate a, Delegate b) {
		final KeyHandler typedA = (KeyHandler)a;
		final KeyHandler typedToRemove = (KeyHandler)b;
		Delegate retVal = new KeyHandler() {
			public boolean invoke(Key k) {
				boolean retval = false;
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					retval = ((KeyHandler)this.getDelegateList().get(i)).invoke(k);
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
