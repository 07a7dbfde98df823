/*
 * Declares a value-returning delegate of five arguments and builds multicast versions of it.
 * combineCore and removeCore build the same kind of anonymous wrapper, whose invoke calls each
 * listed entry with the same five arguments. The wrapper keeps only the final return value.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__6 represents the type of method that returns a value and has a 5 arguments.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__6<T1, T2, T3, T4, T5, TResult> extends Delegate {
	abstract public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);

	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__6 union1 = (Func__6)delegate1;
		Func__6 union2 = (Func__6)delegate2;
		final Func__6 combined = new Func__6(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
		// Starting at null gives the empty-list result. Each later entry overwrites the value, so
		// with entries returning "a" and then "b" the call returns "b".
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__6)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__6 original = (Func__6)delegate1;
		Func__6 next = (Func__6)delegate2;
		final Func__6 combined = new Func__6(){
			@Override
	public TResult invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__6)this.getDelegateList().get(i)).invoke(p1, p2, p3, p4, p5);
		}
		return delegateResult;
	}

		};
		// Order matters: removeLists runs before the size check, so the check sees the original's
		// list as removeLists left it.
		Delegate.removeLists(combined,original,next);
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
