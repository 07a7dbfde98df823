package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast five-argument action. Each listed entry receives the same five arguments, one after
 * another in list order.
 */
public abstract class Action__5<T1, T2, T3, T4, T5> extends Delegate {
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);

    /**
     * The generic casts are unchecked; only the raw type is verified, so a wrong Delegate subtype
     * throws ClassCastException here.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Action__5<T1, T2, T3, T4, T5> first = (Action__5<T1, T2, T3, T4, T5>)del1;
        final Action__5<T1, T2, T3, T4, T5> second = (Action__5<T1, T2, T3, T4, T5>)del2;
        Action__5<T1, T2, T3, T4, T5> ret = new Action__5<T1, T2, T3, T4, T5>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5) {
                // The size is read on every pass, so list changes made during invocation are seen.
                // A throwing entry stops the remaining ones.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__5<T1, T2, T3, T4, T5> han = (Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5);
                }

            }
        };
        // The list that ret's invoke iterates is filled here; before this call, invoking ret does
        // nothing.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Action__5<T1, T2, T3, T4, T5> first = (Action__5<T1, T2, T3, T4, T5>)del1;
        Action__5<T1, T2, T3, T4, T5> second = (Action__5<T1, T2, T3, T4, T5>)del2;
        Action__5<T1, T2, T3, T4, T5> ret = new Action__5<T1, T2, T3, T4, T5>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__5<T1, T2, T3, T4, T5> han = (Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The test looks at first's list, not ret's; an empty first list makes the result null.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
