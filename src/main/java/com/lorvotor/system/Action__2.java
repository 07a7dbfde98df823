/*
 * A delegate that takes two typed arguments. combineCore and removeCore each create an anonymous
 * Action__2 whose entry list is set by Delegate's combineLists or removeLists. Calling that
 * instance forwards both arguments unchanged to every entry, in list order. Arguments of another
 * delegate type fail the casts with ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__2<T1, T2> extends Delegate
{
    public abstract void invoke(T1 t1, T2 t2);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__2<T1, T2> action1 = (Action__2<T1, T2>)delegate1;
        Action__2<T1, T2> action2 = (Action__2<T1, T2>)delegate2;
        Action__2<T1, T2> action = new Action__2<T1, T2>()
        {
            @Override
            public void invoke(T1 t1, T2 t2)
            {
                // Each entry receives t1 and t2 unchanged; the loop rereads the size on each pass,
                // and a throwing entry ends the loop.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__2<T1, T2>)this.getDelegateList().get(i)).invoke(t1, t2);
                }
            }
        };
        Action__2.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__2<T1, T2> action1 = (Action__2<T1, T2>)delegate1;
        Action__2<T1, T2> action2 = (Action__2<T1, T2>)delegate2;
        Action__2<T1, T2> action = new Action__2<T1, T2>()
        {
            @Override
            public void invoke(T1 t1, T2 t2)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__2<T1, T2>)this.getDelegateList().get(i)).invoke(t1, t2);
                }
            }
        };
        Action__2.removeLists(action, action1, action2);
        // Returns null only when delegate1's list has no entries after removeLists; the new
        // instance's own list is not checked.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }
}
