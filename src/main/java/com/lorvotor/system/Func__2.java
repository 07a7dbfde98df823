package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
* Func__2 represents the type of method that returns a value and has a single argument.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Func__2<T1, TResult> extends Delegate {
	abstract public TResult invoke(T1 item);

	public Func__2() {
	}

	/**
	 * The form that names the handler's owner and method; neither is kept, since combined
	 * delegates tell their entries apart by class.
	 */
	public Func__2(Object target, String methodName) {
	}

	// Builds a new delegate whose list holds the invocations of both inputs; neither input's own
	// list is changed here, only read by combineLists.
	public Delegate combineCore(Delegate delegate1, Delegate delegate2) {
		Func__2 union1 = (Func__2)delegate1;
		Func__2 union2 = (Func__2)delegate2;
		final Func__2 combined = new Func__2(){
			@Override
	public TResult invoke(Object p1) {
		TResult delegateResult = null;
		// Every delegate in the list runs in order, but only the last one's result is returned; an
		// empty list returns null.
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__2)this.getDelegateList().get(i)).invoke(p1);
		}
		return delegateResult;
	}

		};
		Delegate.combineLists(combined,union1,union2);
		return combined;
	}

	// Returns null instead of an empty delegate when the removal leaves nothing, so callers must
	// handle a null result.
	public Delegate removeCore(Delegate delegate1, Delegate delegate2) {
		Func__2 original = (Func__2)delegate1;
		Func__2 next = (Func__2)delegate2;
		final Func__2 combined = new Func__2(){
			@Override
	public TResult invoke(Object p1) {
		TResult delegateResult = null;
		for (int i = 0; i < this.getDelegateList().size(); i++) {
			delegateResult = (TResult)((Func__2)this.getDelegateList().get(i)).invoke(p1);
		}
		return delegateResult;
	}

		};
		Delegate.removeLists(combined,original,next);
		// The emptiness test reads the first argument's list after removeLists has run, not the
		// new delegate's list.
		if (original.getDelegateList().size() < 1) {
			return null;
		} else {
			return combined;
		}
	}

}
