/*
 * A callback delegate that takes no arguments. combineCore and removeCore each create an anonymous
 * Callback whose entry list Delegate's list helpers fill. Invoking that instance runs every entry
 * in order. Both inputs are cast to Callback, so a delegate of another type throws
 * ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Callback extends Delegate
{
    public abstract void invoke();

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Callback callback1 = (Callback)delegate1;
        Callback callback2 = (Callback)delegate2;
        Callback callback = new Callback()
        {
            @Override
            public void invoke()
            {
                // Runs the entries in list order; the size is rechecked on each pass, and an
                // exception from one entry skips the entries after it.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     ((Callback)this.getDelegateList().get(i)).invoke();
                }
            }
        };
        Callback.combineLists(callback, callback1, callback2);
        return callback;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Callback callback1 = (Callback)delegate1;
        Callback callback2 = (Callback)delegate2;
        Callback callback = new Callback()
        {
            @Override
            public void invoke()
            {
                 for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     ((Callback)this.getDelegateList().get(i)).invoke();
                }
            }
        };
        Callback.removeLists(callback, callback1, callback2);
        // Returns null once delegate1's list is empty after removeLists; the new instance's own
        // list is not checked.
        if (callback1.getDelegateList().size() < 1)
        {
            return null;
        }
        return callback;
    }
}
