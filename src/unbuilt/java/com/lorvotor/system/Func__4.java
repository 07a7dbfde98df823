package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast three-argument function. All entries run in list order, and the value returned is that
 * of the final entry.
 */
public abstract class Func__4<T1, T2, T3, TResult> extends Delegate {
    public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3);

    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Func__4<T1, T2, T3, TResult> first = (Func__4<T1, T2, T3, TResult>) del1;
        final Func__4<T1, T2, T3, TResult> second = (Func__4<T1, T2, T3, TResult>) del2;
        Func__4<T1, T2, T3, TResult> ret = new Func__4<T1, T2, T3, TResult>() {
            // With no entries, null is returned; callers expecting a non-null TResult must allow
            // for this.
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3) {
                TResult last = null;

                // Results are overwritten each pass. For example, entries returning 3 then 7 yield
                // 7. The size is re-read, so list changes during the call are seen.
                for (int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__4<T1, T2, T3, TResult> han = (Func__4<T1, T2, T3, TResult>) this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3);
                }

                return last;
            }
        };
        // ret's result depends wholly on the list filled here.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Func__4<T1, T2, T3, TResult> first = (Func__4<T1, T2, T3, TResult>) del1;
        Func__4<T1, T2, T3, TResult> second = (Func__4<T1, T2, T3, TResult>) del2;
        Func__4<T1, T2, T3, TResult> ret = new Func__4<T1, T2, T3, TResult>() {
            public TResult invoke(T1 arg1, T2 arg2, T3 arg3) {
                TResult last = null;

                for (int i = 0; i < this.getDelegateList().size(); ++i) {
                    Func__4<T1, T2, T3, TResult> han = (Func__4<T1, T2, T3, TResult>) this.getDelegateList().get(i);
                    last = han.invoke(arg1, arg2, arg3);
                }

                return last;
            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list, not ret's; null is returned when first has no entries.
        if (first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
