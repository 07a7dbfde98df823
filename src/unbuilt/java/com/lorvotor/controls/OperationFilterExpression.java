/*
 * Represents one operator node in a filter expression tree, holding a left operand, an operator
 * and a right operand, where each operand is itself a FilterExpression. Operands can also be given
 * as a property name, which becomes a property reference on the left, or as a plain value, which
 * becomes a literal or null literal on the right. evaluate dispatches on the operator to
 * comparison, logical, arithmetic or grouping evaluation, and each of these first evaluates the
 * child expressions against the same item. The setters record that a side was set and call
 * updateBooleanReturn, so the inherited boolean-return state follows the current operator.
 */
package com.lorvotor.controls;

public class OperationFilterExpression extends FilterExpression
{
	/**
	 * Leaves both sides null, both has-flags false and the operator NONE.
	 */
	public OperationFilterExpression()
	{
		super();
	}

	/**
	 * Assigns the fields directly instead of going through setLeft and setRight, so getHasLeft and
	 * getHasRight stay false and updateBooleanReturn is not called.
	 */
	public OperationFilterExpression(FilterExpression left, FilterExpressionOperatorType op, FilterExpression right)
	{
		super();
		_left = left;
		_operator = op;
		_right = right;
	}

	/**
	 * The left side goes through setPropertyName and so sets _hasLeft, while the right side is
	 * assigned directly and leaves _hasRight false.
	 */
	public OperationFilterExpression(String propertyName, FilterExpressionOperatorType op, FilterExpression right)
	{
		super();
		setPropertyName(propertyName);
		_operator = op;
		_right = right;
	}

	public OperationFilterExpression(FilterExpression left, FilterExpressionOperatorType op, Object value)
	{
		super();
		_left = left;
		_operator = op;
		setValue(value);
	}

	public OperationFilterExpression(String propertyName, FilterExpressionOperatorType op, Object value)
	{
		super();
		setPropertyName(propertyName);
		_operator = op;
		setValue(value);
	}

	private FilterExpression _left = null;
	/**
	 * Records that setLeft was called, not that _left is non-null, because setLeft(null) also sets
	 * it.
	 */
	private boolean _hasLeft = false;
	private FilterExpression _right = null;
	private boolean _hasRight = false;
	private FilterExpressionOperatorType _operator = FilterExpressionOperatorType.NONE;

	@Override
	public boolean getIsOperation()
	{
		return true;
	}

	@Override
	protected boolean resolveHasBooleanReturn()
	    // DO NOT ACCIDENTALLY RECURSE BACK TO INVOKING HasBooleanReturn (see how left/right are set below).
	    
	    
	{
		// Depends on the operator alone, so it never evaluates or queries the left or right child.
		return this.getIsBooleanOperation();
	}

	/**
	 * NONE counts as a comparison here, matching evaluate, which treats NONE as EQUAL, but
	 * getIsBooleanOperation returns false for it.
	 */
	public boolean getIsComparisonOperation()
	{
		FilterExpressionOperatorType op = this.getOperator();

		switch (op)
		{
			case NONE:
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
				return true;
			default:
				return false;
		}
	}

	public String setPropertyName(String value)
	{
		// The name is not stored itself: it replaces the whole left side with a property reference
		// expression.
		this.setLeft(FilterExpression.property(value));
		return value;
	}

	public String getPropertyName()
	{
		// Returns null both when there is no left side and when the left side is some other kind
		// of expression.
		if (_left != null && _left.getIsPropertyReference())
		{
			return ((PropertyReferenceFilterExpression)_left).getPropertyReference();
		}

		return null;
	}

	public boolean getHasPropertyName()
	{
		return _left != null && _left.getIsPropertyReference();
	}

	public Object setValue(Object value)
	{
		if (value == null)
		{
			// A null value becomes a null-literal expression rather than a null right side, so
			// getHasValue stays true after setValue(null).
			this.setRight(FilterExpression.nullLiteral());
			return value;
		}

		this.setRight(FilterExpression.literal(value));
		return value;
	}

	public Object getValue()
	{
		// Null is returned for a missing right side, a null literal or a non-literal right side
		// such as a nested operation, so a null result does not tell these apart.
		if (_right == null)
		{
			return null;
		}

		if (_right.getIsNull())
		{
			return null;
		}

		if (!_right.getIsLiteral())
		{
			return null;
		}

		return ((LiteralFilterExpression)_right).getLiteralValue();
	}

	public boolean getHasValue()
	{
		// True for any right expression, including a null literal or a non-literal.
		return _right != null;
	}

	public FilterExpression setLeft(FilterExpression value)
	{
		_left = value;
		_hasLeft = true;
		this.updateBooleanReturn();
		return value;
	}

	public FilterExpression getLeft()
	{
		return _left;
	}

	public boolean getHasLeft()
	{
		return _hasLeft;
	}

	public FilterExpression setRight(FilterExpression value)
	{
		_right = value;
		_hasRight = true;
		this.updateBooleanReturn();
		return value;
	}

	public FilterExpression getRight()
	{
		return _right;
	}

	public boolean getHasRight()
	{
		return _hasRight;
	}

	public FilterExpressionOperatorType setOperator(FilterExpressionOperatorType value)
	{
		_operator = value;
		this.updateBooleanReturn();
		return value;
	}

	public FilterExpressionOperatorType getOperator()
	{
		return _operator;
	}

	/**
	 * NONE is the unset marker, which is also the field's initial value.
	 */
	public boolean getHasOperator()
	{
		return _operator != FilterExpressionOperatorType.NONE;
	}

	/**
	 * Arithmetic operators, GROUPING and NONE return false.
	 */
	protected boolean getIsBooleanOperation()
	{
		switch (this.getOperator())
		{
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
			case AND:
			case NOT:
			case OR:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Evaluates the expression using an object and the provider and schema of the object's dataSource.
	 * This is used as a local function and does not participate in query building.
	 * @param item
	 * @param dataProvider
	 * @param schema
	 * @return the evaluation result
	 */
	@Override
	public Object evaluate(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		// NONE is evaluated as EQUAL. GROUPING returns the left child's value when a left child
		// exists, or else the right child's value. Any operator not listed throws.
		switch (this.getOperator())
		{
			case NONE:
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
				return this.evaluateComparison(item, dataProvider, schema);
			case AND:
			case NOT:
			case OR:
				return this.evaluateLogical(item, dataProvider, schema);
			case ADD:
			case DIVIDE:
			case MODULO:
			case MULTIPLY:
			case SUBTRACT:
				return this.evaluateArithmetic(item, dataProvider, schema);
			case GROUPING:
				if (this.getLeft() != null)
				{
					return this.getLeft().evaluate(item, dataProvider, schema);
				}
				else if (this.getRight() != null)
				{
					return this.getRight().evaluate(item, dataProvider, schema);
				}
				else
				{
					return null;
				}

			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Reduces the two evaluated sides to a sign, as compareTo does, and then maps that sign
	 * through the operator.
	 */
	private Object evaluateComparison(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		Object left = null;
		Object right = null;
		int result = -1;

		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		if (left == null && right == null)
		{
			result = 0;
		}

		Comparable leftComparable = null;
		Comparable rightComparable = null;

		// A side that is null or not Comparable leaves its Comparable variable null, which moves
		// the decision to the later branches.
		if (Caster.dynamicCast(left, Comparable.class) != null)
		{
			leftComparable = (Comparable)left;
		}

		if (Caster.dynamicCast(right, Comparable.class) != null)
		{
			rightComparable = (Comparable)right;
		}
	    // Comparisons always evaluate to false when NaN is involved.
		if ((left instanceof Float && Float.isNaN((Float)left)) || (right instanceof Float && Float.isNaN((Float)right)) || (left instanceof Double && Double.isNaN((Double)left)) || (right instanceof Double && Double.isNaN((Double)right)))
		{
			return false;
		}

		// The left side wins when it is Comparable. compareTo between unlike types, such as
		// Integer against Long, throws ClassCastException.
		if (leftComparable != null)
		{
			if (right == null)
			{
				// A null right side is compared with a zero of the left value's numeric type (a
				// non-numeric value counts as greater), and an exact match is
				// pushed to -1 so that a value equal to zero still differs from null. For example,
				// a left value of 5 gives compareTo(0) > 0, so 5 > null holds.
				Object zero = zeroOf(left);
				result = zero == null ? 1 : leftComparable.compareTo(zero);

				if (result == 0)
				{
					result = -1;
				}
			}
			else
			{
				result = leftComparable.compareTo(right);
			}
		}
		else if (rightComparable != null)
		{
			// Null ranks just above zero, which mirrors the left-side rule: a right value of 5
			// gives other > 0, so the result is -1 and null < 5. A right value of 0 or -3 gives
			// the result 1, so null > 0 and null > -3. A non-numeric right value gives other = 1,
			// so null < "abc".
			if (left == null)
			{
				Object zero = zeroOf(right);
				int other = zero == null ? 1 : rightComparable.compareTo(zero);
				if (other == 0)
				{
					result = 1;
				}
				else
				{
					result = 1;
					if (other == 0)
					{
						result = 0;
					}
					if (other > 0)
					{
						result = -1;
					}
				}
			}
			else
			{
				// The comparison runs in reverse and its sign is flipped: other = 3 (right is
				// greater) becomes -1.
				int other = rightComparable.compareTo(left);
				result = 1;
				if (other == 0)
				{
					result = 0;
				}
				if (other > 0)
				{
					result = -1;
				}
			}
		}
		else
		{
			// When neither side is Comparable, their toString forms are compared, and a non-null
			// string ranks above null.
			String leftString = null;
			String rightString = null;

			if (left != null)
			{
				leftString = left.toString();
			}

			if (right != null)
			{
				rightString = right.toString();
			}

			if (leftString != null)
			{
				if (rightString == null)
				{
					result = 1;
				}
				else
				{
					result = leftString.compareTo(rightString);
				}
			}
			else if (rightString != null)
			{
				if (leftString == null)
				{
					result = -1;
				}
				else
				{
					int other = rightString.compareTo(leftString);
					result = 1;
					if (other == 0)
					{
						result = 0;
					}
					if (other > 0)
					{
						result = -1;
					}
				}
			}
			else
			{
				result = 0;
			}
		}
		// NaN has already returned false above, so even NOT_EQUAL is false when a side is NaN.
		switch (this.getOperator())
		{
			case NONE:
			case EQUAL:
				return result == 0;
			case NOT_EQUAL:
				return result != 0;
			case GREATER_THAN:
				return result > 0;
			case LESS_THAN:
				return result < 0;
			case LESS_THAN_OR_EQUAL:
				return result <= 0;
			case GREATER_THAN_OR_EQUAL:
				return result >= 0;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Returns a zero boxed in the value's own wrapper type so that compareTo does not throw
	 * ClassCastException. Types not listed, such as BigDecimal or String, get null.
	 */
	private static Object zeroOf(Object value)
	{
		if (value instanceof Integer) return 0;
		if (value instanceof Double) return 0.0;
		if (value instanceof Float) return 0.0f;
		if (value instanceof Long) return 0L;
		if (value instanceof Short) return (short)0;
		if (value instanceof Byte) return (byte)0;
		return null;
	}

	/**
	 * Returns false when both sides are null, and otherwise treats a single null side as false. A
	 * non-Boolean value throws ClassCastException at the cast.
	 */
	private Object evaluateLogical(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		Object left = null;
		Object right = null;

		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		if ((null == right) && (null == left))
		{
			return false;
		}

		if (null == right)
		{
			right = false;
		}

		if (null == left)
		{
			left = false;
		}

		switch (this.getOperator())
		{
			case AND:
				return (Boolean)left && (Boolean)right;
			case NOT:
				// The test is on the child expression, not its value: a left child that evaluates
				// to null has already become false, so NOT gives true.
				if (this.getLeft() == null)
				{
					return !(Boolean)right;
				}
				else
				{
					return !(Boolean)left;
				}

			case OR:
				return (Boolean)left || (Boolean)right;
			default:
				return false;

		}
	}

	/**
	 * If either side is null, the other side comes back unchanged, so 5 + null gives 5 and null -
	 * 5 also gives 5. Both sides null gives null.
	 */
	private Object evaluateArithmetic(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		Object left = null;
		Object right = null;

		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		if (left == null)
		{
			return right;
		}
		else if (right == null)
		{
			return left;
		}

		if (left == null && right == null)
		{
			return 0.0;
		}

		// The wider type is chosen by checking in order Double, Float, Long, Integer, Short, Byte.
		// The Double branch widens any numeric operand; the other branches cast both operands to
		// that type, which throws ClassCastException for mixed types such as Float plus Integer.
		if (left instanceof Double || right instanceof Double)
		{
			// Any non-Number operand throws ClassCastException at the cast. Double division by
			// zero gives Infinity or NaN instead of throwing.
			switch (this.getOperator())
			{
				case ADD:
					return ((Number)left).doubleValue() + ((Number)right).doubleValue();
				case DIVIDE:
					return ((Number)left).doubleValue() / ((Number)right).doubleValue();
				case MODULO:
					return ((Number)left).doubleValue() % ((Number)right).doubleValue();
				case MULTIPLY:
					return ((Number)left).doubleValue() * ((Number)right).doubleValue();
				case SUBTRACT:
					return ((Number)left).doubleValue() - ((Number)right).doubleValue();
			}
		}

		if (left instanceof Float || right instanceof Float)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (Float)left + (Float)right;
				case DIVIDE:
					return (Float)left / (Float)right;
				case MODULO:
					return (Float)left % (Float)right;
				case MULTIPLY:
					return (Float)left * (Float)right;
				case SUBTRACT:
					return (Float)left - (Float)right;
			}
		}

		// Long arithmetic wraps on overflow, and division or modulo by zero throws
		// ArithmeticException.
		if (left instanceof Long || right instanceof Long)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (Long)left + (Long)right;
				case DIVIDE:
					return (Long)left / (Long)right;
				case MODULO:
					return (Long)left % (Long)right;
				case MULTIPLY:
					return (Long)left * (Long)right;
				case SUBTRACT:
					return (Long)left - (Long)right;
			}
		}

		// Integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3.
		if (left instanceof Integer || right instanceof Integer)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (Integer)left + (Integer)right;
				case DIVIDE:
					return (Integer)left / (Integer)right;
				case MODULO:
					return (Integer)left % (Integer)right;
				case MULTIPLY:
					return (Integer)left * (Integer)right;
				case SUBTRACT:
					return (Integer)left - (Integer)right;
			}
		}

		// Short and Byte operands are promoted to int, so the boxed result is an Integer: a Short
		// 200 plus a Short 100 gives the Integer 300.
		if (left instanceof Short || right instanceof Short)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (Short)left + (Short)right;
				case DIVIDE:
					return (Short)left / (Short)right;
				case MODULO:
					return (Short)left % (Short)right;
				case MULTIPLY:
					return (Short)left * (Short)right;
				case SUBTRACT:
					return (Short)left - (Short)right;
			}
		}

		if (left instanceof Byte || right instanceof Byte)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (Byte)left + (Byte)right;
				case DIVIDE:
					return (Byte)left / (Byte)right;
				case MODULO:
					return (Byte)left % (Byte)right;
				case MULTIPLY:
					return (Byte)left * (Byte)right;
				case SUBTRACT:
					return (Byte)left - (Byte)right;
			}
		}

		// Reached by operands that are not one of the listed number types, such as String or
		// BigDecimal.
		throw new UnsupportedOperationException();
	}
}
