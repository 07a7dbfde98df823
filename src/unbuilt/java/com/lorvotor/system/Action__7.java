package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast seven-argument action. Each entry in the delegate list is called in order with the
 * identical seven arguments.
 */
public abstract class Action__7<T1, T2, T3, T4, T5, T6, T7> extends Delegate {
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7);

    /**
     * Generic casts here are unchecked. Only the raw type is checked, so a mismatched Delegate
     * subtype throws ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Action__7<T1, T2, T3, T4, T5, T6, T7> first = (Action__7<T1, T2, T3, T4, T5, T6, T7>)del1;
        final Action__7<T1, T2, T3, T4, T5, T6, T7> second = (Action__7<T1, T2, T3, T4, T5, T6, T7>)del2;
        Action__7<T1, T2, T3, T4, T5, T6, T7> ret = new Action__7<T1, T2, T3, T4, T5, T6, T7>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7) {
                // The size is re-read each pass, so entries added or removed during invocation
                // alter the loop. If one entry throws, later entries never run.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__7<T1, T2, T3, T4, T5, T6, T7> han = (Action__7<T1, T2, T3, T4, T5, T6, T7>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                }

            }
        };
        // ret's invoke depends entirely on the list filled here; an empty list makes invoke a
        // no-op.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Action__7<T1, T2, T3, T4, T5, T6, T7> first = (Action__7<T1, T2, T3, T4, T5, T6, T7>)del1;
        Action__7<T1, T2, T3, T4, T5, T6, T7> second = (Action__7<T1, T2, T3, T4, T5, T6, T7>)del2;
        Action__7<T1, T2, T3, T4, T5, T6, T7> ret = new Action__7<T1, T2, T3, T4, T5, T6, T7>() {
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Action__7<T1, T2, T3, T4, T5, T6, T7> han = (Action__7<T1, T2, T3, T4, T5, T6, T7>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The test inspects first's list, not ret's; an empty first list yields null.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
