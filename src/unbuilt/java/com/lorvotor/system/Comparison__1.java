package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast comparison. Every entry is called, but only the last entry's result is returned.
 */
public abstract class Comparison__1<T> extends Delegate {
    public abstract int invoke(T x, T y);

    public Delegate combineCore(Delegate del1, Delegate del2) {
        final Comparison__1<T> first = (Comparison__1<T>)del1;
        final Comparison__1<T> second = (Comparison__1<T>)del2;
        Comparison__1<T> ret = new Comparison__1<T>() {
            // With an empty list, the loop is skipped and 0 is returned, which reads as "equal".
            public int invoke(T x, T y) {
                int last = 0;

                // Earlier results are overwritten. For example, entries returning -1 then 1 yield
                // 1.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Comparison__1<T> han = (Comparison__1<T>)this.getDelegateList().get(i);
                    last = han.invoke(x, y);
                }

                return last;
            }
        };
        // The comparison's behaviour comes entirely from the list filled here.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        Comparison__1<T> first = (Comparison__1<T>)del1;
        Comparison__1<T> second = (Comparison__1<T>)del2;
        Comparison__1<T> ret = new Comparison__1<T>() {
            public int invoke(T x, T y) {
                int last = 0;

                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    Comparison__1<T> han = (Comparison__1<T>)this.getDelegateList().get(i);
                    last = han.invoke(x, y);
                }

                return last;
            }
        };
        Delegate.removeLists(ret, first, second);
        // The check is on first's list rather than ret's; an empty first list returns null.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
