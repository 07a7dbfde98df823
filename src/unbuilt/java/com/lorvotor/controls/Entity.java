/*
 * Builds an entity description from an XML schema node. The constructor stores the name, then
 * reads the node's direct children twice. The first pass turns each Property element into an
 * EntityProperty keyed by name. The second pass collects PropertyRef names under Key elements as
 * the primary key. The properties map and the key list are created lazily on first access, so the
 * getters never return null.
 */
package com.lorvotor.controls;

import org.w3c.dom.Node;

class Entity
{
	/**
	 * Each loader walks only the direct children of entityNode, so deeper elements are ignored.
	 */
	public Entity(String name, Node entityNode)
	{
		this.setName(name);
		loadProperties(entityNode);
		loadPrimaryKey(entityNode);
	}

	
	private String setName(String value)
	{
		this._name = value;
		return value;
	}
	private String _name;
	public String getName()
	{
		return this._name;
	}

	private Dictionary__2<String , EntityProperty> _properties;
	public Dictionary__2<String , EntityProperty> getProperties()
	{
		if (null == this._properties)
		{
			this._properties = new Dictionary__2<String , EntityProperty>(new TypeInfo(String.class), new TypeInfo(EntityProperty.class));
		}
		return _properties;
	}

	private List__1<String > _primaryKey;
	public List__1<String > getPrimaryKey()
	{
		if (null == this._primaryKey)
		{
			this._primaryKey = new List__1<String >(new TypeInfo(String.class));
		}
		return _primaryKey;
	}

	/**
	 * A child named "Property" must carry both Name and Type attributes. If one is missing,
	 * getNamedItem returns null and getNodeValue throws NullPointerException. For example,
	 * Property Name="Id" Type="Edm.Int32" adds the entry "Id" with type Integer.
	 */
	private void loadProperties(Node entityNode)
	{
		int elementCount = entityNode.getChildNodes().getLength();
		for (int i = 0; i < elementCount; i++)
		{
			Node node = entityNode.getChildNodes().item(i);
			if (StringHelper.areEqual(node.getNodeName(), "Property"))
			{
				String name = node.getAttributes().getNamedItem("Name").getNodeValue();
				String type = node.getAttributes().getNamedItem("Type").getNodeValue();
				this.getProperties().add(name, new EntityProperty(name, type));
			}
		}
	}

	/**
	 * Names are appended in document order. If there are several Key children, their PropertyRef
	 * names all join the same list.
	 */
	private void loadPrimaryKey(Node entityNode)
	{
		int elementCount = entityNode.getChildNodes().getLength();
		for (int i = 0; i < elementCount; i++)
		{
			Node node = entityNode.getChildNodes().item(i);
			if (StringHelper.areEqual(node.getNodeName(), "Key"))
			{
				int keyNodeCount = node.getChildNodes().getLength();
				for (int j = 0; j < keyNodeCount; j++)
				{
					Node keyNode = node.getChildNodes().item(j);
					if (StringHelper.areEqual(keyNode.getNodeName(), "PropertyRef"))
					{
						this.getPrimaryKey().add(keyNode.getAttributes().getNamedItem("Name").getNodeValue());
					}
				}
			}
		}
	}

}
