package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast two-argument function. Every entry runs, but only the last entry's result is kept.
 */
public abstract class Func__3<T1, T2, TResult> extends Delegate {
    public abstract TResult invoke(T1 arg1, T2 arg2);

    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Func__3<T1, T2, TResult> first = (Func__3<T1, T2, TResult>)del1;
        final Func__3<T1, T2, TResult> second = (Func__3<T1, T2, TResult>)del2;
        Func__3<T1, T2, TResult> ret = new Func__3<T1, T2, TResult>() {
            // An empty list skips the loop and returns null.
            public TResult invoke(T1 arg1, T2 arg2) {
                TResult last = null;

                // Each result overwrites the previous one. For example, entries returning "a" then
                // "b" yield "b". An exception from any entry stops the loop and discards earlier
                // results.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__3<T1, T2, TResult> han = (Func__3<T1, T2, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2);
                }

                return last;
            }
        };
        // The list that ret's invoke iterates is filled here.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Func__3<T1, T2, TResult> first = (Func__3<T1, T2, TResult>)del1;
        Func__3<T1, T2, TResult> second = (Func__3<T1, T2, TResult>)del2;
        Func__3<T1, T2, TResult> ret = new Func__3<T1, T2, TResult>() {
            public TResult invoke(T1 arg1, T2 arg2) {
                TResult last = null;

                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__3<T1, T2, TResult> han = (Func__3<T1, T2, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2);
                }

                return last;
            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list, not ret's; an empty first list makes the result null.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
