/*
 * A delegate that takes three typed arguments. Its combined and removed forms are anonymous
 * Action__3 instances whose entry lists come from Delegate's combineLists and removeLists.
 * Invoking such an instance calls each listed entry with the same three arguments, in list order.
 * Both core methods cast their inputs, so a delegate of another type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__3<T1, T2, T3> extends Delegate
{
    public abstract void invoke(T1 t1, T2 t2, T3 t3);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__3<T1, T2, T3> action1 = (Action__3<T1, T2, T3>)delegate1;
        Action__3<T1, T2, T3> action2 = (Action__3<T1, T2, T3>)delegate2;

        Action__3<T1, T2, T3> action = new Action__3<T1, T2, T3>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3)
            {
                // Forwards t1, t2 and t3 to each entry in list order; a throwing entry stops the
                // loop before the entries after it run.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__3<T1, T2, T3>)this.getDelegateList().get(i)).invoke(t1, t2, t3); 
                }
            }
        };
        Action__3.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__3<T1, T2, T3> action1 = (Action__3<T1, T2, T3>)delegate1;
        Action__3<T1, T2, T3> action2 = (Action__3<T1, T2, T3>)delegate2;
        Action__3<T1, T2, T3> action = new Action__3<T1, T2, T3>()
        {
            @Override
            public void invoke(T1 t1, T2 t2, T3 t3)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__3<T1, T2, T3>)this.getDelegateList().get(i)).invoke(t1, t2, t3); 
                }
            }
        };
        Action__3.removeLists(action, action1, action2);
        // A null result signals that delegate1's list is empty after removeLists; otherwise the
        // new instance is returned.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }  
}
