/*
 * Describes one named entity property and, when it is built, turns its schema type string into the
 * Java class used for its values. Name and type are set once through private setters, so they stay
 * fixed afterwards.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class EntityProperty {
	public EntityProperty(String name, String schemaType) {
		this.setName(name);
		this.setType(getTypeFromSchemaType(schemaType));
	}

	private String setName(String value) {
		this._name = value;
		return value;
	}

	private String _name;

	public String getName() {
		return this._name;
	}

	private boolean setIsNullable(boolean value) {
		this._isNullable = value;
		return value;
	}

	private boolean _isNullable;

	public boolean getIsNullable() {
		return this._isNullable;
	}

	private Class<?> setType(Class<?> value) {
		this._type = value;
		return value;
	}

	private Class<?> _type;

	public Class<?> getType() {
		return this._type;
	}

	/**
	 * Null and unrecognised strings both fall back to String. Edm.Binary gives Object, the three
	 * date and time types give Calendar, and Edm.Decimal shares Double with Edm.Double. For
	 * example, "Edm.Int16" yields Short.class.
	 */
	private Class<?> getTypeFromSchemaType(String sType) {
		// type -> Edm.Int32, Edm.String, Edm.Datetime etc...
		if (sType == null) {
			return String.class;
		}
		switch (sType) {
		case "Edm.Binary":
			return Object.class;

		case "Edm.Boolean":
			return Boolean.class;

		case "Edm.Byte":
			return Byte.class;

		case "Edm.DateTime":
			return Calendar.class;

		case "Edm.DateTimeOffset":
			return Calendar.class;

		case "Edm.Decimal":
			return Double.class;

		case "Edm.Double":
			return Double.class;

		case "Edm.Float":
			return Float.class;

		case "Edm.Int16":
			return Short.class;

		case "Edm.Int32":
			return Integer.class;

		case "Edm.Int64":
			return Long.class;

		case "Edm.SByte":
			return byte.class;

		case "Edm.String":
			return String.class;

		case "Edm.Time":
			return Calendar.class;

		default:
			return String.class;
		}
	}
}
