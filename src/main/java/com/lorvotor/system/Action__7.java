/*
 * A delegate that takes seven typed arguments. Combining and removing each produce an anonymous
 * Action__7 whose entry list is filled by Delegate's combineLists or removeLists. Invoking that
 * instance calls every entry with the same seven arguments, in list order. Both core methods cast
 * their inputs to Action__7, so another delegate type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__7<T1, T2, T3, T4, T5, T6, T7> extends Delegate 
{
    public abstract void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__7<T1, T2, T3, T4, T5, T6, T7> action1 = (Action__7<T1, T2, T3, T4, T5, T6, T7>)delegate1;
        Action__7<T1, T2, T3, T4, T5, T6, T7> action2 = (Action__7<T1, T2, T3, T4, T5, T6, T7>)delegate2;

        Action__7<T1, T2, T3, T4, T5, T6, T7> action = new Action__7<T1, T2, T3, T4, T5, T6, T7>()
        {

            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7)
            {
                // Passes all seven arguments to each entry in list order and rereads the list size
                // on each pass; a throwing entry ends the loop early.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__7<T1, T2, T3, T4, T5, T6, T7>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6, t7); 
                }
            }
        };
        Action__7.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__7<T1, T2, T3, T4, T5, T6, T7> action1 = (Action__7<T1, T2, T3, T4, T5, T6, T7>)delegate1;
        Action__7<T1, T2, T3, T4, T5, T6, T7> action2 = (Action__7<T1, T2, T3, T4, T5, T6, T7>)delegate2;

        Action__7<T1, T2, T3, T4, T5, T6, T7> action = new Action__7<T1, T2, T3, T4, T5, T6, T7>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__7<T1, T2, T3, T4, T5, T6, T7>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6, t7); 
                }
            }
        };
        // Returns null when delegate1's list holds no entries after removeLists. Only delegate1 is
        // checked; the new instance's own list does not affect this result.
        Action__7.removeLists(action, action1, action2);
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }  
 }
