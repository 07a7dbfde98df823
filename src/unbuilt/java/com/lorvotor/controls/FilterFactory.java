/*
 * Builds filter expression trees through a fluent set of instance methods, each turning its
 * arguments into one FilterExpression node by calling FilterExpression.property, literal,
 * operation or function. build fetches the shared instance and hands it to a
 * DataSourceFilterBuilderBuildCallback, which nests calls such as and(equal(property(...),
 * literal(...)), ...) and returns the root node. Operators become operation nodes holding a left
 * operand, an operator type and a right operand. Functions become function nodes holding a
 * function type followed by their arguments in call order. Overloads taking a String or int wrap
 * that value in a literal node first, so the tree holds only expression nodes.
 */
package com.lorvotor.controls;

/** 
 * Builder class that enables creating filter expressions using fluent object tree constructor.
 * 
 * 
 * \sa FilterExpression
 * api-group datasource
 * platform javascript
 */
public class FilterFactory
{
	/**
	 * Created lazily by getInstance and reused afterward; the factory keeps no other state, so
	 * callers of getInstance share the same builder.
	 */
	private static FilterFactory _instance;
	
	/**
     * Returns the shared {@link FilterFactory} instance that enables creating a filter expression fluently.
     */
	public static FilterFactory getInstance()
	{
		// The first call creates the instance, and later calls return that same object.
		if (_instance == null)
		{
			_instance = new FilterFactory();
		}
		return _instance;
	}
	
    /**
     * Build the filter expression
     */    
    public static FilterExpression build(DataSourceFilterBuilderBuildCallback callback)
    {
    	// The callback receives the shared instance, and its return value is passed back
    	// unchanged, so the root node the callback builds is the result.
    	FilterFactory instance = FilterFactory.getInstance();
        return callback.invoke(instance);
    }
    
    /**
     * Leaf node naming a property of the data item; the factory does not check the name.
     */
    public FilterExpression property(String propertyName)
    {
        return FilterExpression.property(propertyName);
    }
    
    /**
     * Leaf node holding a constant; the String and int overloads below route through this same
     * FilterExpression.literal call.
     */
    public FilterExpression literal(Object value)
    {
    	return FilterExpression.literal(value);
    }
    
    /**
     * Grouping is a one-operand operation: the grouped expression is the left operand and the
     * right is null, a side that FilterExpressionVisitor skips when walking operation nodes.
     */
    public FilterExpression group(FilterExpression expression)
    {
    	return FilterExpression.operation(expression, FilterExpressionOperatorType.GROUPING, null);
    }

    /**
     * Both operands are stored as given, left first; and(a, or(b, c)) nests the or node as the
     * right child, so the nesting of calls fixes precedence whatever the operator type.
     */
    public FilterExpression and(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.AND, right);
    }
    
    public FilterExpression or(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.OR, right);
    }
    
    /**
     * Like group, NOT keeps its single operand on the left with a null right, unlike the binary
     * builders that fill both sides.
     */
    public FilterExpression not(FilterExpression expression)
    {
    	return FilterExpression.operation(expression, FilterExpressionOperatorType.NOT, null);
    }
    
    /**
     * The arithmetic and comparison builders below all share this shape and differ only in the
     * FilterExpressionOperatorType placed between the two operands.
     */
    public FilterExpression add(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.ADD, right);
    }
    
    public FilterExpression divide(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.DIVIDE, right);
    }
    
    public FilterExpression equal(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.EQUAL, right);
    }
    
    public FilterExpression greaterThan(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.GREATER_THAN, right);
    }
    
    public FilterExpression greaterThanOrEqual(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.GREATER_THAN_OR_EQUAL, right);
    }
    
    public FilterExpression lessThan(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.LESS_THAN, right);
    }
    
    public FilterExpression lessThanOrEqual(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.LESS_THAN_OR_EQUAL, right);
    }
    
    /**
     * The method name differs from the operator it emits: modulus builds a MODULO operation.
     */
    public FilterExpression modulus(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.MODULO, right);
    }
    
    public FilterExpression multiply(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.MULTIPLY, right);
    }
    
    public FilterExpression notEqual(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.NOT_EQUAL, right);
    }
    
    public FilterExpression subtract(FilterExpression left, FilterExpression right)
    {
    	return FilterExpression.operation(left, FilterExpressionOperatorType.SUBTRACT, right);
    }
    
    /**
     * One-argument functions pass the single expression as the only argument after the function
     * type.
     */
    public FilterExpression ceiling(FilterExpression expression)
    {
    	return FilterExpression.function(FilterExpressionFunctionType.CEILING, expression);
    }
    
    public FilterExpression concat(FilterExpression expression, FilterExpression toAppend)
    {
        return FilterExpression.function(FilterExpressionFunctionType.CONCAT, expression, toAppend);
    }

    /**
     * The String is wrapped as a literal, so concat(p, "x") builds the same node shape as
     * concat(p, literal("x")).
     */
    public FilterExpression concat(FilterExpression expression, String toAppend)
    {
        return FilterExpression.function(FilterExpressionFunctionType.CONCAT, expression, FilterExpression.literal(toAppend));
    }

    /**
     * wholeString is the first argument and subString the second; endsWith and startsWith keep
     * this same order.
     */
    public FilterExpression contains(FilterExpression wholeString, FilterExpression subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.CONTAINS, wholeString, subString);
    }

    public FilterExpression contains(FilterExpression wholeString, String subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.CONTAINS, wholeString, FilterExpression.literal(subString));
    }

    public FilterExpression day(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.DAY, expression);
    }
    
    public FilterExpression endsWith(FilterExpression wholeString, FilterExpression subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.ENDS_WITH, wholeString, subString);
    }

    public FilterExpression endsWith(FilterExpression wholeString, String subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.ENDS_WITH, wholeString, FilterExpression.literal(subString));
    }
    
    public FilterExpression floor(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.FLOOR, expression);
    }
    
    public FilterExpression hour(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.HOUR, expression);
    }
    
    /**
     * The target comes first and the searched value second, in both overloads.
     */
    public FilterExpression indexOf(FilterExpression target, FilterExpression toFind)
    {
        return FilterExpression.function(FilterExpressionFunctionType.INDEX_OF, target, toFind);
    }

    public FilterExpression indexOf(FilterExpression target, String toFind)
    {
        return FilterExpression.function(FilterExpressionFunctionType.INDEX_OF, target, FilterExpression.literal(toFind));
    }
    
    public FilterExpression length(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.LENGTH, expression);
    }
    
    public FilterExpression minute(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.MINUTE, expression);
    }
    
    public FilterExpression month(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.MONTH, expression);
    }
    
    /**
     * Three arguments in the order target, value to find, replacement; the next three overloads
     * wrap whichever of the last two is a String as a literal without changing that order.
     */
    public FilterExpression replace(FilterExpression target, FilterExpression toFind, FilterExpression replacement)
    {
        return FilterExpression.function(FilterExpressionFunctionType.REPLACE, target, toFind, replacement);
    }

    public FilterExpression replace(FilterExpression target, String toFind, FilterExpression replacement)
    {
        return FilterExpression.function(FilterExpressionFunctionType.REPLACE, target, FilterExpression.literal(toFind), replacement);
    }

    public FilterExpression replace(FilterExpression target, FilterExpression toFind, String replacement)
    {
        return FilterExpression.function(FilterExpressionFunctionType.REPLACE, target, toFind, FilterExpression.literal(replacement));
    }

    public FilterExpression replace(FilterExpression target, String toFind, String replacement)
    {
    	return FilterExpression.function(FilterExpressionFunctionType.REPLACE, target, FilterExpression.literal(toFind), FilterExpression.literal(replacement));
    }
    
    public FilterExpression round(FilterExpression expression)
    {
    	return FilterExpression.function(FilterExpressionFunctionType.ROUND, expression);
    }
    
    public FilterExpression second(FilterExpression expression)
    {
    	return FilterExpression.function(FilterExpressionFunctionType.SECOND, expression);
    }
    
    public FilterExpression startsWith(FilterExpression wholeString, FilterExpression subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.STARTS_WITH, wholeString, subString);
    }

    public FilterExpression startsWith(FilterExpression wholeString, String subString)
    {
        return FilterExpression.function(FilterExpressionFunctionType.STARTS_WITH, wholeString, FilterExpression.literal(subString));
    }
    
    /**
     * This form builds SUBSTRING with just the string and the start index, so SUBSTRING nodes
     * carry two or three arguments depending on the overload used.
     */
    public FilterExpression substring(FilterExpression wholeString, FilterExpression startIndex)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, wholeString, startIndex);
    }

    /**
     * The int start index is autoboxed into an Integer literal, so substring(p, 2) gives the
     * arguments p and literal(2).
     */
    public FilterExpression substring(FilterExpression wholeString, int startIndex)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, wholeString, FilterExpression.literal(startIndex));
    }
    
    /**
     * Three-argument form: string, start index, then length; the int overloads below wrap either
     * number as a literal in its own position.
     */
    public FilterExpression substring(FilterExpression expression, FilterExpression startIndex, FilterExpression length)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, expression, startIndex, length);
    }

    public FilterExpression substring(FilterExpression expression, int startIndex, FilterExpression length)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, expression, FilterExpression.literal(startIndex), length);
    }

    public FilterExpression substring(FilterExpression expression, FilterExpression startIndex, int length)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, expression, startIndex, FilterExpression.literal(length));
    }

    public FilterExpression substring(FilterExpression expression, int startIndex, int length)
    {
        return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, expression, FilterExpression.literal(startIndex), FilterExpression.literal(length));
    }
    
    public FilterExpression toLower(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.TO_LOWER, expression);
    }
    
    public FilterExpression toUpper(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.TO_UPPER, expression);
    }
    
    public FilterExpression trim(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.TRIM, expression);
    }
    
    public FilterExpression year(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.YEAR, expression);
    }

    public FilterExpression date(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.DATE, expression);
    }

    public FilterExpression time(FilterExpression expression)
    {
        return FilterExpression.function(FilterExpressionFunctionType.TIME, expression);
    }

    /**
     * NOW is built from the function type alone, so the node is given no arguments.
     */
    public FilterExpression now()
    {
        return FilterExpression.function(FilterExpressionFunctionType.NOW);
    }

    public FilterExpression isOf(FilterExpression expression, DataSourceSchemaPropertyType type)
    {
        // The expression is stored first and the type follows as a literal argument, so the built
        // node carries two arguments.
        return FilterExpression.function(FilterExpressionFunctionType.IS_OF, expression, FilterExpression.literal(type));
    }
    
    public FilterExpression cast(FilterExpression expression, DataSourceSchemaPropertyType type)
    {
        // As with isOf, the type parameter is included in the built function as a literal after
        // the expression.
        return FilterExpression.function(FilterExpressionFunctionType.CAST, expression, FilterExpression.literal(type));
    }

}
