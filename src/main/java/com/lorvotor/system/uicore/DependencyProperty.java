package com.lorvotor.system.uicore;

/**
 * Describes one property: its name, type and metadata, and whether a changed callback exists.
 */
public class DependencyProperty
{
    public String _name;
    private Class<?> _propertyType;
       
    private PropertyMetadata _propertyMetadata;
    /**
     * Shared marker returned by readLocalValue when no local value exists; compare by identity.
     */
    public static Object unsetValue = new UnsetValue();
    
    /**
     * Fixed at construction; a callback added to the metadata later does not set this flag.
     */
    public boolean _hasCallback = false;
    
    public boolean getHasCallback()
    {
    	return _hasCallback;
    }

    public DependencyProperty(String name, Class<?> propertyType, PropertyMetadata propertyMetadata)
    {
        _name = name;
        _propertyType = propertyType;
        
        _propertyMetadata = propertyMetadata;
        // Null metadata is allowed here, but getValue and setValue on DependencyObject read the
        // metadata and expect it.
        if (_propertyMetadata != null && _propertyMetadata.getPropertyChangedCallback() != null)
        {
        	_hasCallback = true;
        }
        else
        {
        	_hasCallback = false;
        }
        
    }

    /**
     * Metadata for the property: default value and
     * property changed callback.
     */
    public PropertyMetadata getPropertyMetadata()
    {
    	return _propertyMetadata;
	}

    /**
     * Type provided when registering property.
     */
    public Class<?> getPropertyType()
    {
    	return _propertyType;
    }

    /**
     * The name of the property.
     */
    public String getName()
    {
    	return _name;
    }	
    
    /**
     * Registers new dependency property.
     * @param name Name of the property to register.
     * @param propertyType Type of the property.
     * @param ownerType Type of the owning instance.
     * @param propertyMetadata Metadata for the property.
     * @return Dependency property instance.
     */
    public static DependencyProperty register(
        String name, 
        Class<?> propertyType,
        Class<?> ownerType, 
        PropertyMetadata propertyMetadata)
    {
        // The instance is created and stored in the shared registry under owner simple name plus
        // name.
        return DependencyPropertiesCollection.getInstance().register(
            name, propertyType, ownerType, propertyMetadata);
    }
    
    /**
     * Checks whether there has been a registered property with the 
     * specified name belonging to the owner class or one of its superclasses.
     * @param name The name of the property to check.
     * @param ownerType The owner type to check.
     * @return Returns the dependency property with given name
     * belonging to the owner type if any. Otherwise returns null.
     */
    public static DependencyProperty queryRegisteredProperty(
        String name, 
        Class<?> ownerType)
    {
        // Ends the walk after Object, whose superclass is null.
        if (ownerType == null)
        {
        	return null;
		}

        // query the property
        DependencyProperty dp = DependencyPropertiesCollection.getInstance().
            getProperty(ownerType.getSimpleName() + name);

        // The nearest class in the hierarchy wins, so a subclass registration hides the superclass
        // entry.
        if (dp != null)
        {
        	return dp;
		}

        // and search further if this property was for the parent class
        return queryRegisteredProperty(name, ownerType.getSuperclass());
    }
}
