/*
 * Declares a value-returning delegate of three arguments and builds multicast versions of it. In
 * each wrapper that combineCore or removeCore creates, invoke fans one call out to every entry of
 * the wrapper's delegate list and returns the last result.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__4 represents the type of method that returns a value and has a 3 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__4<T1, T2, T3, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__4 union1 = (Func__4)delegate1;
		Func__4 union2 = (Func__4)delegate2;
		final Func__4 combined = new Func__4(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__4)this.getDelegateList().get(i)).invoke(p1, p2, p3);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	// Removal hands the new wrapper, the original and the second operand to Delegate.removeLists.
	// It then returns null when the original's list is empty afterwards.
	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__4 original = (Func__4)delegate1;
		Func__4 next = (Func__4)delegate2;
		final Func__4 combined = new Func__4(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3) {
		TResult delegateResult = null;
		// Each entry must be a Func__4, or the cast throws ClassCastException. Results of all
		// entries but the last are dropped.
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__4)this.getDelegateList().get(i)).invoke(p1, p2, p3);
		}
		return delegateResult;
	}

		};
		Delegate.removeLists(combined,original,next);
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
