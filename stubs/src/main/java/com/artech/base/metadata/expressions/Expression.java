// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.expressions;

import java.math.BigDecimal;

/**
 * Values that generated code reads from controls, with their type.
 */
public class Expression
{
	public enum Type { STRING, NUMERIC, BOOLEAN, IMAGE }

	public static class Value
	{
		private final Type mType;
		private final Object mValue;

		public Value(Type type, Object value)
		{
			mType = type;
			mValue = value;
		}

		/**
		 * Takes the type from the value: numbers are NUMERIC, booleans BOOLEAN, anything else
		 * STRING (as text).
		 */
		public static Value newValue(Object value)
		{
			if (value instanceof Number)
				return new Value(Type.NUMERIC, new BigDecimal(value.toString()));
			if (value instanceof Boolean)
				return new Value(Type.BOOLEAN, value);

			return new Value(Type.STRING, value.toString());
		}

		public Type getType() { return mType; }
		public Object getValue() { return mValue; }
	}
}
