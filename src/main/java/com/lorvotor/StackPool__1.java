/*
 * Pools reusable objects of one type using caller-supplied create, activate, deactivate and
 * destroy callbacks. pop hands out an item and records it in active. push either parks the item in
 * limbo while deactivation is deferred, or deactivates it into inactive. The inactive stack is
 * capped at the smallest power of two that is at least 2 and not below the active count, and items
 * beyond that cap are destroyed. Each callback must be set before a call path that invokes it
 * runs.
 */
package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.Stack__1;

public class StackPool__1<T> implements IHasTypeParameters
{
    protected TypeInfo __t;
    private boolean deferDisactivate = false;
    private Func__1<T> _create;
    private Action__1<T> _deactivate;
    private Action__1<T> _activate;
    private Action__1<T> _destroy;
	
    /**
     * Used as a set of handed-out items; pop is the only code that adds to it, and the value it
     * stores is always null.
     */
    Dictionary__2<T,Object> active = new Dictionary__2<T,Object>(__t, new TypeInfo(Object.class));
    /**
     * Holds pushed items that were never deactivated, so pop can return them without calling
     * activate.
     */
    Stack__1<T> limbo = new Stack__1<T>(__t);
    Stack__1<T> inactive = new Stack__1<T>(__t);

    public StackPool__1(TypeInfo t)
    {
        __t = t;
    }
    
    /**
     * Returns the smallest power of two that is at least n, and never less than 2: n=0 or n=2
     * gives 2, n=5 gives 8.
     */
    private static int roundUp(int n)
    {
        int i = 2;
        while (n > i)
        {
            i <<= 1;
        }
        return i;
    }

    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo ti = new TypeInfo(StackPool__1.class);
        ti.typeParameters = new TypeInfo[] {__t};
        return ti;
    }

    public T pop()
    {
        T item;
        // Limbo items skip activate because they were never deactivated; items taken from inactive
        // or newly created are activated first.
        if (limbo.getCount() != 0)
        {
            item = limbo.pop();
        }
        else
        {
            if (inactive.getCount() != 0)
            {
                item = inactive.pop();
            }
            else
            {
                item = this.getCreate().invoke();
            }
            this.getActivate().invoke(item);
        }
        active.add(item, null);
        return item;
    }
    
    public void push(T item)
    {
        // The item is removed before cap is computed, so it is not counted. With 3 items still
        // active the cap is 4, and if inactive already holds 4, this item is destroyed instead of
        // becoming the fifth.
        active.removeKey(item);
        if (this.getDeferDisactivate())
        {
            limbo.push(item);
        }
        else
        {
            this.getDeactivate().invoke(item);
		
            int cap = roundUp(active.getCount());
            if (inactive.getCount() < cap)
            {
                inactive.push(item);
            }  
            else
            {
                this.getDestroy().invoke(item);
            }
        }
    }

    public boolean setDeferDisactivate(boolean value)
    {
        if (this.deferDisactivate != value)
        {
            this.deferDisactivate = value;
            // Only the change from true to false flushes limbo; switching deferral on just sets
            // the flag.
            if (!deferDisactivate)
            {
                int cap = roundUp(active.getCount());

                // The <= test allows one item over cap, and the trim loop below removes it.
                while (limbo.getCount() > 0 && inactive.getCount() <= cap)
                {
                    T item = limbo.pop();
                    this.getDeactivate().invoke(item);
                    inactive.push(item);
                }
                // Whatever limbo still holds once inactive is full is deactivated and then
                // destroyed, the same order push uses.
                while (limbo.getCount() > 0)
                {
                    T item = limbo.pop();
                    this.getDeactivate().invoke(item);
                    this.getDestroy().invoke(item);
                }
                while (inactive.getCount() > cap)
                {
                    T item = inactive.pop();
                    this.getDestroy().invoke(item);
                }
            }
        }
        return value;
    }

    public boolean getDeferDisactivate()
    {
        return this.deferDisactivate;
    }

    public int getActiveCount()
    {
        return active.getCount();
    }

    public int getInactiveCount()
    {
        return inactive.getCount();
    }

    public Func__1<T> setCreate(Func__1<T > value)
    {
        this._create = value;            
        return value;
    }

    public Func__1<T> getCreate()
    {
        return this._create;
    }

    public Action__1<T> setDeactivate(Action__1<T> value)
    {
        this._deactivate = value;            
        return value;
    }

    public Action__1<T> getDeactivate()
    {
        return this._deactivate;
    }

    public Action__1<T> setActivate(Action__1<T> value)
    {
        this._activate = value;            
        return value;
    }

    public Action__1<T> getActivate()
    {
        return this._activate;
    }

    public Action__1<T> setDestroy(Action__1<T> value)
    {
        this._destroy = value;            
        return value;
    }

    public Action__1<T> getDestroy()
    {
        return this._destroy;
    }
}
