package com.lorvotor.controls;

/** 
 * Specifies the name of the filter function.
 * 
 * api-group datasource
 * platform javascript
 */
public enum FilterExpressionFunctionType
{
    /**
	 * Specifies a 'Contains' function that takes two arguments.
	 */
    CONTAINS(0),

    /**
	 * Specifies a 'EndsWith' function that takes two arguments.
	 */
    ENDS_WITH(1),

    /**
	 * Specifies a 'StartsWith' function that takes two arguments.
	 */
    STARTS_WITH(2),

    /**
	 * Specifies a 'Length' function that takes one argument.
	 */
    LENGTH(3),

    /**
	 * Specifies a 'IndexOf' function that takes two arguments.
	 */
    INDEX_OF(4),

    /**
	 * Specifies a 'Replace' function that takes three arguments.
	 */
    REPLACE(5),

    /**
	 * Specifies a 'SubStringOf' function that takes two arguments.
	 */
    SUBSTRING(6),

    /**
	 * Specifies a 'ToLower' function that takes one argument.
	 */
    TO_LOWER(7),

    /**
	 * Specifies a 'ToUpper' function that takes one argument.
	 */
    TO_UPPER(8),

    /**
	 * Specifies a 'TrimOf' function that takes one argument.
	 */
    TRIM(9),

    /**
	 * Specifies a 'ConcatOf' function that takes two arguments.
	 */
    CONCAT(10),

    /**
	 * Specifies a 'Day' function that takes one argument.
	 */
    DAY(11),

    /**
	 * Specifies a 'Hour' function that takes one argument.
	 */
    HOUR(12),

    /**
	 * Specifies a 'Minute' function that takes one argument.
	 */
    MINUTE(13),

    /**
	 * Specifies a 'Month' function that takes one argument.
	 */
    MONTH(14),

    /**
	 * Specifies a 'Second' function that takes one argument.
	 */
    SECOND(15),

    /**
	 * Specifies a 'Year' function that takes one argument.
	 */
    YEAR(16),

    /**
	 * Specifies a 'Round' function that takes one argument.
	 */
    ROUND(17),

    /**
	 * Specifies a 'Floor' function that takes one argument.
	 */
    FLOOR(18),

    /**
	 * Specifies a 'Ceiling' function that takes one argument.
	 */
    CEILING(19),

    /**
	 * Specifies a 'Date' function that takes one argument.
	 */
    DATE(20),

    /**
	 * Specifies a 'Time' function that takes one argument.
	 */
    TIME(21),

    /**
	 * Specifies a 'Now' function that takes no arguments.
	 */
    NOW(22),

    /**
	 * Specifies a 'IsOf' function that takes two arguments.
	 */
    IS_OF(23),

    /**
	 * Specifies a 'Cast' function that takes two arguments.
	 */
    CAST(24);

    /**
     * The numeric value is fixed per constant rather than taken from the ordinal, so reordering
     * the constants does not change the numbers other code uses.
     */
    private int _value;

    /**
     * Numbers run densely from 0 to 24 in declaration order, so a new constant should take the
     * next free number to keep older values decoding to the same function.
     */
    private FilterExpressionFunctionType(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Maps a stored number back to its constant; any number outside 0 to 24 returns null instead
     * of throwing, so callers must check for null.
     */
    public static FilterExpressionFunctionType valueOf(int value)
    {
        switch (value)
        {
            // Each case must match the number passed to the constructor above; adding a constant
            // needs a new case here or its number will decode to null.
            case 0:
                return CONTAINS;
            case 1:
                return ENDS_WITH;
            case 2:
                return STARTS_WITH;
            case 3:
                return LENGTH;
            case 4:
                return INDEX_OF;
            case 5:
                return REPLACE;
            case 6:
                return SUBSTRING;
            case 7:
                return TO_LOWER;
            case 8:
                return TO_UPPER;
            case 9:
                return TRIM;
            case 10:
                return CONCAT;
            case 11:
                return DAY;
            case 12:
                return HOUR;
            case 13:
                return MINUTE;
            case 14:
                return MONTH;
            case 15:
                return SECOND;
            case 16:
                return YEAR;
            case 17:
                return ROUND;
            case 18:
                return FLOOR;
            case 19:
                return CEILING;
            case 20:
                return DATE;
            case 21:
                return TIME;
            case 22:
                return NOW;
            case 23:
                return IS_OF;
            case 24:
                return CAST;
            default:
                return null;
        }
    }
}
