/*
 * Evaluates a filter function over the values of its argument expressions: each argument is
 * evaluated against the current item, and the first four results become positional parameters for
 * a switch on the function type. String, math, date-part, type-test and cast functions are
 * handled, and most of them replace a null parameter with an empty string, zero or a fixed result.
 * Type tests and casts resolve their target class from a schema property type or a type-name
 * literal through getTargetType and getLiteralTargetType. Whether the function yields a boolean is
 * derived from its type and refreshed when the type is set through setFunctionType.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// Filter expression that applies a function to its arguments
public class FunctionFilterExpression extends FilterExpression
{
	
	
	public FunctionFilterExpression(  )
	{
	}

	/**
	 * Arguments are kept in the given order, because position decides which parameter each one
	 * supplies.
	 */
	public FunctionFilterExpression(FilterExpressionFunctionType function, FilterExpression... arguments)
	{			
		this._function = function;			
		for (int i = 0; i < arguments.length; i++)			
		{				
			this._functionArguments.add(arguments[i]);			
		}
	}
	
	@Override
	public boolean getIsFunction()
	{
		return true;
	}

	@Override
	protected boolean resolveHasBooleanReturn()
	{
		return getIsBooleanFunction();
	}

	/**
	 * Changing the type through the setter refreshes the cached boolean-return state via
	 * updateBooleanReturn.
	 */
	private FilterExpressionFunctionType _function = FilterExpressionFunctionType.CEILING;
	public FilterExpressionFunctionType setFunctionType(FilterExpressionFunctionType value)
	{
		_function = value;

		this.updateBooleanReturn();
		return value;
	}
	public FilterExpressionFunctionType getFunctionType()
	{
		return _function;
	}

	/**
	 * Only ENDS_WITH, STARTS_WITH and CONTAINS count as boolean functions; every other type,
	 * including IS_OF, does not.
	 */
	protected boolean getIsBooleanFunction()
	{
		switch (this.getFunctionType())
		{
			case ENDS_WITH:
			case STARTS_WITH:
			case CONTAINS:
				return true;
		}
		return false;
	}

	private FilterExpressionCollection _functionArguments = new FilterExpressionCollection();
	public FilterExpressionCollection getFunctionArguments()
	{
		return _functionArguments;
	}

	public boolean getHasFunctionArguments()
	{
		return this._functionArguments.getAll().getCount() > 0;
	}

	@Override
	public Object evaluate(Object item, DataSourceDataProvider data, DataSourceSchema schema)
	{	
		Object param1 = null;
		Object param2 = null;
		Object param3 = null;
		Object param4 = null;

		// A null argument entry contributes a null parameter. The loop stops after index 4, so
		// with six arguments the fifth is evaluated but discarded and the sixth is never
		// evaluated.
		IList__1<FilterExpression> expressions = this.getFunctionArguments().getAll();
		if (expressions.getCount() > 0 )
		{
			for (int i = 0; i < expressions.getCount(); i++)
			{
				Object currValue = null;
				if (expressions.getItem(i) != null)
					currValue = expressions.getItem(i).evaluate(item, data, schema);
				switch (i) {
				case 0: // 1st param
					param1 = currValue;
					break;
				case 1: // 2nd param
					param2 = currValue;
					break;
				case 2: // 3rd param
					param3 = currValue;
					break;
				case 3: // 4th param
					param4 = currValue;
					break;
				default:
					break;
				}
				if (i > 3)
					break;
			}
		}
	    
		// Parameters are cast directly, so a value of the wrong runtime type, such as an Integer
		// for CEILING, throws ClassCastException.
		switch (this.getFunctionType())
		{
			case ENDS_WITH:	
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = "";
		        return ((String) param1).endsWith((String) param2);
			case STARTS_WITH:
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = "";
				return ((String) param1).startsWith((String) param2); // result : boolean
			case CONTAINS:
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = "";
                return ((String) param1).contains((String) param2); // result : boolean
			case CEILING:
	            if (param1 == null) param1 = 0.0;
	            return Math.ceil((Double)param1);            	
			case FLOOR:
	            if (param1 == null) param1 = 0.0;
	            return Math.floor((Double)param1);            	
			case ROUND:
	            if (param1 == null) param1 = 0.0;
	            // Math.round rounds half up, so 2.5 gives 3.0 and -2.5 gives -2.0; the long result
	            // is widened back to double.
	            return (double)Math.round((double)param1);
			case DAY: // result integer
                // Date-part functions return integer 0 for a missing value instead of null.
                if (param1 == null) return 0;
				return DateHelpers.getDay((Calendar)param1);
			case HOUR: // result integer
	            if (param1 == null) return 0;
	            return DateHelpers.getHour((Calendar)param1);
			case MINUTE: // result integer
	            if (param1 == null) return 0;
	            return DateHelpers.getMinute((Calendar)param1);
			case MONTH: // result integer
	            if (param1 == null) return 0;
	            return DateHelpers.getMonth((Calendar)param1);
			case YEAR: // result integer
	            if (param1 == null) return 0;
	            return DateHelpers.getYear((Calendar)param1);
			case SECOND: // result integer
	            if (param1 == null) return 0;
	            return DateHelpers.getSecond((Calendar)param1);
			case DATE:
	            if (param1 == null) return 0;
	            return DateHelpers.getDate((Calendar)param1);
			case TIME:
	            if (param1 == null) return 0;
	            return (Calendar)param1;
			case NOW: // result : Calendar
	            return Calendar.getInstance();
			case IS_OF:
	            {
	                // The second and third arguments name the target type; a null value matches
	                // any type, and a subclass instance matches, so a GregorianCalendar is of
	                // Calendar.
	                Class<?> targetType = this.getTargetType(param2, param3);
	                Object val = param1;
	                if (val == null)
	                    return true;

	                if (targetType == null)
	                    return false;

	                
	            	if ( targetType.isAssignableFrom( val.getClass() ) )
	                	return true;
	            	else
	            		return false;            
	            }
			case CAST:
	            {
	                // A null value yields Boolean true, a value not assignable to the target
	                // yields null, and an assignable one is passed to coerceType.
	                Class<?> targetType = this.getTargetType(param2, param3);
	                Object val = param1;
	                if (val == null)
	                    return true;

	                if (targetType == null)
	                    return false;

	                if ( !targetType.isAssignableFrom( val.getClass() ) )
	                    return null;
	                else
	                	return coerceType(val, targetType);                    
	            }
			// string functions
			case CONCAT: // result : string
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = "";
                return ((String) param1).concat((String) param2);
			case INDEX_OF:
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = "";
                // Yields -1 when the second string does not occur in the first.
                return ((String) param1).indexOf((String) param2); // result : int
			case LENGTH:
	            if (param1 == null) param1 = "";
	            return ((String) param1).length(); // result : int;
			case REPLACE:
	            if (param1 == null) param1 = "";
	            if (param2 == null) param2 = "";
	            if (param3 == null) param3 = "";
	            return ((String) param1).replace((String) param2, (String) param3);
			// The start defaults to 0; without a third argument the rest of the string from start
			// is returned, and an out-of-range start throws StringIndexOutOfBoundsException.
			case SUBSTRING:
				if (param1 == null) param1 = "";
				if (param2 == null) param2 = 0;
				
				if (param3 != null)
					return StringHelper.substring((String) param1, (Integer) param2, (Integer) param3);
				else
					return ((String) param1).substring((Integer) param2);
			case TO_LOWER:
				if (param1 == null) param1 = "";
				return ((String) param1).toLowerCase();
			case TO_UPPER:
				if (param1 == null) param1 = "";
	            return ((String) param1).toUpperCase();
			case TRIM:
				if (param1 == null) param1 = "";
				return ((String) param1).trim();	            		
	     	
		}
		
	    // Function types with no case above throw UnsupportedOperationException.
	    throw new UnsupportedOperationException();
	}

		/**
		 * Chooses a conversion by exact class equality, so subclasses of a listed class fall
		 * through. Short targets use the Int32 conversion, and unlisted classes such as Double or
		 * Float return the value unchanged.
		 */
		private Object coerceType(Object val, Class<?> targetType)
		{
		    if (targetType == String.class)
		    {
			if (val == null)
			    return "";

			return val.toString();
		    }
		    else if (targetType == Integer.class || targetType == Short.class || targetType == Integer.class)
		    {

			return Convert.toInt32(val);
		    }
		    else if ( targetType == Boolean.class)
		    {
			return Convert.toBoolean(val);
		    }
		    else if (targetType == Byte.class)
		    {
			return Convert.toByte(val);
		    }
		    else if ( targetType == Calendar.class
            			|| targetType == GregorianCalendar.class
            			|| targetType == Date.class)
		    {
			return Convert.toDateTime(val);
		    }
		    else if (targetType == Long.class || targetType == Long.class)
		    {
			return Convert.toInt64(val);
		    }
		    else if (targetType == BigDecimal.class)
		    {
			return convertToBigDecimal(val);
		    }
		    else
		    {
			return val;
		    }
		}

		/**
		 * Null gives zero, and a String is parsed, throwing NumberFormatException if it is not
		 * numeric. A Boolean gives 1 or 0. Other numbers go through doubleValue, so 0.1f becomes
		 * the exact binary value of that float rather than 0.1.
		 */
		private Object convertToBigDecimal( Object val )
		{
	        if (val == null)
	            return new BigDecimal( 0 );

	        else if ( val instanceof String )
	            return new BigDecimal( (String)val);

	        else if ( Caster.dynamicCast(val, Boolean.class) != null )
	            return ((Boolean) val) ? new BigDecimal( 1 ) : new BigDecimal( 0 );

	        else
	            return val instanceof BigDecimal ? val : new BigDecimal( ((Number) val).doubleValue() );
				
		}

		private Class<?> getTargetType(Object /*DataSourceSchemaPropertyType|String*/ propertyType, Object /*String*/ literalValue)
		{
		    if (Caster.dynamicCast(propertyType, DataSourceSchemaPropertyType.class) != null || propertyType instanceof Integer
		    		)
		    {
		    	// Schema types arrive as enum or int, and ints are mapped through valueOf;
		    	// DECIMAL_VALUE gives Double here, while the literal name "Decimal" gives
		    	// BigDecimal.
		    	DataSourceSchemaPropertyType prop = propertyType instanceof Integer
		    			? DataSourceSchemaPropertyType.valueOf( (int) propertyType )
		    			: (DataSourceSchemaPropertyType) propertyType;
		    	
		    	switch ( prop )
		    	{
					case BOOLEAN_VALUE:
						return Boolean.class;
					case BYTE_VALUE:
						return Byte.class;
					case DATE_TIME_OFFSET_VALUE:
						return Calendar.class;
					case DATE_TIME_VALUE:
						return Calendar.class;
					case DECIMAL_VALUE:
						return Double.class;
					case DOUBLE_VALUE:
						return Double.class;
					case INT_VALUE:
						return Integer.class;
					case LONG_VALUE:
						return Long.class;
					case OBJECT_VALUE:
			            // An object-typed property can still be narrowed by a type-name literal
			            // such as "Int32".
			            if ( literalValue != null && literalValue instanceof String)
			                return getLiteralTargetType( (String) literalValue);
			            else
			                return Object.class;
					case SHORT_VALUE:
						return Short.class;
					case SINGLE_VALUE:
						return Float.class;
					case STRING_VALUE:
						return String.class;
					// Unmapped schema types fall out of the switch and resolve to Object.class.
					default:
						break;			    		
		    	}

		    }
		    
		    // When the property type is a String, the literal argument is looked up by name, not
		    // the property type string; any other input resolves to Object.class.
		    if ( propertyType instanceof String )
		        return getLiteralTargetType( (String) literalValue );

		    return Object.class;
		}

		
		/**
		 * Matching is case-sensitive over Edm.-prefixed and bare names. Grouped cases fall
		 * through, so "byte" and "SByte" both give Byte.class and "DateTime" reaches the Time
		 * group's Calendar.class. Unknown names such as "INT" give Object.class.
		 */
		private Class<?> getLiteralTargetType( String literalValue )
		{
			// The null check comes first because switching on a null String throws
			// NullPointerException.
			if (literalValue == null)
				return Object.class;

			switch ( literalValue )
		    {
		        case "Edm.Boolean":
		        case "Boolean":
		        case "bool":
		        case "boolean":
		        	return Boolean.class;

		        case "Edm.Byte":
		        case "Byte":
		        case "byte":

		        case "Edm.SByte":
		        case "SByte":
		        	return Byte.class;

		        case "Edm.DateTimeOffset":
		        case "DateTimeOffset":
		        	return Calendar.class;

		        case "Edm.DateTime":
		        case "DateTime":
		        case "Calendar":
		        case "datetime":
		        case "calendar":

		        case "Edm.Time":
		        case "Time":
		        case "time":
		        	return Calendar.class;

		        case "Edm.Decimal":
		        case "Decimal":
		        case "decimal":
		        	return BigDecimal.class;

		        case "Edm.Double":
		        case "Double":
		        case "double":
		        	return Double.class;

		        case "Edm.Float":
		        case "Float":
		        case "float":

		        case "Edm.Single":
		        case "Single":
		        case "single":
		        	return Float.class;

		        case "Edm.Int16":
		        case "Int16":
		        case "Short":
		        case "short":
		        	return Short.class;

		        case "Edm.Int32":
		        case "Int32":
		        case "int":
		        case "Integer":
		        	return Integer.class;

		        case "Edm.Int64":
		        case "Int64":
		        case "long":
		        case "Long":
		        	return Long.class;

		        case "Edm.String":
		        case "String":
		        case "string":
		        	return String.class;

		        default:
		    	return Object.class;
		    }

		}
}
