/*
 * Holds a chart's synchronization options as three dependency properties: a channel name (default
 * null) and two flags for horizontal and vertical synchronization (both default true). Each
 * property's change callback is registered in a static block. It casts the changed object to
 * SyncSettings and passes the name, old value and new value to raisePropertyChanged. That method
 * raises the plain property-changed event first and then the property-updated event, which carries
 * both values.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class SyncSettings
	extends FrameworkElement
	implements INotifyPropertyChanged
{
	public static final String SyncChannelPropertyName = "SyncChannel";
	public static DependencyProperty syncChannelProperty;
	static 
	{
		// With a null default, a new SyncSettings has no channel until one is set.
		PropertyMetadata metadata = new PropertyMetadata(null, new PropertyChangedCallback() {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
			{
				// The change is reported under the public name constant, so listeners compare
				// against SyncChannelPropertyName to tell the three properties apart.
				Caster.dynamicCast(sender, SyncSettings.class).raisePropertyChanged(SyncChannelPropertyName, args.getOldValue(), args.getNewValue());
			}
		});

		syncChannelProperty = DependencyProperty.register(SyncChannelPropertyName, String.class,
			SyncSettings.class, metadata);
	}
	public String setSyncChannel(String value)
	{
		setValue(syncChannelProperty, value);
		return value;
	}
	public String getSyncChannel()
	{
		// The String cast matches the type given at registration, and the result is null until a
		// channel is set.
		return (String)getValue(syncChannelProperty);
	}
	public static final String SynchronizeVerticallyPropertyName = "SynchronizeVertically";
	public static DependencyProperty synchronizeVerticallyProperty;
	static
	{
		// Defaults to true, so a chart with a fresh SyncSettings follows the linked charts'
		// vertical extent and crosshair Y. When this is false, SyncLink keeps the chart's own Y
		// and height and sets its crosshair Y to NaN.
		PropertyMetadata metadata = new PropertyMetadata(Boolean.valueOf(true), new PropertyChangedCallback() {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
			{
				Caster.dynamicCast(sender, SyncSettings.class).raisePropertyChanged(SynchronizeVerticallyPropertyName, args.getOldValue(), args.getNewValue());
			}
		});
		synchronizeVerticallyProperty = DependencyProperty.register(SynchronizeVerticallyPropertyName, Boolean.class,
			SyncSettings.class, metadata);
	}
	public boolean setSynchronizeVertically(boolean value)
	{
		setValue(synchronizeVerticallyProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getSynchronizeVertically()
	{
		// The property is registered as Boolean with a boxed default, so the value read here is
		// unboxed from a Boolean.
		return ((Boolean)getValue(synchronizeVerticallyProperty)).booleanValue();
	}
	public static final String SynchronizeHorizontallyPropertyName = "SynchronizeHorizontally";
	public static DependencyProperty synchronizeHorizontallyProperty;
	static
	{
		// This is the horizontal counterpart. When it is false, SyncLink keeps this chart's own X
		// and width and sets its crosshair X to NaN.
		PropertyMetadata metadata = new PropertyMetadata(Boolean.valueOf(true), new PropertyChangedCallback() {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
			{
				Caster.dynamicCast(sender, SyncSettings.class).raisePropertyChanged(SynchronizeHorizontallyPropertyName, args.getOldValue(), args.getNewValue());
			}
		});
		synchronizeHorizontallyProperty = DependencyProperty.register(SynchronizeHorizontallyPropertyName, Boolean.class,
			SyncSettings.class, metadata);
	}
	public boolean setSynchronizeHorizontally(boolean value)
	{
		setValue(synchronizeHorizontallyProperty, Boolean.valueOf(value));
		return value;
	}
	public boolean getSynchronizeHorizontally()
	{
		return ((Boolean)getValue(synchronizeHorizontallyProperty)).booleanValue();
	}
	public SyncSettings()
	{
	}

	/**
	 * Plain listeners get only the name, while updated listeners also get the old and new values.
	 * If either handler is null, that event is skipped.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		if (getPropertyUpdated() != null)
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	}
	public PropertyChangedEventHandler propertyChanged = null;
	public PropertyUpdatedEventHandler propertyUpdated = null;


	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

}
