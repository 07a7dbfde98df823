package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A string dictionary that keeps its keys sorted case insensitively.
 */
public class SortedDictionaryCaseInsensitive {
    /**
     * Stores a list of all the keys in the sorted order
     */
    private ArrayList orderedKeys;

    /**
     * Retrieves the list of keys in the CPDictionary sorted in a case insensitive manor
     * @return ArrayList of all the keys.
     */
    public ArrayList getKeys() {
        //NOTE: Doing this defense copy because the orderedKeys structure may change later but a return copy will maintain it.
        return ArrayUtility.copyCPList(orderedKeys);
    }
    /**
     * Add a string key/value pair to front dictionary that maintains sort order.
     * @param key The key that is used and preserved and needs to be case insensitively sorted.
     * @param value The value that goes along with the key and is stored untouched.
     */
    public void add(final String key, String value) {
        // A key added twice appears twice in the order list and count, while the map keeps only
        // the last value.
        orderedKeys.add(key);

        //Sort the order keys to be case insensitive.
        NativeSortUtility.sortListCustom(orderedKeys, null,new CustomSortComparisonBlock() {
            public int invoke(Object first, Object second, ArrayList list) {
                // Keys are compared by their lowercase form, so "apple", "Banana", "cherry" sort
                // in that order regardless of case.
                return NativeStringUtility.compare(NativeStringUtility.toLowerInvariant((String)first),
                        NativeStringUtility.toLowerInvariant((String)second));
            }
        });

        dictionary.put(key,value);
    }

    /**
     * Storage for all the values indexed by the keys.
     */
    private HashMap dictionary;
    /**
     * Retrieve an object key with the key.
     * @param key Key to retrieve from the dictionary of values with.
     * @return The object at the key position
     */
    public String getValue( String key ) {
        // Lookup is case sensitive despite the sort order; "Key" and "key" are separate entries.
        return ((String)dictionary.get(key));
    }

    /**
     * Creates a new instance of internal storage
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public SortedDictionaryCaseInsensitive() {
        orderedKeys = new ArrayList();
        dictionary = new HashMap();
    }

    /**
     * The count of all the objects in the dictionary
     * @return The number of elements in the dictionary
     */
    public int count(){
        // Counts the ordered keys, which can exceed the distinct values when a key was added more
        // than once.
        return orderedKeys.size();
    }
}
