/*
 * A collision detector that never reports a collision: tryAdd accepts every rectangle without
 * storing it, and clear has nothing to reset. The static initializer creates the one instance that
 * getInstance returns.
 */
package com.lorvotor.controls;

import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.uicore.Rect;

class NonCollisionAvoider implements IDetectsCollisions
{
    private static NonCollisionAvoider _instance;
    static {
        setInstance(new NonCollisionAvoider());
    }
    private NonCollisionAvoider() {
    }
    private static NonCollisionAvoider setInstance(NonCollisionAvoider value)
    {
        _instance = value;
        return value;
    }
    public static NonCollisionAvoider getInstance()
    {
        return _instance;
    }

    public void clear()
    {
    }
    public boolean tryAdd(Rect rc)
    {
        return true;
    }
}
