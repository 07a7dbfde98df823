package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast six-argument action. The combined delegate relays the six arguments unchanged to every
 * entry in its list, in order.
 */
public abstract class Action__6<T1, T2, T3, T4, T5, T6> extends Delegate {
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);

    /**
     * The type-parameter casts are unchecked; a Delegate of another raw type fails immediately
     * with ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Action__6<T1, T2, T3, T4, T5, T6> first = (Action__6<T1, T2, T3, T4, T5, T6>)del1;
        final Action__6<T1, T2, T3, T4, T5, T6> second = (Action__6<T1, T2, T3, T4, T5, T6>)del2;
        Action__6<T1, T2, T3, T4, T5, T6> ret = new Action__6<T1, T2, T3, T4, T5, T6>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) {
                // The size is re-evaluated each iteration, so mutating the list while it is being
                // invoked changes the iteration count. An exception ends the loop early.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__6<T1, T2, T3, T4, T5, T6> han = (Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
                }

            }
        };
        // ret is returned only after its list is filled here; its invoke walks that list.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Action__6<T1, T2, T3, T4, T5, T6> first = (Action__6<T1, T2, T3, T4, T5, T6>)del1;
        Action__6<T1, T2, T3, T4, T5, T6> second = (Action__6<T1, T2, T3, T4, T5, T6>)del2;
        Action__6<T1, T2, T3, T4, T5, T6> ret = new Action__6<T1, T2, T3, T4, T5, T6>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__6<T1, T2, T3, T4, T5, T6> han = (Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The check uses first's list rather than ret's; when first has no entries, null is
        // returned instead of ret.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
