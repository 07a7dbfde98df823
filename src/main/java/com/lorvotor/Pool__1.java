package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The main purpose of this is - Clear and setCount. Items are kept in an active
 * and an inactive part so that they can be reused.
 */
public class Pool__1<T>  implements IIndexedPool__1<T> , IHasTypeParameters
{
    /**
     * The .NET type parameter info.
     */
    protected TypeInfo __t;

    /**
     * Initializes a new instance of {@link Pool__1} with the specified type argument
     * @param typeParameter0 [.NET type parameter] The first type argument.
     */
    public Pool__1(TypeInfo typeParameter0)
    {
        // Both parts start empty and are never null unless replaced through setActive or
        // setInactive; every other member reads them without a null check.
        this.__t = typeParameter0;
        this.setActive(new List__1<T>(typeParameter0));
        this.setInactive(new List__1<T>(typeParameter0));
    }

    @Override
    public TypeInfo getTypeInfo()
    {
        // Reports IIndexedPool__1 and IPool__1 as base types, both closed over the same type
        // argument as the pool.
        TypeInfo indexedPoolType = new TypeInfo(IIndexedPool__1.class, new TypeInfo[] { __t });
        TypeInfo poolType = new TypeInfo(IPool__1.class, new TypeInfo[] { __t });

        TypeInfo result = new TypeInfo(Pool__1.class);
        result.baseTypeInfos = new TypeInfo[2];
        result.baseTypeInfos[0] = indexedPoolType;
        result.baseTypeInfos[1] = poolType;
        result.typeParameters = new TypeInfo[] { __t };
        return result;
    }

    private Func__1<T> _create;
    /**
     * Gets and sets the Func instance for creating a new object of type 'T' when there is not any prevously created.
     */
    @Override
    public Func__1<T> setCreate(Func__1<T> value)
    {
        return _create = value;
    }

    @Override
    public Func__1<T> getCreate()
    {
        return _create;
    }


    private Action__1<T> _disactivate;
    /**
     * Gets and sets the Action that needs to be performed on an item if it is about to become inactive for future reuse.
     */
    @Override
    public Action__1<T> setDisactivate(Action__1<T> value)
    {
        return _disactivate = value;
    }

    @Override
    public Action__1<T> getDisactivate()
    {
        return _disactivate;
    }


    private Action__1<T> _activate;
    /**
     * Gets and sets the Action that needs to be performed on an item if it is reused or created and about to become active.
     */
    @Override
    public Action__1<T> setActivate(Action__1<T> value)
    {
        return _activate = value;
    }

    @Override
    public Action__1<T> getActivate()
    {
        return _activate;
    }


    private Action__1<T> _destroy;
    /**
     * Gets and sets the Action that is performed when the pool shrinks and there are more inactive items than should be kept.
     */
    @Override
    public Action__1<T> setDestroy(Action__1<T> value)
    {
        return _destroy = value;
    }

    @Override
    public Action__1<T> getDestroy()
    {
        return _destroy;
    }


    /**
     * Gets an active item from this instance at the specified index.
     */
    @Override
    public T getItem(int index)
    {
        // Reading past the active count grows the pool on demand. With 3 active items, getItem(5)
        // calls setCount(6), so items 3 to 5 are reused or created first.
        if (index >= getCount())
        {
            this.setCount(index + 1);
        }
        return getActive().inner[index];
    }



    /**
     * Removes all items from the pool.
     */
    @Override
    public void clear()
    {
        this.setCount(0);
    }

    /**
     * Sets the count of the active objects in the pool.
     */
    public int setCount(int value)
    {
        // The keep limit below depends on the active count before this call, so it has to be read
        // before the grow loops change it.
        int oldCount = getActive().getCount();
        
        // The pool needs to grow
        while (value > getActive().getCount() && getInactive().getCount() > 0)
        {
            // Try to take them from the inactive collection
            Object last = getInactive().inner[getInactive().getCount() - 1];
            // Inactive items are taken from the end, so the item deactivated most recently is
            // reused first.
            getActive().add((T)last);
            getInactive().removeAt(getInactive().getCount() - 1);
            // Fire the activate action if any
            if (getActivate() != null)
            {
                // The activate action runs after the item is already in the active part.
                getActivate().invoke((T)last);
            }
        }
        // The pool needs to grow
        while (value > getActive().getCount() && getInactive().getCount() == 0)
        {
            // There are no inactives - we have to create items
            Object item = getCreate().invoke();
            // This runs only when no inactive items are left, so the create function must be set
            // whenever the requested count is more than active plus inactive.
            getActive().add((T)item);
            // Fire the activate action if any
            if (getActivate() != null)
            {
                getActivate().invoke((T)item);
            }
        }
        
        // The limit doubles once per bit of the old active count: 0 keeps 2, 1 keeps 4, 5 keeps 16
        // and 8 keeps 32. That is always more than twice the old count, so a pool shrinking from a
        // recent size keeps enough items to grow back without creating new ones.
        int destroyFrom = 2;
        
        // The number of inactives to keep grows with the old active count
        while (oldCount != 0)
        {
            // The count is never negative, so the shift reaches zero and the loop ends.
            oldCount = oldCount >> 1;
            
            destroyFrom = destroyFrom << 1;
            // We destroy if there is more inactive than destroyFrom
        }
        
        // The pool needs to shrink
        int destroyTo = value;
        // Items leave from the end of the active part, and every removed item is deactivated
        // before it is either kept or destroyed.
        while (destroyTo < getActive().getCount())
        {
            Object last = getActive().inner[getActive().getCount() - 1];
            getActive().removeAt(getActive().getCount() - 1);
            // Call the disactivate action if any
            if (getDisactivate() != null)
            {
                getDisactivate().invoke((T)last);
            }
            // Because the test is strict, the inactive part can hold at most destroyFrom items
            // after this loop.
            if (getInactive().getCount() < destroyFrom)
            {
                // If we don't have more inactives that the ones to be kept
                // we add to the inactives
                getInactive().add((T)last);
            }
            else
            {
                // If we already have to keep the max number of inactives - 
                // we destroy
                if (getDestroy() != null)
                {
                    getDestroy().invoke((T)last);
                }
            }
            
        }
        
        
        // This trims even when nothing was deactivated in this call. Two clear() calls in a row
        // leave at most 2 inactive items, because the second call sees an old count of 0.
        if (destroyFrom < getInactive().getCount())
        {
            // From destroyFrom to getInactive().Count - it's to be destroyed
            Object item;
            // These items were already deactivated when they left the active part, so only destroy
            // runs here. It runs for each of them before they are removed.
            for (int i = destroyFrom; i < getInactive().getCount(); i++)
            {
                item = getInactive().inner[i];
                // Call the destroy action if any
                if (getDestroy() != null)
                {
                    getDestroy().invoke((T)item);
                }
            }
            // And remove it from the collection
            getInactive().removeRange(destroyFrom, getInactive().getCount() - destroyFrom);
        }
        
        
        // Returns the requested value; after the loops it equals the active count.
        return value;
    }

    /**
     * Gets the count of the active objects in the pool.
     */
    public int getCount()
    {
        // Only active items are counted; inactive ones are not visible through getItem.
        return getActive().getCount();
    }


    private List__1<T> _active;
    /**
     * Gets or sets active part of the pool (active objects).
     */
    public List__1<T> setActive(List__1<T> value)
    {
        return _active = value;
    }

    public List__1<T> getActive()
    {
        return _active;
    }


    private List__1<T> _inactive;
    /**
     * Gets or sets inactive part of the pool (inactive objects).
     */
    public List__1<T> setInactive(List__1<T> value)
    {
        return _inactive = value;
    }

    public List__1<T> getInactive()
    {
        return _inactive;
    }


    /**
     * Do an action on all objects regardless are they in the active or inactive collection.
     */
    public void doToAll(Action__1<T> action)
    {
        // Inactive items are visited before active ones.
        IEnumerator__1<T> inactiveEnumerator = getInactive().getEnumerator();
        while (inactiveEnumerator.moveNext())
        {
            action.invoke(inactiveEnumerator.getCurrent());
        }
        IEnumerator__1<T> activeEnumerator = getActive().getEnumerator();
        while (activeEnumerator.moveNext())
        {
            action.invoke(activeEnumerator.getCurrent());
        }
    }

}
