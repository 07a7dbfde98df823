/*
 * An event delegate that receives a sender object and an argument of type T. combineCore and
 * removeCore build an anonymous EventHandler__1 whose entry list Delegate's combineLists or
 * removeLists sets. Invoking that instance passes the same sender and argument to every entry, in
 * list order. Both inputs are cast to EventHandler__1, so a delegate of another type throws
 * ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class EventHandler__1<T> extends Delegate
{
    public abstract void invoke(Object sender, T e);
    
    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        EventHandler__1<T> eventHandler1 = (EventHandler__1<T>)delegate1;
        EventHandler__1<T> eventHandler2 = (EventHandler__1<T>)delegate2;

        EventHandler__1<T> eventHandler = new EventHandler__1<T>()
        {
            @Override
            public void invoke(Object sender, T e)
            {
                // Hands sender and e, unchanged, to each entry in list order; if one entry throws,
                // the entries after it do not run.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     ((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, e);
                }
            }
        };

        EventHandler__1.combineLists(eventHandler, eventHandler1, eventHandler2);
        return eventHandler;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        EventHandler__1<T> eventHandler1 = (EventHandler__1<T>)delegate1;
        EventHandler__1<T> eventHandler2 = (EventHandler__1<T>)delegate2;

        EventHandler__1<T> eventHandler = new EventHandler__1<T>()
        {
            @Override
            public void invoke(Object sender, T e)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     ((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, e);
                }
            }
        };
        EventHandler__1.removeLists(eventHandler, eventHandler1, eventHandler2);
        // Returns null when delegate1's list is empty after removeLists. The new instance's own
        // list does not decide this.
        if (eventHandler1.getDelegateList().size() < 1)
        {
            return null;
        }
        return eventHandler;
    }
 
}
