package com.lorvotor.controls;

/**
 * Platform hooks that report fixed defaults here.
 */
public class NativeCoreUtilityBase {

    public static boolean isDebuggerAttached()
    {
        // Not implemented on this platform
        return false;
    }
    public static boolean isPhone()
    {
        // Not implemented on this platform
        return false;
    }

}
