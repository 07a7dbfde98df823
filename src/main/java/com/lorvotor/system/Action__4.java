/*
 * A delegate that takes four typed arguments. combineCore and removeCore each make an anonymous
 * Action__4 and let Delegate's combineLists or removeLists set its entry list. Invoking the result
 * calls every entry with the same four arguments, in list order. Both methods cast their inputs to
 * Action__4, so a delegate of any other type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__4<T1, T2, T3, T4> extends Delegate
{
    public abstract void invoke(T1 t1, T2 t2, T3 t3, T4 t4);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__4<T1, T2, T3, T4> action1 = (Action__4<T1, T2, T3, T4>)delegate1;
        Action__4<T1, T2, T3, T4> action2 = (Action__4<T1, T2, T3, T4>)delegate2;

        Action__4<T1, T2, T3, T4> action = new Action__4<T1, T2, T3, T4>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4)
            {
                // Calls each entry with all four arguments unchanged; the loop rereads the list
                // size on each pass, and an exception from one entry skips the entries after it.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4); 
                }
            }
        };
        Action__4.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__4<T1, T2, T3, T4> action1 = (Action__4<T1, T2, T3, T4>)delegate1;
        Action__4<T1, T2, T3, T4> action2 = (Action__4<T1, T2, T3, T4>)delegate2;

        Action__4<T1, T2, T3, T4> action = new Action__4<T1, T2, T3, T4>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4); 
                }
            }
        };
        Action__4.removeLists(action, action1, action2);
        // Returns null when delegate1's list is empty after removeLists. The emptiness of the new
        // instance's own list is not checked here.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }  
}
