package com.lorvotor.controls;

/** 
 * Specifies the name of the filter operator.
 * 
 * api-group datasource
 * platform javascript
 */
public enum FilterExpressionOperatorType
{
    /**
	 * Specifies that no operator is present.
	 */
    NONE(0),

    /**
	 * Specifies an 'Equal' operator.
	 */
    EQUAL(1),

    /**
	 * Specifies a 'NotEqual' operator.
	 */
    NOT_EQUAL(2),

    /**
	 * Specifies a 'GreaterThan' operator.
	 */
    GREATER_THAN(3),

    /**
	 * Specifies a 'GreaterThanOrEqual' operator.
	 */
    GREATER_THAN_OR_EQUAL(4),

    /**
	 * Specifies a 'LessThan' operator.
	 */
    LESS_THAN(5),

    /**
	 * Specifies a 'LessThanOrEqual' operator.
	 */
    LESS_THAN_OR_EQUAL(6),

    /**
	 * Specifies a 'And' operator.
	 */
    AND(7),

    /**
	 * Specifies a 'Or' operator.
	 */
    OR(8),

    /**
	 * Specifies a 'Not' operator.
	 */
    NOT(9),

    /**
	 * Specifies a 'Add' operator.
	 */
    ADD(10),

    /**
	 * Specifies a 'Subtract' operator.
	 */
    SUBTRACT(11),

    /**
	 * Specifies a 'Multiply' operator.
	 */
    MULTIPLY(12),

    /**
	 * Specifies a 'Divide' operator.
	 */
    DIVIDE(13),

    /**
	 * Specifies a 'Modulo' operator.
	 */
    MODULO(14),

    /**
	 * Specifies a 'Grouping' operator.
	 */
    GROUPING(15);

    /**
     * As with the function types, the number is stored explicitly so it stays stable if the
     * constants are reordered.
     */
    private int _value;

    private FilterExpressionOperatorType(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Decodes a stored number to its operator; numbers outside 0 to 15 give null, not NONE, so an
     * unknown value is distinguishable from the explicit NONE operator.
     */
    public static FilterExpressionOperatorType valueOf(int value)
    {
        switch (value)
        {
            // Zero decodes to NONE, a real constant, so a default-initialized int still yields a
            // non-null operator.
            case 0:
                return NONE;
            case 1:
                return EQUAL;
            case 2:
                return NOT_EQUAL;
            case 3:
                return GREATER_THAN;
            case 4:
                return GREATER_THAN_OR_EQUAL;
            case 5:
                return LESS_THAN;
            case 6:
                return LESS_THAN_OR_EQUAL;
            case 7:
                return AND;
            case 8:
                return OR;
            case 9:
                return NOT;
            case 10:
                return ADD;
            case 11:
                return SUBTRACT;
            case 12:
                return MULTIPLY;
            case 13:
                return DIVIDE;
            case 14:
                return MODULO;
            case 15:
                return GROUPING;
            default:
                return null;
        }
    }
}
