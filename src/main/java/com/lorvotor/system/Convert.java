package com.lorvotor.system;

/**
 * Thin wrappers that parse text into numbers and unbox doubles.
 */
public class Convert {

    /**
     * Parses value using `system` as the radix, so ("ff", 16) gives 255. Text that does not fit
     * the radix throws NumberFormatException.
     */
    public static int toInt32(String value, int system) {
        return Integer.parseInt(value, system);
    }
    
    public static double toDouble(Object value) {
        if (value instanceof String)
        {
            return Double.parseDouble((String)value);
        }
        
        // Any value that is not a String must be a Double. Another type throws ClassCastException,
        // and null throws NullPointerException on unboxing.
        return (Double)value;
    }
}
