/*
 * Maps each schema value type to a fixed integer code and back. getValue gives the code, and the
 * int overload of valueOf turns a code back into its constant.
 */
package com.lorvotor.controls;

public enum DataSourceSchemaValueType {
	STRING_VALUE(0),
	INT_VALUE(1),
	LONG_VALUE(2),
	SHORT_VALUE(3),
	DOUBLE_VALUE(4),
	FLOAT_VALUE(5),
	DATE_TIME_VALUE(6),
	OBJECT_VALUE(7);
	
    /**
     * Each code matches the constant's declaration position, from STRING_VALUE at 0 to
     * OBJECT_VALUE at 7.
     */
    private int _value;
     
    private DataSourceSchemaValueType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Overloads the compiler-generated valueOf(String), so valueOf(4) gives DOUBLE_VALUE, while
     * valueOf("4") would throw.
     */
    public static DataSourceSchemaValueType valueOf(int value) {
        switch (value) {
            case 0: 
                return DataSourceSchemaValueType.STRING_VALUE;
            case 1: 
                return DataSourceSchemaValueType.INT_VALUE;
            case 2: 
                return DataSourceSchemaValueType.LONG_VALUE;
            case 3: 
                return DataSourceSchemaValueType.SHORT_VALUE;
            case 4: 
                return DataSourceSchemaValueType.DOUBLE_VALUE;
            case 5: 
                return DataSourceSchemaValueType.FLOAT_VALUE;
            case 6: 
                return DataSourceSchemaValueType.DATE_TIME_VALUE;
            case 7: 
                return DataSourceSchemaValueType.OBJECT_VALUE;
            // Codes outside 0–7 give null rather than an exception, e.g. valueOf(9) or
            // valueOf(-1), so callers must null-check.
            default: 
                return null;
        }
    }
}
