/*
 * Holds a chart's sync options as three dependency properties: the channel name, which defaults to
 * null, and the horizontal and vertical sync flags, which both default to true. Each property's
 * change callback calls raisePropertyChanged with the property's name and its old and new values,
 * so listeners on either event hear of every change made through setValue. SyncManager and
 * SyncLink read these values to pick a chart's channel and decide which axes follow the others.
 */
package com.lorvotor.controls;

//DependencyProperty properties
class SyncSettings extends FrameworkElement implements INotifyPropertyChanged
{
	/**
	 * The same name registers the property and labels the raised events, so renaming it changes
	 * what listeners receive.
	 */
	public static final String SyncChannelPropertyName = "SyncChannel";
	public String setSyncChannel(String value)
	{
		setValue(SyncSettings.syncChannelProperty, value);
		return value;
	}

	public String getSyncChannel()
	{
		return (String) getValue(SyncSettings.syncChannelProperty);
	}

	/**
	 * The null default means a new settings object names no channel, and ensureSyncChannel then
	 * hands that null to changeSyncChannel, which gives the chart a private link.
	 */
	public static DependencyProperty syncChannelProperty = DependencyProperty.register(SyncChannelPropertyName, String.class, SyncSettings.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			 ((SyncSettings) o).raisePropertyChanged(SyncSettings.SyncChannelPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String SynchronizeVerticallyPropertyName = "SynchronizeVertically";
	public boolean setSynchronizeVertically(boolean value)
	{
		setValue(SyncSettings.synchronizeVerticallyProperty, value);
		return value;
	}

	public boolean getSynchronizeVertically()
	{
		// The stored Boolean is unboxed here, and the registered default of true is what an unset
		// object reports.
		return (Boolean) getValue(SyncSettings.synchronizeVerticallyProperty);
	}

	public static DependencyProperty synchronizeVerticallyProperty = DependencyProperty.register(SynchronizeVerticallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(true, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			 ((SyncSettings) o).raisePropertyChanged(SyncSettings.SynchronizeVerticallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public static final String SynchronizeHorizontallyPropertyName = "SynchronizeHorizontally";
	public boolean setSynchronizeHorizontally(boolean value)
	{
		setValue(SyncSettings.synchronizeHorizontallyProperty, value);
		return value;
	}

	public boolean getSynchronizeHorizontally()
	{
		return (Boolean) getValue(SyncSettings.synchronizeHorizontallyProperty);
	}

	public static DependencyProperty synchronizeHorizontallyProperty = DependencyProperty.register(SynchronizeHorizontallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(true, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			 ((SyncSettings) o).raisePropertyChanged(SyncSettings.SynchronizeHorizontallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * PropertyChanged is raised first with just the name, then PropertyUpdated with the old and
	 * new values; either handler may be null.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}
	public PropertyChangedEventHandler propertyChanged = null;

	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		this.propertyUpdated = handler;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}
}
