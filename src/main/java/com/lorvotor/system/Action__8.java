/*
 * A delegate that takes eight typed arguments, the widest of the Action forms here. combineCore
 * and removeCore build an anonymous Action__8 and have Delegate's combineLists or removeLists set
 * its entry list. Invoking that instance hands the same eight arguments to each entry in list
 * order. Both methods cast their inputs to Action__8, so a delegate of another type throws
 * ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__8<T1, T2, T3, T4, T5, T6, T7, T8> extends Delegate
{
    public abstract void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action1 = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)delegate1;
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action2 = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)delegate2;

        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>()
        {

            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8)
            {
                // Calls every entry with the eight arguments unchanged; the size is reread on each
                // pass, and an exception from one entry skips the entries after it.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6, t7, t8); 
                }
            }
        };
        Action__8.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action1 = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)delegate1;
        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action2 = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)delegate2;

        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> action = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6, t7, t8); 
                }
            }
        };
        // Yields null when delegate1's list is empty after removeLists; otherwise the new instance
        // is returned, whether or not its own list holds entries.
        Action__8.removeLists(action, action1, action2);
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }   
 }
