/*
 * A delegate that takes six typed arguments. Both core methods wrap their result in an anonymous
 * Action__6, and the list of entries it calls is set by Delegate's combineLists or removeLists.
 * Invoking that wrapper forwards the six arguments to each entry in list order. Because both
 * inputs are cast to Action__6, passing a delegate of another type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__6<T1, T2, T3, T4, T5, T6> extends Delegate 
{
     public abstract void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
     
    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__6<T1, T2, T3, T4, T5, T6> action1 = (Action__6<T1, T2, T3, T4, T5, T6>)delegate1;
        Action__6<T1, T2, T3, T4, T5, T6> action2 = (Action__6<T1, T2, T3, T4, T5, T6>)delegate2;

        Action__6<T1, T2, T3, T4, T5, T6> action = new Action__6<T1, T2, T3, T4, T5, T6>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6)
            {
                // Each entry receives the six arguments as given, in list order; an exception
                // thrown by one entry prevents the later entries from running.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6); 
                }
            }
        };

        Action__6.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__6<T1, T2, T3, T4, T5, T6> action1 = (Action__6<T1, T2, T3, T4, T5, T6>)delegate1;
        Action__6<T1, T2, T3, T4, T5, T6> action2 = (Action__6<T1, T2, T3, T4, T5, T6>)delegate2;
        Action__6<T1, T2, T3, T4, T5, T6> action = new Action__6<T1, T2, T3, T4, T5, T6>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i)).invoke(t1, t2, t3, t4, t5, t6); 
                }
            }
        };
        // After removeLists, an empty list on delegate1 makes this return null; any other outcome
        // returns the new instance, with its own list left unchecked.
        Action__6.removeLists(action, action1, action2);
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }    
 }
