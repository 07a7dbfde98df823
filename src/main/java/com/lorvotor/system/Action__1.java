/*
 * A delegate that takes one typed argument. Combining or removing builds a fresh anonymous
 * instance that Delegate's list helpers fill; invoking that instance passes the same argument to
 * every entry in order. Both core methods cast their inputs to Action__1, and a mismatch throws
 * ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action__1<T1> extends Delegate
{
    public abstract void invoke(T1 t1);

    /**
     * This constructor must be declared explicitly, because declaring the two-argument form
     * removes the implicit one. The anonymous instances built in combineCore and removeCore rely
     * on it.
     */
    public Action__1()
    {
    }

    /**
     * The form that names the handler's owner and method; neither is kept, since combined
     * delegates tell their entries apart by class.
     */
    public Action__1(Object target, String methodName)
    {
    }

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action__1<T1> action1 = (Action__1<T1>)delegate1;
        Action__1<T1> action2 = (Action__1<T1>)delegate2;
        Action__1<T1> action = new Action__1<T1>()
        {
            @Override
            public void invoke(T1 t1)
            {
                // Passes the same t1 to each entry in list order; an exception thrown by one entry
                // stops the rest.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__1<T1>)this.getDelegateList().get(i)).invoke(t1); 
                }
            }
        };
        Action__1.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action__1<T1> action1 = (Action__1<T1>)delegate1;
        Action__1<T1> action2 = (Action__1<T1>)delegate2;
        Action__1<T1> action = new Action__1<T1>()
        {
            @Override
            public void invoke(T1 t1)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action__1<T1>)this.getDelegateList().get(i)).invoke(t1); 
                }
            }
        };
        Action__1.removeLists(action, action1, action2);
        // Returns null when delegate1's list is empty after removeLists. Otherwise the new
        // instance is returned, whatever its own list holds.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }
}
