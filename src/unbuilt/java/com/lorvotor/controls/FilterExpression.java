package com.lorvotor.controls;

/**
 * Base of the filter expression tree. The static factories build nodes, and the fluent methods
 * return a new node that uses this expression as an operand. The receiver itself is never modified
 * by those methods.
 */
public abstract class FilterExpression
{
	private boolean _hasBooleanReturn = false;
	/**
	 * Returns a FilterExpression representing an operation, optionally including a property name, an operator, and/or a value.
	 * @param propertyName The name of a property to use an operand for the operation being constructed.
	 * @param op The operator of the operation being constructed.
	 * @param value The value to use as an operand for the operation being constructed.
	 * @return A FilterExpression representing an operation.
	 */
	public static OperationFilterExpression operation(String propertyName, FilterExpressionOperatorType op, Object value)
	{
		return new OperationFilterExpression(propertyName, op, value);    
	}
		
	/**
	 * Returns a FilterExpression representing an operation, optionally including two FilterExpressions as operands and an operator.
	 * @param left The first operand for the operation being constructed.
	 * @param op The operator of the operation being constructed.
	 * @param right The second operand for the operation being constructed.
	 * @return A FilterExpression representing an operation.
	 */
	public static OperationFilterExpression operation(FilterExpression left, FilterExpressionOperatorType op, FilterExpression right)
	{
		return new OperationFilterExpression(left, op, right);
	}
		
	/**
	 * Returns a FilterExpression representing an operation, optionally including a property name, an operator, and/or a FilterExpression as operands.
	 * @param propertyName The name of a property to use an operand for the operation being constructed.
	 * @param op The operator of the operation being constructed.
	 * @param right The second operand for the operation being constructed.
	 * @return A FilterExpression representing an operation.
	 */
	public static OperationFilterExpression operation(String propertyName, FilterExpressionOperatorType op, FilterExpression right)
	{
		return new OperationFilterExpression(propertyName, op, right);
	}
		
	/**
	 * Returns a FilterExpression representing an operation, optionally including a FilterExpression, an operator, and/or a value as operands.
	 * @param left The first operand for the operation being constructed.
	 * @param op The operator of the operation being constructed.
	 * @param value The second operand for the operation being constructed.
	 * @return A FilterExpression representing an operation.
	 */
	public static OperationFilterExpression operation(FilterExpression left, FilterExpressionOperatorType op, Object value)
	{
		return new OperationFilterExpression(left, op, value);
	}
		
	/**
	 * Returns a FilterExpression representing a function.
	 * @param func The type of function being constructed.
	 * @param args The arguments of the function being constructed.
	 * @return A FilterExpression representing a function.
	 */
	public static FunctionFilterExpression function(FilterExpressionFunctionType func, FilterExpression... args)
	{
		return new FunctionFilterExpression(func, args);
	}

	/**
	 * Subclasses call this to cache whether evaluate already yields a boolean. toBoolean relies on
	 * that flag to choose between a direct cast and conversion.
	 */
	protected void updateBooleanReturn()
	{
		_hasBooleanReturn = this.resolveHasBooleanReturn();
	}

	protected abstract boolean resolveHasBooleanReturn();

	/**
	 * Returns a FilterExpression representing a reference to a particular property by name.
	 * @param propertyName The name of the property to represent.
	 * @return A FilterExpression representing a reference to a particular property.
	 */
	public static PropertyReferenceFilterExpression property(String propertyName)
	{
		// A null name yields null rather than a property reference node.
		if (propertyName == null)
		{
			return null;
		}

		PropertyReferenceFilterExpression expression = new PropertyReferenceFilterExpression();
		expression.setPropertyReference(propertyName);
		return expression;
	}

	/**
	 * Returns a FilterExpression representing a null literal.
	 * @return A FilterExpression representing a null literal.
	 */
	public static LiteralFilterExpression nullLiteral()
	{
		// With no argument, the literal represents null.
		LiteralFilterExpression expression = new LiteralFilterExpression();
		return expression;
	}

	/**
	 * Returns a FilterExpression representing a specific literal value.
	 * @param literal The literal to represent.
	 * @return A FilterExpression representing a specific literal value.
	 */
	public static LiteralFilterExpression literal(Object literal)
	{
		LiteralFilterExpression expression = new LiteralFilterExpression(literal);
		return expression;
	}

	/**
	 * Returns a FilterExpression representing a specific unquoted literal value.
	 * @param literal The literal to represent.
	 * @return A FilterExpression representing a specific unquoted literal value.
	 */
	public static LiteralFilterExpression unquotedLiteral(String literal)
	{
		// The true flag marks the literal as unquoted.
		LiteralFilterExpression expression = new LiteralFilterExpression(literal, true);
		return expression;
	}

	/**
	 * Evaluates the expression and returns the result as a boolean.
	 * @return The boolean result of the evaluation.
	 */
	public boolean match(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		// A match is the evaluated value reduced to a boolean. Evaluation and coercion both
		// receive the same provider and schema.
		Object val = this.evaluate(item, dataProvider, schema);
		return this.toBoolean(val, dataProvider, schema);
	}

	public boolean toBoolean(Object value, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		// Values not known to be boolean go through Convert.toBoolean. Otherwise the value is
		// unboxed directly, so a null or non-Boolean value throws at runtime.
		if (!_hasBooleanReturn)
		{
			return coerceBoolean(value, dataProvider, schema);
		}
		else
		{
			return (boolean)value;
		}
	}

	private boolean coerceBoolean(Object value, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		return Convert.toBoolean(value);
	}

	/**
	 * Evaluates the expression and returns the result.
	 */
	public abstract Object evaluate(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema);

	/**
	 * Returns whether the expression is a reference to a property of an item.
	 * @return Whether the expression is a reference to a property of an item.
	 */
	public boolean getIsPropertyReference()
	{
		return false;
	}

	/**
	 * Returns whether the expression is an operation.
	 * @return Whether the expression is a operation.
	 */
	public boolean getIsOperation()
	{
		return false;
	}

	/**
	 * Returns whether the expression is a function.
	 * @return Whether the expression is a function.
	 */
	public boolean getIsFunction()
	{
		return false;
	}

	/**
	 * Returns whether the expression is a literal type.
	 * @return Whether the expression is a literal.
	 */
	public boolean getIsLiteral()
	{
		return false;
	}

	/**
	 * Returns whether the expression is a null literal type.
	 * @return Whether the expression is a null literal.
	 */
	public boolean getIsNull()
	{
		return false;
	}

	/**
	 * Creates an operation using the GROUPING operator with this FilterExpression as the first operand.
	 * Return the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression group()
	{
		// GROUPING has a single operand, so the right side is null.
		return FilterExpression.operation(this, FilterExpressionOperatorType.GROUPING, null);
	}

	/**
	 * Creates an operation using the AND operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression and(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.AND, right);
	}

	/**
	 * Creates an operation using the OR operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression or(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.OR, right);
	}

	/**
	 * Creates an operation using the NOT operator with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression not()
	{
		// NOT has a single operand, so the right side is null.
		return FilterExpression.operation(this, FilterExpressionOperatorType.NOT, null);
	}

	/**
	 * Creates an operation using the ADD operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression add(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.ADD, right);
	}

	/**
	 * Creates an operation using the ADD operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression add(Object literalValue)
	{
		// The Object overloads wrap the value in a literal node. Overload choice follows the
		// static type, so an argument typed as FilterExpression is used as a node, not as a
		// literal.
		return FilterExpression.operation(this, FilterExpressionOperatorType.ADD, FilterExpression.literal(literalValue));
	}

	/**
	 * An alias for add(FilterExpression).
	 * @return The new FilterExpression.
	 */
	public FilterExpression plus(FilterExpression right)
	{
		// Builds the same ADD operation as add, so either form gives an equal tree.
		return FilterExpression.operation(this, FilterExpressionOperatorType.ADD, right);
	}

	/**
	 * An alias for add(Object).
	 * @return The new FilterExpression.
	 */
	public FilterExpression plus(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.ADD, FilterExpression.literal(literalValue));
	}

	/**
	 * Creates an operation using the DIVIDE operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression divide(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.DIVIDE, right);
	}

	/**
	 * Creates an operation using the DIVIDE operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression divide(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.DIVIDE, FilterExpression.literal(literalValue));
	}

	/**
	 * An alias for divide(FilterExpression).
	 * @return The new FilterExpression.
	 */
	public FilterExpression dividedBy(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.DIVIDE, right);
	}

	/**
	 * An alias for divide(Object).
	 * @return The new FilterExpression.
	 */
	public FilterExpression dividedBy(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.DIVIDE, FilterExpression.literal(literalValue));
	}

	/**
	 * Creates an operation using the EQUAL operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isEqualTo(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.EQUAL, right);
	}

	/**
	 * Creates an operation using the EQUAL operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isEqualTo(Object right)
	{
		// The comparison value becomes a literal operand on the right side.
		return FilterExpression.operation(this, FilterExpressionOperatorType.EQUAL, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the GREATER_THAN operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isGreaterThan(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.GREATER_THAN, right);
	}

	/**
	 * Creates an operation using the GREATER_THAN operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isGreaterThan(Object right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.GREATER_THAN, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the GREATER_THAN_OR_EQUAL operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isGreaterThanOrEqualTo(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.GREATER_THAN_OR_EQUAL, right);
	}

	/**
	 * Creates an operation using the GREATER_THAN_OR_EQUAL operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isGreaterThanOrEqualTo(Object right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.GREATER_THAN_OR_EQUAL, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the LESS_THAN operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isLessThan(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.LESS_THAN, right);
	}

	/**
	 * Creates an operation using the LESS_THAN operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isLessThan(Object right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.LESS_THAN, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the LESS_THAN_OR_EQUAL operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isLessThanOrEqualTo(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.LESS_THAN_OR_EQUAL, right);
	}

	/**
	 * Creates an operation using the LESS_THAN_OR_EQUAL operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isLessThanOrEqualTo(Object right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.LESS_THAN_OR_EQUAL, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the MODULO operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression modulo(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MODULO, right);
	}

	/**
	 * Creates an operation using the MODULO operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression modulo(Object right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MODULO, FilterExpression.literal(right));
	}

	/**
	 * Creates an operation using the MULTIPLY operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression multiply(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MULTIPLY, right);
	}

	/**
	 * Creates an operation using the MULTIPLY operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression multiply(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MULTIPLY, FilterExpression.literal(literalValue));
	}

	/**
	 * An alias for multiply(FilterExpression).
	 * @return The new FilterExpression.
	 */
	public FilterExpression times(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MULTIPLY, right);
	}

	/**
	 * An alias for multiply(Object).
	 * @return The new FilterExpression.
	 */
	public FilterExpression times(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.MULTIPLY, FilterExpression.literal(literalValue));
	}

	/**
	 * Creates an operation using the NOT_EQUAL operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isNotEqualTo(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.NOT_EQUAL, right);
	}

	/**
	 * Creates an operation using the NOT_EQUAL operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isNotEqualTo(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.NOT_EQUAL, FilterExpression.literal(literalValue));
	}

	/**
	 * Creates an operation using the SUBTRACT operator with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression subtract(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.SUBTRACT, right);
	}

	/**
	 * Creates an operation using the SUBTRACT operator with this FilterExpression as the first operand and a literal made from the specified value as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression subtract(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.SUBTRACT, FilterExpression.literal(literalValue));
	}

	/**
	 * An alias for subtract(FilterExpression).
	 * @return The new FilterExpression.
	 */
	public FilterExpression minus(FilterExpression right)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.SUBTRACT, right);
	}

	/**
	 * An alias for subtract(Object).
	 * @return The new FilterExpression.
	 */
	public FilterExpression minus(Object literalValue)
	{
		return FilterExpression.operation(this, FilterExpressionOperatorType.SUBTRACT, FilterExpression.literal(literalValue));
	}

	/**
	 * Creates an function using the CEILING function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression ceiling()
	{
		// Single-operand functions pass only this expression as the argument.
		return FilterExpression.function(FilterExpressionFunctionType.CEILING, this);
	}

	/**
	 * Creates an function using the CONCAT function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression concat(FilterExpression toAppend)
	{
		return FilterExpression.function(FilterExpressionFunctionType.CONCAT, this, toAppend);
	}

	/**
	 * Creates an function using the CONCAT function with this FilterExpression as the first operand and a literal made from the specified string as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression concat(String toAppend)
	{
		// The string is wrapped as a literal and appended after this expression in the argument
		// list.
		return FilterExpression.function(FilterExpressionFunctionType.CONCAT, this, FilterExpression.literal(toAppend));
	}

	/**
	 * Creates an function using the CONTAINS function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression contains(FilterExpression subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.CONTAINS, this, subString);
	}

	/**
	 * Creates an function using the CONTAINS function with this FilterExpression as the first operand and a literal made from the specified string as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression contains(String subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.CONTAINS, this, FilterExpression.literal(subString));
	}

	/**
	 * Creates an function using the DAY function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression day()
	{
		return FilterExpression.function(FilterExpressionFunctionType.DAY, this);
	}

	/**
	 * Creates an function using the ENDS_WITH function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression endsWith(FilterExpression subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.ENDS_WITH, this, subString);
	}

	/**
	 * Creates an function using the ENDS_WITH function with this FilterExpression as the first operand and a literal made from the specified string as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression endsWith(String subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.ENDS_WITH, this, FilterExpression.literal(subString));
	}

	/**
	 * Creates an function using the FLOOR function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression floor()
	{
		return FilterExpression.function(FilterExpressionFunctionType.FLOOR, this);
	}

	/**
	 * Creates an function using the HOUR function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression hour()
	{
		return FilterExpression.function(FilterExpressionFunctionType.HOUR, this);
	}

	/**
	 * Creates an function using the INDEX_OF function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression indexOf(FilterExpression toFind)
	{
		return FilterExpression.function(FilterExpressionFunctionType.INDEX_OF, this, toFind);
	}

	/**
	 * Creates an function using the INDEX_OF function with this FilterExpression as the first operand and a literal made from the specified string as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression indexOf(String toFind)
	{
		return FilterExpression.function(FilterExpressionFunctionType.INDEX_OF, this, FilterExpression.literal(toFind));
	}

	/**
	 * Creates an function using the LENGTH function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression length()
	{
		return FilterExpression.function(FilterExpressionFunctionType.LENGTH, this);
	}

	/**
	 * Creates an function using the MINUTE function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression minute()
	{
		return FilterExpression.function(FilterExpressionFunctionType.MINUTE, this);
	}

	/**
	 * Creates an function using the MONTH function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression month()
	{
		return FilterExpression.function(FilterExpressionFunctionType.MONTH, this);
	}

	/**
	 * Creates an function using the REPLACE function with this FilterExpression as the first operand and the specified FilterExpressions as the second and third operands.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression replace(FilterExpression toFind, FilterExpression replacement)
	{
		// The argument order is subject, then the text to find, then its replacement.
		return FilterExpression.function(FilterExpressionFunctionType.REPLACE, this, toFind, replacement);
	}

	/**
	 * Creates an function using the REPLACE function with this FilterExpression as the first operand, a literal made from the specified string as the second operand and the specified FilterExpression as the third operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression replace(String toFind, FilterExpression replacement)
	{
		return FilterExpression.function(FilterExpressionFunctionType.REPLACE, this, FilterExpression.literal(toFind), replacement);
	}

	/**
	 * Creates an function using the REPLACE function with this FilterExpression as the first operand, the specified FilterExpression as the second operand and a literal made from the specified string as the third operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression replace(FilterExpression toFind, String replacement)
	{
		return FilterExpression.function(FilterExpressionFunctionType.REPLACE, this, toFind, FilterExpression.literal(replacement));
	}

	/**
	 * Creates an function using the REPLACE function with this FilterExpression as the first operand and literals made from the specified strings as the second and third operands.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression replace(String toFind, String replacement)
	{
		return FilterExpression.function(FilterExpressionFunctionType.REPLACE, this, FilterExpression.literal(toFind), FilterExpression.literal(replacement));
	}

	/**
	 * Creates an function using the ROUND function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression round()
	{
		return FilterExpression.function(FilterExpressionFunctionType.ROUND, this);
	}

	/**
	 * Creates an function using the SECOND function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression second()
	{
		return FilterExpression.function(FilterExpressionFunctionType.SECOND, this);
	}

	/**
	 * Creates an function using the STARTS_WITH function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression startsWith(FilterExpression subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.STARTS_WITH, this, subString);
	}

	/**
	 * Creates an function using the STARTS_WITH function with this FilterExpression as the first operand and a literal made from the specified string as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression startsWith(String subString)
	{
		return FilterExpression.function(FilterExpressionFunctionType.STARTS_WITH, this, FilterExpression.literal(subString));
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand and the specified FilterExpression as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(FilterExpression startIndex)
	{
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, startIndex);
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand and a literal made from the specified start index as the second operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(int startIndex)
	{
		// The int is boxed into a literal. The start index comes second and the optional length
		// third.
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, FilterExpression.literal(startIndex));
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand and the specified FilterExpressions as the second and third operands.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(FilterExpression startIndex, FilterExpression length)
	{
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, startIndex, length);
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand, a literal made from the specified start index as the second operand and the specified FilterExpression as the third operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(int startIndex, FilterExpression length)
	{
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, FilterExpression.literal(startIndex), length);
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand, the specified FilterExpression as the second operand and a literal made from the specified length as the third operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(FilterExpression startIndex, int length)
	{
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, startIndex, FilterExpression.literal(length));
	}

	/**
	 * Creates an function using the SUBSTRING function with this FilterExpression as the first operand and literals made from the specified start index and length as the second and third operands.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression substring(int startIndex, int length)
	{
		return FilterExpression.function(FilterExpressionFunctionType.SUBSTRING, this, FilterExpression.literal(startIndex), FilterExpression.literal(length));
	}

	/**
	 * Creates an function using the TO_LOWER function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression toLower()
	{
		return FilterExpression.function(FilterExpressionFunctionType.TO_LOWER, this);
	}

	/**
	 * Creates an function using the TO_UPPER function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression toUpper()
	{
		return FilterExpression.function(FilterExpressionFunctionType.TO_UPPER, this);
	}

	/**
	 * Creates an function using the TRIM function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression trim()
	{
		return FilterExpression.function(FilterExpressionFunctionType.TRIM, this);
	}

	/**
	 * Creates an function using the YEAR function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression year()
	{
		return FilterExpression.function(FilterExpressionFunctionType.YEAR, this);
	}

	/**
	 * Creates an function using the DATE function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression date()
	{
		return FilterExpression.function(FilterExpressionFunctionType.DATE, this);
	}

	/**
	 * Creates an function using the TIME function with this FilterExpression as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression time()
	{
		return FilterExpression.function(FilterExpressionFunctionType.TIME, this);
	}

	/**
	 * Creates an function using the NOW function.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression now()
	{
		// NOW takes no arguments, so this expression is not part of the result.
		return FilterExpression.function(FilterExpressionFunctionType.NOW);
	}

	/**
	 * Creates an function using the IS_OF function with a literal made from the specified property type as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isOf(DataSourceSchemaPropertyType propertyType)
	{
		return FilterExpression.function(FilterExpressionFunctionType.IS_OF, FilterExpression.literal(propertyType));
	}

	/**
	 * Creates an function using the CAST function with a literal made from the specified property type as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression cast(DataSourceSchemaPropertyType propertyType)
	{
		return FilterExpression.function(FilterExpressionFunctionType.CAST, FilterExpression.literal(propertyType));
	}

	/**
	 * Creates an function using the IS_OF function with a literal made from the specified type name as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression isOf(String objectType)
	{
		return FilterExpression.function(FilterExpressionFunctionType.IS_OF, FilterExpression.literal(objectType));
	}

	/**
	 * Creates an function using the CAST function with a literal made from the specified type name as the only operand.
	 * Returns the new FilterExpression.
	 * @return The new FilterExpression.
	 */
	public FilterExpression cast(String objectType)
	{
		return FilterExpression.function(FilterExpressionFunctionType.CAST, FilterExpression.literal(objectType));
	}
}
