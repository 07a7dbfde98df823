/*
 * A delegate that takes no arguments. Its combined and removed forms are anonymous subclasses that
 * hold a list of entries and call each entry in turn. combineCore and removeCore cast both
 * arguments to Action, so passing any other delegate type throws ClassCastException.
 */
package com.lorvotor.system;

import com.lorvotor.Delegate;

public abstract class Action extends Delegate
{
    public abstract void invoke();
    
    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        Action action1 = (Action)delegate1;
        Action action2 = (Action)delegate2;
        Action action = new Action()
        {
            @Override
            public void invoke()
            {
                // Runs the entries in list order and rereads the size on each pass; if one entry
                // throws, the entries after it are skipped.
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action)this.getDelegateList().get(i)).invoke();
                }
            }
        };
        Action.combineLists(action, action1, action2);
        return action;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        Action action1 = (Action)delegate1;
        Action action2 = (Action)delegate2;
        Action action = new Action()
        {
            @Override
            public void invoke()
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((Action)this.getDelegateList().get(i)).invoke();
                }
            }
        };
        Action.removeLists(action, action1, action2);
        // The null result depends on delegate1's list being empty after removeLists; in every
        // other case the new instance is returned even if its own list is empty.
        if (action1.getDelegateList().size() < 1)
        {
            return null;
        }
        return action;
    }
}
