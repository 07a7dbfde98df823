/*
 * Declares a value-returning delegate of four arguments and builds multicast versions of it.
 * Combining and removal each create an anonymous Func__5 that runs its delegate list in index
 * order. Each then passes that wrapper and both operands to the matching Delegate list helper.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__5 represents the type of method that returns a value and has a 4 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__5<T1, T2, T3, T4, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);

	// Both operands must be Func__5 instances, or the casts throw ClassCastException. The result
	// is a new wrapper, not either operand.
	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__5 union1 = (Func__5)delegate1;
		Func__5 union2 = (Func__5)delegate2;
		final Func__5 combined = new Func__5(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__5)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__5 original = (Func__5)delegate1;
		Func__5 next = (Func__5)delegate2;
		final Func__5 combined = new Func__5(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__5)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4);
		}
		return delegateResult;
	}

		};
		Delegate.removeLists(combined,original,next);
		// A size below 1 means no entries remain in the original, so the method returns null
		// rather than the wrapper. The check reads the original's list after removeLists has run.
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
