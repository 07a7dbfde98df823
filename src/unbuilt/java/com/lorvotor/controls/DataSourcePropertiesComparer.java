/*
 * Orders data items by a list of properties, each with its own sort direction, using the value
 * types from the data provider's schema. The constructor resolves each property name to a schema
 * type once; compare then reads each property from both items through the provider, and
 * compareToKey compares one item against an array of values laid out in the same property order.
 * Both stop at the first property that differs, so earlier properties take precedence.
 * compareValues handles direction and nulls for every type.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Comparator;

class DataSourcePropertiesComparer implements Comparator<Object>
{

	/**
	 * Describes this class as a Comparator over Object with no type parameters of its own.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType = new TypeInfo(Comparator.class, 
			new TypeInfo[] {
            new TypeInfo(Object.class)});

        TypeInfo ret = new TypeInfo(DataSourcePropertiesComparer.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType;
        ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	public DataSourcePropertiesComparer(String[] properties,
		SortDirection[] directions,
		DataSourceDataProvider dataProvider) {
		_properties = properties;
		_propertiesCount = _properties.length;
		_directions = directions;
		_dataProvider = dataProvider;
		_schema = dataProvider.getActualSchema();
		_schemaTypes = new DataSourceSchemaPropertyType[_propertiesCount];

        Dictionary__2<String, DataSourceSchemaPropertyType> typeMap = 
            new Dictionary__2<String, DataSourceSchemaPropertyType>(new TypeInfo(String.class), new TypeInfo(DataSourceSchemaPropertyType.class));

        // Builds a name-to-type lookup from the schema's name and type arrays, which must line up
        // index by index.
        for (int i = 0; i < _schema.getPropertyNames().length; i++)
        {
            typeMap.setItem(_schema.getPropertyNames()[i], _schema.getPropertyTypes()[i]);
        }

        for (int i = 0; i < _properties.length; i++)
        {
            if (typeMap.containsKey(_properties[i]))
            {
                _schemaTypes[i] = typeMap.getItem(_properties[i]);
            }
            else
            {
                // Properties the schema does not list fall back to OBJECT_VALUE, so they are
                // compared by their string form.
                _schemaTypes[i] = DataSourceSchemaPropertyType.OBJECT_VALUE;
            }
		}
	}

    
	public int compare(Object x, Object y)
	{
        Object  xValue          = null,
                yValue          = null;

        String  currProperty    = null;		

        boolean currIsDescending = false;
		
		int count = _propertiesCount;
		
		for (int i = 0; i < count; i++) {
			currProperty = _properties[i];
			// Any direction other than DESCENDING sorts ascending.
			currIsDescending = _directions[i] == SortDirection.DESCENDING;
			xValue = _dataProvider.getItemValue(x, currProperty);
			yValue = _dataProvider.getItemValue(y, currProperty);

            int result = compareValues(xValue, yValue, currIsDescending, _schemaTypes[i]);
    
			// Return result as soon as its != 0, and not 
			// continuing with other props
			if (result != 0) {
				return result;
			}
		}
		
		return 0;
	}
	
	public int compareToKey(Object x, Object[] key)
	{
        Object  xValue          = null,
                yValue          = null;

        String  currProperty    = null;		

        boolean currIsDescending = false; 
		
		int count = _propertiesCount;
		
		for (int i = 0; i < count; i++) {
			currProperty = _properties[i];
			currIsDescending = _directions[i] == SortDirection.DESCENDING;
			xValue = _dataProvider.getItemValue(x, currProperty);
			// The key must hold at least one value per sort property, in the same order as the
			// properties array.
			yValue = key[i];

            int result = compareValues(xValue, yValue, currIsDescending, _schemaTypes[i]);
            
			// Return result as soon as its != 0, and not 
			// continuing with other props
			if (result != 0) {
				return result;
			}
		}
		
		return 0;
	}

	private int compareValues(Object xValue, Object yValue, boolean currIsDescending, DataSourceSchemaPropertyType schemaType)
	{
        // Descending order is produced by swapping the operands, which flips the sign of the
        // result.
        if (currIsDescending)
        {
            Object swap = xValue;
            xValue = yValue;
            yValue = swap;
        }

        int result = 0;
		
		// Nulls are replaced by a low default before comparing, so they sort first when ascending:
		// for INT_VALUE, null against 5 becomes -Integer.MAX_VALUE against 5 and yields a negative
		// result, or a positive one when descending. Byte and decimal nulls become zero and
		// boolean nulls become false, so they tie with those stored values. A value whose runtime
		// class doesn't match the schema type throws ClassCastException.
		switch (schemaType)
		{
            case BOOLEAN_VALUE:
			{
				xValue = xValue == null ? Boolean.valueOf(false) : xValue;
				yValue = yValue == null ? Boolean.valueOf(false) : yValue;					
				result = ((Boolean)xValue).compareTo((Boolean)yValue);
				break;
			}
            case DATE_TIME_VALUE:
			{
				// Date nulls take the value of DateHelpers.getMinValue(), and both date kinds are
				// compared as Calendar.
				xValue = xValue == null ? DateHelpers.getMinValue() : xValue;
				yValue = yValue == null ? DateHelpers.getMinValue() : yValue;					
				result = ((Calendar)xValue).compareTo((Calendar)yValue);
				break;
			}
            case DATE_TIME_OFFSET_VALUE:
			{					
				xValue = xValue == null ? DateHelpers.getMinValue() : xValue;
				yValue = yValue == null ? DateHelpers.getMinValue() : yValue;					
				result = ((Calendar)xValue).compareTo((Calendar)yValue);
				break;
			}					
            case DOUBLE_VALUE:
			{
				xValue = xValue == null ? Double.valueOf(-Double.MAX_VALUE) : xValue;
				yValue = yValue == null ? Double.valueOf(-Double.MAX_VALUE) : yValue;					
				result = ((Double)xValue).compareTo((Double)yValue);
				break;
			}
            case BYTE_VALUE:
			{
				xValue = xValue == null ? Byte.valueOf((byte)0) : xValue;
				yValue = yValue == null ? Byte.valueOf((byte)0) : yValue;					
				result = ((Byte)xValue).compareTo((Byte)yValue);
				break;
			}
            case DECIMAL_VALUE:
			{
				xValue = xValue == null ? BigDecimal.ZERO : xValue;
				yValue = yValue == null ? BigDecimal.ZERO : yValue;					
				result = ((BigDecimal)xValue).compareTo((BigDecimal)yValue);
				break;
			}
			case SINGLE_VALUE:
			{
				xValue = xValue == null ? Float.valueOf(-Float.MAX_VALUE) : xValue;
				yValue = yValue == null ? Float.valueOf(-Float.MAX_VALUE) : yValue;					
				result = ((Float)xValue).compareTo((Float)yValue);
				break;
			}
            case INT_VALUE:
			{
				xValue = xValue == null ? Integer.valueOf(-Integer.MAX_VALUE) : xValue;
				yValue = yValue == null ? Integer.valueOf(-Integer.MAX_VALUE) : yValue;					
				result = ((Integer)xValue).compareTo((Integer)yValue);
				break;
			}
            case LONG_VALUE:
			{
				xValue = xValue == null ? Long.valueOf(-Long.MAX_VALUE) : xValue;
				yValue = yValue == null ? Long.valueOf(-Long.MAX_VALUE) : yValue;					
				result = ((Long)xValue).compareTo((Long)yValue);
				break;
			}
            case OBJECT_VALUE:
			{
				// Non-null values of any type are compared by their string form.
				xValue = xValue == null ? "" : xValue;
				yValue = yValue == null ? "" : yValue;					
				result = xValue.toString().compareTo(yValue.toString());
				break;
			}
            case SHORT_VALUE:
			{
				xValue = xValue == null ? Short.valueOf((short)-Short.MAX_VALUE) : xValue;
				yValue = yValue == null ? Short.valueOf((short)-Short.MAX_VALUE) : yValue;					
				result = ((Short)xValue).compareTo((Short)yValue);
				break;
			}
            case STRING_VALUE:
			{
				xValue = xValue == null ? "" : xValue;
				yValue = yValue == null ? "" : yValue;					
				result = ((String)xValue).compareTo((String)yValue);
				break;
			}
		}
        return result;
	}




	private DataSourceDataProvider _dataProvider;
	private String[] _properties;
	private SortDirection[] _directions;
	private int _propertiesCount;



	private DataSourceSchema _schema;
	private DataSourceSchemaPropertyType[] _schemaTypes;
}
