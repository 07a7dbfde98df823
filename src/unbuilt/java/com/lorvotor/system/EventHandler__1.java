package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast event handler. Every entry receives the same sender and argument, in list order.
 */
public abstract class EventHandler__1<T> extends Delegate {
    public abstract void invoke(Object sender, T e);

    /**
     * The generic casts are unchecked; a wrong raw type throws ClassCastException.
     */
    public Delegate combineCore(Delegate del1, Delegate del2) {
        final EventHandler__1<T> first = (EventHandler__1<T>)del1;
        final EventHandler__1<T> second = (EventHandler__1<T>)del2;
        EventHandler__1<T> ret = new EventHandler__1<T>() {
            public void invoke(Object sender, T e) {
                // The size is re-read each pass, so handlers added or removed while an event is
                // raised change the iteration. A throwing handler stops the rest.
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    EventHandler__1<T> han = (EventHandler__1<T>)this.getDelegateList().get(i);
                    han.invoke(sender, e);
                }

            }
        };
        // ret raises nothing until this call fills its list.
        Delegate.combineLists(ret, first, second);
        return ret;
    }

    public Delegate removeCore(Delegate del1, Delegate del2) {
        EventHandler__1<T> first = (EventHandler__1<T>)del1;
        EventHandler__1<T> second = (EventHandler__1<T>)del2;
        EventHandler__1<T> ret = new EventHandler__1<T>() {
            public void invoke(Object sender, T e) {
                for(int i = 0; i < this.getDelegateList().size(); ++i) {
                    EventHandler__1<T> han = (EventHandler__1<T>)this.getDelegateList().get(i);
                    han.invoke(sender, e);
                }

            }
        };
        Delegate.removeLists(ret, first, second);
        // The check uses first's list, not ret's; when first has no entries, null is returned.
        if(first.getDelegateList().size() < 1) {
            return null;
        } else {
            return ret;
        }
    }
}
