/*
 * Declares a value-returning delegate of seven arguments and builds multicast versions of it.
 * combineCore and removeCore each return an anonymous Func__8 that calls the entries of its
 * delegate list one after another with the same arguments. removeCore returns null when the
 * original list has emptied.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__8 represents the type of method that returns a value and has a 7 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7);

	// Returns a fresh wrapper. Inside the anonymous class, TResult is the enclosing instance's
	// type variable, so the result cast follows the outer declaration.
	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__8 union1 = (Func__8)delegate1;
		Func__8 union2 = (Func__8)delegate2;
		final Func__8 combined = new Func__8(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__8)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6, p7);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__8 original = (Func__8)delegate1;
		Func__8 next = (Func__8)delegate2;
		final Func__8 combined = new Func__8(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__8)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5, p6, p7);
		}
		return delegateResult;
	}

		};
		Delegate.removeLists(combined,original,next);
		// When the original's list still holds, say, two entries after removeLists, the wrapper is
		// returned. At zero entries the caller gets null.
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
