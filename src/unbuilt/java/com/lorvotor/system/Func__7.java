package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast function with six arguments. Every entry runs in order, and only the final entry's
 * return value survives.
 */
public abstract class Func__7<T1, T2, T3, T4, T5, T6, TResult> extends Delegate {
    public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);

    /**
     * The generic casts are unchecked; only a raw-type mismatch fails here, with
     * ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Func__7<T1, T2, T3, T4, T5, T6, TResult> first = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)del1;
        final Func__7<T1, T2, T3, T4, T5, T6, TResult> second = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)del2;
        Func__7<T1, T2, T3, T4, T5, T6, TResult> ret = new Func__7<T1, T2, T3, T4, T5, T6, TResult>() {
            // An empty list returns null without calling anything.
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) {
                TResult last = null;

                // Each pass overwrites the previous result. For example, three entries returning
                // 1, 2, 3 yield 3. An exception stops the loop, and no partial result is returned.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__7<T1, T2, T3, T4, T5, T6, TResult> han = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
                }

                return last;
            }
        };
        // ret's invoke walks the list filled here.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Func__7<T1, T2, T3, T4, T5, T6, TResult> first = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)del1;
        Func__7<T1, T2, T3, T4, T5, T6, TResult> second = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)del2;
        Func__7<T1, T2, T3, T4, T5, T6, TResult> ret = new Func__7<T1, T2, T3, T4, T5, T6, TResult>() {
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) {
                TResult last = null;

                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__7<T1, T2, T3, T4, T5, T6, TResult> han = (Func__7<T1, T2, T3, T4, T5, T6, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
                }

                return last;
            }
        };
        Delegate.removeLists(ret, first, second);
        // The test is on first's list rather than ret's; an empty first list yields null.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
