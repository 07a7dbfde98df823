/*
 * A delegate that takes five typed arguments, built on the same pattern as the other delegates.
 * combineCore and removeCore produce an anonymous Action__5 whose entry list Delegate's
 * combineLists or removeLists fills. When that instance is invoked it passes the five arguments,
 * unchanged, to every entry in list order. Inputs of another delegate type fail the casts and
 * throw ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__5<T1, T2, T3, T4, T5> extends Delegate
{
     public abstract void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__5<T1, T2, T3, T4, T5> action1 = (Action__5<T1, T2, T3, T4, T5>)delegate1;
        Action__5<T1, T2, T3, T4, T5> action2 = (Action__5<T1, T2, T3, T4, T5>)delegate2;

        Action__5<T1, T2, T3, T4, T5> action = new Action__5<T1, T2, T3, T4, T5>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5)
            {
                // Runs every entry in list order with the same five arguments; the size is read
                // again on each pass, and an exception stops the entries that come after.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5); 
                }
            }
        };
        Action__5.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__5<T1, T2, T3, T4, T5> action1 = (Action__5<T1, T2, T3, T4, T5>)delegate1;
        Action__5<T1, T2, T3, T4, T5> action2 = (Action__5<T1, T2, T3, T4, T5>)delegate2;

        Action__5<T1, T2, T3, T4, T5> action = new Action__5<T1, T2, T3, T4, T5>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5); 
                }
            }
        };
        Action__5.removeLists(action, action1, action2);
        // Returns null only if delegate1's list is empty after removeLists; in every other case
        // the new instance is returned, even if its own list is empty.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }   
 }
