/*
 * Static wrappers over raw HashMap. getKeys, getValues and copyDictionary build new containers, so
 * changing those leaves the map alone, though keys and values are shared. List order follows
 * HashMap iteration order.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeDictionaryUtility {

    public static boolean containsKey(HashMap lookup, String key) {
        return lookup.containsKey(key);
    }

    public static ArrayList getKeys(HashMap lookup) {
        return new ArrayList(lookup.keySet());

    }

    public static ArrayList getValues(HashMap lookup) {
        return new ArrayList(lookup.values());
    }

    public static void removeValue(HashMap lookup, String key) {
        lookup.remove(key);
    }

    public static HashMap copyDictionary(HashMap source) {
        return new HashMap(source);
    }
}
