package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast eight-argument action. Each listed entry receives the same eight arguments, in list
 * order; the return type is void, so no results are collected.
 */
public abstract class Action__8<T1, T2, T3, T4, T5, T6, T7, T8> extends Delegate {
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8);

    /**
     * The casts to the parameterized type are unchecked; only the raw class is verified at
     * runtime, and a wrong one throws ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> first = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del1;
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> second = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del2;
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> ret = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8) {
                // The size is reevaluated each iteration, so list mutation during a call changes
                // what runs. An exception from any entry stops the remaining entries.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__8<T1, T2, T3, T4, T5, T6, T7, T8> han = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
                }

            }
        };
        // ret's invoke iterates the list filled here; until then, calling it would do nothing.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> first = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del1;
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> second = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del2;
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> ret = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__8<T1, T2, T3, T4, T5, T6, T7, T8> han = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list, not on ret's; when first has no entries, null is returned
        // rather than ret.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
