/*
 * Declares a value-returning delegate of two arguments and builds multicast versions of it. Both
 * combineCore and removeCore wrap an anonymous Func__3 whose invoke walks its own delegate list.
 * They differ only in which Delegate helper receives that new wrapper together with both operands.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__3 represents the type of method that returns a value and has a 2 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__3<T1, T2, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__3 union1 = (Func__3)delegate1;
		Func__3 union2 = (Func__3)delegate2;
		final Func__3 combined = new Func__3(){
			@Override
	public TResult invoke(Object p1, Object p2) {
		TResult delegateResult = null;
		// Every entry runs in list order with the same two arguments. With entries returning 1, 2
		// and 3 the call yields 3, and an empty list yields null.
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__3)this.getDelegateList().get(i)).invoke(p1, p2);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__3 original = (Func__3)delegate1;
		Func__3 next = (Func__3)delegate2;
		final Func__3 combined = new Func__3(){
			@Override
	public TResult invoke(Object p1, Object p2) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__3)this.getDelegateList().get(i)).invoke(p1, p2);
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
