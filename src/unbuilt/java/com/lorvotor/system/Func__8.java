package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast function with seven arguments. All entries run in list order with the same arguments,
 * and the last entry's return value is the result.
 */
public abstract class Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> extends Delegate {
    public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7);

    /**
     * The casts are unchecked for the type parameters; only the raw class is checked, and a wrong
     * one throws ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> first = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)del1;
        final Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> second = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)del2;
        Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> ret = new Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>() {
            // If the list is empty, no entry runs and null is returned.
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7) {
                TResult last = null;

                // The result is overwritten each iteration. For example, entries returning x then
                // y return y. The size is re-read every pass, and a throwing entry aborts the
                // rest.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> han = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                }

                return last;
            }
        };
        // ret's behaviour comes from the list filled here.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> first = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)del1;
        Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> second = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)del2;
        Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> ret = new Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>() {
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7) {
                TResult last = null;

                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__8<T1, T2, T3, T4, T5, T6, T7, TResult> han = (Func__8<T1, T2, T3, T4, T5, T6, T7, TResult>)this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                }

                return last;
            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list, not ret's; when first has no entries, null is returned
        // instead of ret.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
