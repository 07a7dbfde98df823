package com.lorvotor.system.uicore;

import com.lorvotor.system.collections.Dictionary;
import com.lorvotor.system.uicore.data.Binding;

/**
 * Stores property values by DependencyProperty name, so two properties sharing a name share a
 * slot.
 */
public class DependencyObject
{
	/* store values for all properties */
    private Dictionary localValues = new Dictionary();
    
    /* binding for the  properties - key is the property name */
    private Dictionary bindings = new Dictionary();
    
    /* Getter for a property */
    public Object getValue(DependencyProperty dp)
    {
    	// A key that is present wins even if its stored value is null.
    	if (localValues.containsKey(dp.getName()))
		{
        	return localValues.getItem(dp.getName());
		}
        return dp.getPropertyMetadata().getDefaultValue();
    }
    
    /* Setter for a property */
    public void setValue(DependencyProperty dp, Object value)
    {
    	// A coercion callback may replace the value before it is stored and reported.
    	if (dp.getPropertyMetadata() != null && dp.getPropertyMetadata().getCoerceValueCallback() != null)
    	{
    		value = dp.getPropertyMetadata().getCoerceValueCallback().invoke(this, value);
    	}
    	// Properties without a changed callback are stored silently.
    	if (dp.getHasCallback())
    	{
    		Object oldValue = null;
    		if (localValues.containsKey(dp.getName()))
    		{
    			oldValue = localValues.getItem(dp.getName());
    		}
    		// A stored null is reported as the metadata default, so the callback sees the default
    		// as the old value.
    		if (oldValue == null)
    		{
    			oldValue = dp.getPropertyMetadata().getDefaultValue();
    		}
    		// The new value is stored before the callback runs, so getValue inside the callback
    		// already returns it.
    		localValues.setItem(dp._name, value);
    		dp.getPropertyMetadata().getPropertyChangedCallback().invoke(this, 
    				new DependencyPropertyChangedEventArgs(dp, value, oldValue));
    	}
    	else
    	{
    		localValues.setItem(dp._name, value);
    	}
    	
    	// Targets bound to this property follow the new value.
    	if (boundTargets != null)
    	{
    		for (BoundTarget bt : boundTargets)
    		{
    			if (bt.path.equals(dp.getName()))
    			{
    				Object current = bt.target.getValue(bt.property);
    				if (value == null ? current != null : !value.equals(current))
    				{
    					bt.target.setValue(bt.property, value);
    				}
    			}
    		}
    	}
    }
    
    /* clears the value of the property */
    public void clearValue(DependencyProperty dp)
    {
    	// After clearing, getValue falls back to the metadata default.
    	localValues.remove(dp._name);
    }
    
    /* the locally set value of the property, or the unset marker */
    public Object readLocalValue(DependencyProperty dp)
    {
    	if (localValues.containsKey(dp._name))
    		return localValues.getItem(dp.getName());
    	// Returns the shared unset marker, which tells "never set" apart from a stored null.
    	return DependencyProperty.unsetValue;
    }
    
    /* sets the binding */
    public void setBinding(DependencyProperty dp, Binding binding)
    {
    	
    	// A null property is ignored rather than throwing.
    	if (dp == null)
    	{
    		return;
    	}
    	Binding oldBinding = bindings.containsKey(dp.getName()) ? (Binding)bindings.getItem(dp.getName()) : null;
    	if (oldBinding != null && oldBinding.getSource() instanceof DependencyObject)
    	{
    		java.util.ArrayList<BoundTarget> oldTargets = ((DependencyObject)oldBinding.getSource()).boundTargets;
    		if (oldTargets != null)
    		{
    			for (int i = oldTargets.size() - 1; i >= 0; i--)
    			{
    				if (oldTargets.get(i).target == this && oldTargets.get(i).property.getName().equals(dp.getName()))
    				{
    					oldTargets.remove(i);
    				}
    			}
    		}
    	}
    	bindings.setItem(dp.getName(), binding);
    	
    	// A dependency object source reports later changes of the path's property to this target,
    	// and its current value is taken now when it differs.
    	if (binding.getSource() instanceof DependencyObject)
    	{
    		DependencyObject source = (DependencyObject)binding.getSource();
    		if (source.boundTargets == null)
    		{
    			source.boundTargets = new java.util.ArrayList<BoundTarget>();
    		}
    		source.boundTargets.add(new BoundTarget(this, dp, binding.getPath()));
    		
    		DependencyProperty sourceProperty = DependencyProperty.queryRegisteredProperty(binding.getPath(), source.getClass());
    		if (sourceProperty != null)
    		{
    			Object sourceValue = source.getValue(sourceProperty);
    			Object current = getValue(dp);
    			if (sourceValue == null ? current != null : !sourceValue.equals(current))
    			{
    				setValue(dp, sourceValue);
    			}
    		}
    	}
    }
    
    /* targets bound to properties of this object */
    private java.util.ArrayList<BoundTarget> boundTargets = null;
    
    private static class BoundTarget
    {
    	DependencyObject target;
    	DependencyProperty property;
    	String path;
    	
    	BoundTarget(DependencyObject target, DependencyProperty property, String path)
    	{
    		this.target = target;
    		this.property = property;
    		this.path = path;
    	}
    }
    
}
