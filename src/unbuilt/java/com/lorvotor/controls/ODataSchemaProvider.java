/*
 * Reads an OData metadata XML document and builds one Schema from the entity types and entity sets
 * its Schema elements declare, then turns a single entity set into a DataSourceSchema of property
 * names, mapped value types and primary key names. The constructor does all the parsing, and
 * getODataDataSourceSchema only reads the Schema it stored. If parsing fails or either list is
 * never found, no Schema is stored.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ODataSchemaProvider
{
	/**
	 * Returns early for a null or unparsable document, which leaves _schema null, so every later
	 * getODataDataSourceSchema call returns null.
	 */
	public ODataSchemaProvider(String metadataDocument)
	{
		if (null == metadataDocument)
		{
			return;
		}

		Document xmlDoc = XmlUtil.parseDocument(metadataDocument);
		if (xmlDoc == null)
		{
			return;
		}

		// namespaces that contain the definition of 'entitySets' for scheme 
		//  and all 'entityTypes' definitions

		NodeList schemaElements = xmlDoc.getElementsByTagName("Schema");
		if (null == schemaElements)
		{
			return;
		}

		NodeList entitySetElements = null;
		NodeList entityTypeElements = null;

		int elementCount = schemaElements.getLength();
		// Only the first schema holding an EntityContainer supplies the entity sets, and only the
		// first element schema defining at least one EntityType supplies the entity types; later
		// schemas are scanned but never replace a non-empty list.
		for (int i = 0; i < elementCount; i++)
		{
			Node node = (Node)schemaElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                Element schemaElement = (Element)(schemaElements.item(i));

                // Once a container has supplied a list, the check stays false for later schemas,
                // even if that list is empty, so only the first container is used.
                if (null == entitySetElements)
                {
                    // entity set initialization for that model
                    NodeList nodes = schemaElement.getElementsByTagName("EntityContainer");
                    if (null != nodes)
                    {
                        if (nodes.getLength() > 0)
                        {
                            // Only the first EntityContainer inside this schema is read, and its
                            // EntitySet descendants at any depth become the entity set list.
                            Element entityContainer = (Element)Caster.dynamicCast(nodes.item(0), Element.class);
                            entitySetElements = entityContainer.getElementsByTagName("EntitySet");
                            if (null != entitySetElements)
                            {
                                // getNamedItem returns null when the Schema element has no
                                // Namespace attribute, so that case throws NullPointerException
                                // here and at the matching entity type line.
                                _entitySetSchemaNamespace = schemaElement.getAttributes().getNamedItem("Namespace").getNodeValue();
                            }
                        }
                    }

                }

                if (null == entityTypeElements || entityTypeElements.getLength() == 0)
                {
                    // getElementsByTagName returns a list even when it is empty, so an empty list
                    // is kept only until a later schema defines entity types.
                    entityTypeElements = schemaElement.getElementsByTagName("EntityType");
                    if (null != entityTypeElements)
                    {
                        // The namespace follows whichever schema last replaced the list: if schema
                        // A has no EntityType and schema B has two, the types and the namespace
                        // both come from B.
                        _entityTypeSchemaNamespace = schemaElement.getAttributes().getNamedItem("Namespace").getNodeValue();
                    }

                }
            }
		}

		// Both lists are needed, so a document that declares entity types but has no
		// EntityContainer stores no Schema.
		if (null != entitySetElements && null != entityTypeElements)
		{
			setSchema(new Schema(_entityTypeSchemaNamespace, entityTypeElements, entitySetElements));
		}

    }




	/**
	 * Namespace of the schema the entity type list came from, passed into the Schema.
	 */
	private String _entityTypeSchemaNamespace;

	private String _entitySetSchemaNamespace;

	private Schema _schema;
	private Schema setSchema(Schema value)
	{
		_schema = value;
		return value;
	}
	private Schema getSchema()
	{
		return _schema;
	}

	/**
	 * Looks up the named entity set, then the entity type it names, and describes that type's
	 * properties. Returns null only when no Schema was built. An unknown set name or a missing
	 * entity type gives a schema with three empty arrays.
	 */
	public DataSourceSchema getODataDataSourceSchema(String entitySet)
	{
		if (null == getSchema())
		{
			return null;
		}

		// Names and types are added together for each property, so index i of both arrays
		// describes the same property.
		List__1<String> valueNames = new List__1(new TypeInfo(String.class));
		List__1<DataSourceSchemaPropertyType> valueTypes = new List__1(new TypeInfo(DataSourceSchemaPropertyType.class));
		List__1<String> primaryKey = new List__1(new TypeInfo(String.class));

		EntitySet es = getSchema().getEntitySets().getItem(entitySet);
		if (null != es)
		{
			Entity entity = getSchema().getEntities().getItem(es.getEntityName());
			if (null != entity)
			{

				IEnumerator__1<EntityProperty> en = entity.getProperties().getValues().getEnumerator();
				while(en.moveNext())
				{
					EntityProperty property = en.getCurrent();

					valueNames.add(property.getName());
                    // Types are matched by exact Class identity, so any type not listed, such as
                    // Double or Float, falls through to OBJECT_VALUE.
                    if (property.getType() == String.class)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.STRING_VALUE);
                    }
                    else if(property.getType() == Integer.class || property.getType() == Short.class || property.getType() == Integer.class || property.getType() == java.lang.Integer.TYPE || property.getType() == java.lang.Short.TYPE)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.INT_VALUE);
                    }
                    else if(property.getType() == Boolean.class || property.getType() == java.lang.Boolean.TYPE)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.BOOLEAN_VALUE);
                    }
                    else if(property.getType() == Byte.class || property.getType() == java.lang.Byte.TYPE)
                    {
                        // Byte and byte are reported as SHORT_VALUE rather than having a byte kind
                        // of their own.
                        valueTypes.add(DataSourceSchemaPropertyType.SHORT_VALUE);
                    }
                    else if(property.getType() == Calendar.class || property.getType() == GregorianCalendar.class || property.getType() == Date.class)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.DATE_TIME_VALUE);
                    }
                    else if(property.getType() == Long.class || property.getType() == Long.class || property.getType() == java.lang.Long.TYPE)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.LONG_VALUE);
                    }
                    else if(property.getType() == BigDecimal.class)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.DECIMAL_VALUE);
                    }
                    else if(property.getType() == java.lang.Byte.TYPE)
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.SHORT_VALUE);
                    }
                    else
                    {
                        valueTypes.add(DataSourceSchemaPropertyType.OBJECT_VALUE);
                    }
				}

				// Key names come straight from the entity, in the order it returns them.
				primaryKey.addRange(entity.getPrimaryKey());
			}
		}

		return new ODataDataSourceSchema(Enumerable.<String>toArray(new TypeInfo(String.class), valueNames), Enumerable.<DataSourceSchemaPropertyType>toArray(new TypeInfo(DataSourceSchemaPropertyType.class), valueTypes), Enumerable.<String>toArray(new TypeInfo(String.class), primaryKey));
	}
}
