/*
 * A delegate that compares two values of one type and returns an int. Combined and removed forms
 * are anonymous Comparison__1 instances whose entry lists come from Delegate's combineLists and
 * removeLists. Such an instance calls every entry but reports only the result of the last one.
 * Both core methods cast their inputs, so a delegate of another type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Comparison__1<T> extends Delegate
{
    public abstract int invoke(T t1, T t2);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Comparison__1<T> comparison1 = (Comparison__1<T>)delegate1;
        Comparison__1<T> comparison2 = (Comparison__1<T>)delegate2;
        Comparison__1<T> comparison = new Comparison__1<T>()
        {
            @Override
            public int invoke(T t1, T t2)
            {
                // Starts at 0, so an instance with no entries returns 0, as if the two values were
                // equal.
                int i = 0;
                for (int j = 0; j < this.getDelegateList().size(); j++)
                {
                     // Each call overwrites i, so earlier entries run only for their side effects.
                     // With entries returning -1 and then 1, the result is 1.
                     i = ((Comparison__1<T>)this.getDelegateList().get(j)).invoke(t1, t2);
                }
                return i;
            }
        };

        Comparison__1.combineLists(comparison, comparison1, comparison2);
        return comparison;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Comparison__1<T> comparison1 = (Comparison__1<T>)delegate1;
        Comparison__1<T> comparison2 = (Comparison__1<T>)delegate2;
        Comparison__1<T> comparison = new Comparison__1<T>()
        {
            @Override
            public int invoke(T t1, T t2)
            {
                  int i = 0;
                for (int j = 0; j < this.getDelegateList().size(); j++)
                {
                     i = ((Comparison__1<T>)this.getDelegateList().get(j)).invoke(t1, t2);
                }
                return i;
            }
        };
        // Returns null when delegate1's list is empty after removeLists; otherwise the new
        // instance is returned.
        Comparison__1.removeLists(comparison, comparison1, comparison2);
        if (comparison1.getDelegateList().size() < 1)
        {
            return null;
        }
        return comparison;
    }
}
