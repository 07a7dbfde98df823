package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast four-argument action. The combined or reduced delegate forwards the same four
 * arguments to every listed entry in list order.
 */
public abstract class Action__4<T1, T2, T3, T4> extends Delegate {
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);

    /**
     * The casts are unchecked for the type parameters, so mismatched arguments only fail later,
     * inside an entry's invoke.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Action__4<T1, T2, T3, T4> first = (Action__4<T1, T2, T3, T4>)del1;
        final Action__4<T1, T2, T3, T4> second = (Action__4<T1, T2, T3, T4>)del2;
        Action__4<T1, T2, T3, T4> ret = new Action__4<T1, T2, T3, T4>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
                // The size is re-read each iteration, so entries added or removed while the loop
                // runs change how many run. An exception from one entry stops the rest.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__4<T1, T2, T3, T4> han = (Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4);
                }

            }
        };
        // ret's invoke walks ret's own list, so it does nothing until this call fills it.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Action__4<T1, T2, T3, T4> first = (Action__4<T1, T2, T3, T4>)del1;
        Action__4<T1, T2, T3, T4> second = (Action__4<T1, T2, T3, T4>)del2;
        Action__4<T1, T2, T3, T4> ret = new Action__4<T1, T2, T3, T4>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__4<T1, T2, T3, T4> han = (Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list rather than ret's; null is returned when first has no
        // entries.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
