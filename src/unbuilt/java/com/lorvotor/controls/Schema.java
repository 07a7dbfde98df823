/*
 * Builds lookup maps of entities and entity sets from two lists of DOM nodes, keyed by each node's
 * Name attribute. The constructor stores the namespace, then fills the entity map and then the
 * entity-set map. Both maps are created lazily on first access. Each entity keeps its source node,
 * while each entity set keeps only its Name and EntityType attribute strings.
 */
package com.lorvotor.controls;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Schema
{

	public Schema(String namespace, NodeList entityTypeElements, NodeList entitySetElements)
	{
		this.setNamespace(namespace);
		this.loadEntities(entityTypeElements);
		this.loadEntitySets(entitySetElements);
	}

	private Dictionary__2<String, Entity> _entities;
	public Dictionary__2<String, Entity> getEntities()
	{
		// Lazy creation means the loaders and outside callers all share the one map this getter
		// creates.
		if (null == _entities)
		{
			_entities = new Dictionary__2<String, Entity>(new TypeInfo(String.class), new TypeInfo(Entity.class));
		}
		return _entities;
	}

	private Dictionary__2<String, EntitySet> _entitySets;
	public Dictionary__2<String, EntitySet> getEntitySets()
	{
		if (null == _entitySets)
		{
			_entitySets = new Dictionary__2<String, EntitySet>(new TypeInfo(String.class), new TypeInfo(EntitySet.class));
		}
		return _entitySets;
	}

	private String setNamespace(String value)
	{
		this._namespace = value;
		return value;
	}

	private String _namespace;
	public String getNamespace()
	{
		return this._namespace;
	}

	private void loadEntities(NodeList entityTypeElements)
	{
		int elementCount = entityTypeElements.getLength();

		for (int i = 0; i < elementCount; i++)
		{
			Node node = entityTypeElements.item(i);
			// A node with no Name attribute makes getNamedItem return null, so the chained
			// getNodeValue call throws NullPointerException.
			Entity entity = new Entity(node.getAttributes().getNamedItem("Name").getNodeValue(), node);

			this.getEntities().add(entity.getName(), entity);
		}
	}

	private void loadEntitySets(NodeList entitySetElements)
	{
		int elementCount = entitySetElements.getLength();

		for (int i = 0; i < elementCount; i++)
		{
			Node node = entitySetElements.item(i);

			// Expecting that every node will define at least a Name and EntityType attribute
			EntitySet entitySet = new EntitySet(
														node.getAttributes().getNamedItem("Name").getNodeValue(),
														node.getAttributes().getNamedItem("EntityType").getNodeValue());

			this.getEntitySets().add(entitySet.getName(), entitySet);
		}
	}

}
