/*
 * A delegate that takes no arguments and returns a TResult. Its combined and removed forms are
 * anonymous Func__1 instances whose entry lists are filled by Delegate's combineLists or
 * removeLists. Such an instance calls every entry in order but returns only the value from the
 * last one. Both core methods cast their inputs to Func__1, so a delegate of another type throws
 * ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Func__1<TResult> extends Delegate
{
    public abstract TResult invoke();

    /**
     * This constructor must be declared explicitly, because declaring the two-argument form
     * removes the implicit one. The anonymous instances built in combineCore and removeCore use
     * it.
     */
    public Func__1()
    {
    }

    /**
     * The form that names the handler's owner and method; neither is kept, since combined
     * delegates tell their entries apart by class.
     */
    public Func__1(Object target, String methodName)
    {
    }

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Func__1<TResult> func1 = (Func__1<TResult>)delegate1;
        Func__1<TResult> func2 = (Func__1<TResult>)delegate2;
        Func__1<TResult> func = new Func__1<TResult>()
        {
            @Override
            public TResult invoke()
            {
                // Starts at null, so an instance with no entries returns null.
                TResult result = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     // Each entry's result replaces the previous one. If the entries return "a"
                     // and then "b", the caller gets "b".
                     result = ((Func__1<TResult>)this.getDelegateList().get(i)).invoke();
                }
                return result;
            }
        };
        Func__1.combineLists(func, func1, func2);
        return func;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Func__1<TResult> func1 = (Func__1<TResult>)delegate1;
        Func__1<TResult> func2 = (Func__1<TResult>)delegate2;
        Func__1<TResult> func = new Func__1<TResult>()
        {
            @Override
            public TResult invoke()
            {
                TResult result = null;
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                     result = ((Func__1<TResult>)this.getDelegateList().get(i)).invoke();
                }
                
                return result;
            }
        };
        Func__1.removeLists(func, func1, func2);
        // Returns null when delegate1's list is empty after removeLists; in every other case the
        // new instance is returned, even if its own list is empty.
        if (func1.getDelegateList().size() < 1)
        {
            return null;
        }
        return func;
    }
 
}
