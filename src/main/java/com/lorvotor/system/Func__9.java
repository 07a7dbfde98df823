/*
 * Declares a value-returning delegate of eight arguments and builds multicast versions of it.
 * Combination and removal both produce an anonymous Func__9 whose invoke iterates its own delegate
 * list. The wrapper passes all eight arguments to each entry and hands back whatever the last
 * entry returned.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__9 represents the type of method that returns a value and has a 8 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__9<T1, T2, T3, T4, T5, T6, T7, T8, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__9 union1 = (Func__9)delegate1;
		Func__9 union2 = (Func__9)delegate2;
		final Func__9 combined = new Func__9(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8) {
		TResult delegateResult = null;
		// The list size is read on every pass, so the loop follows the list as it stands while
		// running. An entry of another delegate type fails the Func__9 cast with
		// ClassCastException.
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__9)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6, p7, p8);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__9 original = (Func__9)delegate1;
		Func__9 next = (Func__9)delegate2;
		final Func__9 combined = new Func__9(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__9)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6, p7, p8);
		}
		return delegateResult;
	}

		};
		Delegate.removeLists(combined,original,next);
		// A null result means the original has no entries left after removeLists. Otherwise the
		// new wrapper is returned.
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
