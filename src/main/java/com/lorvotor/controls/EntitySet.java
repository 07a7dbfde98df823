/*
 * Holds an entity set's name and its entity type string, and splits the type into a namespace and
 * an entity name once, in the constructor. Every field has a private setter, so nothing changes
 * after construction.
 */
package com.lorvotor.controls;

import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.util.StringHelper;

class EntitySet {
	public EntitySet(String name, String entityType) {

		this.setName(name);
		this.setEntityType(entityType);

		// A null entityType throws NullPointerException here.
		if (entityType.contains("."))
		{
			String[] parts = StringHelper.split(entityType, '.');
			// A two-part split such as "NS.Order" gives namespace "NS" and name "Order".
			if (parts.length == 2)
			{
				this.setEntityNamespace(parts[0]);
				this.setEntityName(parts[1]);
			}
			else
			{
				// With more parts the cut is at the last dot, so "A.B.C" gives namespace "A.B" and
				// name "C".
				int i = entityType.lastIndexOf(".");
				this.setEntityNamespace(StringHelper.substring(entityType, 0, i));
				this.setEntityName(entityType.substring(i + 1));
			}
		}
		else
		{
			// Without a dot, the namespace and the name both take the whole string.
			this.setEntityNamespace(entityType);
			this.setEntityName(entityType);
		}
	}

	private String setEntityName(String value) {
		this._entityName = value;
		return value;
	}

	private String _entityName;

	public String getEntityName() {
		return this._entityName;
	}

	private String setEntityNamespace(String value) {
		this._entityNamespace = value;
		return value;
	}

	private String _entityNamespace;

	public String getEntityNamespace() {
		return this._entityNamespace;
	}

	private String setEntityType(String value) {
		this._entityType = value;
		return value;
	}

	private String _entityType;

	public String getEntityType() {
		return this._entityType;
	}

	private String setName(String value) {
		this._name = value;
		return value;
	}

	private String _name;

	public String getName() {
		return this._name;
	}

	private Dictionary__2<String, EntityProperty> _properties;
}
