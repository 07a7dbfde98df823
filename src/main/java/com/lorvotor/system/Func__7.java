/*
 * Declares a value-returning delegate of six arguments and builds multicast versions of it. Each
 * wrapper made by combineCore or removeCore forwards one call to every entry in its delegate list.
 * The wrapper returns the last entry's value, or null when there are no entries.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__7 represents the type of method that returns a value and has a 6 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__7<T1, T2, T3, T4, T5, T6, TResult> extends Delegate {
	// Implementations supply the single-target behaviour. The wrappers below override this same
	// method with Object parameters, matching its erased signature under the raw type.
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__7 union1 = (Func__7)delegate1;
		Func__7 union2 = (Func__7)delegate2;
		final Func__7 combined = new Func__7(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__7)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__7 original = (Func__7)delegate1;
		Func__7 next = (Func__7)delegate2;
		final Func__7 combined = new Func__7(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			// The cast to TResult is unchecked, so an entry result of the wrong type surfaces only
			// where the caller uses the value.
			delegateResult = (TResult)((Func__7)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6);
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
